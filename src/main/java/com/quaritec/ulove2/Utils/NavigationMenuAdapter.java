/*
 * The adapter serves an ExpandableListView from a list of groups and a map from each group to its
 * child titles. Counts and child lookups all go through childrenOf, so a group missing from the
 * map reads as having no children. Group and child rows are built in code only when no recycled
 * view is passed in, and they are rebound on every call. Row and child ids are plain positions.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of the home screen's drawer: each group is an icon and a title, and its children (the
 * strings mapped to it) are indented titles. Rows are built in code; their titles take the drawer's
 * theme (the list's context), so they read light on its dark background.
 */
public class NavigationMenuAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<NavigationMenuItem> groups;
    /**
     * The map is keyed by the group object, so a group's children are found through
     * NavigationMenuItem's equals and hashCode.
     */
    private final HashMap<NavigationMenuItem, List<String>> children;

    public NavigationMenuAdapter(Context context, List<NavigationMenuItem> groups,
                                 HashMap<NavigationMenuItem, List<String>> children, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * When the map has no entry for the group, get returns null, and this method turns that into
     * an empty list, so the counts come out as 0 instead of failing.
     */
    private List<String> childrenOf(int groupPosition) {
        List<String> list = children.get(groups.get(groupPosition));
        return list != null ? list : Collections.<String>emptyList();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public NavigationMenuItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and child ids repeat from one group to the next; hasStableIds
        // returning false matches ids that do not follow an item when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The value is converted from dp to pixels for this display and the fraction is cut off; for
     * example, 16 dp at density 2.0 gives 32 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // A recycled row is used as it is, so it must keep the layout built here, with the icon at
        // child 0 and the title at child 1, because binding reads them by index.
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            ImageView icon = new ImageView(context);
            row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(parent.getContext());
            title.setPadding(dp(16), 0, 0, 0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(title);
        }
        // Binding runs for both new and recycled rows, so a reused row always shows this group's
        // icon and title.
        NavigationMenuItem item = getGroup(groupPosition);
        ((ImageView) row.getChildAt(0)).setImageResource(item.getIcon());
        ((TextView) row.getChildAt(1)).setText(item.getTitle());
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        TextView title = (TextView) convertView;
        if (title == null) {
            title = new TextView(parent.getContext());
            // The 56 dp indent equals the row's 16 dp padding plus the 24 dp icon plus the title's
            // 16 dp padding, which lines child titles up under group titles.
            title.setPadding(dp(56), dp(10), dp(16), dp(10));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        title.setText(getChild(groupPosition, childPosition));
        return title;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so its clicks reach the list's child click handling.
        return true;
    }
}
