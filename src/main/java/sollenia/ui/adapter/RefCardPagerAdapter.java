/*
 * Card pager over references. addAllRefs appends references, each with an empty view slot.
 * instantiateItem inflates and binds a card, stores it in its slot and sends taps to the listener;
 * destroyItem clears the slot. CardAdapter users such as ShadowTransformer read getBaseElevation
 * and getCardViewAt, so the base elevation must have been taken from a first instantiated card
 * before getBaseElevation is called.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sollenia.domain.entity.Reference;

import java.util.ArrayList;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

/**
 * Pager of reference cards, kept like ApptCardPagerAdapter: one view slot per reference, null
 * while its page is not instantiated.
 */
public class RefCardPagerAdapter extends PagerAdapter implements CardAdapter {

    @FunctionalInterface public interface OnRefItemClickListener {
        void onRefItemClicked(Reference reference, int position);
    }

    private final OnRefItemClickListener onRefItemClickListener;
    /**
     * mData and mViews always have the same length because addAllRefs grows both together, which
     * keeps set(position, …) in range.
     */
    private final List<Reference> mData = new ArrayList<>();
    private final List<CardView> mViews = new ArrayList<>();
    /**
     * Boxed so that null can mean "not read yet". It is taken once, from the first card's
     * elevation, and then shared by all cards.
     */
    private Float mBaseElevation;

    public RefCardPagerAdapter(OnRefItemClickListener onRefItemClickListener) {
        this.onRefItemClickListener = onRefItemClickListener;
    }

    public void addAllRefs(List<Reference> references) {
        for (Reference reference : references) {
            mViews.add(null);
            mData.add(reference);
        }
    }

    public int size() {
        return mData.size();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_reference, container, false);
        view.setOnClickListener(v -> onRefItemClickListener.onRefItemClicked(mData.get(position), position));
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        if (mBaseElevation == null) {
            mBaseElevation = cardView.getCardElevation();
        }
        // The maximum elevation is the base times the shared factor; for example, if the factor
        // were 3, a card with base 4 would get a maximum of 12.
        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.Config.MAX_ELEVATION_FACTOR.getMaxValue());
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages the pager has dropped, so
        // callers must handle null.
        mViews.set(position, null);
    }

    /**
     * Writes the reference fields straight into the card; origin and destination each show the
     * center and the specialty on two lines.
     */
    private void bind(Reference reference, View view) {
        ((TextView) view.findViewById(R.id.ref_number_tv)).setText(reference.numberOfRef);
        ((TextView) view.findViewById(R.id.ref_date_tv)).setText(reference.date);
        ((TextView) view.findViewById(R.id.status_tv)).setText(reference.statusName);
        ((TextView) view.findViewById(R.id.status_info_tv)).setText(reference.statusInfo);
        ((TextView) view.findViewById(R.id.origin_tv)).setText(reference.originCenter + "\n" + reference.originSpecialty);
        ((TextView) view.findViewById(R.id.destination_tv)).setText(reference.destinationCenter + "\n" + reference.destinationSpecialty);
    }
}
