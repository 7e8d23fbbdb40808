/*
 * Shows and refreshes the adjustment controls of a running chair session in one of two layouts,
 * chosen once in onCreate from the chair mode: "manual" uses the main pager with dot tabs, and any
 * other mode uses the auto pager. Every refresh method reads stored status strings through
 * SharePref, compares them with code fields of a SeatStatusCodec, and sets each control's capsule
 * background and label. onResume runs either the auto refresh or the manual chain of refreshes, so
 * options and the view fields must already be set by then. onCreate also starts a 30-second
 * countdown, posts a delayed updater on a Handler, tracks the chair's power state and builds two
 * command senders. onDestroy logs the recorded selections and adds them to the shared program
 * data's counters.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.Utils.SafeGestureDetector;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandSender;
import app.model.state.PowerState;
import app.device.chair.core.viewmodel.ChairViewModel;
import logging.core.AppLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Screen for adjusting the settings of a running massage. This section holds the startup,
// resume and stop handling, and the code that refreshes the status labels of the air, auto,
// seat-roll, vibration and foot controls.
public class MassageAdjustmentActivity extends BaseMassageActivity {
    /**
     * Highest level index. The label maps and the icon loops cover 0 through this value inclusive,
     * which gives seven levels.
     */
    private static final int MAX_NUMBER_LEVEL_VOLUME = 6;
    /**
     * Delay in milliseconds before delayedStartTask first runs after onCreate posts it.
     */
    private static final int UPDATE_UI_TIME = 500;

    public TabLayout pageDotsTabs;
    /**
     * Created in onCreate. Every refresh method reads its code fields, so a refresh that ran
     * before onCreate would throw NullPointerException.
     */
    SeatStatusCodec options;
    /**
     * Shoulder level parsed in refreshAutoModeViews. Icons at indices up to and including it are
     * highlighted.
     */
    int autoShoulderLevel = 0;
    /**
     * Lumbar level parsed in refreshAutoModeViews, used the same way for the second icon row.
     */
    int altLevel = 0;
    /**
     * Keyed 0 through MAX_NUMBER_LEVEL_VOLUME. A level outside that range looks up null.
     */
    HashMap<Integer, String> levelLabels = new HashMap<>();
    HashMap<Integer, String> lumbarTapLabels = new HashMap<>();
    BleApplication deviceLink;
    CommandBytes commandFactory;
    boolean stateFlag = false;
    /**
     * Defaults to "manual" but is overwritten in onCreate before any layout choice. Anything other
     * than "manual" selects the auto pager and the auto refresh path in onResume.
     */
    String massageMode = "manual";
    ChairViewModel chairController;

    TextView footHeaterStatusText, airbagsVolume, firstSwitchStatus, bar2Label, rollStatusText, upperArmStatusText,
            lowerArmStatusText, thighStatusText, bar3Label, bar1Label, autoVibrationStatusText, autoBackWarmStatusText,
            autoFootSpeedValue;
    LinearLayout airbagsLayout, autoVibrationLayout, autoBackWarmLayout, autoFootLayout,
            calfLayout, rollLayout, bar3Background, footHeaterLayout, firstSwitchBackground,
            upperArmLayout, lowerArmLayout, lowerLevelBox, bar1Background;
    RelativeLayout contentLayout;
    ViewPager mainPager, autoPager;
    Handler handler;
    MassagePagerAdapter pagerAdapter;
    /**
     * Kept so that onPause can cancel the countdown. It stays null until startAutoTimer runs.
     */
    CountDownTimer autoTimer = null;

    private SafeGestureDetector adjustmentSender = null;
    PressFeedbackTouchListener bodyPartSelector = null;
    /**
     * Shoulder icons keyed by level index 0 through 6. refreshAutoModeViews looks up every index,
     * so a missing key throws NullPointerException there.
     */
    HashMap<Integer, ImageView> autoLevelIcons1 = new HashMap<>();
    HashMap<Integer, ImageView> autoLevelIcons2 = new HashMap<>();
    /**
     * Maps a group name to the names recorded under it. onDestroy sends the whole map with the
     * "adjustments" event, then treats each name in the listed groups as an int field of the
     * program data.
     */
    private HashMap<String, List<String>> incrementFieldsByGroup;
    private List<String> autoKeys;
    private List<String> airbagKeys;
    private List<String> autoSelections;
    private List<String> airbagSelections;
    private List<String> buttKeys;
    private List<String> buttSelections;
    /**
     * Same instance is posted in onCreate and removed in onStop; removeCallbacks only matches this
     * exact reference.
     */
    private Runnable delayedStartTask;
    private CommandSender kneadCommand;
    private CommandSender secondaryCommand;
    /**
     * Last power state reported by the chair status observer. It is null until the first non-null
     * state arrives, and refreshAutoModeViews treats null like any state other than ON.
     */
    private PowerState adjustmentState;

    /**
     * Updates upper arm, lower arm and thigh capsules. Each area checks its on/off key first and
     * reads its strength key only when the area is not codeZero1, so an area that is off shows off
     * whatever its strength. If no code matches, the view keeps its previous look.
     */
    public void refreshAirStatus() {
        if (SharePref.get_status(this, "upper_arm_air").equals(this.options.codeZero1)) {
            this.upperArmLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.upperArmStatusText.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "shoulder_air_strength").equals(this.options.codeOne4)) {
            this.upperArmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.upperArmStatusText.setText(getString(R.string.adjustment_bar_low2));
        } else if (SharePref.get_status(this, "shoulder_air_strength").equals(this.options.codeTwo3)) {
            this.upperArmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.upperArmStatusText.setText(getString(R.string.adjustment_bar_high2));
        }
        if (SharePref.get_status(this, "lower_arm_air").equals(this.options.codeZero1)) {
            this.lowerArmLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.lowerArmStatusText.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "arm_air_strength").equals(this.options.codeOne4)) {
            this.lowerArmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.lowerArmStatusText.setText(getString(R.string.adjustment_bar_low2));
        } else if (SharePref.get_status(this, "arm_air_strength").equals(this.options.codeTwo3)) {
            this.lowerArmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.lowerArmStatusText.setText(getString(R.string.adjustment_bar_high2));
        }
        // Thigh status is drawn on lowerLevelBox together with thighStatusText.
        if (SharePref.get_status(this, "thigh_air").equals(this.options.codeZero1)) {
            this.lowerLevelBox.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.thighStatusText.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "thigh_air_strength").equals(this.options.codeOne4)) {
            this.lowerLevelBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.thighStatusText.setText(getString(R.string.adjustment_bar_low2));
        } else if (SharePref.get_status(this, "thigh_air_strength").equals(this.options.codeTwo3)) {
            this.lowerLevelBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.thighStatusText.setText(getString(R.string.adjustment_bar_high2));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.massage_adjustment);
        this.activityContext = this;
        // The mode must be read before the pager setup below, because the branch depends on it.
        this.massageMode = (String) this.chairController.getMode().a();
        // When the starting intent carries voice_redirection set to true,
        // showManualUnavailableDialog runs immediately during creation.
        if (getIntent().getBooleanExtra("voice_redirection", false)) {
            showManualUnavailableDialog();
        }
        // Fresh collections on every creation, so the selections recorded by an earlier instance
        // are not carried over.
        this.incrementFieldsByGroup = new HashMap<>();
        this.options = new SeatStatusCodec(this);
        this.autoKeys = new ArrayList<>();
        this.airbagKeys = new ArrayList<>();
        this.buttKeys = new ArrayList<>();
        this.airbagSelections = new ArrayList<>();
        this.autoSelections = new ArrayList<>();
        this.buttSelections = new ArrayList<>();
        this.errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().f(false);
        getSupportActionBar().e(true);
        getSupportActionBar().d(true);
        getSupportActionBar().c(R.drawable.backarrow);
        this.mainPager = (ViewPager) findViewById(R.id.pager);
        this.autoPager = (ViewPager) findViewById(R.id.pager1);
        this.pageDotsTabs = (TabLayout) findViewById(R.id.tabDots);
        this.pagerAdapter = new MassagePagerAdapter();
        // Manual mode links the dot tabs to the main pager and hides the auto pager. The offscreen
        // limit keeps up to five pages on each side alive, so their views stay built while the
        // user swipes.
        if (this.massageMode.equals("manual")) {
            this.pageDotsTabs.setupWithViewPager(this.mainPager, true);
            this.pageDotsTabs.setVisibility(View.VISIBLE);
            this.mainPager.setVisibility(View.VISIBLE);
            this.autoPager.setVisibility(View.GONE);
            this.mainPager.setAdapter(this.pagerAdapter);
            this.mainPager.setCurrentItem(0);
            this.mainPager.setOffscreenPageLimit(5);
            this.mainPager.a(new MassageAdjustmentPageListener(this));
        } else {
            this.pageDotsTabs.setVisibility(View.GONE);
            this.mainPager.setVisibility(View.GONE);
            this.autoPager.setVisibility(View.VISIBLE);
            this.autoPager.setAdapter(this.pagerAdapter);
            this.autoPager.setCurrentItem(0);
        }
        // Level index 0..6 maps to the labels "tap1".."tap7"
        int next;
        // `next` is assigned inside the first put and reused by the second put and the loop step.
        // Trace: index 0 sets next to 1 and stores "tap1" in both maps; index 6 stores "tap7";
        // next becomes 7 and the loop ends.
        for (int index = 0; index <= MAX_NUMBER_LEVEL_VOLUME; index = next) {
            this.levelLabels.put(index, "tap" + Integer.toString(next = index + 1));
            this.lumbarTapLabels.put(index, "tap" + Integer.toString(next));
        }
        // The countdown starts here, before the handler exists. Only onCreate starts it.
        startAutoTimer();
        this.bodyPartSelector = new AdjustmentTouchFeedback(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        this.menuButtonHidden = false;
        this.handler = new Handler();
        this.delayedStartTask = new RepeatingUpdater(this);
        // The first run of the updater happens 500 ms after creation. onStop removes it if it has
        // not run yet.
        this.handler.postDelayed(this.delayedStartTask, UPDATE_UI_TIME);

        // Only non-null states overwrite adjustmentState, so it keeps the last known value between
        // updates.
        this.chairController.getChairStatus().a(this, state -> {
            if (state != null) {
                adjustmentState = state.getPowerState();
            }
        });

        // Both senders use the connection from deviceLink and a command built from a code byte
        // with a zero second byte. The two differ only in that code byte.
        this.kneadCommand = new CommandSender(
                this.deviceLink.getConnection(),
                this.commandFactory.buildCommand((byte) 80, (byte) 0),
                1);
        this.secondaryCommand = new CommandSender(
                this.deviceLink.getConnection(),
                this.commandFactory.buildCommand((byte) 81, (byte) 0),
                1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new ApiManager(this).logFirebaseEvent("adjustments", this.incrementFieldsByGroup);
        ProgramData programData = ((globalPool) getApplicationContext()).profileCache;
        // Days are compared as yyyy-MM-dd strings in the default time zone. Two times on the same
        // calendar day format identically and cause no reset. On a new day, lastSyncTime moves
        // forward and the daily counts are zeroed before today's increments are added.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (!simpleDateFormat.format(new Date()).equals(
                simpleDateFormat.format(((globalPool) getApplicationContext()).lastSyncTime))) {
            ((globalPool) getApplicationContext()).lastSyncTime = new Date();
            programData.resetDailyCounts();
        }
        // Each recorded name is a counter field on the program data; bump it by one
        for (Map.Entry<String, List<String>> entry : this.incrementFieldsByGroup.entrySet()) {
            // Only these six group names are applied; entries under any other key are skipped
            // entirely.
            if (entry.getKey().matches("^(auto|airbags|legs|butt|torso|vgrip)$")) {
                int index = 0;
                // The try surrounds the whole loop. The first name that fails (no public field by
                // that name, or a value that is not an Integer) stops the remaining names of that
                // group, while the other groups still run. Duplicates count every time: a list of
                // ["x", "x"] adds 2 to field x.
                try {
                    while (index < entry.getValue().size()) {
                        String name = entry.getValue().get(index);
                        AppLog.debug("Incrementing... " + name, new Object[0]);
                        Field field = programData.getClass().getField(name);
                        field.set(programData, ((Integer) field.get(programData)).intValue() + 1);
                        index++;
                    }
                } catch (Exception e) {
                    AppLog.debug("Refect access exception!!!", new Object[0]);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pending actions are stopped and the countdown is cancelled. onResume does not start the
        // countdown again.
        super.onPause();
        stopPendingActions();
        if (this.autoTimer != null) {
            this.autoTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug("In onResume...", new Object[0]);
        if (!this.massageMode.equals("manual")) {
            try {
                refreshAutoModeViews();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            applyPinchingSettings();
            refreshAirStatus();
            refreshSeatRollStatus();
            refreshVibrationAndFootStatus();
            applyStoredSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Cancels the delayed updater if it is still queued. The handler is always set by
        // onCreate, so it is non-null here.
        super.onStop();
        this.handler.removeCallbacks(this.delayedStartTask);
    }

    /**
     * Parses two base-2 strings as levels. For example, "101" gives level 5, which highlights
     * icons 0 to 5 and clears icon 6. A string that is not binary throws NumberFormatException,
     * which onResume catches. A level above 6 highlights every icon.
     */
    public void refreshAutoModeViews() {
        // Stored strengths are binary strings
        this.autoShoulderLevel = Integer.parseInt(SharePref.get_status(this, "auto_shoulder_3d_strength"), 2);
        this.altLevel = Integer.parseInt(SharePref.get_status(this, "auto_lumbar_3d_strength"), 2);
        String shoulderLabel = this.levelLabels.get(this.autoShoulderLevel);
        Integer firstIndex = 0;
        AppLog.debug("Init Auto Params:", new Object[0]);
        AppLog.debug("volume_shoulder_torso: " + this.autoShoulderLevel, new Object[0]);
        if (this.autoShoulderLevel == 0) {
            this.autoLevelIcons1.get(firstIndex).setBackgroundResource(R.color.lightblue1);
        }
        if (this.altLevel == 0) {
            this.autoLevelIcons2.get(firstIndex).setBackgroundResource(R.color.lightblue1);
        }
        int lumbarIndex = MAX_NUMBER_LEVEL_VOLUME;
        // Walks from the highest index down. Icons above the level become transparent and the rest
        // become lightblue1.
        for (int shoulderIndex = MAX_NUMBER_LEVEL_VOLUME; shoulderIndex >= 0; shoulderIndex--) {
            ImageView icon = this.autoLevelIcons1.get(shoulderIndex);
            if (shoulderIndex > this.autoShoulderLevel) {
                icon.setBackgroundResource(R.color.zxing_transparent);
            } else {
                icon.setBackgroundResource(R.color.lightblue1);
            }
        }
        // lumbarIndex starts at MAX_NUMBER_LEVEL_VOLUME from its declaration above and applies the
        // same rule using altLevel.
        for (; lumbarIndex >= 0; lumbarIndex--) {
            ImageView icon = this.autoLevelIcons2.get(lumbarIndex);
            if (lumbarIndex > this.altLevel) {
                icon.setBackgroundResource(R.color.zxing_transparent);
            } else {
                icon.setBackgroundResource(R.color.lightblue1);
            }
        }
        // Auto air strength has only low and high branches. Any other code leaves the airbag view
        // as it was.
        if (SharePref.get_status(this, "auto_air_strength").equals(this.options.codeOne4)) {
            this.airbagsLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.airbagsVolume.setText(getString(R.string.adjustment_bar_low2));
        } else if (SharePref.get_status(this, "auto_air_strength").equals(this.options.codeTwo3)) {
            this.airbagsLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.airbagsVolume.setText(getString(R.string.adjustment_bar_high2));
        }
        // Back-warm has four recognised codes. For codeThree3, the label reads legs in blue only
        // when the power state is ON; any other state, including null, shows off in grey. For
        // codeOne7 the capsule stays blue either way, and the label reads back and legs when ON
        // and back signature otherwise.
        if (SharePref.get_status(this, "auto_back_warm_air").equals(this.options.codeZero3)) {
            this.autoBackWarmLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.autoBackWarmStatusText.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "auto_back_warm_air").equals(this.options.codeTwo6)) {
            this.autoBackWarmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.autoBackWarmStatusText.setText(getString(R.string.back_signature));
        } else if (SharePref.get_status(this, "auto_back_warm_air").equals(this.options.codeThree3)) {
            if (this.adjustmentState == PowerState.ON) {
                this.autoBackWarmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.autoBackWarmStatusText.setText(getString(R.string.legs));
            } else {
                this.autoBackWarmLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.autoBackWarmStatusText.setText(getString(R.string.adjustment_bar_off));
            }
        } else if (SharePref.get_status(this, "auto_back_warm_air").equals(this.options.codeOne7)) {
            if (this.adjustmentState == PowerState.ON) {
                this.autoBackWarmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.autoBackWarmStatusText.setText(getString(R.string.back_and_legs));
            } else {
                this.autoBackWarmLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                // Passing the resource id to setText directly gives the same text as getString.
                this.autoBackWarmStatusText.setText(R.string.back_signature);
            }
        }
        // Auto vibration and auto foot speed are two-state controls that compare with codeOne1 for
        // on and codeZero1 for off.
        if (SharePref.get_status(this, "auto_vibration").equals(this.options.codeOne1)) {
            this.autoVibrationLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.autoVibrationStatusText.setText(getString(R.string.adjustment_bar_on));
        } else if (SharePref.get_status(this, "auto_vibration").equals(this.options.codeZero1)) {
            this.autoVibrationLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.autoVibrationStatusText.setText(getString(R.string.adjustment_bar_off));
        }
        if (SharePref.get_status(this, "auto_foot_speed").equals(this.options.codeOne1)) {
            this.autoFootLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.autoFootSpeedValue.setText(getString(R.string.adjustment_bar_on));
        } else if (SharePref.get_status(this, "auto_foot_speed").equals(this.options.codeZero1)) {
            this.autoFootLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.autoFootSpeedValue.setText(getString(R.string.adjustment_bar_off));
        }
    }

    /**
     * The side buttons end up enabled only when knead is on and roll is off, judged partly from
     * the labels currently shown. The knead block reads rollStatusText as the last refresh left
     * it, and the roll block runs afterwards and can override it. For example, with knead on and
     * roll on, the first block may enable the side buttons, then the roll block disables them.
     */
    public void refreshSeatRollStatus() {
        if (SharePref.get_status(this, "seatroll_knead").equals(this.options.codeOne1)) {
            this.firstSwitchBackground.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.firstSwitchStatus.setText(getString(R.string.adjustment_bar_on));
            if (this.rollStatusText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                enableLeftRightLayouts();
            }
        } else if (SharePref.get_status(this, "seatroll_knead").equals(this.options.codeZero1)) {
            this.firstSwitchBackground.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.firstSwitchStatus.setText(getString(R.string.adjustment_bar_off));
            disableSideButtons();
        }
        // Roll on always disables the side buttons. Roll off re-enables them only when the knead
        // label reads on, as set by the block above.
        if (SharePref.get_status(this, "seatroll_roll").equals(this.options.codeOne1)) {
            if (this.rollLayout != null) {
                this.rollLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            }
            if (this.rollStatusText != null) {
                this.rollStatusText.setText(getString(R.string.adjustment_bar_on));
            }
            disableSideButtons();
        } else if (SharePref.get_status(this, "seatroll_roll").equals(this.options.codeZero1)) {
            this.rollLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.rollStatusText.setText(getString(R.string.adjustment_bar_off));
            if (this.firstSwitchStatus.getText().toString().equals(getString(R.string.adjustment_bar_on))) {
                enableLeftRightLayouts();
            }
        }
    }

    public void startAutoTimer() {
        // Runs for 30000 ms and ticks every 1000 ms, which gives 30 ticks. The new timer replaces
        // the reference stored in autoTimer.
        this.autoTimer = new MassageAdjustmentTimer(this, 30000L, 1000L).start();
    }

    /**
     * Vibration, calf speed and foot are four-state controls: codeZero1, codeOne4, codeTwo3 and
     * codeThree2 map to off, low, high and auto. They use adjustment_bar_low and
     * adjustment_bar_high, not the "2" strings used by the air controls. The foot heater has only
     * off and on. An unmatched code leaves that control unchanged.
     */
    public void refreshVibrationAndFootStatus() {
        if (SharePref.get_status(this, "vibration").equals(this.options.codeZero1)) {
            this.bar3Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.bar3Label.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "vibration").equals(this.options.codeOne4)) {
            this.bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar3Label.setText(getString(R.string.adjustment_bar_low));
        } else if (SharePref.get_status(this, "vibration").equals(this.options.codeTwo3)) {
            this.bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar3Label.setText(getString(R.string.adjustment_bar_high));
        } else if (SharePref.get_status(this, "vibration").equals(this.options.codeThree2)) {
            this.bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar3Label.setText(getString(R.string.adjustment_bar_auto));
        }
        // Calf speed is shown on calfLayout with bar2Label. Vibration uses bar3 and foot uses
        // bar1.
        if (SharePref.get_status(this, "calf_speed").equals(this.options.codeZero1)) {
            this.calfLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.bar2Label.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "calf_speed").equals(this.options.codeOne4)) {
            this.calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar2Label.setText(getString(R.string.adjustment_bar_low));
        } else if (SharePref.get_status(this, "calf_speed").equals(this.options.codeTwo3)) {
            this.calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar2Label.setText(getString(R.string.adjustment_bar_high));
        } else if (SharePref.get_status(this, "calf_speed").equals(this.options.codeThree2)) {
            this.calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar2Label.setText(getString(R.string.adjustment_bar_auto));
        }
        if (SharePref.get_status(this, "foot_heater").equals(this.options.codeZero1)) {
            this.footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.footHeaterStatusText.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "foot_heater").equals(this.options.codeOne1)) {
            this.footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.footHeaterStatusText.setText(getString(R.string.adjustment_bar_on));
        }
        if (SharePref.get_status(this, "foot").equals(this.options.codeZero1)) {
            this.bar1Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            this.bar1Label.setText(getString(R.string.adjustment_bar_off));
        } else if (SharePref.get_status(this, "foot").equals(this.options.codeOne4)) {
            this.bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar1Label.setText(getString(R.string.adjustment_bar_low));
        } else if (SharePref.get_status(this, "foot").equals(this.options.codeTwo3)) {
            this.bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar1Label.setText(getString(R.string.adjustment_bar_high));
        } else if (SharePref.get_status(this, "foot").equals(this.options.codeThree2)) {
            this.bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            this.bar1Label.setText(getString(R.string.adjustment_bar_auto));
        }
    }

}
