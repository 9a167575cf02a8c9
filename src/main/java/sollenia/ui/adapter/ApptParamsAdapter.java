/*
 * Backs a list-style widget with a caller-given List of Param. The list is held, not copied, so
 * changes to it appear once the widget redraws.
 */
package sollenia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sollenia.domain.entity.Param;

import java.util.List;

import pe.gob.calmedex.sollenia.R;

/**
 * Spinner adapter for the appointment parameters: each row shows the section's icon and the
 * parameter's value; getItem gives the Param.
 */
public class ApptParamsAdapter extends BaseAdapter {

    private final List<Param> params;
    private final int iconRes;
    private final int layoutRes;

    public ApptParamsAdapter(List<Param> params, int iconRes, int layoutRes) {
        this.params = params;
        this.iconRes = iconRes;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Param getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the list does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The chosen layout must contain image_iv and name_tv,
        // or the lookups return null and the next call fails.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        ((ImageView) view.findViewById(R.id.image_iv)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.name_tv)).setText(getItem(position).paramValue);
        return view;
    }
}
