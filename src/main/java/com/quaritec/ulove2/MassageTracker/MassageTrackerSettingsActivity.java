/*
 * Shows the type, picture and description of the user's scheduled plan and lets the user delete it
 * through a fold-out confirmation panel. Tapping the plan row toggles the panel. Its yes button
 * hands off to a listener that removes the plan and goes home, and its no button to one that folds
 * the panel again. The binding, expanded flag, repository and user key are package-visible because
 * those two listeners read or change them, and the repository is opened in onCreate and closed in
 * onDestroy.
 */
package com.quaritec.ulove2.MassageTracker;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

import app.binding.layout.PlanTypeDialogBinding;
import app.ui.ids.data.MassageRepository;

/**
 * Main Activity for Massage Tracker settings screen
 *
 */

public class MassageTrackerSettingsActivity extends BaseMassageActivity
{
    //region  Instance Variables
    PlanTypeDialogBinding binding;
    private PressFeedbackTouchListener collapseListener;
    private PressFeedbackTouchListener homeListener;
    private SchedulePlan weekPlan;
    /**
     * Whether the confirmation panel is open; shared by the row handler and the no-button
     * listener, which each flip it.
     */
    boolean expanded = false;
    private boolean reminderEnabled = false;
    MassageRepository dbHelper;
    String userKey;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        binding = DataBindingUtil.setContentView(this,R.layout.massage_tracker_settings);
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Setting back button action
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        //region DB objects
        dbHelper = new MassageRepository(this);
        dbHelper.open();
        // The user key is looked up once here and reused by onResume and by the listener that
        // deletes the plan.
        userKey = dbHelper.getUserId(SharePref.getUserEmail(this));
        //endregion

        //region Header setup
        menuButtonHidden = false;
        reminderEnabled = SharePref.get_massage_tracker_reminder(this);
        //endregion

        //region     listeners

        binding.deleteScheduledPlanRl.setOnClickListener(view ->
        {
            // Opening tints the row and shows the yes/no buttons and the plan image; closing
            // restores the plain arrow, transparent background and hidden views.
            if(!expanded)
            {
                binding.dropdownArrow.setImageResource(R.drawable.down_arrow);
                binding.deleteScheduledPlanRl.setBackgroundColor(ContextCompat.getColor(this, R.color.tinted_black));
                binding.buttonLl.setVisibility(View.VISIBLE);
                binding.planTypeImg.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.dropdownArrow.setImageResource(R.drawable.arrow);
                binding.deleteScheduledPlanRl.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                binding.buttonLl.setVisibility(View.GONE);
                binding.planTypeImg.setVisibility(View.GONE);
            }

            expanded = !expanded;
        });

        // Both buttons get touch listeners built with a pressed and a released drawable, in that
        // order; the no button only folds the panel, while the yes button deletes the plan.
        collapseListener = new CollapseTouchListener(this,R.drawable.img_row_bg_rounded_corners,R.drawable.capsule_button_white);
        homeListener = new HomeNavigationListener(this,R.drawable.img_row_bg_rounded_corners,R.drawable.capsule_button_white);
        binding.btnYes.setOnTouchListener(homeListener);
        binding.btnNo.setOnTouchListener(collapseListener);
        //endregion
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The plan is reloaded on every resume, so the header reflects the repository each time
        // the screen returns; a null result would throw on the mode lookup below.
        weekPlan = dbHelper.getScheduledPlan(userKey,this);
        // The mode matches case-insensitively against five type names; an unmatched mode leaves
        // the text and image as they were.
        if (weekPlan.mode.equalsIgnoreCase("Relieve"))
        {
            binding.planType.setText(getString(R.string.relieve));
            binding.planTypeImg.setBackgroundResource(R.drawable.relieve_plan);
            binding.planDesc.setText(getString(R.string.relieve_desc));
        }
        else if (weekPlan.mode.equalsIgnoreCase("Relax"))
        {
            binding.planType.setText(getString(R.string.relax));
            binding.planTypeImg.setBackgroundResource(R.drawable.relax_plan);
            binding.planDesc.setText(getString(R.string.relax_desc));
        }
        else if (weekPlan.mode.equalsIgnoreCase("Pamper"))
        {
            binding.planType.setText(getString(R.string.pamper));
            binding.planTypeImg.setBackgroundResource(R.drawable.pamper_plan);
            binding.planDesc.setText(getString(R.string.pamper_desc));
        }
        else if (weekPlan.mode.equalsIgnoreCase("Energize"))
        {
            binding.planType.setText(getString(R.string.energize));
            binding.planTypeImg.setBackgroundResource(R.drawable.energize_plan);
            binding.planDesc.setText(getString(R.string.energize_desc));
        }
        else if (weekPlan.mode.equalsIgnoreCase("Maintain"))
        {
            binding.planType.setText(getString(R.string.maintain));
            binding.planTypeImg.setBackgroundResource(R.drawable.maintain_plan);
            binding.planDesc.setText(getString(R.string.maintain_desc));
        }
    }

    @Override
    protected void onDestroy()
    {
        dbHelper.close();
        super.onDestroy();
    }
}
