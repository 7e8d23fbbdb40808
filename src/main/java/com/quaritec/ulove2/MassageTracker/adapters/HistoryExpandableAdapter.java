/*
 * Feeds an expandable list where each group is a TimeSlot plan and each child is one
 * MassageProgram within it. Groups come from the plans list by index, and children are found by
 * using that plan as the key into programsByPlan, so every plan in the list needs a map entry.
 * Group rows show the plan label and its start-to-end date range, and child rows show a program
 * name, start date and start time. The first group and its children are drawn in light blue while
 * all others are white, and dates switch to the Korean format when the app's language code is kr.
 */
package com.quaritec.ulove2.MassageTracker.adapters;

import timber.log.Timber;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.MassageTracker.MassageProgram;
import com.quaritec.ulove2.MassageTracker.TimeSlot;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.DateUtils;
import com.quaritec.ulove2.raynet.globalPool;

import java.util.HashMap;
import java.util.List;


//Adapter that populates an expandable list of massage plans and their programs.

public class HistoryExpandableAdapter extends BaseExpandableListAdapter {
    public AppCompatActivity activity;
    private List<TimeSlot> plans;
    /**
     * Keyed by the same TimeSlot objects held in plans; lookups go through HashMap equality, so
     * keys must match the plan objects' equals and hashCode.
     */
    private HashMap<TimeSlot, List<MassageProgram>> programsByPlan;

    /**
     * Shared formatter for all date text in both row kinds.
     */
    private DateUtils dateFormatter = new DateUtils();

    public HistoryExpandableAdapter(AppCompatActivity activity, List<TimeSlot> plans, HashMap<TimeSlot, List<MassageProgram>> programsByPlan) {
        this.activity = activity;
        this.plans = plans;
        this.programsByPlan = programsByPlan;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is found in two steps: the plan at groupPosition, then the program at
        // childPosition in that plan's list; the log line repeats the same lookup.
        Timber.tag("Child count").d(String.valueOf(programsByPlan.get(plans.get(groupPosition)).get(childPosition)));
        return programsByPlan.get(plans.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    //Once a group arrow is clicked to expand the list view, the following method is run to create each list item
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        ChildViewHolder holder = null;

        // Only a fresh row is inflated; a recycled one is reused as is, but its three text fields
        // below are rewritten on every call.
        if (convertView == null) {
            row = inflater.inflate(R.layout.history_program_item, null);
        }
        Timber.d("GroupPositions " + groupPosition + " " + childPosition);
        // Views are looked up on each call because the holder is not attached to the row as a tag.
        holder = new ChildViewHolder();
        holder.nameText = (TextView) row.findViewById(R.id.program_name);
        holder.dateText = (TextView) row.findViewById(R.id.start_date);
        holder.timeText = (TextView) row.findViewById(R.id.start_time);
        holder.nameText.setText(programsByPlan.get(plans.get(groupPosition)).get(childPosition).getProgramName());
        holder.dateText.setText(dateFormatter.formatDate(programsByPlan.get(plans.get(groupPosition)).get(childPosition).getStartDate()));
        // When the app's language code equals kr, ignoring case, the plain date just set is
        // overwritten with the Korean-format form of the same start date.
        if (((globalPool)activity.getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("kr"))
            holder.dateText.setText(dateFormatter.formatDateKorean(programsByPlan.get(plans.get(groupPosition)).get(childPosition).getStartDate()));
        holder.timeText.setText(programsByPlan.get(plans.get(groupPosition)).get(childPosition).getStartTime());

        // Position 0 is the first plan in the list; its programs share its light-blue color so the
        // whole group stands apart from the white ones.
        if (groupPosition == 0) {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
            holder.dateText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
            holder.timeText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.dateText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            holder.timeText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }

        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Timber.tag("Child count").d(String.valueOf(programsByPlan.get(plans.get(groupPosition)).size()));
        // Throws if this plan has no entry in programsByPlan, since the lookup then yields null.
        return programsByPlan.get(plans.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return plans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // An empty plans list gives 0 groups, so the list shows nothing.
        if (plans.size() > 0) {
            return plans.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //Creates the row for a plan, or updates the arrow and details of a reused row when it is expanded or collapsed
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        GroupViewHolder holder = null;

        // A new row gets all its text and colors set here, using the same group-0 highlight rule
        // as child rows.
        if (convertView == null) {
            row = inflater.inflate(R.layout.history_plan_item, null);

            holder = new GroupViewHolder();
            holder.nameText = (TextView) row.findViewById(R.id.plan_name);
            holder.durationText = (TextView) row.findViewById(R.id.plan_duration);
            holder.detailsLayout = (LinearLayout) row.findViewById(R.id.constraint_programs_detail);
            holder.programText = (TextView) holder.detailsLayout.findViewById(R.id.details_massage_program);
            holder.dateText = (TextView) holder.detailsLayout.findViewById(R.id.details_date);
            holder.timeText = (TextView) holder.detailsLayout.findViewById(R.id.details_time);
            holder.dropDownIcon = (ImageView) row.findViewById(R.id.history_item_drop_down);
            holder.nameText.setText(plans.get(groupPosition).getLabel());
            // Duration reads start date, a spaced dash, then end date, both taken from the plan's
            // time slot.
            holder.durationText.setText(dateFormatter.formatDate(plans.get(groupPosition).getStartTime()) + " - " + dateFormatter.formatDate(plans.get(groupPosition).getEndTime()));
            if (((globalPool)activity.getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("kr"))
                holder.durationText.setText(dateFormatter.formatDateKorean(plans.get(groupPosition).getStartTime()) + " - " + dateFormatter.formatDateKorean(plans.get(groupPosition).getEndTime()));
            if (groupPosition == 0) {
                holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
                holder.durationText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
                holder.dateText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
                holder.timeText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
                holder.programText.setTextColor(ContextCompat.getColor(activity, R.color.lightblue0));
            } else {
                holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.durationText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.dateText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.timeText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                holder.programText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        } else {
            // A recycled row only has its arrow and details panel updated from isExpanded: down
            // arrow with the panel shown when expanded, plain arrow with the panel removed from
            // layout (GONE) when collapsed.
            holder = new GroupViewHolder();
            holder.dropDownIcon = (ImageView) row.findViewById(R.id.history_item_drop_down);
            holder.detailsLayout = (LinearLayout) row.findViewById(R.id.constraint_programs_detail);
            if (isExpanded) {
                holder.dropDownIcon.setImageResource(R.drawable.down_arrow);
                holder.detailsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dropDownIcon.setImageResource(R.drawable.arrow);
                holder.detailsLayout.setVisibility(View.GONE);
            }
        }

        return row;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when plans are reordered or removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every program row can be selected, so child clicks reach the list's click listeners.
        return true;
    }

    class ChildViewHolder {
        TextView nameText;
        TextView dateText;
        TextView timeText;
    }

    /**
     * Group row views; programText, dateText and timeText sit inside the details panel and are
     * only colored, never filled, by this adapter.
     */
    class GroupViewHolder {
        TextView nameText;
        TextView durationText;
        TextView programText;
        TextView dateText;
        TextView timeText;
        ImageView dropDownIcon;
        LinearLayout detailsLayout;
    }
}
