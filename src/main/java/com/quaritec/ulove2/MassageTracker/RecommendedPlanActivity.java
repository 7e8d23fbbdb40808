/*
 * Shows five massage plans, marks the ones an AssessmentResult recommends, and lets the user pick
 * one to see its title and description. onCreate fills five parallel arrays from layout ids and
 * resources, and reads the AssessmentResult parcel from the intent extras. onResume clears every
 * plan's visuals, reapplies the recommendation state and attaches the click listeners. Each click
 * repeats that clear-and-reapply sequence, then highlights the tapped plan and stores its key and
 * index in selectedKey and selectedIndex.
 */
package com.quaritec.ulove2.MassageTracker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

public class RecommendedPlanActivity extends BaseMassageActivity {

    public int defaultIndex = 0;
    /**
     * Slot i in every plan array refers to the same plan, as filled in onCreate: 0 Relieve, 1
     * Relax, 2 Energize, 3 Maintain, 4 Pamper. The loops below hard-code 5, so all these arrays
     * must keep this length and this order.
     */
    public ImageView[] planIcons = new ImageView[5];
    public Drawable[] notSelectedDrawables = new Drawable[5];
    public Drawable[] selectedDrawables = new Drawable[5];
    public ImageView[] blueMaskViews = new ImageView[5];
    public TextView[] planLabels = new TextView[5];
    public String[] planDescriptions = new String[5];
    public String[] planTitles = new String[5];
    /**
     * These fixed strings look up each plan's score in assessmentResult.scores and become
     * selectedKey, whereas planTitles holds localized resource strings.
     */
    public String[] planKeys = new String[5];
    public TextView planNameView;
    public TextView planDescriptionView;
    public AssessmentResult assessmentResult;
    private TextView okButton;
    private PressFeedbackTouchListener touchEffect;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.recommended_plan);

        activityContext = this;

        errorLayout = (LinearLayout)findViewById(R.id.toolbar_main);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        defaultIndex = 0;

        planIcons[0] = (ImageView)findViewById(R.id.relieve);
        planIcons[1] = (ImageView)findViewById(R.id.relax);
        planIcons[2] = (ImageView)findViewById(R.id.energize);
        planIcons[3] = (ImageView)findViewById(R.id.maintain);
        planIcons[4] = (ImageView)findViewById(R.id.pamper);

        planLabels[0] = (TextView)findViewById(R.id.relieve_tv);
        planLabels[1] = (TextView)findViewById(R.id.relax_tv);
        planLabels[2] = (TextView)findViewById(R.id.energize_tv);
        planLabels[3] = (TextView)findViewById(R.id.maintain_tv);
        planLabels[4] = (TextView)findViewById(R.id.pamper_tv);

        planDescriptions[0] = getString(R.string.relieve_desc);
        planDescriptions[1] = getString(R.string.relax_desc);
        planDescriptions[2] = getString(R.string.energize_desc);
        planDescriptions[3] = getString(R.string.maintain_desc);
        planDescriptions[4] = getString(R.string.pamper_desc);

        planTitles[0] = getString(R.string.relieve);
        planTitles[1] = getString(R.string.relax);
        planTitles[2] = getString(R.string.energize);
        planTitles[3] = getString(R.string.maintain);
        planTitles[4] = getString(R.string.pamper);

        planKeys[0] = "Relieve";
        planKeys[1] = "Relax";
        planKeys[2] = "Energize";
        planKeys[3] = "Maintain";
        planKeys[4] = "Pamper";

        notSelectedDrawables[0] = ContextCompat.getDrawable(this, R.drawable.relieve_not_selected);
        notSelectedDrawables[1] = ContextCompat.getDrawable(this, R.drawable.relax_not_selected);
        notSelectedDrawables[2] = ContextCompat.getDrawable(this, R.drawable.energize_not_selected);
        notSelectedDrawables[3] = ContextCompat.getDrawable(this, R.drawable.maintain_not_selected);
        notSelectedDrawables[4] = ContextCompat.getDrawable(this, R.drawable.pamper_not_selected);

        selectedDrawables[0] = ContextCompat.getDrawable(this, R.drawable.relieve_selected);
        selectedDrawables[1] = ContextCompat.getDrawable(this, R.drawable.relax_selected);
        selectedDrawables[2] = ContextCompat.getDrawable(this, R.drawable.energize_selected);
        selectedDrawables[3] = ContextCompat.getDrawable(this, R.drawable.maintain_selected);
        selectedDrawables[4] = ContextCompat.getDrawable(this, R.drawable.pamper_selected);

        blueMaskViews[0] = (ImageView)findViewById(R.id.blue_mask_relieve);
        blueMaskViews[1] = (ImageView)findViewById(R.id.blue_mask_relax);
        blueMaskViews[2] = (ImageView)findViewById(R.id.blue_mask_energize);
        blueMaskViews[3] = (ImageView)findViewById(R.id.blue_mask_maintain);
        blueMaskViews[4] = (ImageView)findViewById(R.id.blue_mask_pamper);

        planNameView = (TextView)findViewById(R.id.plan_name);
        planDescriptionView = (TextView)findViewById(R.id.plan_description);

        // The menu button is hidden when the user email stored in SharePref has length zero, and
        // shown otherwise.
        menuButtonHidden = (SharePref.getUserEmail(this).length() > 0) ? false : true;

        // Must be present in the extras, because updatePlanIcons dereferences assessmentResult on
        // every resume and every click.
        assessmentResult = (AssessmentResult)getIntent().getExtras().
                getParcelable("AssessmentResult");

        okButton = (TextView)findViewById(R.id.btn_ok);

        touchEffect = new StartProgramListener
                (
                        this,
                        R.drawable.img_row_bg_long_rounded_corners,
                        R.drawable.capsule_button_white
                );

        // The OK button gets a touch listener built from this activity and two background
        // drawables, not a click listener.
        okButton.setOnTouchListener(touchEffect);

    } // onCreate

    @Override
    public void onResume() {

        super.onResume();

        // Order matters: reset every plan, then restore the recommended ones, then attach
        // listeners; if the reset ran last, it would wipe the output of updatePlanIcons.
        showNoInternetDialog();

        updatePlanIcons();

        showMuteNotification();

    } // onResume

    /**
     * A plan counts as recommended when its score is 2 or less. A score of 2 gives the selected
     * drawable, a visible label and an enabled icon. A score of 3 gives the unselected drawable, a
     * hidden label and a disabled icon, so tapping that icon does not run its click listener.
     */
    public void updatePlanIcons() {

        for (int i = 0; i < 5; i++) {

            // This value is unboxed by the comparison below, so the scores map needs an entry for
            // every key in planKeys.
            Integer scoreInteger = assessmentResult.scores.get(planKeys[i]);

            if (scoreInteger <= 2) {

                planIcons[i].setImageDrawable(selectedDrawables[i]);
                planLabels[i].setVisibility(View.VISIBLE);
                planIcons[i].setEnabled(true);

            } else {

                planIcons[i].setImageDrawable(notSelectedDrawables[i]);
                planLabels[i].setVisibility(View.INVISIBLE);
                planIcons[i].setEnabled(false);

            } // else
        } // for
    } // updatePlanIcons

    /**
     * Installs one click listener per plan icon. Each handler captures the final copy index,
     * because a lambda cannot capture the changing loop variable i.
     */
    public void showMuteNotification() {

        // Set listener

        for(int i = 0; i < 5; i++){
            final int index = i;
            planIcons[i].setOnClickListener
                    (
                            view ->
                            {
                                // 1. Set all unselected

                                showNoInternetDialog();

                                // 2. Update icons according to assessment

                                updatePlanIcons();

                                // 3. Set my selection

                                selectPlan(index);
                            } // onClick
                    );

        } // for

    } // showMuteNotification

    /**
     * Returns every plan to a neutral state whatever the assessment says: masks and labels hidden,
     * name and description blank, and the unselected drawable on each icon.
     */
    public void showNoInternetDialog() {

        for (int i = 0; i < 5; i++) {

            blueMaskViews[i].setVisibility(View.INVISIBLE);

            planLabels[i].setVisibility(View.INVISIBLE);

            planNameView.setText("");
            planDescriptionView.setText("");

            planIcons[i].setImageDrawable(notSelectedDrawables[i]);

        } // for

    } // showNoInternetDialog

    /**
     * Adds the highlight for one plan on top of the current state: its blue mask, selected
     * drawable and label, the name and description texts, and the recorded choice. It does not
     * clear the other plans, so callers reset first; index must be 0 to 4.
     */
    public void selectPlan(int index) {

        blueMaskViews[index].setVisibility(View.VISIBLE);

        planIcons[index].setImageDrawable(selectedDrawables[index]);

        planLabels[index].setVisibility(View.VISIBLE);

        planNameView.setText(planTitles[index]);
        planDescriptionView.setText(planDescriptions[index]);

        selectedKey = planKeys[index];
        selectedIndex = index;

    } // selectPlan

    /**
     * These are "" and -1 until selectPlan runs; after that they hold the planKeys entry and the
     * array index of the last tapped plan.
     */
    String selectedKey = "";
    private int selectedIndex = -1;

}
