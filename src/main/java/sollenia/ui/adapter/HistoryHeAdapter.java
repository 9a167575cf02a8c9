/*
 * Shows a list of history records in a RecyclerView, where one adapter-wide mode decides the row
 * layout and holder class for every row. getItemViewType maps the mode to a layout resource id,
 * and onCreateViewHolder inflates that id and picks the matching holder from the same mode.
 * onBindViewHolder fills the shared exam, center and date fields before the mode-specific ones.
 * addHistories replaces the whole list, and the mode comes from the constructor or changeViewType.
 */
package sollenia.ui.adapter;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sollenia.domain.entity.HistoryHe;
import sollenia.ui.helper.TextHelper;

import java.util.ArrayList;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class HistoryHeAdapter extends RecyclerView.Adapter<HistoryHeAdapter.BaseHistoryVH> {

    /**
     * Owned by the adapter and replaced only as a whole by addHistories; getItemCount is its size,
     * so a new adapter shows no rows.
     */
    private final List<HistoryHe> historyHeList;
    public static final int VIEW_FOR_LOADING = 0;
    public static final int VIEW_FOR_SCREENING = 10;
    public static final int VIEW_FOR_TRAITEMENT = 15;
    public static final int VIEW_FOR_EMPTY = 5;
    /**
     * Applies to every row at once; the no-argument constructor starts it at VIEW_FOR_EMPTY.
     */
    private
    @ViewType
    int historyViewType;

    public HistoryHeAdapter() {
        historyHeList = new ArrayList<>();
        historyViewType = VIEW_FOR_EMPTY;
    }

    public HistoryHeAdapter(@ViewType int viewType) {
        this();
        historyViewType = viewType;
    }

    @NonNull
    @Override
    public BaseHistoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    @NonNull
    private BaseHistoryVH createHistoryViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType here is the layout resource id returned by getItemViewType, so it is inflated
        // directly, while the holder class comes from historyViewType. Both must come from the
        // same mode for the holder to find its views; VIEW_FOR_LOADING and VIEW_FOR_EMPTY both end
        // in the empty holder.
        View layout = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (historyViewType) {
            case VIEW_FOR_SCREENING:
                return new ScreeningHistoryVHolder(layout);
            case VIEW_FOR_TRAITEMENT:
                return new TreatmentHistoryVHolder(layout);
            default:
                return new EmptyHistoryVHolder(layout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHistoryVH holder, int position) {
        HistoryHe historyHe = historyHeList.get(position);
        holder.centerTv.setText(historyHe.getCenterDescription());
        // Uses the supplement description when the exam is null or empty.
        holder.examTv.setText(TextHelper.isNullOrEmpty(historyHe.getExam()) ? historyHe.getSupplementDesc() : historyHe.getExam());
        holder.dateTv.setText(historyHe.getDate());
        if (holder instanceof ScreeningHistoryVHolder) {
            ((ScreeningHistoryVHolder) holder).resultTv.setText(historyHe.getResult());
            // Screening rows overwrite the line above with the raw exam value, so they never show
            // the supplement fallback.
            holder.examTv.setText(historyHe.getExam());
        } else if (holder instanceof TreatmentHistoryVHolder) {
            ((TreatmentHistoryVHolder) holder).unitTv.setText(historyHe.getUnit());
            ((TreatmentHistoryVHolder) holder).durationTv.setText(String.format("%s días", historyHe.getDayOfTreatment()));
            ((TreatmentHistoryVHolder) holder).quantityTv.setText(String.valueOf(historyHe.getQuantityDelivered()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (historyViewType) {
            case VIEW_FOR_SCREENING:
                return ScreeningHistoryVHolder.getLayoutId();
            case VIEW_FOR_TRAITEMENT:
                return TreatmentHistoryVHolder.getLayoutId();
            default:
                // Reached by VIEW_FOR_LOADING and VIEW_FOR_EMPTY alike.
                return R.layout.item_coming_soon;
        }
    }

    @Override
    public int getItemCount() {
        return historyHeList.size();
    }

    /**
     * Clears before adding, so an empty list blanks the view; notifyDataSetChanged then rebinds
     * every row.
     */
    public void addHistories(List<HistoryHe> dataList) {
        historyHeList.clear();
        historyHeList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode; getItemViewType and holder creation read it the next time the
     * RecyclerView asks them.
     */
    public void changeViewType(@ViewType int historyViewType) {
        this.historyViewType = historyViewType;
    }

    // Available view types
    @IntDef({VIEW_FOR_LOADING, VIEW_FOR_SCREENING, VIEW_FOR_TRAITEMENT, VIEW_FOR_EMPTY})
    @interface ViewType {
    }

    // Base view holder
    static abstract class BaseHistoryVH extends RecyclerView.ViewHolder {
        /**
         * Views looked up in every row layout; subclasses add their own on top.
         */
        TextView examTv, centerTv, dateTv;

        BaseHistoryVH(View itemView) {
            super(itemView);
            examTv = itemView.findViewById(R.id.exam_tv);
            centerTv = itemView.findViewById(R.id.center_tv);
            dateTv = itemView.findViewById(R.id.date_tv);
        }
    }

    static class EmptyHistoryVHolder extends BaseHistoryVH {

        EmptyHistoryVHolder(View itemView) {
            super(itemView);
        }
    }

    static class ScreeningHistoryVHolder extends BaseHistoryVH {

        private TextView resultTv;

        ScreeningHistoryVHolder(View itemView) {
            super(itemView);
            resultTv = itemView.findViewById(R.id.result_tv);
        }

        /**
         * Also serves as the view type that getItemViewType reports in screening mode.
         */
        public static int getLayoutId() {
            return R.layout.item_he_screening;
        }
    }

    static class TreatmentHistoryVHolder extends BaseHistoryVH {

        private TextView unitTv, quantityTv, durationTv;

        TreatmentHistoryVHolder(View itemView) {
            super(itemView);
            unitTv = itemView.findViewById(R.id.unit_tv);
            quantityTv = itemView.findViewById(R.id.quantity_tv);
            durationTv = itemView.findViewById(R.id.duration_tv);
        }

        public static int getLayoutId() {
            return R.layout.item_he_traitement;
        }
    }
}
