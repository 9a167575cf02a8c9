/*
 * Shows causes in a RecyclerView, each row showing a name, a description and an image resource
 * taken from the Cause; rows follow the order in which addCause was called.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sollenia.domain.entity.Cause;

import java.util.ArrayList;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class CausesAdapter extends RecyclerView.Adapter<CausesAdapter.CausesVHolder> {
    /**
     * The list is mutable despite its constant-style name, and items only enter it through
     * addCause.
     */
    private List<Cause> CAUSES_LIST = new ArrayList<>();

    @NonNull @Override
    public CausesVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CausesVHolder(LayoutInflater.from(parent.getContext())
                .inflate(CausesVHolder.getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CausesVHolder holder, int position) {
        Cause cause = CAUSES_LIST.get(position);
        holder.nameTv.setText(cause.getName());
        holder.descriptionTv.setText(cause.getDescription());
        // The Cause supplies a drawable resource id rather than a bitmap, and setImageResource
        // resolves that id when the row is bound.
        holder.imageIv.setImageResource(cause.getIdRes());
    }

    @Override public int getItemCount() {
        return CAUSES_LIST.size();
    }

    /**
     * Appends without calling any notify method; the RecyclerView learns of new items only when it
     * next queries getItemCount.
     */
    public void addCause(Cause cause) {
        CAUSES_LIST.add(cause);
    }

    static class CausesVHolder extends RecyclerView.ViewHolder {

         TextView descriptionTv;
         ImageView imageIv;
         TextView nameTv;

        CausesVHolder(View itemView) {
            super(itemView);
            this.descriptionTv = itemView.findViewById(R.id.description_tv);
            this.imageIv = itemView.findViewById(R.id.image_iv);
            this.nameTv = itemView.findViewById(R.id.name_tv);
        }

        /**
         * The layout id is static so onCreateViewHolder can inflate it before any holder exists.
         */
        static int getLayoutId() {
            return R.layout.item_cause;
        }
    }
}
