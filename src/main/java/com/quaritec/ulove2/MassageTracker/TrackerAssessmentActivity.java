/*
 * Hosts five face-rating bars and a start button for a well-being assessment. onCreate sets up the
 * toolbar with a back arrow and shows the stored last assessment result if there is one. It also
 * hides the menu when no user email is stored. onResume attaches a FaceRatingController to each
 * bar layout and sets the start button's touch listener. FaceAnimationListener reports back
 * through areAllLevelsSet to toggle the start button.
 */
package com.quaritec.ulove2.MassageTracker;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;

public class TrackerAssessmentActivity extends BaseMassageActivity {
    public FaceRatingController bodyTensionBar;
    public FaceRatingController stressLevelBar;
    public FaceRatingController energyLevelBar;
    public FaceRatingController sleepQualityBar;
    public FaceRatingController moodBar;
    public PressFeedbackTouchListener touchListener = null;
    public TextView startAssessmentButton;
    public TextView lastAssessmentText;

    /**
     * A bar counts as unset while its selectedIndex is -1; since this is called after each face
     * reset, all five controllers must already exist, which onResume ensures.
     */
    public boolean areAllLevelsSet() {
        return (bodyTensionBar.selectedIndex != -1) && (stressLevelBar.selectedIndex != -1)
                && (energyLevelBar.selectedIndex != -1) && (sleepQualityBar.selectedIndex != -1) &&
                (moodBar.selectedIndex != -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracker_assessment);
        activityContext = this;
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        startAssessmentButton = (TextView) findViewById(R.id.btn_start_assessment);
        lastAssessmentText = (TextView) findViewById(R.id.last_assessment);

        String lastAssessment = SharePref.get_last_well_being_assessment(this);
        // An empty stored result leaves the label in whatever visibility the layout gives it.
        if (lastAssessment.length() > 0) {
            lastAssessmentText.setVisibility(View.VISIBLE);
            lastAssessment = String.format(getString(R.string.last_assessment_result), lastAssessment);
            lastAssessmentText.setText(lastAssessment);
        }

        menuButtonHidden = SharePref.getUserEmail(this).length() > 0 ? false : true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Controllers are rebuilt on every resume and replace those from any earlier resume;
        // areAllLevelsSet reads these fields.
        bodyTensionBar = new FaceRatingController(this, (LinearLayout) findViewById(R.id.body_tension_bar));
        stressLevelBar = new FaceRatingController(this, (LinearLayout) findViewById(R.id.stress_level_bar));
        energyLevelBar = new FaceRatingController(this, (LinearLayout) findViewById(R.id.energy_level_bar));
        sleepQualityBar = new FaceRatingController(this, (LinearLayout) findViewById(R.id.sleep_quality_bar));
        moodBar = new FaceRatingController(this, (LinearLayout) findViewById(R.id.mood_bar));
        // LoadingStartAction receives the start button's pressed and released backgrounds.
        touchListener = new LoadingStartAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        startAssessmentButton.setOnTouchListener(touchListener);

    }

}
