/*
 * Lists the massage programs of one plan type under a header showing that plan's name, image and
 * description. onCreate binds the views, creates the adapter and reads plan_type and plan_desc
 * from the intent. onResume builds a MassagePlanSchedule for that type and loads its schedule into
 * the list. A swipe refresh reloads the header and list from the same planData and calls
 * validateSchedule, and the list's next layout change stops the refresh indicator.
 */
package com.quaritec.ulove2.MassageTracker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.MassageTracker.adapters.ProgramListAdapter;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

public class SelectMassageProgramActivity extends BaseMassageActivity {

    public ListView programListView;
    public ProgramListAdapter programAdapter = null;
    public SwipeRefreshLayout refreshLayout;

    public TextView planNameView;
    public TextView planDescView;
    public ImageView planTypeImage;

    public MassagePlanSchedule planData = null;

    public String planType;
    public String planDesc;

    /**
     * Matches type against the five plan keys ignoring case, so "relax" and "RELAX" both select
     * the Relax title and image. A type that matches none still gets the description, but the name
     * and image stay as they were.
     */
    public void showPlanHeader(String type) {

        planDescView.setText(planDesc);

        if (type.equalsIgnoreCase("Relieve")) {

            planNameView.setText(getString(R.string.relieve));

            planTypeImage.setImageResource(R.drawable.relieve_plan);

        } else if (type.equalsIgnoreCase("Relax")) {

            planNameView.setText(getString(R.string.relax));

            planTypeImage.setImageResource(R.drawable.relax_plan);

        } else if (type.equalsIgnoreCase("Pamper")) {

            planNameView.setText(getString(R.string.pamper));

            planTypeImage.setImageResource(R.drawable.pamper_plan);

        } else if (type.equalsIgnoreCase("Energize")) {

            planNameView.setText(getString(R.string.energize));

            planTypeImage.setImageResource(R.drawable.energize_plan);

        } else if (type.equalsIgnoreCase("Maintain")) {

            planNameView.setText(getString(R.string.maintain));

            planTypeImage.setImageResource(R.drawable.maintain_plan);

        } // else

    } // showPlanHeader

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activityContext = this;

        SelectMassageProgramActivity.this.setContentView(R.layout.select_massage_plan);

        errorLayout = (LinearLayout)findViewById(R.id.toolbar_main);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        SelectMassageProgramActivity.this.setSupportActionBar(toolbar);

        SelectMassageProgramActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        SelectMassageProgramActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        SelectMassageProgramActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SelectMassageProgramActivity.this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        menuButtonHidden = false;

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        planDescView = (TextView)findViewById(R.id.plan_desc);
        planNameView = (TextView)findViewById(R.id.plan_name);

        planTypeImage = (ImageView)findViewById(R.id.plan_type_img);
        programListView = (ListView) SelectMassageProgramActivity.this.findViewById(R.id.list);

        programAdapter = new ProgramListAdapter(SelectMassageProgramActivity.this);

        Intent intent = getIntent();

        // plan_type must be supplied, since showPlanHeader calls equalsIgnoreCase on it.
        planType = intent.getStringExtra("plan_type");
        planDesc = intent.getStringExtra("plan_desc");

    } // onCreate

    @Override
    public void onResume() {

        super.onResume();

        // planData is rebuilt on every resume, so the list is read afresh each time the screen
        // comes back to the front.
        planData = new MassagePlanSchedule(this, planType);

        showPlanHeader(planType);

        // Clearing first keeps the adapter from holding the schedule twice after a second resume.
        programAdapter.clearPrograms();
        programAdapter.addPrograms(planData.schedule);
        programAdapter.notifyDataSetChanged();

        programListView.setAdapter(programAdapter);

        programListView.setOnScrollListener(new SelectProgramScrollListener(this));
        // Any layout pass of the list, such as the one after the adapter reloads, turns off the
        // swipe-refresh spinner.
        programListView.addOnLayoutChangeListener
                (
                        (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.clearAnimation();
                        } // onLayoutChanged
                );

        // Refresh reuses the planData built in onResume instead of building a new one, and calls
        // validateSchedule after the programs are added but before the adapter is notified.
        refreshLayout.setOnRefreshListener
                (
                        () ->
                        {
                            showPlanHeader(planType);
                            programAdapter.clearPrograms();
                            programAdapter.addPrograms(planData.schedule);
                            planData.validateSchedule();
                            programAdapter.notifyDataSetChanged();
                            programListView.setAdapter(programAdapter);

                        } // onRefresh
                );

    } // onResume

}
