/*
 * Supplies the rows of a wheel picker from the wheelview library. Each string in the adapter's
 * list becomes a text row inflated from a layout, and a view holder means the TextView lookup runs
 * once per row view.
 */
package com.quaritec.ulove2.Utils;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritec.ulove2.R;

public class NotificationWheelAdapter extends BaseWheelAdapter<String> {

    /**
     * Used only to obtain a LayoutInflater for new rows.
     */
    private Context context;

    public NotificationWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int index, View cachedView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextView found once. The holder is kept in the view's tag,
        // so a recycled row skips findViewById.
        if (cachedView == null) {
            holder = new ViewHolder();
            cachedView = LayoutInflater.from(context).inflate(R.layout.mic_notification_wheel_item, null);
            holder.itemName = (TextView) cachedView.findViewById(R.id.item_name);
            cachedView.setTag(holder);
        } else {
            holder = (ViewHolder) cachedView.getTag();
        }

        // Shows the string at index from the inherited list mList.
        holder.itemName.setText(mList.get(index));

        return cachedView;
    }

    public class ViewHolder {
        TextView itemName;
    }
}
