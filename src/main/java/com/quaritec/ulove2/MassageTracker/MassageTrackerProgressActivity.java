/*
 * Shows the user's scheduled plan as a grid of day and night status icons under weekday labels
 * that start on the plan's first day, with a header that folds the grid open and shut. onCreate
 * opens the repository, looks up the user and plan, sizes the icon arrays and binds the views, and
 * only then fills icons and labels, so bindDotViews must run before the two fill methods. The
 * plan, repository and expanded flag are shared by the fill methods and the header's click
 * handler. The repository stays open until onDestroy closes it.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;

import app.binding.layout.MassagePlanBinding;
import app.ui.ids.data.MassageRepository;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Main Activity for Massage Tracker screen
 *
 */
public class MassageTrackerProgressActivity extends BaseMassageActivity
{
    //region Instance Variables
    private TextView dayLabels[] = new TextView[7];
    /**
     * Labels for the second week's column, filled with the same weekday names as the first, since
     * the second week starts on the same weekday.
     */
    private TextView dayLabelsExtra[] = new TextView[7];
    /**
     * Whether the schedule table is shown; it starts folded and is flipped by each header tap that
     * finds a plan.
     */
    private boolean expanded = false;
    private MassagePlanBinding binding;
    private SchedulePlan weekPlan;
    private MassageRepository dbHelper;
    /**
     * One icon per day slot of the plan, indexed like weekPlan.dayPrograms; the night array uses
     * the same indices for nightPrograms.
     */
    private ImageView[] dayDots;
    private ImageView[] nightDots;
    private String userKey;
    //endregion

    /**
     * Returns the current day as an index
     *
     * @return  Current day of the week as an index (Monday = 0)
     */
    public int getDayIndex()
    {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday (4) maps to 2 and
        // Sunday (1) wraps to 6.
        int dayInt = gregorianCalendar.get(Calendar.DAY_OF_WEEK);
        //we use 0 for Monday, 1 for Tuesday, ... 6 for Sunday
        return ((dayInt == 1) ? 6 : dayInt - 2);
    }

    /**
     * Updates the text fields with correct days
     */
    public void showMuteNotification()
    {
        //get the days of the week
        String days[] = getResources().getStringArray(R.array.days_arr);
        //get the start day of the schedule
        int startTime = dbHelper.getDayOfWeek(weekPlan.startTime);
        //convert the start day into a corresponding index
        int dayIndex = startTime;

        // Writes seven consecutive weekday names beginning at the plan's start day and wrapping
        // past the end of the week; with a start index of 5 the labels read days[5], days[6],
        // days[0] and on to days[4]. The names array must hold at least seven entries, and the
        // start index must lie in 0..6.
        for(int i = 0; i < 7; i++)
        {
            //markers
            dayLabels[i].setText(days[dayIndex]);
            dayLabelsExtra[i].setText(days[dayIndex]);

            //update dayIndex
            dayIndex = (dayIndex + 1) % 7;
        }

    }

