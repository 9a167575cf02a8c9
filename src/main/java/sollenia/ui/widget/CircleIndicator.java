/*
 * Draws one dot per page of the pager given to setViewPager and listens for page selection to
 * refill the current dot. Nothing is drawn until a pager with an adapter is set.
 */
package sollenia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import pe.gob.calmedex.sollenia.R;

/**
 * A row of dots, one per page of the bound pager; the current page's dot is filled with the
 * accent colour.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Read when the pager is attached, so the right dot is filled before any page change
        // arrives.
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The radius is a quarter of the height and dots sit four radii apart, which leaves one
        // diameter between dots; a 20 px tall view gives radius 5 and step 20.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // Centres the row: a width of 100, step 20 and 3 dots put the first centre at (100 − 40) /
        // 2 = 30.
        float startX = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == currentPage ? R.color.colorAccent : R.color.unchecked));
            canvas.drawCircle(startX + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }
}
