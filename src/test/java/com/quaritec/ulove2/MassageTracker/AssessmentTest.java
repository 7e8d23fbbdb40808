/*
 * Drives the well-being assessment through the real screens under Robolectric: it rates five bars,
 * passes the loading screen, then checks which plans the recommendation enables and which program
 * list opens. A second test pauses and resumes the loading screen to check that it starts the
 * recommended plan screen only once.
 */
package com.quaritec.ulove2.MassageTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Screens;
import com.quaritec.ulove2.Utils.SharePref;

import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: the well-being assessment from the tracker screen to the recommended plan and its programs. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    @Test
    public void assessmentRecommendsThePlansScoredLow() {
        Activity tracker = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MassageTrackerActivity.class));
        Screens.press(tracker.findViewById(R.id.btn_start_assessment));
        // next with Duration.ZERO takes the screen the press started, without advancing the clock.
        TrackerAssessmentActivity assessment = (TrackerAssessmentActivity) Screens.next(Duration.ZERO);
        // body tension and stress rated 1 and 2 (Relieve, Relax recommended), the rest 4
        assessment.bodyTensionBar.faceImage1.performClick();
        assessment.stressLevelBar.faceImage2.performClick();
        assessment.energyLevelBar.faceImage4.performClick();
        assessment.sleepQualityBar.faceImage4.performClick();
        assessment.moodBar.faceImage4.performClick();
        // The start button is enabled only once all five levels are set, so the test waits for
        // that before asserting.
        Screens.passTimeUntil(assessment::areAllLevelsSet);
        assertTrue(assessment.startAssessmentButton.isEnabled());

        Screens.press(assessment.startAssessmentButton);
        assertEquals(MassageTrackerLoadingActivity.class, Screens.next(Duration.ZERO).getClass());
        // The loading screen opens the plan after a delay, so the clock is moved up to four
        // seconds to reach it.
        RecommendedPlanActivity plan = (RecommendedPlanActivity) Screens.next(Duration.ofSeconds(4));
        // The assessment date is stored as today in dd/MM/yyyy, the same pattern this assertion
        // formats with.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                SharePref.get_last_well_being_assessment(plan));
        assertTrue(plan.planIcons[0].isEnabled());
        assertTrue(plan.planIcons[1].isEnabled());
        // Only the two low-scored plans are enabled; the third, backed by scores of 4, is not.
        assertFalse(plan.planIcons[2].isEnabled());

        // Choosing the second icon selects Relax, which the program screen receives as its plan
        // type.
        plan.planIcons[1].performClick();
        Screens.press(plan.findViewById(R.id.btn_ok));
        SelectMassageProgramActivity programs = (SelectMassageProgramActivity) Screens.next(Duration.ZERO);
        assertEquals("Relax", programs.planType);
        assertTrue(((ListView) programs.findViewById(R.id.list)).getAdapter().getCount() > 0);
    }

    @Test
    public void theLoadingScreenPausedAndResumedOpensTheRecommendedPlanOnce() {
        Intent loading = new Intent(RuntimeEnvironment.getApplication(), MassageTrackerLoadingActivity.class)
                .putExtra("AssessmentResult", new AssessmentResult(new int[] {1, 2, 4, 4, 4}));
        ActivityController<MassageTrackerLoadingActivity> screen = Screens.controller(loading);
        // A pause and resume during the delay is what could start the plan screen twice.
        screen.pause().resume(); // the screen turned off and on while it loads
        Screens.next(Duration.ofSeconds(4));
        // After next returns the single plan screen, nothing else has been started.
        assertNull(Screens.started()); // no second recommended-plan screen
    }
}
