package sollenia.ui.helper;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the steps in and out while paging: a page is opaque when centred and clear one page away.
 */
public class StepperPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setAlpha(1 - Math.min(1f, Math.abs(position)));
    }
}
