/*
 * Feeds a wheel picker with rows of plain strings: a row is inflated from R.layout.item_list only
 * when no view is offered for reuse, its TextView is cached in an ItemHolder stored as the view's
 * tag, and each bind just sets that TextView to the list entry at the position.
 */
package com.quaritec.ulove2.Utils;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritec.ulove2.R;


/**
 * 一般滚轮适配器
 */
public class ItemListAdapter extends BaseWheelAdapter<String> {
    private Context context;
    public ItemListAdapter(Context context){
        this.context = context;
    }
    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        View view = null;
        if(convertView == null){
            holder = new ItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list,null);
            holder.nameView = (TextView) view.findViewById(R.id.item_name);
            view.setTag(holder);
        }else{
            view = convertView;
            // A reused row's tag is the ItemHolder attached when that row was inflated above.
            holder = (ItemHolder) convertView.getTag();
        }
        //每个位置的文字内容
        holder.nameView.setText(mList.get(position));
        return view;
    }
    public class ItemHolder{
        TextView nameView;
    }
}
