/*
 * Shows a massage chair's live state during a session and lets the user adjust it. onCreate picks
 * a normal or large layout, builds the two roller command senders, looks up the views, then
 * observes the chair view model's program type, remaining time, chair state and setting status.
 * Holding a roller button starts its CommandSender, and releasing it, a cancel, or pausing the
 * activity finishes it with a ping command. The shoulder panel steps through twelve positions with
 * arrow taps, queuing one command per step and updating the indicator only when the queue accepts
 * it. A finish timer, a start-up countdown timer and a handler-posted status runnable run
 * alongside, and onPause and onDestroy stop them.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Music.MusicPlayer;
import com.quaritec.ulove2.Music.OsimMusic;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.ShoulderPositionIndicator;
import com.quaritec.ulove2.Utils.VoiceFullService;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandQueue;
import app.ble.CommandSender;
import app.ble.LiveDataObserveKt;
import app.model.state.ComfortArrival;
import app.model.state.BodyPosition;
import app.model.state.PowerState;
import app.model.state.ProgramType;
import app.model.state.ReachState;
import app.model.state.ZeroGravityArrival;

import app.device.chair.core.viewmodel.ChairViewModel;

import logging.core.AppLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * <h1>RealtimeStatusActivity</h1>
 * It is for the status of the chair when it is in action
 */
public class RealtimeStatusActivity extends BaseMassageActivity {

    /**
     * Icons for technique status, massage zones, control status, bottom-bar actions, the twelve
     * shoulder-position cells and the two roller buttons; all are looked up in initViews, so any
     * use before it runs finds null.
     */
    ImageView pinchingStatus, kneadingStatus, tappingStatus, rollerStatus, warmStatus,
            neck, shoulderLeft, shoulderRight, upperArm, lowerArm,
            upperBack, lowerBack, thigh, butt,
            feet, calf,
            calfVibration, backVibration, feetWarmAir,
            shoulderPositionIcon, manualAdjustmentIcon, chairAdjustmentIcon, osimMusicIcon,
            position1, position2, position3, position4, position5, position6,
            position7, position8, position9, position10, position11, position12,
            footrestInStatus, rollerUp, rollerDown;
    /**
     * Index i holds the view whose id name is "position" + (i + 1), so index 0 is the first cell;
     * filled in initViews and filled again each time the shoulder panel opens.
     */
    ImageView[] positionViews = new ImageView[12];
    public CountDownTimer finishTimer;
    CommandBytes commandBytes;
    /**
     * Keys 0 to 19 map to the status icons in the fixed order set by mapIconViews.
     */
    HashMap<Integer, ImageView> iconViewMap = new HashMap<>();
    /**
     * The same twenty icons as iconViewMap, held as an array by fillIconArray; it holds nulls if
     * filled before the map is.
     */
    ImageView[] iconViews = new ImageView[20];
    Boolean handlerFlagBox;
    /**
     * Both flags start false through the chained assignment; onCreate creates the handler and
     * runnable only while handlerFlag is false, and onPause and onResume use the handler without a
     * null check.
     */
    Boolean handlerFlag = handlerFlagBox = false;
    Handler handler;
    Runnable statusRunnable;
    /**
     * Pads to two digits, so position index 0 shows as "01" and index 11 as "12".
     */
    NumberFormat twoDigitFormat = new DecimalFormat("00");
    TextView manualAdjustmentText, adjustmentDoneButton;
    /**
     * One sender per roller button, built in onCreate and driven by bindBlinkTouch and
     * stopBlinkCommands.
     */
    private CommandSender rollerUpSender, rollerDownSender;
    int pendingClicks = 0;
    /**
     * Zero-based shoulder position from 0 to 11; the on-screen label is always this value plus
     * one.
     */
    int currentPosition = 0;
    boolean positionAdjusted = false;
    ShoulderPositionIndicator shoulderPositionIndicator;
    RelativeLayout bottomBarLayout;
    PressFeedbackTouchListener pressFeedbackListener;
    TextView adjustmentDoneTouchButton, remainingTimeText, shoulderPositionTitleText, shoulderPositionText;
    BodyPosition bodyPosition;
    RelativeLayout positionCircleLayout;
    ImageView arrowUp, arrowDown;
    ChairViewModel chairViewModel;
    BleApplication bleApplication;
    public CountDownTimer countdownTimer;

