/*
 * Supplies a ListView with PurchasedProgram rows, newest first, each showing a name and a date.
 * addItem inserts at the front and calls notifyDataSetChanged, which makes the list call getCount
 * and getView again. getView reuses a passed-in row and its ViewHolder instead of inflating a new
 * one. detach clears the activity reference, while the inflater captured in the constructor stays
 * in place.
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

public class PurchasedItemAdapter extends BaseAdapter {
    private List<PurchasedProgram> items;
    public AppCompatActivity activity;
    private LayoutInflater inflater;

    /**
     * The activity must be non-null, because the inflater is taken from it here; the list starts
     * empty.
     */
    public PurchasedItemAdapter(AppCompatActivity activity, String str) {
        this.activity = activity;
        this.items = new ArrayList();
        this.inflater = this.activity.getLayoutInflater();
    }

    public void detach() {
        this.activity = null;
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
        PurchasedProgram purchasedProgram = this.items.get(i);
        String name = purchasedProgram.getName();
        String date = purchasedProgram.getDate();
        // The parsed number is discarded, but parseInt still throws when getProgramId returns null
        // or a non-numeric piece. Each item therefore needs a raw id like "OS888-12" (giving 12)
        // or "12".
        Integer.parseInt(purchasedProgram.getProgramId());
        // A row is inflated only when no recycled view is passed in. The holder caches both
        // TextViews in the view's tag, so later calls skip findViewById.
        if (view == null) {
            view = this.inflater.inflate(R.layout.purchased_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.programNameView = (TextView) view.findViewById(R.id.program_name);
            viewHolder.purchasedDateView = (TextView) view.findViewById(R.id.purchased_date);
            view.setTag(viewHolder);
        }

        // Read back from the tag for both new and recycled views, so any view passed in must have
        // been built by this method.
        viewHolder = (ViewHolder) view.getTag();
        // When the name is null, both texts keep whatever a recycled row last showed.
        if (name != null) {
            viewHolder.programNameView.setText(name);
            viewHolder.purchasedDateView.setText(date);
        }
        // Set the following OnClickListener to do nothing.
        view.setOnClickListener(new NoOpClickListener(this));
        return view;
    }

    public void addItem(PurchasedProgram purchasedProgram) {
        // Index 0 puts the newest item on top. Since getItemId returns the position, every
        // existing item's id shifts by one on each add.
        this.items.add(0, purchasedProgram);
        notifyDataSetChanged();
    }

    public boolean isEnabled(int i) {
        return true;
    }

    // UI controls of a list item
    class ViewHolder {
        TextView programNameView;
        TextView purchasedDateView;
    }
}
