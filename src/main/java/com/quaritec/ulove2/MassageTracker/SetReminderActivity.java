/*
 * Lets the user choose a day and a night reminder time and a program for a weekly schedule plan,
 * then turns the plan's slots into one-shot alarm notifications. onCreate loads the user's
 * unexpired plan from MassageRepository, or falls back to the plan passed in the intent. It fills
 * both sections from the slot times and dims a section whose slot statuses sum to -7 or less.
 * onResume wires the time pickers, the program dialogs and the reminder toggle.
 * assignScheduleDates gives each slot a calendar date counted from today, and applyDroppedTimes
 * copies the chosen times into active slots. scheduleNotifications cancels the plan's stored
 * alarms, sets new ones and saves their ids.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.MassageTracker.Alarm.NotificationPublisher;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.DateUtils;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;

import app.ui.ids.data.MassageRepository;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class SetReminderActivity extends BaseMassageActivity {
    // define program types
    private HashMap<String, String> programTypes;
    public LinearLayout dayBox;
    public LinearLayout nightBox;
    public TextView dayTitle;
    public TextView nightTitle;
    public TextView daySelectedTime;
    public TextView daySelectedProgram;
    public TextView nightSelectedTime;
    public TextView nightSelectedProgram;
    public TextView setPlanButton;
    public SchedulePlan schedule;
    public RelativeLayout daySelectTimeLayout;
    public RelativeLayout nightSelectTimeLayout;
    public RelativeLayout dayProgramLayout;
    public RelativeLayout nightProgramLayout;
    public ImageView remindMeIcon;
    /**
     * Mirrors the saved reminder preference, read in onResume. The icon click flips only this
     * field and the icon image.
     */
    public boolean reminderEnabled = false;
    /**
     * Become true after the first accepted pick in the matching picker. From then on that picker
     * opens at the stored hour and minute instead of the current time.
     */
    public boolean daySetByUser = false;
    public boolean nightSetByUser = false;
    /**
     * Maps a category name such as "Relieve" to the program names offered for it.
     * showMuteNotification fills it and showProgramDialog reads it.
     */
    public HashMap<String, List> planCategories = new HashMap<>();
    /**
     * Hour and minute last shown in each section, in 24-hour form. onCreate seeds them by parsing
     * the formatted slot times, and each accepted picker choice replaces them.
     */
    public int dayHour, dayMinute, nightHour, nightMinute;
    MassageRepository database;
    /**
     * True only when the plan came from the repository and has not expired. False when it came
     * from the intent extra.
     */
    boolean hasSchedule = false;
    public PressFeedbackTouchListener touchListener;
    private DateUtils dateFormatter = new DateUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_reminder);

        activityContext = SetReminderActivity.this;

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        menuButtonHidden = false;

        // load program types
        programTypes = loadProgramTypes(R.array.tracker_plan_types);
        // setup database access
        database = new MassageRepository(this);
        database.open();

        // The stored email is resolved to a user id, which selects the plan to load.
        String userEmail = SharePref.getUserEmail(this);
        String userId = database.getUserId(userEmail);

        schedule = database.getScheduledPlan(userId, this);
        // A missing or expired stored plan is replaced by the "Schedule" extra. That extra must
        // then be present, because schedule is dereferenced without a check below.
        if (schedule != null && !schedule.isExpired()) {
            hasSchedule = true;
        } else {
            schedule = getIntent().getParcelableExtra("Schedule");
            hasSchedule = false;
        }

        // get day and night time boxes
        dayBox = (LinearLayout) findViewById(R.id.reminder_box_day);
        dayTitle = (TextView) dayBox.findViewById(R.id.day_or_night_tv);
        dayTitle.setText(R.string.day);

        daySelectedTime = (TextView) dayBox.findViewById(R.id.select_time);
        daySelectedTime.setTextColor(ContextCompat.getColor(this, R.color.lightblue1));

        daySelectedProgram = (TextView) dayBox.findViewById(R.id.select_program);
        // Both sections show the same schedule.programName, since the plan holds a single program
        // name for day and night.
        daySelectedProgram.setText(schedule.programName);


        daySelectTimeLayout = (RelativeLayout) dayBox.findViewById(R.id.select_time_rl);
        dayProgramLayout = (RelativeLayout) dayBox.findViewById(R.id.select_program_rl);

        nightBox = (LinearLayout) findViewById(R.id.reminder_box_night);
        nightTitle = (TextView) nightBox.findViewById(R.id.day_or_night_tv);
        nightTitle.setText(R.string.night);

        nightSelectedTime = (TextView) nightBox.findViewById(R.id.select_time);
        nightSelectedTime.setTextColor(ContextCompat.getColor(this, R.color.lightblue1));
        nightSelectedProgram = (TextView) nightBox.findViewById(R.id.select_program);
        nightSelectedProgram.setText(schedule.programName);

        nightSelectTimeLayout = (RelativeLayout) nightBox.findViewById(R.id.select_time_rl);
        nightProgramLayout = (RelativeLayout) nightBox.findViewById(R.id.select_program_rl);


        // Walks the slots by index and assumes nightPrograms is at least as long as dayPrograms.
        // Each nonzero time overwrites the shown text, and both flags reset on every pass. The
        // loop therefore stops only at the first index where the day and night slots both have a
        // time; otherwise the last nonzero time of each period stays shown.
        for (int n = 0; n < schedule.dayPrograms.length; n++) {

            boolean foundDay = false;
            boolean foundNight = false;

            if (schedule.dayPrograms[n].time != 0l) {
                daySelectedTime.setText(dateFormatter.formatTimeAmPm(schedule.dayPrograms[n].time));
                // Hour and minute are read back from the shown text, which must start with "hh:mm"
                // and a space; "07:30 AM" gives dayHour 7 and dayMinute 30.
                dayHour = Integer.valueOf(daySelectedTime.getText().toString().split(":")[0]);
                dayMinute = Integer.valueOf(daySelectedTime.getText().toString().split(":")[1].split(" ")[0]);
                foundDay = true;
            } else
                Timber.tag("schedplan.Day time zero").d(String.valueOf(n) + " true");

            if (schedule.nightPrograms[n].time != 0l) {
                nightSelectedTime.setText(dateFormatter.formatTimeAmPm(schedule.nightPrograms[n].time));
                nightHour = Integer.valueOf(nightSelectedTime.getText().toString().split(":")[0]);
                nightMinute = Integer.valueOf(nightSelectedTime.getText().toString().split(":")[1].split(" ")[0]);

                foundNight = true;
            } else
                Timber.tag("scheddplan.Nt time zero").d(String.valueOf(n) + " true");


            if (foundDay && foundNight)
                break;
        }


        setPlanButton = (TextView) findViewById(R.id.btn_set_plan);
        remindMeIcon = (ImageView) findViewById(R.id.remind_me);
        // The save action gets this activity and two drawables; onResume attaches it to
        // setPlanButton.
        touchListener = new SetReminderSaveAction(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white);


        // Fills planCategories with the program lists that showProgramDialog reads.
        showMuteNotification();
        //fill planCategories hashmap;

        int rSched = 0, pSched = 0;
        // Sums each period's statuses. With STATUS_NONE at -1, seven unscheduled slots give -7.
        // One ACTIVE slot among six NONE slots gives -6 + 1 = -5, which keeps the section enabled.
        for (int k = 0; k < schedule.dayPrograms.length; k++) {
            rSched += schedule.dayPrograms[k].getStatus();
            pSched += schedule.nightPrograms[k].getStatus();
        }


        // dim a section whose slots are all unscheduled
        if (rSched <= -7)
            dimSection(0);

        if (pSched <= -7)
            dimSection(1);
    }


    /**
     * Converts Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) into a Monday-based index: Monday 2
     * becomes 0, Saturday 7 becomes 5 and Sunday 1 becomes 6. assignScheduleDates uses the result
     * as the slot index for today.
     */
    public int getWeekdayIndex() {
        int dayOfWeek = new GregorianCalendar().get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == 1) {
            dayOfWeek = 6;
        } else {
            dayOfWeek -= 2;
        }

        return dayOfWeek;
    }

    /**
     * Builds the program-name lists for five categories from string resources. Each key must match
     * the mode passed to showProgramDialog, which reads the list without a null check. Calling it
     * again replaces the lists under the same keys.
     */
    public void showMuteNotification() {


        List relieveitems = new ArrayList();
        relieveitems.add(getString(R.string.ulove2_signature));
        relieveitems.add(getString(R.string.schedule_plan_head_and_neck));
        relieveitems.add(getString(R.string.schedule_plan_neck_and_shoulders));
        relieveitems.add(getString(R.string.schedule_plan_lumbar_and_butt));
        relieveitems.add(getString(R.string.schedule_plan_butt_and_thighs));


        List relaxitems = new ArrayList();
        relaxitems.add(getString(R.string.schedule_plan_sleep));

        List energizeitems = new ArrayList();
        energizeitems.add(getString(R.string.ulove2_signature));

        List maintainitems = new ArrayList();
        maintainitems.add(getString(R.string.ulove2_signature));
        maintainitems.add(getString(R.string.schedule_plan_sleep));
        maintainitems.add(getString(R.string.schedule_plan_stretch));
        maintainitems.add(getString(R.string.schedule_plan_sports));

        List pamperitems = new ArrayList();
        pamperitems.add(getString(R.string.schedule_plan_beauty));
        pamperitems.add(getString(R.string.schedule_plan_sleep));


        planCategories.put("Relieve", relieveitems);
        planCategories.put("Relax", relaxitems);
        planCategories.put("Energize", energizeitems);
        planCategories.put("Maintain", maintainitems);
        planCategories.put("Pamper", pamperitems);

    }

    /**
     * Gives the label to every day and night slot except those with STATUS_FIXED, which keep their
     * own label.
     */
    public void setLabelForAll(String label) {
        for (int i = 0; i < schedule.dayPrograms.length; i++) {

            if (schedule.dayPrograms[i].getStatus() != ScheduleSlot.STATUS_FIXED) {
                schedule.dayPrograms[i].label = label;
            }

            if (schedule.nightPrograms[i].getStatus() != ScheduleSlot.STATUS_FIXED) {
                schedule.nightPrograms[i].label = label;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        // Rebinds every listener and re-reads the reminder flag from SharePref on each resume, so
        // an unsaved toggle is replaced by the stored value.
        super.onResume();

        menuButtonHidden = false;


        setPlanButton.setOnTouchListener(touchListener);


        reminderEnabled = SharePref.get_massage_tracker_reminder(this);

        if (reminderEnabled)
            remindMeIcon.setImageResource(R.drawable.plan_selected);
        else
            remindMeIcon.setImageResource(R.drawable.plan_not_selected);


        // Flips reminderEnabled and its icon in memory only; nothing here writes the preference
        // back.
        remindMeIcon.setOnClickListener(view -> {

            if (!reminderEnabled) {
                remindMeIcon.setImageResource(R.drawable.plan_selected);
                reminderEnabled = true;
            } else {
                remindMeIcon.setImageResource(R.drawable.plan_not_selected);
                reminderEnabled = false;
            }
        });


        daySelectTimeLayout.setOnClickListener(view -> {

            // The current time is the picker's starting position until the user has set a day time
            // once.
            GregorianCalendar cal = new GregorianCalendar();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            TimePickerDialog.OnTimeSetListener timeListener = (view1, hourOfDay, minute1) -> {
                // A chosen time is applied only while the picker's view is shown.
                if (view1.isShown()) {

                    if (!daySetByUser) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute1);
                    } else {
                        cal.set(Calendar.HOUR_OF_DAY, dayHour);
                        cal.set(Calendar.MINUTE, dayMinute);
                    }

                    // Only 06:00 to 17:59 is accepted as a day time. The text joins the 24-hour
                    // value with an AM or PM suffix, so 14:05 shows as "14:05 PM". A choice of
                    // 20:10 goes to the 17:59 fallback below.
                    if (hourOfDay < 18 && hourOfDay >= 6) {

                        if (hourOfDay >= 12)
                            daySelectedTime.setText(String.format("%02d", hourOfDay) + ":"
                                    + String.format("%02d", minute1) + " PM");
                        else
                            daySelectedTime.setText(String.format("%02d", hourOfDay) + ":"
                                    + String.format("%02d", minute1) + " AM");

                        dayHour = hourOfDay;
                        dayMinute = minute1;

                    } else {//set to 5:59 PM day time
                        daySelectedTime.setText("05:59 PM");
                        dayHour = 17;
                        dayMinute = 59;
                    }

                    daySetByUser = true;
                }


            };

            TimePickerDialog tp;

            // The day picker uses 24-hour mode and, once daySetByUser is true, reopens at the last
            // accepted dayHour and dayMinute.
            if (!daySetByUser) {
                tp = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_DARK, timeListener, hour,
                        minute, true);

                tp.show();
            } else {
                tp = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_DARK, timeListener, dayHour,
                        dayMinute, true);

                tp.show();
            }


        });

        nightSelectTimeLayout.setOnClickListener(view -> {

            final GregorianCalendar cal = new GregorianCalendar();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            TimePickerDialog tp;
            TimePickerDialog.OnTimeSetListener listener = (view1, hourOfDay, minute1) -> {
                if (view1.isShown()) {


                    if (!nightSetByUser) {
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute1);
                    } else {
                        cal.set(Calendar.HOUR_OF_DAY, nightHour);
                        cal.set(Calendar.MINUTE, nightMinute);
                    }
                    // accept night hours from 6 PM up to before 6 AM
                    if ((hourOfDay >= 18 && hourOfDay < 24)
                            || (hourOfDay >= 0 && hourOfDay < 6)) {

                        // Hours 18 to 23 get PM and 0 to 5 get AM, so 23:40 shows as "23:40 PM"
                        // and 01:05 as "01:05 AM". A choice such as 09:00 goes to the 05:59 AM
                        // fallback.
                        if (hourOfDay >= 12)
                            nightSelectedTime.setText(String.format("%02d", hourOfDay)
                                    + ":" + String.format("%02d", minute1) + " PM");
                        else
                            nightSelectedTime.setText(String.format("%02d", hourOfDay)
                                    + ":" + String.format("%02d", minute1) + " AM");

                        nightHour = hourOfDay;
                        nightMinute = minute1;
                    } else {//set to 5:59 AM night time
                        nightSelectedTime.setText("05:59 AM");
                        nightHour = 5;
                        nightMinute = 59;
                    }
                    nightSetByUser = true;
                }

            };

            // This picker opens in 12-hour mode, but its listener still receives hourOfDay from 0
            // to 23, which the range test above relies on.
            if (!nightSetByUser) {
                tp = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_DARK, listener, hour,
                        minute, false);
                tp.show();
            } else {
                tp = new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_DARK, listener,
                        nightHour, nightMinute, false);
                tp.show();
            }


        });


        // Both sections open the category dialog for the plan's mode; the period argument, 0 for
        // day and 1 for night, decides which text view gets the choice.
        dayProgramLayout.setOnClickListener(view -> showProgramDialog(schedule.mode, 0));


        nightProgramLayout.setOnClickListener(view -> showProgramDialog(schedule.mode, 1));

        // programTypes is reloaded from the same resource on every resume, replacing the map built
        // in onCreate.
        programTypes = loadProgramTypes(R.array.tracker_plan_types);


    }

    /**
     * Type 0 dims and disables the day section and type 1 the night section; any other value does
     * nothing. The half alpha and grey text only show the state, while disabling the two layouts
     * stops their clicks from reaching the listeners.
     */
    public void dimSection(int type) {
        if (type == 0) {
            dayBox.setAlpha(0.5F);
            daySelectTimeLayout.setEnabled(false);
            dayProgramLayout.setEnabled(false);

            daySelectedTime.setTextColor(ContextCompat.getColor(this, R.color.grey));
            daySelectedProgram.setTextColor(ContextCompat.getColor(this, R.color.grey));
        } else if (type == 1) {
            nightBox.setAlpha(0.5F);
            nightSelectTimeLayout.setEnabled(false);
            nightProgramLayout.setEnabled(false);

            nightSelectedTime.setTextColor(ContextCompat.getColor(this, R.color.grey));
            nightSelectedProgram.setTextColor(ContextCompat.getColor(this, R.color.grey));
        }
    }

    /**
     * Returns the local date offset days from today as dd/MM/yyyy. Offset 0 is today and a
     * negative offset counts back. Paired with parseDateMillis, it gives the start of that day.
     */
    public String getDateString(int offset) {
        GregorianCalendar cal = new GregorianCalendar();

        cal.add(Calendar.DAY_OF_YEAR, offset);

        Date date = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        String dateString = dateFormat.format(date);
        Timber.d("Get Date " + dateString, new Object[0]);

        return dateString;

    }

    /**
     * Each entry must hold a key and a value separated by '|'. The split stops at the first '|',
     * so the value may contain more of them. An entry without '|' throws
     * ArrayIndexOutOfBoundsException at fields[1]. A repeated key keeps its last value.
     */
    public HashMap<String, String> loadProgramTypes(int resourceID) {

        String[] programTypeStrings = getResources().getStringArray(resourceID);
        HashMap<String, String> types = new HashMap<String, String>();

        for (String typeString : programTypeStrings) {
            String[] fields = typeString.split("\\|", 2);

            types.put(fields[0], fields[1]);
        }

        return types;
    }

    /**
     * Rebuilds a broadcast PendingIntent for each stored id with the same request code and target
     * class that scheduleNotifications used. PendingIntent matching ignores extras, so each one
     * matches and cancels the earlier alarm. The ids stay stored in the database.
     */
    private void cancelScheduledAlarms(String planId) {

        List<Integer> oldAlarms = new ArrayList<Integer>();
        oldAlarms = database.getAlarmIds(planId);

        for (int i = 0; i < oldAlarms.size(); i++) {


            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            Intent notificationIntent = new Intent(getApplicationContext(), NotificationPublisher.class);


            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), oldAlarms.get(i),
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Parses a dd/MM/yyyy string as local midnight in milliseconds, so getDateString(1) gives the
     * start of tomorrow. Text that does not parse returns -1, which callers store as the date
     * unchanged.
     */
    public long parseDateMillis(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        long time = -1;
        try {
            time = sdf.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * For any title but "Maintain", shows a single-choice list of that category's program names;
     * for "Maintain" nothing is shown. The title must be a key in planCategories. The dialog
     * heading comes from programTypes under schedule.mode, not under programTitle.
     */
    public void showProgramDialog(String programTitle, final int period) {
        if (!programTitle.equalsIgnoreCase("Maintain")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SetReminderActivity.this);

            builder.setTitle(programTypes.get(schedule.mode));

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, // Context
                    android.R.layout.select_dialog_singlechoice);

            List items = planCategories.get(programTitle);

            for (int i = 0; i < items.size(); i++) {
                arrayAdapter.add((String) items.get(i));
            }


            builder.setNegativeButton(getString(R.string.cancel),
                    (dialog, which) -> {
                        dialog.dismiss();

                    });


            builder.setAdapter(arrayAdapter,
                    (dialog, which) -> {
                        // The choice goes to the chosen period's text view. schedule.programName
                        // is a single value, so the latest choice in either period replaces it.
                        if (period == 0) daySelectedProgram.setText(arrayAdapter.getItem(which));
                        else nightSelectedProgram.setText(arrayAdapter.getItem(which));

                        schedule.programName = arrayAdapter.getItem(which);
                    });

            builder.show();
        }
    }


    /**
     * Copies the day start time into every ACTIVE day slot and the night start time into every
     * ACTIVE night slot; FIXED and NONE slots keep their time. Each active day of the week thus
     * gets the same time of day.
     */
    public void applyDroppedTimes(long startTimeDay, long startTimeNight) {

        for (int i = 0; i < schedule.dayPrograms.length; i++) {

            if (schedule.dayPrograms[i].getStatus() == ScheduleSlot.STATUS_ACTIVE) {
                schedule.dayPrograms[i].time = startTimeDay;
                Timber.tag("Dropped day ").d(String.valueOf(i) + " " + dateFormatter.formatTimeAmPm(schedule.dayPrograms[i].time));
            }

            if (schedule.nightPrograms[i].getStatus() == ScheduleSlot.STATUS_ACTIVE) {
                schedule.nightPrograms[i].time = startTimeNight;
                Timber.tag("Dropped night ").d(String.valueOf(i) + " " + dateFormatter.formatTimeAmPm(schedule.nightPrograms[i].time));

            }

        }

    }


    /**
     * Walks all slots once in circular order from today's weekday index and gives each scheduled
     * slot the date counter days ahead. If today's index is 2, slot 2 gets today, slot 3 tomorrow,
     * and slot 1 wraps round to today plus 6. NONE slots keep their old date.
     */
    public void assignScheduleDates(SchedulePlan scheduledPlan) {
        int counter = 0;
        int weekdayIndex = getWeekdayIndex();

        for (int i = 0; i < scheduledPlan.dayPrograms.length; i++) {
            if (scheduledPlan.dayPrograms[weekdayIndex].getStatus() != ScheduleSlot.STATUS_NONE) {
                scheduledPlan.dayPrograms[weekdayIndex].date = parseDateMillis(getDateString(counter));
            }

            if (scheduledPlan.nightPrograms[weekdayIndex].getStatus() != ScheduleSlot.STATUS_NONE) {
                scheduledPlan.nightPrograms[weekdayIndex].date = parseDateMillis(getDateString(counter));
            }


            counter++;

            weekdayIndex++;

            // The modulo wraps past the last index back to 0. dayPrograms and nightPrograms need
            // at least seven slots, since getWeekdayIndex can return 6.
            weekdayIndex = weekdayIndex % scheduledPlan.dayPrograms.length;


        }


        // The plan spans weeks * 7 days counting today: with weeks 2, the end is today plus 13.
        // Both ends are stored as local midnight.
        scheduledPlan.startTime = parseDateMillis(getDateString(0));
        scheduledPlan.endTime = parseDateMillis(getDateString((scheduledPlan.weeks * 7) - 1));
    }

    /**
     * Cancels the alarms stored for planID, then sets one RTC_WAKEUP alarm for each ACTIVE slot at
     * that slot's date and time, and stores the new ids under planID. Slot dates must already be
     * set, as assignScheduleDates does, since each alarm's day comes from the slot's date.
     */
    void scheduleNotifications(int interval, String planID) {
        Timber.d("In scheduleNotification...", new Object[0]);

        cancelScheduledAlarms(planID);

        List<Integer> newAlarms = new ArrayList<Integer>();

        for (int i = 0; i < schedule.dayPrograms.length; i++) {

            // only repeat for specified days
            if (schedule.dayPrograms[i].getStatus() == ScheduleSlot.STATUS_ACTIVE) {

                String date = dateFormatter.formatDate(schedule.dayPrograms[i].date);

                String time = dateFormatter.formatTimeOfDay(schedule.dayPrograms[i].time);

                // Parsing expects formatDate to give day-month-year joined by '-' and
                // formatTimeOfDay to start with "hour:minute" before a space. A string of another
                // shape makes Integer.valueOf or the array index throw.
                int year = Integer.valueOf(date.split("-")[2]);
                int month = Integer.valueOf(date.split("-")[1]);
                int day = Integer.valueOf(date.split("-")[0]);
                int hour = Integer.valueOf(time.split(" ")[0].split(":")[0]);
                int minute = Integer.valueOf(time.split(" ")[0].split(":")[1]);

                GregorianCalendar gcalendar = new GregorianCalendar();
                gcalendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar months count from 0, hence month - 1. Seconds and milliseconds are kept
                // from the current time, so the alarm fires within that minute, not at its start.
                gcalendar.set(year, month - 1, day, hour, minute);

                Intent notificationIntent = new Intent(this, NotificationPublisher.class);

                // offset keeps ids distinct when alarms are created within the same millisecond
                int alarmId = (int) System.currentTimeMillis() + newAlarms.size();

                String message = String.format(getString(com.quaritec.ulove2.R.string.schedule_notification_text),
                        String.valueOf(time));

                Timber.d("Notification: " + message, new Object[0]);

                Notification notification = buildNotification(message);

                notificationIntent.putExtra(NotificationPublisher.notificationIdExtra, alarmId);
                notificationIntent.putExtra(NotificationPublisher.notificationExtra, notification);

                // FLAG_ONE_SHOT lets the PendingIntent be sent once. The alarmId request code
                // keeps each slot's intent separate, although all of them target
                // NotificationPublisher.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT);

                Timber.tag("massage Notification").d("time : " + hour + " " + minute);
                Timber.tag("massage Notification").d("date : " + year + "-" + month + "-" + day);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // With no AlarmManager the alarm is skipped, but its id is still recorded below.
                if (alarmManager != null)
                    alarmManager.set(AlarmManager.RTC_WAKEUP, gcalendar.getTimeInMillis(), pendingIntent);
                newAlarms.add(alarmId);
            }
        }

        for (int i = 0; i < schedule.nightPrograms.length; i++) {

            // only repeat for specified days
            if (schedule.nightPrograms[i].getStatus() == ScheduleSlot.STATUS_ACTIVE) {

                // Same date and time parsing as in the day loop, so the same string shapes are
                // required.
                String date = dateFormatter.formatDate(schedule.nightPrograms[i].date);

                String time = dateFormatter.formatTimeOfDay(schedule.nightPrograms[i].time);

                int year = Integer.valueOf(date.split("-")[2]);
                int month = Integer.valueOf(date.split("-")[1]);
                int day = Integer.valueOf(date.split("-")[0]);
                int hour = Integer.valueOf(time.split(" ")[0].split(":")[0]);
                int minute = Integer.valueOf(time.split(" ")[0].split(":")[1]);

                GregorianCalendar gcalendar = new GregorianCalendar();
                gcalendar.setTimeInMillis(System.currentTimeMillis());
                gcalendar.set(year, month - 1, day, hour, minute);

                Intent notificationIntent = new Intent(this, NotificationPublisher.class);

                // offset keeps ids distinct when alarms are created within the same millisecond
                int alarmId = (int) System.currentTimeMillis() + newAlarms.size();

                String message = String.format(getString(com.quaritec.ulove2.R.string.schedule_notification_text),
                        String.valueOf(time));

                Timber.d("Notification: " + message, new Object[0]);

                Notification notification = buildNotification(message);

                notificationIntent.putExtra(NotificationPublisher.notificationIdExtra, alarmId);
                notificationIntent.putExtra(NotificationPublisher.notificationExtra, notification);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT);

                Timber.tag("massage Notification").d("time : " + hour + " " + minute);
                Timber.tag("massage Notification").d("date : " + year + "-" + month + "-" + day);

                Timber.d("time : " + hour + " " + minute, new Object[0]);
                Timber.d("date : " + year + "-" + month + "-" + day, new Object[0]);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null)
                    alarmManager.set(AlarmManager.RTC_WAKEUP, gcalendar.getTimeInMillis(), pendingIntent);

                newAlarms.add(alarmId);
            }
        }

        // Ids are written only when at least one alarm was set in this call.
        if (newAlarms.size() > 0)
            database.saveAlarmIds(newAlarms, planID);
    }

    /**
     * Builds the reminder notification, which shows the message as expandable big text under the
     * app name and opens ExistingPlanActivity when tapped. From Android 8.0 a channel is required,
     * so channel "3000" is created first. Creating an existing channel again leaves the user's
     * settings for it in place.
     */
    private Notification buildNotification(String message) {

        // Request code 0 with no flags means every notification built here gets the same matching
        // content PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                ExistingPlanActivity.class), 0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Timber.d("Notification1!!!", new Object[0]);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("3000", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Chanel Description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mNotificationManager.createNotificationChannel(mChannel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "3000");
            mBuilder.setContentTitle(getString(com.quaritec.ulove2.R.string.app_name));
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(message);
            mBuilder.setStyle(bigText);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setSmallIcon(com.quaritec.ulove2.R.drawable.app_icon);
            // 1 and -1 are the values of PRIORITY_HIGH and DEFAULT_ALL, so both branches ask for
            // high priority with default sound, vibration and lights.
            mBuilder.setPriority(1);
            mBuilder.setDefaults(-1);
            return mBuilder.build();
        } else {
            Timber.d("Notification2!!!", new Object[0]);
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(getString(com.quaritec.ulove2.R.string.app_name));
            builder.setStyle(new Notification.BigTextStyle().bigText(message));
            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(com.quaritec.ulove2.R.drawable.app_icon);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setDefaults(Notification.DEFAULT_ALL);
            return builder.build();
        }
    }

}