    /**
     * Becomes true only when the first remaining-time value arrives; until then, each program-type
     * change that qualifies registers the remaining-time observer again.
     */
    private boolean countdownObserved = false;
    private int lastStatus = -1;
    /**
     * Power state per chair part, keyed by part name and rewritten on every non-null chair state;
     * both back warm air keys get the same heat state.
     */
    HashMap <String, PowerState> powerStates = new HashMap<String, PowerState>();
    boolean shouldRefresh = true;

    /**
     * Finishes each roller sender that is still sending, passing the ping command; onPause calls
     * it so a sender started by a held button is finished even when no UP or CANCEL arrives.
     */
    private void stopBlinkCommands() {
        if (rollerUpSender != null && rollerUpSender.getSending()) {
            rollerUpSender.finishSending(commandBytes.getPingCmd());
        }
        if (rollerDownSender != null && rollerDownSender.getSending()) {
            rollerDownSender.finishSending(commandBytes.getPingCmd());
        }
    }

    /**
     * The roller buttons are visible only when the stored "rolling" value is "01" or "00", or
     * "pinching" is "01", and the mode value equals "manual". Every other case hides them with
     * INVISIBLE, which keeps their layout space. For example, rolling "02", pinching "01" and mode
     * "manual" shows them, while the same values with a null mode hide them.
     */
    final void updateRollerVisibility() {
        if (SharePref.get_status(this, "rolling").equals("01")
                || SharePref.get_status(this, "rolling").equals("00")
                || SharePref.get_status(this, "pinching").equals("01")) {
            // The mode value is checked for null before equals is called on it.
            if (chairViewModel.getModeLiveData().getValue() != null && chairViewModel.getModeLiveData().getValue().equals("manual")) {
                rollerUp.setVisibility(View.VISIBLE);
                rollerDown.setVisibility(View.VISIBLE);
            } else {
                rollerUp.setVisibility(View.INVISIBLE);
                rollerDown.setVisibility(View.INVISIBLE);
            }
        } else {
            rollerUp.setVisibility(View.INVISIBLE);
            rollerDown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the stored auto-program settings and writes them to the app log. Only the two 3D
     * strength values are converted, and a stored value that is not a string of binary digits
     * makes parseInt throw NumberFormatException.
     */
    private void logUsageParams() {
        Map<String, String> params = new HashMap<>();

        // Parsed in base 2, so a stored "101" is logged as 5.
        int shoulder = Integer.parseInt(SharePref.get_status(this, "auto_shoulder_3d_strength"), 2);
        int lumbar = Integer.parseInt(SharePref.get_status(this, "auto_lumbar_3d_strength"), 2);
        String aribags = SharePref.get_status(this, "auto_air_strength");
        String warm_air = SharePref.get_status(this, "auto_back_warm_air");
        String vibration = SharePref.get_status(this, "auto_vibration");
        String foot = SharePref.get_status(this, "auto_foot_speed");

        AppLog.log("Usage params:");
        AppLog.log("shoulder = " + String.valueOf(shoulder));
        AppLog.log("lumbar = " + String.valueOf(lumbar));
        AppLog.log("aribags = " + aribags);
        AppLog.log("warm_air = " + warm_air);
        AppLog.log("vibration = " + vibration);
        AppLog.log("foot = " + foot);
    }

    /**
     * Returns the screen to the home view by hiding the shoulder panel, the done button, the
     * manual text and the position circle. The setting observer calls it when the setting status
     * reaches SETTING_END.
     */
    @Override
    public void resetViews() {
        shoulderPositionLayout.setVisibility(View.GONE);
        homepageLayout.setVisibility(View.VISIBLE);
        adjustmentDoneButton.setVisibility(View.GONE);
        manualAdjustmentText.setVisibility(View.GONE);
        positionCircleLayout.setVisibility(View.GONE);
        // The pause layout is changed only when it is non-null, and it is shown only while the
        // view model reports an active session.
        if (pauseMainLayout != null) {
            if (chairViewModel.isSessionActive()) {
                pauseMainLayout.setVisibility(View.VISIBLE);
            } else {
                pauseMainLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initialize all views
     */
    public void initViews() {
        //Toolbar
        errorLayout = findViewById(R.id.toolbar_main);
        // The toolbar becomes the support action bar with no title and the back-arrow drawable as
        // its up indicator; getSupportActionBar returns it right after setSupportActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        //Homepage
        homepageLayout = findViewById(R.id.homepage_layout);
        shoulderPositionLayout = findViewById(R.id.shoulder_position_layout);
        remainingTimeText = findViewById(R.id.remainingTime);
        //Technologies
        pinchingStatus = findViewById(R.id.pinching_status);
        kneadingStatus = findViewById(R.id.kneading_status);
        tappingStatus = findViewById(R.id.tapping_status);
        rollerStatus = findViewById(R.id.roller_status);
        warmStatus = findViewById(R.id.warm_status);
        //massage zones
        neck = findViewById(R.id.neck);
        shoulderLeft = findViewById(R.id.shoulder_left);
        shoulderRight = findViewById(R.id.shoulder_right);
        upperArm = findViewById(R.id.upper_arm);
        lowerArm = findViewById(R.id.lower_arm);
        upperBack = findViewById(R.id.upper_back);
        lowerBack = findViewById(R.id.lower_back);
        thigh = findViewById(R.id.thigh);
        butt = findViewById(R.id.butt);
        feet = findViewById(R.id.feet);
        calf = findViewById(R.id.calf);
        //control status
        feetWarmAir = findViewById(R.id.feet_warm_air);
        calfVibration = findViewById(R.id.calf_vibration);
        backVibration = findViewById(R.id.back_vibration);
        footrestInStatus = findViewById(R.id.footrest_in_status);
        //bottom bar
        manualAdjustmentIcon = findViewById(R.id.manual_adjustment);
        shoulderPositionIcon = findViewById(R.id.shoulder_position);
        osimMusicIcon = findViewById(R.id.osim_music);

        // Must run after all the icon lookups above, because the map stores whatever references
        // the fields hold at this point; calling it earlier would fill both the map and the array
        // with nulls.
        mapIconViews();
        fillIconArray();


        // These lookups use the same ids as the ones above, so they rebind the same views.
        homepageLayout = (LinearLayout) findViewById(R.id.homepage_layout);
        shoulderPositionLayout = (RelativeLayout) findViewById(R.id.shoulder_position_layout);
        manualAdjustmentText = (TextView) findViewById(R.id.manual_adjustment_button);
        adjustmentDoneButton = (TextView) findViewById(R.id.adjustment_done_button);
        positionCircleLayout = (RelativeLayout) findViewById(R.id.position_circle_rl);
        shoulderPositionText = (TextView) findViewById(R.id.shoulder_position_tv);
        shoulderPositionTitleText = (TextView) findViewById(R.id.shoulder_position_title_tv);

        // The start position comes from the view model, or 0 when no position has been published
        // yet.
        if (chairViewModel.getPositionLiveData().getValue()!=null){
            currentPosition = chairViewModel.getPositionLiveData().getValue();
        } else {
            currentPosition = 0;
        }
        position1 = (ImageView) findViewById(R.id.position1);
        position2 = (ImageView) findViewById(R.id.position2);
        position3 = (ImageView) findViewById(R.id.position3);
        position4 = (ImageView) findViewById(R.id.position4);
        position5 = (ImageView) findViewById(R.id.position5);
        position6 = (ImageView) findViewById(R.id.position6);
        position7 = (ImageView) findViewById(R.id.position7);
        position8 = (ImageView) findViewById(R.id.position8);
        position9 = (ImageView) findViewById(R.id.position9);
        position10 = (ImageView) findViewById(R.id.position10);
        position11 = (ImageView) findViewById(R.id.position11);
        position12 = (ImageView) findViewById(R.id.position12);
        // One-based value for the label: position index 0 is shown as "01".
        int shoulder_position = currentPosition +1;
        arrowUp = findViewById(R.id.arrow_up);
        arrowDown = findViewById(R.id.arrow_down);


        shoulderPositionText.setText(twoDigitFormat.format(shoulder_position));
        shoulderPositionTitleText.setText(getString(R.string.shoulder_position));
        // Fills positionViews by id name, "position1" to "position12", through getIdentifier;
        // these are the same views as the position1 to position12 fields.
        for (int i = 0; i < 12; i++) {
            String fileName = "position" + String.valueOf(i + 1);
            int nodeId = this.getResources().getIdentifier(fileName, "id", this.getPackageName());
            positionViews[i] = (ImageView) findViewById(nodeId);
        }

        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar_rl);
        chairAdjustmentIcon = (ImageView) findViewById(R.id.chair_adjustment);

        // The indicator receives the array filled by the loop above, so that loop must run first.
        shoulderPositionIndicator = new ShoulderPositionIndicator(positionViews, this);

        shoulderPositionIndicator.showPosition(0);
        shoulderPositionIndicator.blinkUpTo(currentPosition);
        //Glow layout
        RelativeLayout glowLayout = (RelativeLayout) findViewById(R.id.glow_rl);

        //Initialize all textviews
        timerImage = findViewById(R.id.timer_img);
        remainingTimeText = findViewById(R.id.remainingTime);
        descriptionText = (TextView) findViewById(R.id.program_description_tv);
        shortDescriptionText = (TextView) findViewById(R.id.program_description_short);
        titleText = (TextView) findViewById(R.id.program_description_name);
        thumbnailImage = (ImageView) findViewById(R.id.program_description_mock_pic);
        menuButtonHidden = false;

        adjustmentDoneTouchButton = (TextView) findViewById(R.id.adjustment_done_button);
        // This view has the same id as adjustmentDoneButton, so onDestroy, which clears the
        // listener on that field, removes this press-feedback listener too.
        pressFeedbackListener = new SendStatusRequestTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        adjustmentDoneTouchButton.setOnTouchListener(pressFeedbackListener);

        // Looked up last; bindBlinkTouch in onCreate uses these references, so it must run after
        // initViews.
        rollerUp = (ImageView) findViewById(R.id.roller_up);
        rollerDown = (ImageView) findViewById(R.id.roller_down);
    }

    /**
     * Copies map entries 0 to 19 into the array; a missing key leaves a null slot.
     */
    public void fillIconArray() {
        for (int i = 0; i < 20; i++) {
            iconViews[i] = iconViewMap.get(Integer.valueOf(i));
        }
    }

    /**
     * Index order is fixed: 0 to 4 are technique icons, 5 to 15 massage zones, 16 to 19 control
     * statuses.
     */
    public void mapIconViews() {
        iconViewMap.put(Integer.valueOf(0), pinchingStatus);
        iconViewMap.put(Integer.valueOf(1), kneadingStatus);
        iconViewMap.put(Integer.valueOf(2), tappingStatus);
        iconViewMap.put(Integer.valueOf(3), rollerStatus);
        iconViewMap.put(Integer.valueOf(4), warmStatus);
        iconViewMap.put(Integer.valueOf(5), neck);
        iconViewMap.put(Integer.valueOf(6), shoulderLeft);
        iconViewMap.put(Integer.valueOf(7), shoulderRight);
        iconViewMap.put(Integer.valueOf(8), upperArm);
        iconViewMap.put(Integer.valueOf(9), lowerArm);
        iconViewMap.put(Integer.valueOf(10), upperBack);
        iconViewMap.put(Integer.valueOf(11), lowerBack);
        iconViewMap.put(Integer.valueOf(12), thigh);
        iconViewMap.put(Integer.valueOf(13), butt);
        iconViewMap.put(Integer.valueOf(14), feet);
        iconViewMap.put(Integer.valueOf(15), calf);
        iconViewMap.put(Integer.valueOf(16), feetWarmAir);
        iconViewMap.put(Integer.valueOf(17), calfVibration);
        iconViewMap.put(Integer.valueOf(18), backVibration);
        iconViewMap.put(Integer.valueOf(19), footrestInStatus);
    }

    /**
     * Cancels any running finish timer before starting a new one, so only one timer of 5000 ms
     * with 1000 ms ticks is live. Opening the shoulder panel calls this, and each arrow tap
     * cancels the timer.
     */
    public void restartCountdown() {
        if (finishTimer != null)
            finishTimer.cancel();
        finishTimer =
                new RealtimeFinishTimer(this, 5000L, 1000L);
        finishTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AppLog.log("#!#! In RealtimeStatusActivity...");
        // The large layout is chosen from the application's isDownloadActive flag, the same flag
        // setIconResource uses to add the "_large" suffix.
        if(((globalPool) this.getApplicationContext()).isDownloadActive) {
            setContentView(R.layout.realtime_status_large);
        } else {
            setContentView(R.layout.realtime_status);
        }

        activityContext = this;

        // The senders are built before bindBlinkTouch needs them; each wraps one command, built
        // from code 0x1B or 0x1C with a 0x00 argument, and the session's command queue.
        rollerUpSender = new CommandSender(bleApplication.getSessionManager(), commandBytes.buildCommand((byte)0x1B, (byte)0x00), 1);
        rollerDownSender = new CommandSender(bleApplication.getSessionManager(), commandBytes.buildCommand((byte)0x1C, (byte)0x00), 1);

        // The reference is kept so onDestroy can cancel this 1500 ms timer with 100 ms ticks.
        countdownTimer = (new RealtimeStatusCountdownTimer(this, 1500L, 100L)).start();
        // initViews must come before the button setup and the touch binding, because those read
        // the view fields it fills.
        initViews();
        setupChairPositionButton();
        bindBlinkTouch(rollerUp, rollerUpSender, R.drawable.vgrip_up_blink);
        bindBlinkTouch(rollerDown, rollerDownSender, R.drawable.vgrip_down_blink);

        if (!handlerFlag) {
            // Created on the main thread, so the status runnable it posts runs on the UI thread.
            handler = new Handler();
            statusRunnable = new RealtimeStatusBlinkRunnable(this);
        }

        observeMassageChairLiveData();

        // The remaining-time observer is attached only once the program type shows a running
        // program, meaning neither STOPPED nor NULL.
        chairViewModel.getProgramTypeLiveData().observe(this, programType -> {
            if (!countdownObserved && programType != ProgramType.STOPPED && programType != ProgramType.NULL) {
                AppLog.log("RealtimeStatusActivity: Set countdown timer observable!");
                chairViewModel.getSession().getRemainingTimeLiveData().observe(this, remaining -> {
                    countdownObserved = true;
                    if (remaining != null) {
                        AppLog.log("RemainingTimeee " + remaining.toString());
                        // Icon bands: 5 or less uses one_to_five, 6 to 10 uses six_to_ten, and
                        // anything larger uses ten_to_fifteen. For example, 7 picks six_to_ten,
                        // and the text becomes "7", a newline, then the mins string.
                        if (remaining.intValue() <= 5) {
                            timerImage.setImageResource(R.drawable.one_to_five);
                        } else if (remaining.intValue() <= 10) {
                            timerImage.setImageResource(R.drawable.six_to_ten);
                        } else {
                            timerImage.setImageResource(R.drawable.ten_to_fifteen);
                        }
                        remainingTimeText.setText(remaining.toString() + "\n" + getString(R.string.mins));
                    }
                });
            }
        });

        // Null states are ignored. Each non-null state rewrites powerStates, stores the body
        // position, and sets the responded flag of the four chair controls from the arrival and
        // reach states.
        chairViewModel.getChairStateLiveData().observe(this, chairState -> {
            if (chairState != null) {
                powerStates.put("v_grip", chairState.getMassageState());
                powerStates.put("foot_unit_ottoman", chairState.getLegrest());
                powerStates.put("tap_motor", chairState.getTapping());
                powerStates.put("knead_motor", chairState.getKneadState());
                powerStates.put("roller_motor", chairState.getPercussion());
                powerStates.put("back_warm_air_1", chairState.getHeatState());
                powerStates.put("back_warm_air_2", chairState.getHeatState());
                powerStates.put("butt_and_thigh", chairState.getLumbar());
                powerStates.put("thigh_airbag", chairState.getBodyState());
                powerStates.put("shoulder_airbag", chairState.getShoulder());
                powerStates.put("arm_airbag", chairState.getAirbag());
                powerStates.put("calf_airbag", chairState.getFootrest());
                powerStates.put("foot_warm_air", chairState.getHeatLeft());
                powerStates.put("foot_massage", chairState.getFootRollers());
                powerStates.put("foot_vibration", chairState.getVibration());
                bodyPosition = chairState.getPosition();
                zeroGravityControl.setResponded(chairState.getZeroGravity() == ZeroGravityArrival.ZERO_GRAVITY_ARRIVED);
                comfortControl.setResponded(chairState.getComfort() == ComfortArrival.COMFORT_ARRIVED);
                backrestControl.setResponded(chairState.getShoulderReach() == ReachState.REACHED);
                footrestControl.setResponded(chairState.getArmReach() == ReachState.REACHED);
                // Shows the off mic icon under the same condition onResume uses: voice connected
                // and first launch.
                if (((globalPool) getApplicationContext()).isVoiceConnected && ((globalPool) getApplicationContext()).isFirstLaunch) {
                    ((ImageView) findViewById(R.id.mic_icon)).setImageDrawable(getDrawable(R.drawable.mic_icon_off_rt));
                }
            }
        });

        // distinctUntilChanged passes only changes of the setting status; SETTING_END sends the
        // screen back home, and every other value is ignored.
        LiveDataObserveKt.distinctUntilChanged(chairViewModel.getSettingLiveData()).observe(this, settingStatus -> {
            AppLog.log("ShoulderSettingState " + String.valueOf(settingStatus));
            if (settingStatus != null) {
                switch (settingStatus) {
                    case SETTING_END:
                        resetViews();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the usage settings first, then cancels both timers so they cannot call back into
        // the destroyed activity.
        logUsageParams();

        if (countdownTimer != null) countdownTimer.cancel();
        if (finishTimer != null) finishTimer.cancel();

        if(handler != null) {
            handler.removeCallbacks(null);
        }

        // The arrow listeners are set only when the shoulder panel opens, and here they are
        // cleared together with the touch listeners.
        adjustmentDoneButton.setOnTouchListener(null);
        manualAdjustmentText.setOnTouchListener(null);
        arrowUp.setOnClickListener(null);
        arrowDown.setOnClickListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both roller images go back to their idle drawables before the senders are finished.
        if (rollerDown != null) {
            rollerDown.setImageResource(R.drawable.vgrip_down);
        }
        if (rollerUp != null) {
            rollerUp.setImageResource(R.drawable.vgrip_up);
        }
        stopBlinkCommands();
        // The status runnable is removed here and posted again at the end of onResume, so it runs
        // only while the activity is resumed.
        handler.removeCallbacks(statusRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        picassoLoaded = false;
        AppLog.log("Processing onResume...");

        // Mic icon cases: service running, voice connected and first launch gives the off icon,
        // visible; service running and connected but not first launch gives the on icon, visible;
        // service running but not connected gives grey, invisible; service not running gives grey,
        // visible only when voice is connected.
        if (isServiceRunning(VoiceFullService.class)) {
            if (((globalPool) this.getApplicationContext()).isVoiceConnected == true) {
                if (((globalPool) this.getApplicationContext()).isFirstLaunch == true) {
                    ImageView mic_icon = (ImageView) findViewById(R.id.mic_icon);
                    mic_icon.setImageDrawable(getDrawable(R.drawable.mic_icon_off_rt));
                    mic_icon.setVisibility(View.VISIBLE);
                } else {
                    ImageView mic_icon = (ImageView) findViewById(R.id.mic_icon);
                    mic_icon.setImageDrawable(getDrawable(R.drawable.mic_icon_on_rt));
                    mic_icon.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView mic_icon = (ImageView) findViewById(R.id.mic_icon);
                mic_icon.setImageDrawable(getDrawable(R.drawable.mic_icon_grey_out_rt));
                mic_icon.setVisibility(View.INVISIBLE);
            }
        } else {
            if (((globalPool) this.getApplicationContext()).isVoiceConnected == true) {
                ImageView mic_icon = (ImageView) findViewById(R.id.mic_icon);
                mic_icon.setImageDrawable(getDrawable(R.drawable.mic_icon_grey_out_rt));
                mic_icon.setVisibility(View.VISIBLE);
            } else {
                ImageView mic_icon = (ImageView) findViewById(R.id.mic_icon);
                mic_icon.setImageDrawable(getDrawable(R.drawable.mic_icon_grey_out_rt));
                mic_icon.setVisibility(View.INVISIBLE);
            }
        }

        // Uses the same base-2 parse as logUsageParams, so a non-binary stored value throws here
        // too.
        AppLog.log("auto_shoulder_3d_strength: " + Integer.parseInt(SharePref.get_status(this, "auto_shoulder_3d_strength"), 2));

        // Resyncs the indicator with the view model on each resume; with no published position,
        // the previous currentPosition is kept.
        if (chairViewModel.getPositionLiveData().getValue()!=null){
            currentPosition = chairViewModel.getPositionLiveData().getValue();
            updatePositionIndicator(currentPosition);
        }

        // The bottom-bar listeners are set again on every resume, and each setOnClickListener call
        // replaces the previous listener.
        manualAdjustmentIcon.setOnClickListener(view -> startActivity(new Intent(this, MassageAdjustmentActivity.class)));

        // Opening the shoulder panel restarts the finish timer, reloads the position, refills
        // positionViews, redraws the indicator, and swaps the home layout for the panel.
        shoulderPositionIcon.setOnClickListener(view -> {
            restartCountdown();

            if (chairViewModel.getPositionLiveData().getValue()!=null){
                currentPosition = chairViewModel.getPositionLiveData().getValue();
            } else {
                currentPosition = 0;
            }
            int shoulder_position = currentPosition + 1;
            shoulderPositionText.setText(twoDigitFormat.format(shoulder_position));
            for (int i = 0; i < 12; i++) {
                String fileName = "position" + String.valueOf(i + 1);
                int nodeId = this.getResources().getIdentifier(fileName, "id", getPackageName());
                positionViews[i] = (ImageView) findViewById(nodeId);
            }
            updatePositionIndicator(currentPosition);
            shoulderPositionLayout.setVisibility(View.VISIBLE);
            homepageLayout.setVisibility(View.GONE);
            adjustmentDoneButton.setVisibility(View.VISIBLE);
            manualAdjustmentText.setVisibility(View.GONE);
            positionCircleLayout.setVisibility(View.VISIBLE);

            new RealtimeStatusTimeout(RealtimeStatusActivity.this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);

            // The arrow listeners are bound again each time the panel opens. Every tap cancels the
            // finish timer, even when the position cannot move.
            arrowUp.setOnClickListener(aview -> {
                arrowUp.setEnabled(false);
                if (finishTimer != null) finishTimer.cancel();
                // At position 0 nothing is sent. Otherwise the index moves down first and the
                // command carries the new index; if the queue rejects it, the increment restores
                // the old value. For example, from 4 the command carries 3, cell 4 is blanked and
                // the label shows "04".
                if (currentPosition > 0){
                    positionAdjusted = true;
                    currentPosition = currentPosition - 1;
                    CommandQueue CommandQueue = bleApplication.getSessionManager();

                    byte index = (byte) currentPosition;
                    // The frame's last byte is the index XORed with 0xDC; for index 3 that gives
                    // 0xDF.
                    byte[] shoulderAdjust = new byte[]{(byte) 0xC5, 0x19,index, (byte) (index ^ 0xDC),};
                    if (CommandQueue.addCommand(shoulderAdjust)) {
                        // The cell at the old position is blanked, so the filled cells stay 0
                        // through currentPosition.
                        positionViews[currentPosition + 1].setBackgroundResource(R.drawable.shoulder_adjustment_blank);
                        int shoulder_position2 = currentPosition + 1;
                        shoulderPositionText.setText(twoDigitFormat.format(shoulder_position2));
                    } else {
                        currentPosition++;
                        AppLog.log("ARROW UP SKIPPED!");
                    }
                }

                arrowUp.setEnabled(true);
            });

            arrowDown.setOnClickListener(aview -> {
                arrowDown.setEnabled(false);
                if (finishTimer != null) finishTimer.cancel();
                // At position 11 nothing is sent. For example, from 4 the command carries 5, cell
                // 5 is set to blink and the label shows "06"; a rejected command restores 4.
                if (currentPosition < 11){
                    positionAdjusted = true;
                    currentPosition = currentPosition + 1;
                    CommandQueue CommandQueue = bleApplication.getSessionManager();
                    byte index = (byte) currentPosition;
                    byte[] shoulderAdjust = commandBytes.buildCommand(
                            (byte) 0x19,
                            index
                    );
                    if (CommandQueue.addCommand(shoulderAdjust)) {
                        positionViews[currentPosition].setBackgroundResource(R.drawable.shoulder_adjustment_blink);
                        int shoulder_position2 = currentPosition + 1;
                        shoulderPositionText.setText(twoDigitFormat.format(shoulder_position2));
                    } else {
                        currentPosition--;
                        AppLog.log("ARROW DOWN SKIPPED!");
                    }
                }
                arrowDown.setEnabled(true);
            });
        });

        chairAdjustmentIcon.setOnClickListener(view -> startActivity(new Intent(this, ChairAdjustmentActivity.class)));

        // Opens the player screen only when the music manager and its player both exist and the
        // player is playing; every other case opens the music list.
        osimMusicIcon.setOnClickListener(view -> {
            if (((globalPool) getApplicationContext()).musicManager != null) {
                if (((globalPool) getApplicationContext()).musicManager.player != null) {
                    if (((globalPool) getApplicationContext()).musicManager.player.isPlaying()) {
                        startActivity(new Intent(this, MusicPlayer.class));
                    } else {
                        startActivity(new Intent(this, OsimMusic.class));
                    }
                } else {
                    startActivity(new Intent(this, OsimMusic.class));
                }
            } else {
                startActivity(new Intent(this, OsimMusic.class));
            }
        });
        // Posted last, after all listeners are in place; onPause removes it.
        handler.post(statusRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops the music player, if it is playing, when the session ends.
     */
    void stopMusic() {
        // The && chain short-circuits, so the player is checked only when the manager exists, and
        // isPlaying is called only when the player exists.
        if (((globalPool) getApplicationContext()).musicManager != null
                && ((globalPool) getApplicationContext()).musicManager.player != null
                && ((globalPool) getApplicationContext()).musicManager.player.isPlaying()) {
            ((globalPool) getApplicationContext()).musicManager.player.stop();
        }
    }

    /**
     * If device is large, set large icon.
     */
    public int setIconResource(ImageView imageView, String icon) {
        // The "_large" suffix is added when the large-layout flag is set, so "neck" becomes
        // "neck_large". The method always returns 1.
        if(((globalPool) this.getApplicationContext()).isDownloadActive) {
            icon = icon+"_large";
        }
        imageView.setImageResource(getResources().getIdentifier(icon, "drawable", getPackageName()));
        return 1;
    }

    /**
     * Cells 0 through positionId blink and the rest are blank, and the label shows positionId + 1.
     * For example, 2 lights cells 0, 1 and 2 and shows "03"; a negative value blanks every cell,
     * and a value above 11 lights all twelve.
     */
    private void updatePositionIndicator(int positionId){
        for (int i = 0; i <= 11; i++) {
            if (i <= positionId) {
                positionViews[i].setBackgroundResource(R.drawable.shoulder_adjustment_blink);
            } else {
                positionViews[i].setBackgroundResource(R.drawable.shoulder_adjustment_blank);
            }
        }
        shoulderPositionText.setText(twoDigitFormat.format(positionId + 1));
    }

    /**
     * DOWN starts the sender and MOVE swaps in the blink drawable while starting it if needed. UP
     * performs the click, resets both images and finishes with the ping command. Returning true
     * for these consumes the gesture, so later events keep arriving.
     */
    public void bindBlinkTouch(View btn, CommandSender sender, int blinkResId) {
        btn.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The getSending check stops DOWN, and repeated MOVE events, from restarting a
                    // sender that is already sending.
                    if (!sender.getSending()) {
                        sender.startSending();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // performClick keeps click handling and accessibility events working for a
                    // view whose touches are consumed here.
                    view.performClick();
                    // Both roller images are reset, whichever button was released, because the
                    // same listener code serves both.
                    rollerUp.setImageResource(R.drawable.vgrip_up);
                    rollerDown.setImageResource(R.drawable.vgrip_down);
                    if (sender.getSending()) {
                        sender.finishSending(commandBytes.getPingCmd());
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    ((ImageView) btn).setImageResource(blinkResId);
                    if (!sender.getSending()){
                        sender.startSending();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    rollerUp.setImageResource(R.drawable.vgrip_up);
                    rollerDown.setImageResource(R.drawable.vgrip_down);
                    if (sender.getSending()) {
                        sender.finishSending(commandBytes.getPingCmd());
                    }
                    break;
            }
            // Any action other than DOWN, UP and MOVE (for example CANCEL) is not consumed, and
            // a CANCEL ends the sending as UP does, without the click.
            return false;
        });
    }

}
