package com.quaritec.ulove2.MassageTracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import app.ui.ids.data.MassageRepository;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/** A massage plan made through the tracker's screens, as the tracker's jobs start from one. */
public final class Plans {
    public static final String EMAIL = "ann@example.com";

    private Plans() {
    }

    /** Signed in as the login leaves it: the e-mail saved and the user row in SQLite. */
    public static void signIn(Context context) {
        SharePref.setUserEmail(context, EMAIL);
        repository(context).addUser(EMAIL);
    }

    public static MassageRepository repository(Context context) {
        MassageRepository repository = new MassageRepository(context);
        repository.open();
        return repository;
    }

    /** Picks the first Relax program, one week, and saves it with reminders on at 10:30 and 20:15. */
    public static SetReminderActivity schedule(Application app) {
        Intent select = new Intent(app, SelectMassageProgramActivity.class)
                .putExtra("plan_type", "Relax").putExtra("plan_desc", "");
        return schedule((SelectMassageProgramActivity) Screens.open(select));
    }

    /** Picks the first program of the plan shown, one week, and saves it with reminders on at 10:30 and 20:15. */
    public static SetReminderActivity schedule(SelectMassageProgramActivity programs) {
        ListView list = programs.findViewById(R.id.list);
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        Screens.press(list.getChildAt(0).findViewById(R.id.right_button));
        ScheduledMassagePlanActivity weeks = (ScheduledMassagePlanActivity) Screens.next(Duration.ZERO);
        weeks.oneWeekLayout.performClick();
        Screens.press(weeks.okButton);
        SetReminderActivity reminder = (SetReminderActivity) Screens.next(Duration.ZERO);
        reminder.remindMeIcon.performClick();
        pickTime(reminder.daySelectTimeLayout, 10, 30);
        pickTime(reminder.nightSelectTimeLayout, 20, 15);
        Screens.press(reminder.setPlanButton);
        return reminder;
    }

    private static void pickTime(android.view.View layout, int hour, int minute) {
        layout.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
