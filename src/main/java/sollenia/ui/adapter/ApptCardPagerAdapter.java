/*
 * Shows appointments as swipeable cards in a ViewPager. Callers append appointments; the pager
 * then inflates one card per created page, fills in its date, turn, status and specialty, and
 * wires a whole-card click and a cancel click to listeners. A parallel list keeps the CardView for
 * each position, filled on instantiate and cleared on destroy, so getCardViewAt returns null for
 * pages not currently created. The base elevation is read from the first card inflated and reused
 * to set every card's maximum elevation.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sollenia.domain.entity.Appointment;
import sollenia.ui.helper.TextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pe.gob.calmedex.sollenia.R;

public class ApptCardPagerAdapter extends PagerAdapter implements CardAdapter {

    @FunctionalInterface public interface OnApptCardItemClickListener {
        void onApptItemClicked(Appointment appointment, int position);
    }

    @FunctionalInterface public interface OnCancelApptClickListener {
        void onCancelApptItemClicked(Appointment appointment, int position);
    }

    private final OnApptCardItemClickListener onApptCardItemClickListener;

    private OnCancelApptClickListener onCancelApptClickListener;
    private final List<Appointment> mData;
    private final List<CardView> mViews;
    /**
     * Boxed so that null means not yet measured; getBaseElevation unboxes it and throws
     * NullPointerException if called before any page has been instantiated.
     */
    private Float mBaseElevation;

    public ApptCardPagerAdapter(OnApptCardItemClickListener onApptCardItemClickListener,
                                OnCancelApptClickListener onCancelApptClickListener) {
        this.onApptCardItemClickListener = onApptCardItemClickListener;
        this.onCancelApptClickListener = onCancelApptClickListener;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Leaves the cancel listener null, so the null check in instantiateItem ignores cancel taps.
     */
    public ApptCardPagerAdapter(OnApptCardItemClickListener onApptCardItemClickListener) {
        this.onApptCardItemClickListener = onApptCardItemClickListener;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Adds an empty view slot next to the data so both lists keep the same size and the later
     * set(position, ...) stays in range; it does not call notifyDataSetChanged.
     */
    public void addAppointmentItem(Appointment appointment) {
        mViews.add(null);
        mData.add(appointment);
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
                .inflate(R.layout.item_appointment, container, false);
        // Both click lambdas capture the position given at instantiation, so they keep reporting
        // that index and the item stored at it.
        view.setOnClickListener(v -> {
            onApptCardItemClickListener.onApptItemClicked(mData.get(position), position);
        });
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            if (onCancelApptClickListener != null) {
                onCancelApptClickListener.onCancelApptItemClicked(mData.get(position), position);
            }
        });

        // Only the first card instantiated sets the base elevation; later cards reuse it even if
        // their own layout elevation differs.
        if (mBaseElevation == null) {
            mBaseElevation = cardView.getCardElevation();
        }
        // For example, a base elevation of 2 gives a maximum of 2 * 5 = 10.
        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.Config.MAX_ELEVATION_FACTOR.getMaxValue());
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clears the slot instead of removing it, so the other positions stay aligned with mData.
        mViews.set(position, null);
    }

    /**
     * An empty date shows the placeholder text. An empty hour leaves the turn followed by a
     * trailing space: a turn of T with no hour gives "T ".
     */
    private void bind(Appointment appointment, View view) {
        ((TextView) view.findViewById(R.id.ref_date_tv))
                .setText(TextHelper.isNullOrEmpty(appointment.getApptDate()) ?
                        "Por asignar" : appointment.getApptDate());

        ((TextView) view.findViewById(R.id.turn_tv))
                .setText(String.format(Locale.getDefault(), "%s %s",
                        appointment.getTurn(),
                        TextHelper.isNullOrEmpty(appointment.getApptHour()) ?
                                "" : appointment.getApptHour()
                        ));

        ((TextView) view.findViewById(R.id.status_tv)).setText(appointment.getStatusDescription());
        ((TextView) view.findViewById(R.id.specialty_tv)).setText(appointment.getSpecialty());
        // Unless the status equals Appointment.SUCCESS, the check icon is hidden with INVISIBLE
        // rather than GONE, so it still takes space and the card layout does not shift.
        view.findViewById(R.id.checked_iv).setVisibility(
                appointment.getStatus() != Appointment.SUCCESS ?
                        View.INVISIBLE : View.VISIBLE);
    }
}
