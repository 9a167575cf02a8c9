/*
 * Shows controls in a RecyclerView, each row showing a name and an icon, and passes the Control
 * behind a tapped row to an optional listener. addAllControls replaces the whole set and redraws
 * it. Rows are looked up by position through an array copy of the collection.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import sollenia.domain.entity.Control;

import java.util.ArrayList;
import java.util.Collection;

import pe.gob.calmedex.sollenia.R;

public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ControlVHolder> {

    /**
     * Declared as a Collection but backed by an ArrayList, whose iteration order sets the row
     * order that getControlItem relies on.
     */
    private final Collection<Control> controlsList = new ArrayList<>();
    private OnControlItemClickListener onControlItemClicked;

    public static ControlAdapter newInstance() {
        return new ControlAdapter();
    }

    public void addAllControls(Collection<Control> controlsList) {
        this.controlsList.clear();
        this.controlsList.addAll(controlsList);
        this.notifyDataSetChanged();
    }

    @NonNull @Override
    public ControlVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ControlVHolder controlVH = new ControlVHolder(LayoutInflater.from(parent.getContext())
                .inflate(this.getItemViewType(viewType), parent, false));
        // The listener field is read at click time, so a listener set after the holders are
        // created still receives taps.
        controlVH.itemView.setOnClickListener(v -> {
            if (onControlItemClicked != null) {
                onControlItemClicked.onControlItemClicked(this.getControlItem(controlVH.getAdapterPosition()));
            }
        });
        return controlVH;
    }

    @Override
    public void onBindViewHolder(@NonNull ControlVHolder holder, int position) {
        Control controlItem = this.getControlItem(position);
        holder.nameTv.setText(controlItem.getName());
        holder.iconIv.setImageResource(controlItem.getIcon());
    }

    private Control getControlItem(int position) {
        // The position indexes a fresh array copy of the collection: position 2 returns the third
        // item in insertion order. Each call copies the whole collection.
        return (Control) controlsList.toArray()[position];
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, equal to the layout resource id that onCreateViewHolder
        // inflates.
        return ControlVHolder.getLayoutId();
    }

    @Override
    public int getItemCount() {
        return controlsList.size();
    }

    static final class ControlVHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nameTv;
        ImageView iconIv;

        ControlVHolder(View itemView) {
            super(itemView);
            this.nameTv = itemView.findViewById(R.id.control_name_tv);
            this.iconIv = itemView.findViewById(R.id.icon_tv);
        }

        static int getLayoutId() {
            return R.layout.item_control;
        }
    }

    @FunctionalInterface public interface OnControlItemClickListener {
        void onControlItemClicked(Control controlItem);
    }

    /**
     * Passing null turns taps off, because the click handler skips a null listener.
     */
    public void setOnControlItemClicked(OnControlItemClickListener onControlItemClicked) {
        this.onControlItemClicked = onControlItemClicked;
    }
}