    /**
     * Updates the day and night dots with the status of each scheduled program
     */
    public void showNoInternetDialog()
    {
            // Logs the plan before the icons are set. The loop then walks every day slot and sets
            // the night slot with the same index, so nightPrograms must be at least as long as
            // dayPrograms.
            weekPlan.logSchedule();
            //get the current day;
            int nextIndex = getDayIndex();
            for(int i = 0; i < weekPlan.dayPrograms.length ; i++)
            {
                // Status 1 shows a light blue dot and 2 a tick; any other status leaves whatever
                // image the layout gives the icon.
                if (weekPlan.dayPrograms[i].getStatus() == 1)
                {
                    dayDots[i].setImageResource(R.drawable.light_blue_dot);
                }
                else if (weekPlan.dayPrograms[i].getStatus() == 2)
                {
                    dayDots[i].setImageResource(R.drawable.icon_tick);
                }
                if (weekPlan.nightPrograms[i].getStatus() == 1)
                {
                    nightDots[i].setImageResource(R.drawable.light_blue_dot);
                }
                else if (weekPlan.nightPrograms[i].getStatus() == 2)
                {
                    nightDots[i].setImageResource(R.drawable.icon_tick);
                }
                nextIndex = (nextIndex + 1) % weekPlan.dayPrograms.length;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // These inherited fields are set before anything else uses them: the context, the error
        // layout (the main toolbar container) and the toolbar that becomes the action bar.
        activityContext = this;
        binding = DataBindingUtil.setContentView(this,R.layout.massage_tracker_progress);
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //region Header setup
        //Setting back button action
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = false;
        //endregion

        //region DB Objects

        dbHelper = new MassageRepository(this);
        dbHelper.open();
        userKey = dbHelper.getUserId(SharePref.getUserEmail(this));
        weekPlan = dbHelper.getScheduledPlan(userKey, this);
        // The user key comes from the stored email and selects whose plan is read; a null plan
        // means no icons are bound and header taps do nothing.
        if (weekPlan != null)
        {
            //set array sizes
            dayDots = new ImageView[weekPlan.dayPrograms.length];
            nightDots = new ImageView[weekPlan.dayPrograms.length];
            bindDotViews(weekPlan.dayPrograms.length);
            showNoInternetDialog();
            showMuteNotification();
        }
        //endregion

        //region     Listeners
        binding.massagePlanSchedule.setOnClickListener(view ->
        {
            if (weekPlan != null)
            {
                if(!expanded)
                {
                    binding.massagePlanScheduleDropdown.setImageResource(R.drawable.down_arrow);
                    binding.tableLayout.setVisibility(View.VISIBLE);
                    // A one-week plan shows only the left column and a two-week plan both; any
                    // other week count toggles just the table and the arrow.
                    if(weekPlan.weeks == 1)
                    {
                        binding.leftContainer.setVisibility(View.VISIBLE);
                    }
                    else if (weekPlan.weeks == 2)
                    {
                        binding.leftContainer.setVisibility(View.VISIBLE);
                        binding.rightContainer.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    binding.massagePlanScheduleDropdown.setImageResource(R.drawable.arrow);
                    binding.tableLayout.setVisibility(View.GONE);
                    if(weekPlan.weeks == 1)
                    {
                        binding.leftContainer.setVisibility(View.GONE);
                    }
                    else if (weekPlan.weeks == 2)
                    {
                        binding.leftContainer.setVisibility(View.GONE);
                        binding.rightContainer.setVisibility(View.GONE);
                    }
                }

                expanded = !expanded;
            }
        });

        // Opens the history screen on top of this one; nothing is finished here, so Back returns
        // to the tracker.
        binding.massageHistoryLayout.setOnClickListener(view ->
        {
            Intent in = new Intent(this, MassageHistoryActivity.class);
            startActivity(in);
        });
        //endregion
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the repository opened in onCreate before the base class tears down.
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Initializes the schedule view
     *
     * @param numDays   The number of dots in the schedule
     */
    public void bindDotViews(int numDays)
    {
        // Both tables reuse the same view ids, so each lookup is scoped to its own table to get
        // that week's icon.
        dayDots[0] = binding.tableOne.findViewById(R.id.day1_img);
        dayDots[1] = binding.tableOne.findViewById(R.id.day2_img);
        dayDots[2] = binding.tableOne.findViewById(R.id.day3_img);
        dayDots[3] = binding.tableOne.findViewById(R.id.day4_img);
        dayDots[4] = binding.tableOne.findViewById(R.id.day5_img);
        dayDots[5] = binding.tableOne.findViewById(R.id.day6_img);
        dayDots[6] = binding.tableOne.findViewById(R.id.day7_img);
        nightDots[0] = binding.tableOne.findViewById(R.id.night1_img);
        nightDots[1] = binding.tableOne.findViewById(R.id.night2_img);
        nightDots[2] = binding.tableOne.findViewById(R.id.night3_img);
        nightDots[3] = binding.tableOne.findViewById(R.id.night4_img);
        nightDots[4] = binding.tableOne.findViewById(R.id.night5_img);
        nightDots[5] = binding.tableOne.findViewById(R.id.night6_img);
        nightDots[6] = binding.tableOne.findViewById(R.id.night7_img);

        // The second week's icons come from the second table, and its column is made visible right
        // away, before any header tap.
        if (numDays > 7)
        {
            binding.rightContainer.setVisibility(View.VISIBLE);
            dayDots[7] = binding.tableTwo.findViewById(R.id.day1_img);
            dayDots[8] = binding.tableTwo.findViewById(R.id.day2_img);
            dayDots[9] = binding.tableTwo.findViewById(R.id.day3_img);
            dayDots[10] = binding.tableTwo.findViewById(R.id.day4_img);
            dayDots[11] = binding.tableTwo.findViewById(R.id.day5_img);
            dayDots[12] = binding.tableTwo.findViewById(R.id.day6_img);
            dayDots[13] = binding.tableTwo.findViewById(R.id.day7_img);
            nightDots[7] =  binding.tableTwo.findViewById(R.id.night1_img);
            nightDots[8] =  binding.tableTwo.findViewById(R.id.night2_img);
            nightDots[9] =  binding.tableTwo.findViewById(R.id.night3_img);
            nightDots[10] =  binding.tableTwo.findViewById(R.id.night4_img);
            nightDots[11] =  binding.tableTwo.findViewById(R.id.night5_img);
            nightDots[12] =  binding.tableTwo.findViewById(R.id.night6_img);
            nightDots[13] =  binding.tableTwo.findViewById(R.id.night7_img);
        }

        // Labels for both columns are bound whatever the slot count, so the label fill can always
        // write all seven in each.
        dayLabels[0] = binding.leftContainer.findViewById(R.id.day1);
        dayLabels[1] = binding.leftContainer.findViewById(R.id.day2);
        dayLabels[2] = binding.leftContainer.findViewById(R.id.day3);
        dayLabels[3] = binding.leftContainer.findViewById(R.id.day4);
        dayLabels[4] = binding.leftContainer.findViewById(R.id.day5);
        dayLabels[5] = binding.leftContainer.findViewById(R.id.day6);
        dayLabels[6] =  binding.leftContainer.findViewById(R.id.day7);

        dayLabelsExtra[0] = binding.rightContainer.findViewById(R.id.day1);
        dayLabelsExtra[1] = binding.rightContainer.findViewById(R.id.day2);
        dayLabelsExtra[2] = binding.rightContainer.findViewById(R.id.day3);
        dayLabelsExtra[3] = binding.rightContainer.findViewById(R.id.day4);
        dayLabelsExtra[4] = binding.rightContainer.findViewById(R.id.day5);
        dayLabelsExtra[5] = binding.rightContainer.findViewById(R.id.day6);
        dayLabelsExtra[6] =  binding.rightContainer.findViewById(R.id.day7);
    }
}
