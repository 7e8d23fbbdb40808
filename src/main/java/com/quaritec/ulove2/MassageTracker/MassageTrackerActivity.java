/*
 * Lets the user pick one of five massage plan types from a row of icons before confirming. The
 * five types are kept in parallel arrays indexed 0 to 4 in the order relieve, relax, energize,
 * maintain, pamper, so the entries at one index all belong to the same plan. Until the user taps
 * an icon, a Handler moves the highlight to the next plan every two seconds. A tap records the
 * plan's key in selectedPlanType, stops the cycle and enables the confirm button. Touch listeners
 * for the start-assessment and confirm buttons are built in onResume and given this activity.
 */
package com.quaritec.ulove2.MassageTracker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

/*
 * User selects a massage plan type.
 */
public class MassageTrackerActivity extends BaseMassageActivity
{
    public TextView startAssessmentButton, okButton, confirmButton;
    public RelativeLayout startAssessmentLayout, confirmLayout;

    public PressFeedbackTouchListener startTouchListener;
    public PressFeedbackTouchListener confirmTouchListener;
    public PressFeedbackTouchListener maskTouchListener;

    /**
     * Number of plan types; it sizes the arrays below, while the loops and the rotation's modulo
     * use the literal 5, so both must change together.
     */
    int itemCount = 5;
    public ImageView[] maskViews = new ImageView[itemCount];
    public ImageView[] planImages = new ImageView[itemCount];
    public Drawable[] unselectedIcons = new Drawable[itemCount];
    public Drawable[] selectedIcons = new Drawable[itemCount];
    public TextView[] planLabels = new TextView[itemCount];
    public String[] planNames = new String[itemCount];
    /**
     * Untranslated keys copied into selectedPlanType on a tap; they are the same mode names the
     * history screen compares against.
     */
    public String[] planTypeKeys = new String[itemCount];
    public String[] planDescriptions = new String[itemCount];

