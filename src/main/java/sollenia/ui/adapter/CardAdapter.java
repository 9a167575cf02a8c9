/*
 * Package-private contract for a card pager, giving the card view at each position, a base
 * elevation and a count; MAX_ELEVATION_FACTOR, 5, scales the base elevation.
 */
package sollenia.ui.adapter;

import android.support.v7.widget.CardView;

interface CardAdapter {

    enum Config {
        MAX_ELEVATION_FACTOR(5);

        private final int maxValue;

        Config(int maxValue) {
            this.maxValue = maxValue;
        }

        public int getMaxValue() {
            return this.maxValue;
        }
    }

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
