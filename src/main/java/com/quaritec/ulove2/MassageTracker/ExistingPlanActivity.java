/*
 * Shows the signed-in user's scheduled massage plan. onCreate binds the layout, opens the
 * MassageRepository and wires the settings, dropdown, edit and progress buttons. Each onResume
 * reloads the plan for the user found by the stored email, then fills in the plan mode, the start
 * date and week number (through updateWeekAndStartDate), and the current and next sessions. The
 * plan, currentSession and nextSession fields are written in onResume, and the settings button's
 * handler reads the plan. The repository must be opened in onCreate before onResume queries it.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.DateUtils;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import app.binding.layout.MassageHomeBinding;
import app.ui.ids.data.MassageRepository;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ExistingPlanActivity extends BaseMassageActivity {

    /**
     * Null until the first onResume, and still null when the repository returns no plan. The
     * settings button uses this to choose between the plan settings and the plan setup screen.
     */
    private SchedulePlan plan;
    private ScheduleSlot currentSession;
    private ScheduleSlot nextSession;
    private MassageHomeBinding binding;
    private MassageRepository planManager;
    /**
     * Whether the session dropdown is open; each tap on the session layout flips it.
     */
    private boolean expanded = false;
    private DateUtils timeFormatter = new DateUtils();


    /**
     * Finds the date of the plan's first scheduled slot and writes it, with the number of weeks
     * elapsed since then, into the weekAndStartDate text by replacing the placeholders start_date
     * and week_number. If no slot is scheduled, sDate stays empty.
     */
    public void updateWeekAndStartDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        String text = binding.weekAndStartDate.getText().toString();

        String sDate = "";
        long startMillis = 0;
        // At each index the day slot is checked before the night slot, and the first slot whose
        // status is not STATUS_NONE ends the scan. Index i is read from both arrays, so
        // nightPrograms needs at least as many entries as dayPrograms.
        for (int i = 0; i < plan.dayPrograms.length; i++) {
            if (plan.dayPrograms[i].getStatus() != ScheduleSlot.STATUS_NONE) {
                startMillis = plan.dayPrograms[i].date;
                sDate = new SimpleDateFormat("dd MMMM yyyy").format(new Date(startMillis));
                // The language codes kr, sc and tc each get their own date pattern; any other code
                // keeps the default dd MMMM yyyy pattern set just above.
                if (((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("kr")) {
                    sDate = new SimpleDateFormat("yyyy년 M월 dd일").format(new Date(startMillis));
                } else if (((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("sc")) {
                    sDate = new SimpleDateFormat("dd日 MMMM yyyy").format(new Date(startMillis));
                } else if (((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("tc")) {
                    sDate = new SimpleDateFormat("dd日 MMMM yyyy").format(new Date(startMillis));
                }
                break;
            } else if (plan.nightPrograms[i].getStatus() != ScheduleSlot.STATUS_NONE) {

                startMillis = plan.nightPrograms[i].date;
                sDate = new SimpleDateFormat("dd MMMM yyyy").format(new Date(startMillis));
                if (((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("kr")) {
                    sDate = new SimpleDateFormat("yyyy년 M월 dd일").format(new Date(startMillis));
                } else if (((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("sc")) {
                    sDate = new SimpleDateFormat("dd日 MMMM yyyy").format(new Date(startMillis));
                } else if (((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("tc")) {
                    sDate = new SimpleDateFormat("dd日 MMMM yyyy").format(new Date(startMillis));
                }
                break;
            }
        }

        // These two loops only log every slot date and do not affect the displayed text.
        for (int i = 0; i < plan.dayPrograms.length; i++) {
            Timber.d("Earliest Day" + timeFormatter.formatDate(plan.dayPrograms[i].date), new Object[0]);
        }


        for (int i = 0; i < plan.nightPrograms.length; i++) {

            Timber.d("Earliest Night " + timeFormatter.formatDate(plan.nightPrograms[i].date), new Object[0]);
        }


        text = text.replace("start_date", String.valueOf(sDate));
        // Whole weeks elapsed, counting from 1. For example, a start 16 days ago gives 16 / 7 = 2
        // with integer division, so week 3 is shown; anything under 7 days shows week 1.
        text = text.replace("week_number", String.valueOf((calendar.getTimeInMillis() - startMillis) / (7L * 24 * 60 * 60 * 1000) + 1));
        binding.weekAndStartDate.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        binding = DataBindingUtil.setContentView(this, R.layout.existing_plan);

        errorLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = false;

        planManager = new MassageRepository(this);
        // Opened here so that the queries in onResume, which runs after onCreate, find the
        // repository ready.
        planManager.open();

        binding.settingIcon.setOnClickListener(view -> {
            if (plan != null) {
                startActivity(new Intent(ExistingPlanActivity.this, MassageTrackerSettingsActivity.class));
            } else {
                startActivity(new Intent(ExistingPlanActivity.this, MassageTrackerActivity.class));
            }
        });

        // The arrow image, dropdown visibility and background tint are all switched together, and
        // expanded is flipped last so the next tap takes the other branch.
        binding.massageSessionLayout.setOnClickListener(view -> {
            if (!expanded) {
                binding.massageSessionArrow.setImageResource(R.drawable.down_arrow);
                binding.massageSessionDropdown.setVisibility(View.VISIBLE);
                binding.massageSessionLayout.setBackgroundColor(ContextCompat.getColor(ExistingPlanActivity.this, R.color.tinted_black));
            } else {
                binding.massageSessionArrow.setImageResource(R.drawable.arrow);
                binding.massageSessionDropdown.setVisibility(View.GONE);
                binding.massageSessionLayout.setBackgroundColor(ContextCompat.getColor(ExistingPlanActivity.this, android.R.color.transparent));
            }
            expanded = !expanded;
        });

        binding.editMassageSession.setOnClickListener(view -> startActivity(new Intent(ExistingPlanActivity.this, SetReminderActivity.class)));
        binding.massageTrackerProgress.setOnClickListener(view -> startActivity(new Intent(ExistingPlanActivity.this, MassageTrackerProgressActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plan is reloaded on every resume, so changes made on the settings or reminder
        // screens appear when the user comes back.
        String userId = planManager.getUserId(SharePref.getUserEmail(this));
        plan = planManager.getScheduledPlan(userId, this);
        menuButtonHidden = false;
        // With no plan, the views keep whatever the layout or a previous resume set.
        if (plan != null) {
            // Modes are matched without regard to case. A mode outside these five leaves the plan
            // type, image and description unchanged.
            if (plan.mode.equalsIgnoreCase("Relieve")) {
                binding.planType.setText(getString(R.string.relieve));
                binding.planTypeImage.setImageResource(R.drawable.relieve_plan);
                binding.planDesc.setText(getString(R.string.relieve_desc));
            } else if (plan.mode.equalsIgnoreCase("Relax")) {
                binding.planType.setText(getString(R.string.relax));
                binding.planTypeImage.setImageResource(R.drawable.relax_plan);
                binding.planDesc.setText(getString(R.string.relax_desc));
            } else if (plan.mode.equalsIgnoreCase("Pamper")) {
                binding.planType.setText(getString(R.string.pamper));
                binding.planTypeImage.setImageResource(R.drawable.pamper_plan);
                binding.planDesc.setText(getString(R.string.pamper_desc));
            } else if (plan.mode.equalsIgnoreCase("Energize")) {
                binding.planType.setText(getString(R.string.energize));
                binding.planTypeImage.setImageResource(R.drawable.energize_plan);
                binding.planDesc.setText(getString(R.string.energize_desc));
            } else if (plan.mode.equalsIgnoreCase("Maintain")) {
                binding.planType.setText(getString(R.string.maintain));
                binding.planTypeImage.setImageResource(R.drawable.maintain_plan);
                binding.planDesc.setText(getString(R.string.maintain_desc));
            }

            updateWeekAndStartDate();

            // The next session is looked up from the current one, so it is only computed when a
            // current session exists.
            currentSession = plan.getCurrentProgram();
            if (currentSession != null) {
                nextSession = plan.getNextProgram(currentSession);
                // The name and time are filled in only for an active session; the day or night
                // label below is set for any status.
                if (currentSession.getStatus() == ScheduleSlot.STATUS_ACTIVE) {
                    binding.currentSessionName.setText(currentSession.label);
                    binding.currentSessionTime.setText(String.valueOf(timeFormatter.formatTimeAmPm(currentSession.time)));
                }

                if (currentSession.getPeriod() == ScheduleSlot.PERIOD_DAY) {
                    binding.massageSessionTime.setText(getString(R.string.day_massage_session));
                } else {
                    binding.massageSessionTime.setText(getString(R.string.night_massage_session));
                }

                if (nextSession != null) {

                    String s = getString(R.string.next_session_starts_at).replace("session_time", String.valueOf(timeFormatter.formatTimeAmPm(nextSession.time)));
                    binding.nextSession.setText(s);
                } else {
                    binding.currentSessionName.setText("");
                    binding.currentSessionTime.setText("");
                    binding.nextSession.setText("");
                }
            } else {
                // No session for today: the session rows are hidden and a single message is shown
                // instead.
                binding.currentSessionTime.setVisibility(View.GONE);
                binding.currentSessionName.setVisibility(View.GONE);
                binding.nextSession.setVisibility(View.GONE);
                binding.massageSessionTime.setText(getString(R.string.no_massage_scheduled_for_today));
            }
        }
    }
}
