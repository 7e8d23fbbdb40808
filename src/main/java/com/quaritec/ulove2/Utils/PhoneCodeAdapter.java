/*
 * Feeds a wheel picker with country rows, inflating a row only when none is offered for reuse and
 * keeping its two TextViews in a PhoneCodeHolder stored as the view's tag. Each list entry carries
 * the name and the code in one string, separated by "+".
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
 * 国家和区号滚轮适配器
 */
public class PhoneCodeAdapter extends BaseWheelAdapter<String> {
    private Context context;
    public PhoneCodeAdapter(Context context){
        this.context = context;
    }
    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        PhoneCodeHolder holder = null;
        View view = null;
        if(convertView == null){
            holder = new PhoneCodeHolder();
            view = LayoutInflater.from(context).inflate(R.layout.phonecode_wheel_item,null);
            holder.nameView = (TextView) view.findViewById(R.id.item_name);
            holder.codeView = (TextView) view.findViewById(R.id.item_code);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (PhoneCodeHolder) convertView.getTag();
        }
        //每个位置的文字内容
        holder.nameView.setText(mList.get(position).split("\\+")[0]);
        holder.codeView.setText("+"+mList.get(position).split("\\+")[1]);
        return view;
    }
    public class PhoneCodeHolder{
        TextView nameView;
        TextView codeView;
    }
}
