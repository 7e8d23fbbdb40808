/*
 * Shows a list of SchedulePlan programs where clicking a row toggles an inline description panel
 * with a cancel button and an i_like_this button. Each plan's modified flag records whether its
 * row is expanded, and row clicks, the cancel button's CollapseProgramAction and row recycling all
 * set or clear it. Expanding a row also records it as selectedProgram, which the shared
 * ScheduleProgramAction on the right button later hands to the scheduling screen. Contents change
 * only through clearPrograms and addPrograms.
 */
package com.quaritec.ulove2.MassageTracker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quaritec.ulove2.MassageTracker.SchedulePlan;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

import java.util.ArrayList;
import java.util.List;

public class ProgramListAdapter extends BaseAdapter {
    public AppCompatActivity activity;
    /**
     * Package-visible so CollapseProgramAction can reset a plan's modified flag by position.
     */
    List<SchedulePlan> programs;
    private LayoutInflater inflater;
    /**
     * Plan of the most recently expanded row; it stays set after that row collapses.
     */
    public SchedulePlan selectedProgram;
    /**
     * Replaced with a new ScheduleProgramAction on every getView call; all rows share whichever
     * instance is current, which works because it reads selectedProgram only at release time.
     */
    public PressFeedbackTouchListener rightButtonListener;
    public int selectedPosition;

    /**
     * These point at the description views of the most recently expanded row.
     */
    public TextView descriptionText;
    public TextView nameText, shortText;
    public ImageView mockImage;

    public ProgramListAdapter(AppCompatActivity activity) {
        this.activity = activity;
        programs = new ArrayList<>();

        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ProgramViewHolder holder = null;
        SchedulePlan plan = programs.get(position);

        // A fresh row is inflated and its holder stored as the row tag so recycled rows can skip
        // the view lookups.
        if (row == null) {
            row = inflater.inflate(R.layout.program_list_item, null);
            holder = new ProgramViewHolder();
            holder.nameText = (TextView) row.findViewById(R.id.program_name);
            holder.thumbnail = (ImageView) row.findViewById(R.id.program_img);
            holder.downloadIcon = (ImageView) row.findViewById(R.id.download_img);
            holder.downloadIcon.setImageResource(R.drawable.arrow);
            holder.descriptionLayout = (LinearLayout) row.findViewById(R.id.program_description);
            holder.thumbnail.setImageDrawable(plan.image);
            holder.nameText.setText(plan.programName);
            holder.downloadIcon.setImageResource(R.drawable.arrow);
            row.setTag(holder);
        } else {
            // A recycled row may still show another plan's open description, so it is cleared and
            // this plan is marked collapsed to match.
            holder = (ProgramViewHolder) row.getTag();
            holder.thumbnail.setImageDrawable(plan.image);
            holder.nameText.setText(plan.programName);
            holder.downloadIcon.setImageResource(R.drawable.arrow);
            holder.descriptionLayout.removeAllViews();
            plan.modified = false;
        }

        rightButtonListener = new ScheduleProgramAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white);

        final ProgramViewHolder finalHolder = holder;
        // The click handler captures this position and plan, so it is rebound each time the row is
        // reused.
        row.setOnClickListener(view -> {
            selectedPosition = position;
            // Not yet expanded: inflate a fresh description, fill it from the plan and mark it
            // expanded; otherwise collapse it with the same steps the cancel button runs.
            if (!programs.get(position).modified) {
                finalHolder.downloadIcon.setImageResource(R.drawable.down_arrow);
                finalHolder.nameText.setText(plan.programName);
                View description = inflater.inflate(R.layout.program_description, null);
                finalHolder.thumbnail.setImageDrawable(plan.image);
                // Removing first keeps at most one description view in the panel.
                finalHolder.descriptionLayout.removeAllViews();
                finalHolder.descriptionLayout.addView(description);
                descriptionText = (TextView) finalHolder.descriptionLayout.findViewById(R.id.program_description_tv);
                nameText = (TextView) finalHolder.descriptionLayout.findViewById(R.id.program_description_name);
                shortText = (TextView) finalHolder.descriptionLayout.findViewById(R.id.program_description_short);
                mockImage = (ImageView) finalHolder.descriptionLayout.findViewById(R.id.program_description_mock_pic);
                mockImage.setImageDrawable(plan.mockImage);

                LinearLayout button = (LinearLayout) finalHolder.descriptionLayout.findViewById(R.id.button_ll_1);
                button.setVisibility(View.VISIBLE);

                TextView leftButton = (TextView) finalHolder.descriptionLayout.findViewById(R.id.left_button);
                TextView rightButton = (TextView) finalHolder.descriptionLayout.findViewById(R.id.right_button);
                leftButton.setText(activity.getString(R.string.cancel));
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setText(activity.getString(R.string.i_like_this));
                // The left button collapses this row by position; the right one uses the shared
                // schedule listener.
                bindButtons(finalHolder, position, leftButton, rightButton);
                nameText.setText(plan.programName);
                shortText.setText(plan.shortDescription);
                descriptionText.setText(plan.description);
                programs.get(position).modified = true;
                // Set here so the right button schedules the plan whose description is open.
                selectedProgram = plan;
            } else {
                finalHolder.downloadIcon.setImageResource(R.drawable.arrow);
                finalHolder.descriptionLayout.removeAllViews();
                programs.get(position).modified = false;
            }
        });

        return row;
    }

    class ProgramViewHolder {
        TextView nameText;
        ImageView thumbnail;
        ImageView downloadIcon;
        LinearLayout descriptionLayout;
    }

    /**
     * Neither method notifies the list; callers need notifyDataSetChanged for the change to show.
     */
    public void clearPrograms() {
        programs.clear();
    }

    public void addPrograms(List<SchedulePlan> list) {
        programs.addAll(list);
    }

    public void bindButtons(final ProgramViewHolder holder, final int position, TextView leftButton, TextView rightButton) {
        leftButton.setOnTouchListener(new CollapseProgramAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white, holder, position));
        rightButton.setOnTouchListener(rightButtonListener);
    }
}
