/*
 * Shows a seven-day strip that starts today, with a dot for each day or night slot whose program
 * in the intent's SchedulePlan has status 1, and lets the user choose a one-week or two-week plan.
 * onCreate binds the toolbar and views; showNoInternetDialog fills the day, night and label arrays
 * before updateDayLabels writes the weekday names. onResume reads the SchedulePlan parcel, paints
 * the dots and attaches the listeners, and selectedPlan holds the chosen length.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ScheduledMassagePlanActivity extends BaseMassageActivity {

    public SchedulePlan schedule;

    public RelativeLayout oneWeekLayout;
    public RelativeLayout twoWeeksLayout;

    public ImageView oneWeekImage;
    public ImageView twoWeekImage;

    public ImageView[] dayImages = new ImageView[7];
    public ImageView[] nightImages = new ImageView[7];

    public TextView[] dayLabels = new TextView[7];
    public String[] dayNames = new String[7];

    public PressFeedbackTouchListener touchEffect;
    public TextView okButton;

    /**
     * Starts at 1; the layout click handlers in onResume set it to 1 or 2.
     */
    public int selectedPlan = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityContext = this;

        setContentView(R.layout.schedule_massage_plan);

        errorLayout = (LinearLayout)findViewById(R.id.toolbar_main);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        menuButtonHidden = (SharePref.getUserEmail(this).length() > 0) ? false : true;

        initSchedule();

        // Must run before updateDayLabels and updateDotImages, which write into the dayLabels,
        // dayImages and nightImages arrays that this call fills.
        showNoInternetDialog();

        oneWeekLayout = (RelativeLayout)findViewById(R.id.one_week_rl);
        twoWeeksLayout = (RelativeLayout)findViewById(R.id.two_weeks_rl);

        oneWeekImage = (ImageView)findViewById(R.id.one_week_img);
        twoWeekImage = (ImageView)findViewById(R.id.two_week_img);

        // updateDayLabels indexes this array with getCurrentDayIndex, which counts Monday as 0, so
        // the array needs seven names starting with Monday.
        dayNames = this.getResources().getStringArray(R.array.days_arr);
        updateDayLabels();

        okButton = (TextView)findViewById(R.id.btn_ok);

        // Created here, but attached to the OK button only in onResume.
        touchEffect = new SchedulePlanAction
                (
                        this,
                        R.drawable.img_row_bg_long_rounded_corners,
                        R.drawable.capsule_button_white
                );

    } // onCreate

    public void initSchedule() {} // initSchedule

    /**
     * Maps Calendar's numbering (Sunday = 1 through Saturday = 7) onto Monday = 0 through Sunday =
     * 6. Tuesday (3) gives 1 and Saturday (7) gives 5; Sunday would give -1, so it is
     * special-cased to 6.
     */
    public int getCurrentDayIndex() {

        Calendar calendar = new GregorianCalendar();

        int day = calendar.get(Calendar.DAY_OF_WEEK);

        if (day == Calendar.SUNDAY) return 6;

        return (day - 2); // Calendar.MONDAY == 2; Calendar.TUESDAY == 3, etc.

    } // getCurrentDayIndex

    /**
     * Column i shows the programs for the day i days after today, so the index wraps: if today is
     * Friday (4), columns 0 to 6 read indices 4, 5, 6, 0, 1, 2, 3. A dot is set only when the
     * status is 1; any other slot keeps the image it already had.
     */
    public void updateDotImages() {

        int dayIndex = getCurrentDayIndex();

        for (int i = 0; i < 7; i++) {

            // dayPrograms and nightPrograms must each hold seven entries, indexed from Monday = 0.
            if (schedule.dayPrograms[dayIndex].getStatus() == 1) {

                dayImages[i].setImageResource(R.drawable.light_blue_dot);

            } // if
            if (schedule.nightPrograms[dayIndex].getStatus() == 1) {

                nightImages[i].setImageResource(R.drawable.light_blue_dot);

            } // if

            dayIndex++; dayIndex %= 7;

        } // for

    } // updateDotImages

    /**
     * Resets both length options to unselected; each click handler calls this first, so only the
     * tapped option ends up selected.
     */
    public void showMuteNotification() {

        oneWeekImage.setImageResource(R.drawable.plan_not_selected);
        twoWeekImage.setImageResource(R.drawable.plan_not_selected);

    } // showMuteNotification

    /**
     * Only looks up the seven day images, night images and day labels; nothing on screen changes.
     */
    public void showNoInternetDialog() {

        dayImages[0] = (ImageView)findViewById(R.id.day1_img);
        dayImages[1] = (ImageView)findViewById(R.id.day2_img);
        dayImages[2] = (ImageView)findViewById(R.id.day3_img);
        dayImages[3] = (ImageView)findViewById(R.id.day4_img);
        dayImages[4] = (ImageView)findViewById(R.id.day5_img);
        dayImages[5] = (ImageView)findViewById(R.id.day6_img);
        dayImages[6] = (ImageView)findViewById(R.id.day7_img);

        nightImages[0] = (ImageView)findViewById(R.id.night1_img);
        nightImages[1] = (ImageView)findViewById(R.id.night2_img);
        nightImages[2] = (ImageView)findViewById(R.id.night3_img);
        nightImages[3] = (ImageView)findViewById(R.id.night4_img);
        nightImages[4] = (ImageView)findViewById(R.id.night5_img);
        nightImages[5] = (ImageView)findViewById(R.id.night6_img);
        nightImages[6] = (ImageView)findViewById(R.id.night7_img);

        dayLabels[0] = (TextView)findViewById(R.id.day1);
        dayLabels[1] = (TextView)findViewById(R.id.day2);
        dayLabels[2] = (TextView)findViewById(R.id.day3);
        dayLabels[3] = (TextView)findViewById(R.id.day4);
        dayLabels[4] = (TextView)findViewById(R.id.day5);
        dayLabels[5] = (TextView)findViewById(R.id.day6);
        dayLabels[6] = (TextView)findViewById(R.id.day7);

    } // showNoInternetDialog

    /**
     * Labels start from today, as the dot columns do: on Sunday (6) the first label is dayNames[6].
     */
    public void updateDayLabels() {

        int n = getCurrentDayIndex(); // 0 .. 6

        for (int i = 0; i < 7; i++) {

            Timber.d("WeekDays " + dayNames[n] + " " + n, new Object[0]);

            dayLabels[i].setText(dayNames[n]);

            // Wraps past Sunday: starting at 4, the labels use indices 4, 5, 6, 0, 1, 2, 3.
            n += 1; n %= 7;

        } // for

    } // updateDayLabels

    @Override
    public void onResume() {
        super.onResume();

        // The plan is read from the launching intent on every resume and must be present, since
        // its fields are dereferenced immediately.
        schedule = (SchedulePlan)getIntent().getParcelableExtra("Schedule");
        schedule.context = this;
        schedule.logSchedule();

        updateDotImages();

        // Set listeners

        oneWeekLayout.setOnClickListener
        (
                view ->
                {
                    showMuteNotification();
                    oneWeekImage.setImageResource(R.drawable.plan_selected);
                    selectedPlan = 1;
                } // onClick
        );

        twoWeeksLayout.setOnClickListener
                (
                        view ->
                        {
                            showMuteNotification();
                            twoWeekImage.setImageResource(R.drawable.plan_selected);
                            selectedPlan = 2;
                        } // onClick
                );

        okButton.setOnTouchListener(touchEffect);

    } // onResume

}
