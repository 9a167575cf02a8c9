/*
 * Shows consequences in a RecyclerView, each row showing an image resource and a name from the
 * Consequence; items are added with addConsequence and bound by position.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sollenia.domain.entity.Consequence;

import java.util.ArrayList;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class ConsequenceAdapter extends RecyclerView.Adapter<ConsequenceAdapter.ConsequenceVHolder> {

    /**
     * A final reference to a mutable list created in the constructor; its order is the display
     * order.
     */
    private final List<Consequence> CONSEQUENCE_LIST;

    public ConsequenceAdapter() {
        CONSEQUENCE_LIST = new ArrayList<>();
    }


    @NonNull @Override
    public ConsequenceVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConsequenceVHolder(
                LayoutInflater.from(parent.getContext()).inflate(ConsequenceVHolder.getLayoutId(), parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ConsequenceVHolder holder, int position) {
        Consequence consequence = CONSEQUENCE_LIST.get(position);
        // The Consequence carries a drawable resource id, which setImageResource resolves each
        // time the row is bound.
        holder.imageIv.setImageResource(consequence.getResId());
        holder.nameTv.setText(consequence.getName());
    }

    /**
     * Adds to the end and calls no notify method, so an attached RecyclerView is not told about
     * the new row.
     */
    public void addConsequence(Consequence consequence) {
        this.CONSEQUENCE_LIST.add(consequence);
    }

    @Override
    public int getItemCount() {
        return CONSEQUENCE_LIST.size();
    }

    static class ConsequenceVHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView nameTv;

        ConsequenceVHolder(View itemView) {
            super(itemView);
            this.imageIv = itemView.findViewById(R.id.image_iv);
            this.nameTv = itemView.findViewById(R.id.name_tv);
        }

        /**
         * Static so the adapter can inflate the row layout before any holder exists.
         */
        static int getLayoutId() {
            return R.layout.item_consequence;
        }
    }
}
