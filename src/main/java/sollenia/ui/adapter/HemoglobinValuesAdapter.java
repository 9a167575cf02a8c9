/*
 * Shows hemoglobin results as rows, each listing a population and its severe, moderate, slight and
 * without-anemia values as text. addAllHemoglobin swaps in the whole data set and then redraws
 * every row.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sollenia.domain.entity.HemoglobinResult;

import java.util.ArrayList;
import java.util.Collection;

import pe.gob.calmedex.sollenia.R;

public class HemoglobinValuesAdapter extends RecyclerView.Adapter<HemoglobinValuesAdapter.HemoglobinSizeVHolder> {

    /**
     * Backed by an ArrayList, so the insertion order from addAllHemoglobin is the display order.
     */
    private final Collection<HemoglobinResult> hemoglobinResults = new ArrayList<>();

    @NonNull @Override
    public HemoglobinSizeVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HemoglobinSizeVHolder(LayoutInflater.from(parent.getContext())
                .inflate(HemoglobinSizeVHolder.getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HemoglobinSizeVHolder holder, int position) {
        // Converts the collection to an array on each bind to reach the item at this position.
        HemoglobinResult item = (HemoglobinResult) hemoglobinResults.toArray()[position];
        holder.populationTv.setText(item.getPopulation());
        holder.severeTv.setText(item.getSevere());
        holder.slightTv.setText(item.getSlight());
        holder.moderateTv.setText(item.getModerate());
        holder.withOutAnemiaTv.setText(item.getWithOutHemoglobinVal());
    }

    @Override
    public int getItemCount() {
        return hemoglobinResults.size();
    }

    /**
     * Clears first so the adapter holds only the given results; notifyDataSetChanged redraws every
     * row because no per-item difference is computed.
     */
    public void addAllHemoglobin(Collection<HemoglobinResult> hemoglobinResults) {
        this.hemoglobinResults.clear();
        this.hemoglobinResults.addAll(hemoglobinResults);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the five text views of one row, looked up once when the holder is created so binding
     * needs no further lookups.
     */
    static class HemoglobinSizeVHolder extends RecyclerView.ViewHolder {

        private TextView populationTv;
        private TextView severeTv;
        private TextView moderateTv;
        private TextView slightTv;
        private TextView withOutAnemiaTv;

        HemoglobinSizeVHolder(View itemView) {
            super(itemView);
            this.populationTv = itemView.findViewById(R.id.population_tv);
            // The severe value goes into the view whose id is several_val_tv.
            this.severeTv = itemView.findViewById(R.id.several_val_tv);
            this.moderateTv = itemView.findViewById(R.id.moderate_val_tv);
            this.slightTv = itemView.findViewById(R.id.slight_val_tv);
            this.withOutAnemiaTv = itemView.findViewById(R.id.with_out_anemia_val_tv);
        }

        static int getLayout() {
            return R.layout.item_hemoglobin_value;
        }

    }
}