    public Handler rotateHandler;
    public Runnable rotateTask;
    public int currentIndex = 0;
    /**
     * Set by stopRotation; once true, the pending rotate task returns without reposting itself,
     * and showPlan also shows the mask of the plan it draws.
     */
    public boolean rotationStopped = false;
    /**
     * True after an icon tap; it is reset to false in every onResume.
     */
    public boolean planSelected = false;
    public TextView planNameView, planDescView;
    String selectedPlanType = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.massage_tracker_home);

        activityContext = this;


        // Setup header
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        startAssessmentButton = (TextView) findViewById(R.id.btn_start_assessment);
        okButton = (TextView) findViewById(R.id.btn_ok);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        startAssessmentLayout = (RelativeLayout) findViewById(R.id.btn_start_assessment_ll);
        confirmLayout = (RelativeLayout) findViewById(R.id.btn_confirm_ll);

        // While the application is syncing, the home button is hidden and the menu button shown;
        // otherwise the reverse.
        if(!((globalPool) getApplicationContext()).isSyncing)
        {
            homeButtonHidden = false;
            menuButtonHidden = true;
        }
        else
        {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }

        planNameView = (TextView) findViewById(R.id.plan_name);
        planDescView = (TextView) findViewById(R.id.plan_desc);

        planImages[0] = (ImageView) findViewById(R.id.relieve);
        planImages[1] = (ImageView) findViewById(R.id.relax);
        planImages[2] = (ImageView) findViewById(R.id.energize);
        planImages[3] = (ImageView) findViewById(R.id.maintain);
        planImages[4] = (ImageView) findViewById(R.id.pamper);

        planLabels[0] = (TextView) findViewById(R.id.relieve_tv);
        planLabels[1] = (TextView) findViewById(R.id.relax_tv);
        planLabels[2] = (TextView) findViewById(R.id.energize_tv);
        planLabels[3] = (TextView) findViewById(R.id.maintain_tv);
        planLabels[4] = (TextView) findViewById(R.id.pamper_tv);

        planNames[0] = getResources().getString(R.string.relieve);
        planNames[1] = getResources().getString(R.string.relax);
        planNames[2] = getResources().getString(R.string.energize);
        planNames[3] = getResources().getString(R.string.maintain);
        planNames[4] = getResources().getString(R.string.pamper);

        planTypeKeys[0] = "Relieve";
        planTypeKeys[1] = "Relax";
        planTypeKeys[2] = "Energize";
        planTypeKeys[3] = "Maintain";
        planTypeKeys[4] = "Pamper";

        planDescriptions[0] = getResources().getString(R.string.relieve_desc);
        planDescriptions[1] = getResources().getString(R.string.relax_desc);
        planDescriptions[2] = getResources().getString(R.string.energize_desc);
        planDescriptions[3] = getResources().getString(R.string.maintain_desc);
        planDescriptions[4] = getResources().getString(R.string.pamper_desc);

        unselectedIcons[0] = ContextCompat.getDrawable(this, R.drawable.relieve_not_selected);
        unselectedIcons[1] = ContextCompat.getDrawable(this, R.drawable.relax_not_selected);
        unselectedIcons[2] = ContextCompat.getDrawable(this, R.drawable.energize_not_selected);
        unselectedIcons[3] = ContextCompat.getDrawable(this, R.drawable.maintain_not_selected);
        unselectedIcons[4] = ContextCompat.getDrawable(this, R.drawable.pamper_not_selected);

        selectedIcons[0] = ContextCompat.getDrawable(this, R.drawable.relieve_selected);
        selectedIcons[1] = ContextCompat.getDrawable(this, R.drawable.relax_selected);
        selectedIcons[2] = ContextCompat.getDrawable(this, R.drawable.energize_selected);
        selectedIcons[3] = ContextCompat.getDrawable(this, R.drawable.maintain_selected);
        selectedIcons[4] = ContextCompat.getDrawable(this, R.drawable.pamper_selected);

        maskViews[0] = (ImageView) findViewById(R.id.blue_mask_relieve);
        maskViews[1] = (ImageView) findViewById(R.id.blue_mask_relax);
        maskViews[2] = (ImageView) findViewById(R.id.blue_mask_energize);
        maskViews[3] = (ImageView) findViewById(R.id.blue_mask_maintain);
        maskViews[4] = (ImageView) findViewById(R.id.blue_mask_pamper);

        // The relieve plan starts highlighted with its name and description, matching currentIndex
        // 0, so the first rotation tick moves on to index 1.
        planImages[0].setImageDrawable(selectedIcons[0]);
        planLabels[0].setVisibility(View.VISIBLE);
        planNameView.setVisibility(View.VISIBLE);
        planNameView.setText(planNames[0]);
        planDescView.setVisibility(View.VISIBLE);
        planDescView.setText(planDescriptions[0]);

        // Rotation begins with the confirm button disabled; only an icon tap enables it.
        startRotation();
        setConfirmEnabled(false);

    }

    @Override
    public void onResume()
    {
        super.onResume();

        showMuteNotification();

        // Each resume clears the selection flag and rebuilds the button touch listeners before
        // attaching them.
        planSelected = false;

        // create StartAssessmentAction for the start assessment button
        startTouchListener = new StartAssessmentAction(this,R.drawable.img_row_bg_rounded_corners,R.drawable.capsule_button_white);

        maskTouchListener = new NoOpAction(this,R.drawable.img_row_bg_rounded_corners,R.drawable.capsule_button_white);

        // create StartProgramSelectionAction for the confirm button
        confirmTouchListener = new StartProgramSelectionAction(this,R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);

        startAssessmentButton.setOnTouchListener(startTouchListener);

        confirmButton.setOnTouchListener(confirmTouchListener);
    }

    @Override
    public void onDestroy()
    {
        // Removes the pending rotate task so it does not run against this activity after it is
        // destroyed.
        rotateHandler.removeCallbacks(rotateTask);
        super.onDestroy();
    }

    public void startRotation()
    {
        rotationStopped = false;
        rotateHandler = new Handler();
        rotateHandler.removeCallbacks(null);
        // The task reschedules itself each time it runs, and from index 4 the modulo wraps to 0,
        // so the highlight cycles 1, 2, 3, 4, 0 and onward.
        rotateTask = new Runnable()
        {
            @Override
            public void run()
            {
                // Checked on each run, so a task that was already posted when rotation stopped
                // does nothing and the cycle ends.
                if (!rotationStopped)
                {
                    currentIndex = (currentIndex + 1) % 5;
                    // Clears every highlight first so that only the plan shown next appears
                    // selected.
                    showNoInternetDialog();
                    showPlan(currentIndex);
                    rotateHandler.postDelayed(rotateTask, 2000); // call again after 2s
                }
            }
        };
        rotateHandler.postDelayed(rotateTask, 2000);
    }

    /**
     * Resets all five plans to their unselected icons with masks hidden and labels visible, and
     * hides the name and description views.
     */
    public void showNoInternetDialog()
    {
        for (int i = 0; i < 5; i++)
        {
            maskViews[i].setVisibility(View.INVISIBLE);
            planLabels[i].setVisibility(View.VISIBLE);
            planImages[i].setImageDrawable(unselectedIcons[i]);
            planDescView.setVisibility(View.INVISIBLE);
            planNameView.setVisibility(View.INVISIBLE);
        }
    }

    public void showMuteNotification()
    {
        for (int i = 0; i < 5; i++)
        {
            final int index = i;

            // Each listener captures its own index through the final copy, so a tap on the icon at
            // index 3 selects maintain.
            planImages[i].setOnClickListener(v ->
            {
                showNoInternetDialog();
                // Set before showPlan runs, so showPlan stops the rotation and shows this plan's
                // mask.
                planSelected = true;
                planNameView.setVisibility(View.VISIBLE);
                planNameView.setText(planNames[index]);
                planDescView.setVisibility(View.VISIBLE);
                planDescView.setText(planDescriptions[index]);
                maskViews[index].setVisibility(View.VISIBLE);
                selectedPlanType = planTypeKeys[index];
                showPlan(index);
                setConfirmEnabled(true);
            });
        }
    }

    /**
     * Sets the flag that the rotate task checks, which is what ends the cycle.
     */
    public void stopRotation()
    {
        rotationStopped = true;
        rotateHandler.removeCallbacks(null);
    }

    /**
     * Highlights one plan and writes its name and description, while callers clear the others
     * first; during rotation only the icon changes, and once rotation has stopped the mask is
     * shown too.
     */
    public void showPlan(int index)
    {
        // A user selection stops the rotation here, before the mask check below reads
        // rotationStopped.
        if (planSelected)
        {
            stopRotation();
        }
        planImages[index].setImageDrawable(selectedIcons[index]);
        if (rotationStopped)
        {
            maskViews[index].setVisibility(View.VISIBLE);
        }
        planLabels[index].setVisibility(View.VISIBLE);
        planNameView.setVisibility(View.VISIBLE);
        planNameView.setText(planNames[index]);
        planDescView.setVisibility(View.VISIBLE);
        planDescView.setText(planDescriptions[index]);
    }

    /**
     * Switches the confirm button between its enabled white style and a disabled grey style,
     * changing colour, background and enabled state together.
     */
    public void setConfirmEnabled(boolean f)
    {
        if (f)
        {
            confirmButton.setTextColor(ContextCompat.getColor(this,R.color.white));
            confirmButton.setBackground(getDrawable(R.drawable.capsule_button_white));
            confirmButton.setEnabled(true);
        }
        else
        {
            confirmButton.setTextColor(ContextCompat.getColor(this,R.color.grey));
            confirmButton.setBackground(getDrawable(R.drawable.capsule_grey));
            confirmButton.setEnabled(false);
        }
    }
}
