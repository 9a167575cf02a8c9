/*
 * Lists vaccines with a name, a date and a notification icon, and reports a tapped row to a
 * listener given at creation. Data arrives in one batch through addAllVaccines.
 * updateNotificationValue later changes one row's flag and redraws only that row, which swaps the
 * icon between its done and add drawables.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sollenia.domain.entity.Vaccine;
import sollenia.ui.helper.TextHelper;

import java.util.ArrayList;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class VaccineAdapter extends RecyclerView.Adapter<VaccineAdapter.VaccineViewHolder> {

    private OnVaccineItemClickListener onVaccineItemClickListener;
    private final List<Vaccine> vaccinesList;

    /**
     * Private, so instances come only from newInstance.
     */
    private VaccineAdapter(OnVaccineItemClickListener onVaccineItemClickListener) {
        vaccinesList = new ArrayList<>();
        this.onVaccineItemClickListener = onVaccineItemClickListener;
    }

    public static VaccineAdapter newInstance(OnVaccineItemClickListener onVaccineItemClickListener) {
        return new VaccineAdapter(onVaccineItemClickListener);
    }

    public void addAllVaccines(List<Vaccine> vaccineList) {
        vaccinesList.clear();
        vaccinesList.addAll(vaccineList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VaccineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed back through getItemViewType, which returns the single row layout for
        // any input, and that layout is what gets inflated.
        final VaccineViewHolder vaccineViewH = new VaccineViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemViewType(viewType), parent, false));
        // Set once per holder rather than on every bind; the position is read at click time, so a
        // recycled holder reports the row it currently shows.
        vaccineViewH.itemView.setOnClickListener(v -> notifyItemClicked(vaccineViewH.getAdapterPosition()));

        return vaccineViewH;
    }

    private void notifyItemClicked(int position) {
        // Passes both the record and its index, so the caller can later hand the index back to
        // updateNotificationValue.
        onVaccineItemClickListener.onVaccineItemClicked(vaccinesList.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull VaccineViewHolder vaccineViewH, int position) {
        final Vaccine vaccine = vaccinesList.get(position);
        // A null or empty name shows the unavailable string, but only a null date gets the date
        // placeholder; an empty date is shown as it is.
        vaccineViewH.vaccineNameTv.setText(TextHelper.isNullOrEmpty(vaccine.getName()) ? vaccineViewH.itemView.getContext().getString(R.string.unavailable) : vaccine.getName());
        vaccineViewH.dateTv.setText(vaccine.getDate() == null ? vaccineViewH.itemView.getContext().getString(R.string.unavailable_date) : vaccine.getDate());
        vaccineViewH.setAlertEnabled(vaccine.isFlag());
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_vaccine;
    }

    @Override
    public int getItemCount() {
        return vaccinesList.size();
    }

    public void updateNotificationValue(int position, boolean currentAlertValue) {
        // An empty list makes the call do nothing; otherwise the flag is written into the stored
        // record itself before the row rebinds.
        if (!vaccinesList.isEmpty()) {
            vaccinesList.get(position).setFlag(currentAlertValue);
            notifyItemChanged(position);
        }
    }

    final class VaccineViewHolder extends RecyclerView.ViewHolder {

        TextView dateTv, vaccineNameTv;
        ImageView alertIv;

        VaccineViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemView) {
            dateTv = itemView.findViewById(R.id.stepper_iv);
            vaccineNameTv = itemView.findViewById(R.id.vaccine_tv);
            alertIv = itemView.findViewById(R.id.alert_iv);
        }

        public void setAlertEnabled(boolean state) {
            // true selects the done icon and false selects the add icon.
            alertIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), state ? R.drawable.ic_notification_vaccine_done : R.drawable.ic_notification_vaccine_add));
        }
    }

    public interface OnVaccineItemClickListener {
        void onVaccineItemClicked(Vaccine vaccine, int position);
    }
}
