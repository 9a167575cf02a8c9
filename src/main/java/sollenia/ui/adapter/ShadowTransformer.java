package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Raises, and optionally enlarges, the card in front while the pager scrolls: the card leaving
 * drops back to the base elevation as the one arriving rises to the maximum.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.1f;

    private final CardAdapter cardAdapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter cardAdapter) {
        this.cardAdapter = cardAdapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The cards are shaped in onPageScrolled, where both neighbours are known.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A pager that got a newer adapter still reports to this one: skip positions it lacks.
        if (position >= cardAdapter.getCount()) {
            return;
        }
        shapeCard(cardAdapter.getCardViewAt(position), 1 - positionOffset);
        if (position + 1 < cardAdapter.getCount()) {
            shapeCard(cardAdapter.getCardViewAt(position + 1), positionOffset);
        }
    }

    private void shapeCard(CardView cardView, float weight) {
        if (cardView == null) {
            return;
        }
        float baseElevation = cardAdapter.getBaseElevation();
        cardView.setCardElevation(baseElevation
                + baseElevation * (CardAdapter.Config.MAX_ELEVATION_FACTOR.getMaxValue() - 1) * weight);
        if (scalingEnabled) {
            cardView.setScaleX(1 + SCALE_FACTOR * weight);
            cardView.setScaleY(1 + SCALE_FACTOR * weight);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // No-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }
}
