/*
 * Pager adapter that builds each page fresh when the pager asks for it and removes it when the
 * pager drops it; pages are not cached.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pe.gob.calmedex.sollenia.R;

/**
 * One page per step: the step's image over its message. Both arrays run in step order.
 */
public class NutriCalmeDexPagerAdapter extends PagerAdapter {

    private final String[] messages;
    private final int[] images;

    public NutriCalmeDexPagerAdapter(String[] messages, int[] images) {
        this.messages = messages;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The page count comes from messages alone, so images needs at least as many entries or
        // instantiateItem throws on the later pages.
        return messages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so each key matches only its
        // own view.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_consequence, container, false);
        ((ImageView) view.findViewById(R.id.image_iv)).setImageResource(images[position]);
        ((TextView) view.findViewById(R.id.name_tv)).setText(messages[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
