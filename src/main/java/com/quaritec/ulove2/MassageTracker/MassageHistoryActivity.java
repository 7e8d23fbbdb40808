/*
 * Shows a user's massage plan history as an expandable list, with one group per plan and, under
 * each group, the schedule slots that were fixed. On creation it opens the repository and looks up
 * the user id from the stored email. It then loads each completed plan by id and the currently
 * scheduled plan, and builds the group list and the group-to-children map that the adapter
 * receives. The repository must be open and both plan fields filled before the list is built,
 * because buildPlanList reads them directly.
 */
package com.quaritec.ulove2.MassageTracker;

import timber.log.Timber;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.binding.layout.PlanHistoryBinding;
import app.ui.ids.data.MassageRepository;

import com.quaritec.ulove2.MassageTracker.adapters.HistoryExpandableAdapter;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MassageHistoryActivity extends BaseMassageActivity
{
    private PlanHistoryBinding binding;
    private HistoryExpandableAdapter adapter;
    private SchedulePlan selectedPlan;
    private SchedulePlan currentPlan;
    /**
     * Maps each group header to its child rows; it is filled only by buildPlanList, with one entry
     * per element of planSummaries.
     */
    private HashMap<TimeSlot, List<MassageProgram>> planHistory;
    /**
     * Group headers in display order: the current plan first, if there is one, then the completed
     * plans in the order the repository returned their ids.
     */
    private List<TimeSlot> planSummaries;
    private MassageRepository planDatabase;
    private String planKey;
    private List<Integer> completedPlanIds;
    /**
     * Initialised here so buildPlanList can iterate it even when no completed ids are found.
     */
    private List<SchedulePlan> completedPlans = new ArrayList<>();

    /*
     * Method to populate list of plans
     */
    private void buildPlanList()
    {
        // Both collections are recreated, so a repeated call replaces the earlier list rather than
        // adding to it.
        planSummaries = new ArrayList<TimeSlot>();
        planHistory = new HashMap<TimeSlot, List<MassageProgram>>();

        String planType;

        if (currentPlan != null)
        {
            // The mode is matched case-insensitively to a localized label, and any other value,
            // for example an empty mode, falls back to the relieve label.
            if (currentPlan.mode.equalsIgnoreCase("Relieve"))
                planType = getString(R.string.relieve);
            else if(currentPlan.mode.equalsIgnoreCase("Relax"))
                planType = getString(R.string.relax);
            else if(currentPlan.mode.equalsIgnoreCase("Maintain"))
                planType = getString(R.string.maintain);
            else if(currentPlan.mode.equalsIgnoreCase("Pamper"))
                planType = getString(R.string.pamper);
            else if(currentPlan.mode.equalsIgnoreCase("Energize"))
                planType = getString(R.string.energize);
            else
                //default to relieve
                planType = getString(R.string.relieve);

            Timber.d("planType = " + planType, new Object[0]);
            TimeSlot currentSlot = new TimeSlot(planType,currentPlan.startTime,currentPlan.endTime,currentPlan.selectedIndex);

            planSummaries.add(currentSlot);
        }

        // Each completed plan gets its own header after the current one, so two completed plans
        // plus a current plan give three headers.
        for (int i = 0; i < completedPlans.size(); i++)
        {
            if (completedPlans.get(i).mode.equalsIgnoreCase("Relieve"))
                planType = getString(R.string.relieve);
            else if(completedPlans.get(i).mode.equalsIgnoreCase("Relax"))
                planType = getString(R.string.relax);
            else if (completedPlans.get(i).mode.equalsIgnoreCase("Maintain"))
                planType = getString(R.string.maintain);
            else if(completedPlans.get(i).mode.equalsIgnoreCase("Pamper"))
                planType = getString(R.string.pamper);
            else if(completedPlans.get(i).mode.equalsIgnoreCase("Energize"))
                planType = getString(R.string.energize);
            else
                //default to relieve
                planType = getString(R.string.relieve);

            Timber.d("completedPlanType = " + planType, new Object[0]);
            TimeSlot completedPlanSlot = new TimeSlot(planType, completedPlans.get(i).startTime, completedPlans.get(i).endTime, completedPlans.get(i).selectedIndex);

            planSummaries.add(completedPlanSlot);
        }


        // Children are loaded per header by passing the header's type to loadHistory, which
        // queries the repository once for each group.
        for (int i = 0; i < planSummaries.size(); i++)
        {
            planHistory.put(planSummaries.get(i), loadHistory(planSummaries.get(i).getType()));
        }
    }

    /*
     * Method to load selected plan history
     */
    public List<MassageProgram> loadHistory(int timeslotKey)
    {
        // The lookup uses the user id from the stored email and replaces selectedPlan on every
        // call, so the field only holds the plan of the last group loaded.
        selectedPlan = planDatabase.getPlanByMassageId(planDatabase.getUserId(SharePref.getUserEmail(this)), timeslotKey, this);

        List<MassageProgram> planTimeList = new ArrayList<MassageProgram>();

        // A plan the repository cannot find yields an empty child list rather than null.
        if(selectedPlan != null)
        {

            // Day and night arrays are walked with the same index, so at each position the day
            // slot is added before the night slot; if day 0 and night 0 are fixed and day 1 is
            // not, the list starts day 0, night 0, then night 1 if it is fixed.
            for (int i = 0; i < selectedPlan.dayPrograms.length; i++)
            {
                if (selectedPlan.dayPrograms[i].getStatus() == ScheduleSlot.STATUS_FIXED)
                {
                    planTimeList.add(new MassageProgram(selectedPlan.dayPrograms[i].label, selectedPlan.dayPrograms[i].date, selectedPlan.dayPrograms[i].program));
                    Timber.tag("History program start time ").d(selectedPlan.dayPrograms[i].program);
                }

                if (selectedPlan.nightPrograms[i].getStatus() == ScheduleSlot.STATUS_FIXED)
                {
                    planTimeList.add(new MassageProgram(selectedPlan.nightPrograms[i].label, selectedPlan.nightPrograms[i].date, selectedPlan.nightPrograms[i].program));
                }
            }
        }

        return planTimeList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activityContext = this;

        binding = DataBindingUtil.setContentView(this, R.layout.massage_history);

        // Setup header
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        menuButtonHidden = false;

        planDatabase = new MassageRepository(this);
        // The repository is opened before any of the queries below use it.
        planDatabase.open();

        planKey = planDatabase.getUserId(SharePref.getUserEmail(this));
        completedPlanIds = new ArrayList<>();
        completedPlanIds = planDatabase.getHistoryMassageIds(planKey);

        Timber.tag("Number of CompletedPlan ").d(String.valueOf(completedPlanIds.size()));

        // Ids whose plan cannot be loaded are skipped, so completedPlans can be shorter than
        // completedPlanIds.
        for (int k = 0; k < completedPlanIds.size(); k++)
        {
            SchedulePlan completedPlan = planDatabase.getPlanByMassageId(planKey, completedPlanIds.get(k), this);

            if (completedPlan != null)
            {
                completedPlans.add(completedPlan);
            }

            Timber.tag("Number of CompletedPlan ").d(String.valueOf(completedPlans.size()));
        }

        // Loaded after the completed plans, since buildPlanList needs both in place before it
        // runs.
        currentPlan = planDatabase.getScheduledPlan(planKey, this);

        buildPlanList();


        // The adapter receives the same list and map objects built just above.
        adapter = new HistoryExpandableAdapter(this, planSummaries, planHistory);

        binding.historyPlanList.setAdapter(adapter);

        // keep the default expand/collapse behavior on group click
        binding.historyPlanList.setOnGroupClickListener((parent, v, groupPosition, id) -> false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
