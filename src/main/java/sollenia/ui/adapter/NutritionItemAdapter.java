/*
 * Shows a collection of items as image-and-title rows and passes a tapped item to a replaceable
 * listener. The adapter keeps the collection reference it was given and indexes it by converting
 * it to an array on each bind, so row order is the collection's iteration order.
 */
package sollenia.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sollenia.domain.entity.Item;

import java.util.Collection;

import pe.gob.calmedex.sollenia.R;

public class NutritionItemAdapter extends RecyclerView.Adapter<NutritionItemAdapter.NutritionItemVHolder> {

    /**
     * The same reference the caller passed in; nothing here calls notify when its contents change.
     */
    private Collection<Item> items;
    private OnNutritionItemClickListener onNutritionItemClickListener;

    public NutritionItemAdapter(Collection<Item> items, OnNutritionItemClickListener onNutritionItemClickListener) {
        this.items = items;
        this.onNutritionItemClickListener = onNutritionItemClickListener;
    }

    @NonNull
    @Override
    public NutritionItemVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NutritionItemVHolder(LayoutInflater.from(parent.getContext()).inflate(NutritionItemVHolder.getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NutritionItemVHolder holder, int position) {
        // Builds a fresh array for every bound row, so each bind over n items costs O(n).
        final Item item = (Item) items.toArray()[position];
        // The image value is cast to int and used as a drawable resource id.
        holder.imageIv.setImageResource((int) item.getImage());
        holder.titleTv.setText(item.getTitle());

        // Reads the listener through the getter at tap time, so a listener set later through
        // setOnNutritionItemClickListener is used, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (getOnNutritionItemClickListener() != null)
                getOnNutritionItemClickListener().onItemNutritionClicked(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NutritionItemVHolder extends RecyclerView.ViewHolder {

        private ImageView imageIv;
        private TextView titleTv;

        NutritionItemVHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
        }

        public static int getLayoutId() {
            return R.layout.item_nutrition;
        }
    }

    public OnNutritionItemClickListener getOnNutritionItemClickListener() {
        return onNutritionItemClickListener;
    }

    public void setOnNutritionItemClickListener(OnNutritionItemClickListener onNutritionItemClickListener) {
        this.onNutritionItemClickListener = onNutritionItemClickListener;
    }

    @FunctionalInterface
    public interface OnNutritionItemClickListener {
        void onItemNutritionClicked(Item item);
    }
}
