package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import pe.gob.calmedex.sollenia.R;

/**
 * Raises, and optionally enlarges, the card in front while the pager scrolls: a card one page away
 * sits at the base elevation, the centred one at the maximum.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.1f;

    private final CardAdapter cardAdapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter cardAdapter) {
        this.cardAdapter = cardAdapter;
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        CardView cardView = page.findViewById(R.id.cardView);
        float weight = 1 - Math.min(1f, Math.abs(position));
        float baseElevation = cardAdapter.getBaseElevation();
        cardView.setCardElevation(baseElevation
                + baseElevation * (CardAdapter.Config.MAX_ELEVATION_FACTOR.getMaxValue() - 1) * weight);
        if (scalingEnabled) {
            cardView.setScaleX(1 + SCALE_FACTOR * weight);
            cardView.setScaleY(1 + SCALE_FACTOR * weight);
        }
    }
}
