/*
 * Supplies a ListView with PurchasedProgramRecord rows, newest first. Each row shows the product
 * name and, in the date view, the record's price text. addItem inserts at index 0 and notifies the
 * list, which then rebuilds rows through getView. Recycled rows keep their ViewHolder in the view
 * tag, so the two TextViews are looked up only when a row is first inflated. detach drops the
 * activity reference only.
 */
package com.quaritec.ulove2.Utils;

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


import com.quaritec.ulove2.R;

import java.util.ArrayList;
import java.util.List;

public class PurchasedListAdapter extends BaseAdapter {
    private List<PurchasedProgramRecord> items;
    public AppCompatActivity activity;
    private LayoutInflater inflater;

    /**
     * The inflater is obtained from the activity immediately, so the activity must be non-null at
     * construction.
     */
    public PurchasedListAdapter(AppCompatActivity activity, String str) {
        this.activity = activity;
        this.items = new ArrayList();
        this.inflater = this.activity.getLayoutInflater();
    }

    public void addItem(PurchasedProgramRecord purchasedProgramRecord) {
        // Adding at the front means the most recently added record is row 0, and all earlier rows
        // move down one position.
        this.items.add(0, purchasedProgramRecord);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PurchasedProgramRecord purchasedProgram = this.items.get(i);
        String productName = purchasedProgram.getProductName();
        String priceText = purchasedProgram.getPriceText();
        // The result is thrown away; the call works only as a check. It throws unless the raw id
        // is all digits or "OS888-" followed by digits, e.g. "OS888-5" parses to 5.
        Integer.parseInt(purchasedProgram.getProgramId());
        // Inflation and the findViewById lookups happen only for new rows; recycled rows reuse the
        // holder stored in their tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.purchased_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.programNameView = (TextView) view.findViewById(R.id.program_name);
            viewHolder.purchasedDateView = (TextView) view.findViewById(R.id.purchased_date);
            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();
        // A null product name leaves a recycled row showing its previous texts.
        if (productName != null) {
            viewHolder.programNameView.setText(productName);
            viewHolder.purchasedDateView.setText(priceText);
        }
        // Set the following OnClickListener to do nothing.
        view.setOnClickListener((v) -> {
        });
        return view;
    }

    public boolean isEnabled(int i) {
        return true;
    }

    public void detach() {
        this.activity = null;
    }

    // UI controls of a list item
    class ViewHolder {
        TextView programNameView;
        TextView purchasedDateView;
    }
}
