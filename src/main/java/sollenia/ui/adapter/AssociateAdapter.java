/*
 * Lists associated users in a RecyclerView with single selection. One row is checked at a time,
 * tracked both by its index in lastClickedPosition and by each user's checked flag, and binding
 * restyles the row from that flag. Tapping a different row moves the check and reports the new
 * selection; tapping the row that is already checked asks the listener to remove that user
 * instead. Removal resets the selection to the first row. The first row is also checked
 * automatically the first time a view holder is created while data and a listener are present.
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

import sollenia.domain.entity.AssociateUser;

import java.util.ArrayList;
import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class AssociateAdapter extends RecyclerView.Adapter<AssociateAdapter.AssocViewHolder> {

    public interface OnAssocItemClickListener {
        void onItemAssocClicked(AssociateUser associateUser, int position);
        void onAttemptRemoveItem(int position, String docNumber);
    }

    private final List<AssociateUser> associateUserList;
    private final int START_POSITION = 0;

    /**
     * Index of the checked row. It starts at 0 before any click, so a first tap on row 0 counts as
     * a repeat tap and triggers onAttemptRemoveItem.
     */
    private int lastClickedPosition = 0;
    /**
     * Guards the one-time check of the first row in onCreateViewHolder; it is only ever set to
     * true.
     */
    private boolean isStarted = false;
    private OnAssocItemClickListener onAssocItemClickListener;

    private AssociateAdapter(OnAssocItemClickListener onAssocItemClickListener) {
        associateUserList = new ArrayList<>();
        this.onAssocItemClickListener = onAssocItemClickListener;
    }

    public static AssociateAdapter newInstance(OnAssocItemClickListener onAssocItemClickListener) {
        return new AssociateAdapter(onAssocItemClickListener);
    }

    /**
     * Replaces the contents wholesale but leaves lastClickedPosition untouched, so it keeps its
     * old index.
     */
    public void addAllAssociatedUsers(List<AssociateUser> associateUserList) {
        this.associateUserList.clear();
        this.associateUserList.addAll(associateUserList);
        notifyDataSetChanged();
    }

    /**
     * force skips the repeat-tap branch, so selectFirst re-selects row 0 even when it is already
     * the last clicked row. Example: last is 2 and the user taps 2, giving a removal request; last
     * is 2 and the user taps 4, so row 2 is unchecked, row 4 is checked, both rows are rebound,
     * last becomes 4 and the listener is told about row 4.
     */
    private void onClickItemEventListener(int position, boolean force) {
        if (position == lastClickedPosition && !force) {
            onAssocItemClickListener.onAttemptRemoveItem(lastClickedPosition, getAssocUserByPosition(lastClickedPosition).getDocNumber());
        } else {
            // Clearing the old flag before setting the new one means that when position equals
            // lastClickedPosition under force, the same user still ends up checked.
            this.getAssocUserByPosition(lastClickedPosition).setCheckedFlag(false);
            this.notifyItemChanged(lastClickedPosition);
            this.getAssocUserByPosition(position).setCheckedFlag(true);
            this.notifyItemChanged(position);
            lastClickedPosition = position;
            if (onAssocItemClickListener != null) {
                // Reports the newly selected user, read from the list after lastClickedPosition
                // has been updated.
                onAssocItemClickListener.onItemAssocClicked(associateUserList.get(lastClickedPosition), lastClickedPosition);
            }
        }
    }

    /**
     * Removes by element, not index, and then resets the selection to the first row. selectFirst
     * must use force because lastClickedPosition is now START_POSITION, and without
     * force it would fire onAttemptRemoveItem.
     */
    public void removeAssocUserByPosition(int position) {
        // Does nothing on an empty list; otherwise position must be in range or the lookup throws.
        if (!associateUserList.isEmpty()) {
            associateUserList.remove(getAssocUserByPosition(position));
            lastClickedPosition = START_POSITION;
            // Animates only the removed row; selectFirst then rebinds row 0 with its new checked
            // state.
            notifyItemRemoved(position);
            selectFirst();
        }
    }

    public AssociateUser getAssocUserByPosition(int position) {
        return associateUserList.get(position);
    }

    @NonNull
    @Override public AssocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs once per adapter: the first holder created while data and a listener exist checks
        // row 0 before binding, matching the initial lastClickedPosition of 0.
        if (!associateUserList.isEmpty() && onAssocItemClickListener != null && !isStarted) {
            this.getAssocUserByPosition(START_POSITION).setCheckedFlag(true);
            this.isStarted = true;
        }
        // getItemViewType returns the layout resource itself, so the view type passed in is used
        // directly as the layout to inflate.
        AssocViewHolder assocViewH = new AssocViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(this.getItemViewType(viewType), parent, false));
        // Reads the adapter position at click time, so the index stays correct after other rows
        // are inserted or removed.
        assocViewH.itemView.setOnClickListener(v -> this.onClickItemEventListener(assocViewH.getAdapterPosition(), false));
        return assocViewH;
    }

    @Override
    public void onBindViewHolder(@NonNull AssocViewHolder assocViewHolder, int position) {
        AssociateUser associateUser = associateUserList.get(position);
        assocViewHolder.shortcutNameTv.setText(associateUser.getShortcutName());
        assocViewHolder.nameTv.setText(associateUser.getName());
        assocViewHolder.setChecked(associateUser.isCheckedFlag());
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_assoc;
    }

    @Override
    public int getItemCount() {
        return associateUserList.size();
    }

    public boolean isEmpty() {
        return associateUserList.isEmpty();
    }

    public void selectFirst() {
        if (!associateUserList.isEmpty()) {
            this.onClickItemEventListener(START_POSITION, true);
        }
    }

    final class AssocViewHolder extends RecyclerView.ViewHolder {

        private TextView shortcutNameTv;
        private TextView nameTv;
        private ImageView iconRemoveIv;

        AssocViewHolder(View itemView) {
            super(itemView);
            this.init(itemView);
        }

        private void init(View itemView) {
            this.shortcutNameTv = itemView.findViewById(R.id.shortcut_name_tv);
            this.nameTv = itemView.findViewById(R.id.assoc_name_tv);
            this.iconRemoveIv = itemView.findViewById(R.id.icon_remove_iv);
        }

        /**
         * Styles a row as checked or unchecked: text colors, the badge background, and the remove
         * icon, which is GONE when the row is unchecked.
         */
        void setChecked(boolean flag) {
            shortcutNameTv.setTextColor(
                    ContextCompat.getColor(itemView.getContext(), flag ? R.color.white : R.color.cadet_grey));
            shortcutNameTv.setBackground(
                    ContextCompat.getDrawable(itemView.getContext(), flag ? R.drawable.shape_assoc_checked : R.drawable.shape_assoc_unchecked));
            iconRemoveIv.setVisibility(flag ? View.VISIBLE : View.GONE);
            nameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), flag ? R.color.colorPrimary : R.color.cadet_grey));
        }
    }
}
