/*
 * Drives a massage chair adjustment screen. It fills level-indicator image maps from inflated
 * layouts, shows a one-button dialog, and wires tap handlers for the intensity, switch, speed,
 * duration and level controls. Each handler reads the current state from a status label's visible
 * text (or from the autoLevel counter) and advances it. It then repaints the capsule background
 * and sends a two-byte command, built by commandFactory, over deviceLink's command channel. Every
 * handler starts with cancelTimerAndCheck and ends by setting its own changed flag and calling
 * saveByMode, so those two calls bracket each adjustment.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SafeGestureDetector;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.ProgramData;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.CommandSender;
import app.ble.BleApplication;
import app.model.state.PowerState;
import app.model.state.ProgramType;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;
import logging.core.AppLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * None of the widget fields, deviceLink or commandFactory is assigned by the init methods or
 * setupClickListeners. They must already hold views and objects before those run, or those calls
 * throw NullPointerException.
 */
public class MassageAdjustmentActivity extends BaseMassageActivity {


    TextView autoValueText1;
    TextView autoValueText2;
    TextView autoValueText3;
    LinearLayout manualCapsule2;
    TextView autoValueText4;
    LinearLayout manualCapsule3;
    RelativeLayout autoButton1;
    LinearLayout manualCapsule4;
    RelativeLayout autoButton2;
    LinearLayout manualCapsule5;
    RelativeLayout autoButton3;
    LinearLayout manualCapsule6;
    RelativeLayout autoButton4;
    RelativeLayout manualButton1;
    RelativeLayout autoButton5;
    RelativeLayout manualButton2;
    RelativeLayout autoButton6;
    RelativeLayout manualButton3;
    LinearLayout autoCapsule1;
    RelativeLayout manualButton4;
    LinearLayout autoCapsule2;
    RelativeLayout manualButton5;
    LinearLayout autoCapsule3;
    RelativeLayout manualButton6;
    LinearLayout coverLayout1;
    TextView airbagValueText1;
    RelativeLayout manualButton7;
    LinearLayout coverLayout2;
    TextView airbagValueText2;
    RelativeLayout manualButton8;
    LinearLayout coverLayout3;
    TextView airbagValueText3;
    RelativeLayout manualButton9;
    LinearLayout coverLayout4;
    TextView airbagValueText4;
    RelativeLayout manualButton10;
    LinearLayout coverLayout5;
    RelativeLayout airbagButton1;
    RelativeLayout manualButton11;
    LinearLayout coverLayout6;
    RelativeLayout airbagButton2;
    RelativeLayout manualButton12;
    LinearLayout coverLayout7;
    RelativeLayout airbagButton3;
    TextView manualValueText1;
    RelativeLayout airbagButton4;
    TextView manualValueText2;
    RelativeLayout airbagButton5;
    TextView manualValueText3;
    Handler handler;
    RelativeLayout airbagButton6;
    TextView manualValueText4;
    RelativeLayout airbagButton7;
    TextView manualValueText5;
    public TabLayout pageDotsTabs;
    RelativeLayout airbagButton8;
    TextView manualValueText6;
    LinearLayout airbagCapsule1;
    RelativeLayout modeButton1;
    /**
     * Every handler sends through deviceLink.getSessionManager() at tap time, so this must be set
     * before the first tap, not just before listener setup.
     */
    BleApplication deviceLink;
    LinearLayout airbagCapsule2;
    RelativeLayout modeButton2;
    /**
     * Each outgoing command is built here from two bytes, a command code and a value.
     */
    CommandBytes commandFactory;
    LinearLayout airbagCapsule3;
    RelativeLayout modeButton3;
    LinearLayout airbagCapsule4;
    RelativeLayout modeButton4;
    TextView buttValueText1;
    LinearLayout autoLevelPanel;
    private CommandSender secondaryCommand;
    TextView buttValueText2;
    TextView buttValueText3;
    LinearLayout barCapsule1;
    TextView buttValueText4;
    LinearLayout barCapsule2;
    LinearLayout switchCapsule;
    LinearLayout barCapsule3;
    LinearLayout levelBarLayout;
    LinearLayout barCapsule4;
    LinearLayout speedCapsule;
    RelativeLayout barButton1;
    AlertDialog.Builder dialogBuilder;
    LinearLayout durationCapsule;
    RelativeLayout barButton2;
    LinearLayout intensityCapsule;
    RelativeLayout barButton3;
    RelativeLayout switchLeftButton;
    RelativeLayout barButton4;
    RelativeLayout switchRightButton;
    RelativeLayout barButton5;
    RelativeLayout speedLeftButton;
    RelativeLayout barButton6;
    RelativeLayout speedRightButton;
    RelativeLayout barButton7;
    RelativeLayout durationLeftButton;
    RelativeLayout barButton8;
    MassagePagerAdapter pagerAdapter;
    RelativeLayout durationRightButton;
    TextView barValueText1;
    RelativeLayout navigationButton1;
    RelativeLayout intensityLeftButton;
    TextView barValueText2;
    RelativeLayout navigationButton2;
    RelativeLayout intensityRightButton;
    TextView barValueText3;
    RelativeLayout navigationButton3;
    TextView switchStatusText;
    TextView barValueText4;
    RelativeLayout navigationButton4;
    TextView speedStatusText;
    RelativeLayout barSideButton1;
    RelativeLayout navigationButton5;
    TextView durationStatusText;
    RelativeLayout barSideButton2;
    RelativeLayout navigationButton6;
    TextView intensityStatusText;
    RelativeLayout barSideButton3;
    LinearLayout contentLayout1;
    RelativeLayout levelDownButton;
    RelativeLayout barSideButton4;
    LinearLayout contentLayout2;
    RelativeLayout levelUpButton;
    LinearLayout bottomLayout1;
    LinearLayout contentLayout3;
    LinearLayout manualCapsule1;
    LinearLayout bottomLayout2;

    /**
     * Current level of the level bar, kept within 0..6 by the up and down handlers. It is used
     * directly as the key into levelViews and as the value byte of command 51. For example, three
     * up taps from 0 leave it at 3 and send 1, 2 and 3 in turn.
     */
    int autoLevel = 0;
    HashMap<Integer, String> lumbarTapLabels = new HashMap<Integer, String>();
    /**
     * Mirrors switchStatusText. Either switch button sets it true when it turns the label On and
     * false when it turns it Off.
     */
    boolean switchOn = false;
    boolean rollerChanged = false;
    boolean widthChanged, positionChanged, strengthChanged, tempoChanged, directionChanged = false;
    boolean heatChanged, airPressureChanged, vibrationChanged, intensityChanged, switchChanged, speedChanged, durationChanged, levelChanged = false;
    Boolean isManual = false;
    int selectedLevel = -1;
    private SafeGestureDetector gestureDetector = null;
	/**
	 * Keys 0..6 map to the views tap1..tap7 inside autoLevelPanel. The map is filled by
	 * initAutoLevelViews.
	 */
	HashMap<Integer, ImageView>
	autoLevelIcons1 = new HashMap<Integer, ImageView>();
	HashMap<Integer, ImageView>
			autoLevelIcons2 = new HashMap<Integer, ImageView>();
    /**
     * Keys 0..6 map to tap1..tap7 in levelBarLayout and are filled by initThirdLevelViews. The
     * level buttons index this map with autoLevel, so it must be filled before they are tapped, or
     * get returns null and the handler throws.
     */
    HashMap<Integer, ImageView>
    levelViews = new HashMap<Integer, ImageView>();

	/**
	 * Both panels contain views with the same ids, tap1..tap7, so each lookup is scoped by calling
	 * findViewById on the parent layout rather than on the activity. Key n always holds tap(n+1).
	 * A repeat call only overwrites the same seven keys.
	 */
	private void initAutoLevelViews() {
		AppLog.debug("Initializing Auto UI Level views...");
		autoLevelIcons1.put(0, (ImageView) autoLevelPanel.findViewById(R.id.tap1));
		autoLevelIcons1.put(1, (ImageView) autoLevelPanel.findViewById(R.id.tap2));
		autoLevelIcons1.put(2, (ImageView) autoLevelPanel.findViewById(R.id.tap3));
		autoLevelIcons1.put(3, (ImageView) autoLevelPanel.findViewById(R.id.tap4));
		autoLevelIcons1.put(4, (ImageView) autoLevelPanel.findViewById(R.id.tap5));
		autoLevelIcons1.put(5, (ImageView) autoLevelPanel.findViewById(R.id.tap6));
		autoLevelIcons1.put(6, (ImageView) autoLevelPanel.findViewById(R.id.tap7));
		autoLevelIcons2.put(0, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap1));
		autoLevelIcons2.put(1, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap2));
		autoLevelIcons2.put(2, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap3));
		autoLevelIcons2.put(3, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap4));
		autoLevelIcons2.put(4, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap5));
		autoLevelIcons2.put(5, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap6));
		autoLevelIcons2.put(6, (ImageView) lumbarSignatureLayout.findViewById(R.id.tap7));
	}
    /**
     * Fills lowerLevelBars with the same scoped lookup, applied to lumbar3dLayout; lumbar3dLayout
     * must be non-null.
     */
    private void initManualLevelViews() {
        AppLog.debug("Initializing Manual UI Level views...");
        lowerLevelBars.put(0,(ImageView) lumbar3dLayout.findViewById(R.id.tap1));
        lowerLevelBars.put(1,(ImageView) lumbar3dLayout.findViewById(R.id.tap2));
        lowerLevelBars.put(2,(ImageView) lumbar3dLayout.findViewById(R.id.tap3));
        lowerLevelBars.put(3,(ImageView) lumbar3dLayout.findViewById(R.id.tap4));
        lowerLevelBars.put(4,(ImageView) lumbar3dLayout.findViewById(R.id.tap5));
        lowerLevelBars.put(5,(ImageView) lumbar3dLayout.findViewById(R.id.tap6));
        lowerLevelBars.put(6,(ImageView) lumbar3dLayout.findViewById(R.id.tap7));
    }
	/**
	 * Fills altLevelIcons from the tap1..tap7 views found under leftTopCapsule, using keys 0..6.
	 */
	private void initAltLevelViews() {
        AppLog.debug("Initializing Manual UI Level views...");
        altLevelIcons.put(0, (ImageView) leftTopCapsule.findViewById(R.id.tap1));
        altLevelIcons.put(1, (ImageView) leftTopCapsule.findViewById(R.id.tap2));
        altLevelIcons.put(2, (ImageView) leftTopCapsule.findViewById(R.id.tap3));
        altLevelIcons.put(3, (ImageView) leftTopCapsule.findViewById(R.id.tap4));
        altLevelIcons.put(4, (ImageView) leftTopCapsule.findViewById(R.id.tap5));
        altLevelIcons.put(5, (ImageView) leftTopCapsule.findViewById(R.id.tap6));
        altLevelIcons.put(6, (ImageView) leftTopCapsule.findViewById(R.id.tap7));
    }
	/**
	 * Fills levelViews, the map the level up and down handlers depend on. It must run before those
	 * buttons are used.
	 */
	private void initThirdLevelViews() {
        AppLog.debug("Initializing Manual UI Level views...");
        levelViews.put(0, (ImageView) levelBarLayout.findViewById(R.id.tap1));
        levelViews.put(1, (ImageView) levelBarLayout.findViewById(R.id.tap2));
        levelViews.put(2, (ImageView) levelBarLayout.findViewById(R.id.tap3));
        levelViews.put(3, (ImageView) levelBarLayout.findViewById(R.id.tap4));
        levelViews.put(4, (ImageView) levelBarLayout.findViewById(R.id.tap5));
        levelViews.put(5, (ImageView) levelBarLayout.findViewById(R.id.tap6));
        levelViews.put(6, (ImageView) levelBarLayout.findViewById(R.id.tap7));
    }
    /**
     * Creates a new builder on every call and stores it in dialogBuilder, replacing the previous
     * one. It uses two resource strings and a single OK button whose listener is given this
     * activity, then shows the dialog at once.
     */
    private void showManualUnavailableDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(R.string.voice_manual_adjustments_not_ready));
        dialogBuilder.setTitle(getString(R.string.voice_no_manual_massage_adjustments));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", new MassageAdjustmentDialogClickListener(this));
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }
   
    
    /**
     * Registers all adjustment handlers. The lambdas dereference the view fields, deviceLink and
     * commandFactory only when tapped, so those must be set by then. Calling this again replaces
     * each view's listener rather than adding a second one.
     */
    public void setupClickListeners() {

		// The right intensity button uses a separate listener object built with this activity,
		// unlike the lambdas that follow.
		intensityRightButton.setOnClickListener(new AdjustmentBarClickListener(this));
        // Cycles Off -> High -> Low -> Off
        intensityLeftButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // The label text is the state: it is compared with the localized strings, so any other
            // text on the label makes the tap send nothing. Even then intensityChanged is still
            // set and saveByMode still runs.
            if(intensityStatusText.getText().toString().equals(getString(R.string.adjustment_bar_off))){
                intensityStatusText.setText(getString(R.string.adjustment_bar_high));
                intensityCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                // Command 57 carries 0 for Off, 1 for Low and 2 for High. For example, a tap from
                // Off shows High and sends 2, and a second tap shows Low and sends 1.
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 2));
            }else if(intensityStatusText.getText().toString().equals(getString(R.string.adjustment_bar_low))){
                intensityStatusText.setText(getString(R.string.adjustment_bar_off));
                // Only the Off state uses the grey capsule; the High and Low states both use the
                // blue one.
                intensityCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 0));
            }else if(intensityStatusText.getText().toString().equals(getString(R.string.adjustment_bar_high))){
                intensityStatusText.setText(getString(R.string.adjustment_bar_low));
                intensityCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 1));
            }
            intensityChanged = true;
            saveByMode();
        });
        /*
         * Both switch buttons toggle On/Off. Switching on re-sends the current
         * intensity and turns off the option shown in manualValueText5.
         */
        switchLeftButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Turning On runs resetAdjustmentUi and updateStrengthIcons before any command is
            // sent. It then sends 54 with value 1, followed by 57 with the value matching the
            // current intensity label, so the intensity always follows the switch command.
            if(switchStatusText.getText().toString().equals(getString(R.string.adjustment_bar_off))){
                switchStatusText.setText(getString(R.string.adjustment_bar_on));
                switchCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                switchOn = true;
                resetAdjustmentUi();
                updateStrengthIcons();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 54, (byte) 1));
                if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_low))){
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 1));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_high))){
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 2));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_off))){
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 0));
                }
                // manualValueText5 may be null. When present, its label is forced to Off and
                // command 42 with value 0 is sent; when null, neither step happens.
                if(manualValueText5 != null){
                    manualValueText5.setText(getString(R.string.adjustment_bar_off));
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 42, (byte) 0));
                }
            }else if(switchStatusText.getText().toString().equals(getString(R.string.adjustment_bar_on))){
                switchStatusText.setText(getString(R.string.adjustment_bar_off));
                switchCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                switchOn = false;
                // Turning Off resets the level indicators and calls enableFirstGroup before
                // sending 54 with value 0.
                resetLevelIndicators();
                enableFirstGroup();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 54, (byte) 0));
            }
            // Runs after either branch, and also when the label matched neither On nor Off. It
            // passes the current texts of manualValueText1 and manualValueText4.
            updateRowVisibility(manualValueText1.getText().toString(), manualValueText4.getText().toString());
            switchChanged = true;
            saveByMode();
        });
        // Same behaviour as switchLeftButton step for step, so any change to one handler must be
        // mirrored here.
        switchRightButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            if(switchStatusText.getText().toString().equals(getString(R.string.adjustment_bar_off))){
                switchStatusText.setText(getString(R.string.adjustment_bar_on));
                switchCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                switchOn = true;
                resetAdjustmentUi();
                updateStrengthIcons();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 54, (byte) 1));
                if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_low))){
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 1));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_high))){
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 2));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_off))){
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 57, (byte) 0));
                }
                if(manualValueText5 != null){
                    manualValueText5.setText(getString(R.string.adjustment_bar_off));
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 42, (byte) 0));
                }
            }else if(switchStatusText.getText().toString().equals(getString(R.string.adjustment_bar_on))){
                switchStatusText.setText(getString(R.string.adjustment_bar_off));
                switchCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                switchOn = false;
                resetLevelIndicators();
                enableFirstGroup();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 54, (byte) 0));
            }
            updateRowVisibility(manualValueText1.getText().toString(), manualValueText4.getText().toString());
            switchChanged = true;
            saveByMode();
        });
        /*
         * Speed toggles between Low and High
         */
        speedLeftButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Command 55 gets 1 when the label moves to High and 0 when it moves back to Low, with
            // the blue capsule in both cases. Any other label text leaves the chair untouched, but
            // speedChanged is still set and saved.
            if(speedStatusText.getText().toString().equals(getString(R.string.adjustment_bar_low))){
                speedStatusText.setText(getString(R.string.adjustment_bar_high));
                speedCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 55, (byte) 1));
            }else if(speedStatusText.getText().toString().equals(getString(R.string.adjustment_bar_high))){
                speedStatusText.setText(getString(R.string.adjustment_bar_low));
                speedCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 55, (byte) 0));
            }
            speedChanged = true;
            saveByMode();
        });
        // Same toggle as speedLeftButton: either button flips between Low and High.
        speedRightButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            if(speedStatusText.getText().toString().equals(getString(R.string.adjustment_bar_low))){
                speedStatusText.setText(getString(R.string.adjustment_bar_high));
                speedCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 55, (byte) 1));
            }else if(speedStatusText.getText().toString().equals(getString(R.string.adjustment_bar_high))){
                speedStatusText.setText(getString(R.string.adjustment_bar_low));
                speedCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 55, (byte) 0));
            }
            speedChanged = true;
            saveByMode();
        });
        /*
         * Duration: the left button steps Off -> 4s -> 2s -> Off,
         * the right button steps Off -> 2s -> 4s -> Off
         */
        durationLeftButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Command 56 uses 0 for Off, 1 for the two-second label and 2 for the four-second
            // label. For example, the left button from Off shows four seconds and sends 2, and a
            // second tap shows two seconds and sends 1. Only one branch can match, so the order of
            // the checks does not matter.
            if(durationStatusText.getText().toString().equals(getString(R.string.adjustment_bar_off))){
                durationStatusText.setText(getString(R.string.four_seconds));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 56, (byte) 2));
            }else if(durationStatusText.getText().toString().equals(getString(R.string.two_seconds))){
                // Reaching Off is the only step that switches the capsule back to grey.
                durationStatusText.setText(getString(R.string.adjustment_bar_off));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 56, (byte) 0));
            }
            else if(durationStatusText.getText().toString().equals(getString(R.string.four_seconds))){
                durationStatusText.setText(getString(R.string.two_seconds));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 56, (byte) 1));
            }
            durationChanged = true;
            saveByMode();
        });
        // Walks the same three labels the other way round: from Off it sends 1, then 2, then 0
        // again with the grey capsule.
        durationRightButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            if(durationStatusText.getText().toString().equals(getString(R.string.adjustment_bar_off))){
                durationStatusText.setText(getString(R.string.two_seconds));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 56, (byte) 1));
            }else if(durationStatusText.getText().toString().equals(getString(R.string.two_seconds))){
                durationStatusText.setText(getString(R.string.four_seconds));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 56, (byte) 2));
            }
            else if(durationStatusText.getText().toString().equals(getString(R.string.four_seconds))){
                durationStatusText.setText(getString(R.string.adjustment_bar_off));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 56, (byte) 0));
            }
            durationChanged = true;
            saveByMode();
        });
        /*
         * Level down: clears the top highlighted bar
         */
        levelDownButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Clears the bar at the current key before decrementing. For example, from 3 the bar
            // at key 3 goes transparent and 51 is sent with 2. At 0 nothing is cleared or sent and
            // levelChanged stays as it was. Key 0 is never cleared by this handler.
            if (autoLevel > 0) {
                levelViews.get(autoLevel).setBackgroundResource(android.R.color.transparent);
                autoLevel--;
                // The byte cast keeps the value unchanged because autoLevel stays within 0..6.
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 51, (byte) autoLevel));
                levelChanged = true;
            }
            // Runs whether or not the level actually moved.
            saveByMode();
        });
        /*
         * Level up: highlights the next bar, up to level 6
         */
        levelUpButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Increments first and then highlights, so from 0 the bar at key 1 lights and 51 is
            // sent with 1. Key 0 is never highlighted by these handlers.
            if (autoLevel < 6) {
                autoLevel = autoLevel + 1;
                levelViews.get(autoLevel).setBackgroundResource(R.color.lightblue1);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 51, (byte) autoLevel));
                levelChanged = true;
            }
            else if (autoLevel == 6) {
                levelViews.get(autoLevel).setBackgroundResource(R.color.lightblue1);
            }
            // Saves even when the level was already at 6.
            saveByMode();

        });

    }


/*
 * Saves the massage adjustment screen's current settings and restyles its controls. saveByMode
 * picks manual or signature saving from massageMode. Each save reads the text shown in label
 * TextViews, turns it into a code with codeForLabel and passes key and code to
 * SharePref.set_status. For every ...Changed flag that is set, the save also appends one event key
 * to a group list and clears the flag. Non-empty lists then go into incrementFieldsByGroup under
 * names such as "torso" or "legs". The enable and update methods re-enable controls, choose grey
 * or blue capsule backgrounds from the same label texts, and some send chair commands through
 * deviceLink.
 */
/**
 * Most methods dereference view fields without null checks, so those fields must be bound before
 * any save or update method runs. Only torsoLayoutOne, torsoLayoutTwo and the press-and-hold view
 * are checked for null.
 */
    /**
     * Holds the values that each codeForLabel result is compared against with ==, such as off, on,
     * low, high, auto, partial and full.
     */
    SeatStatusCodec options;
    /**
     * Collects torso_* event keys in saveManualSettings, which puts the list into
     * incrementFieldsByGroup under "torso".
     */
    private List<String> airbagKeys;
    /**
     * Collects vgrip_* event keys in saveManualSettings, grouped under "vgrip".
     */
    private List<String> autoKeys;
    /**
     * Collects legs_* event keys in saveManualSettings, grouped under "legs".
     */
    private List<String> buttKeys;
    /**
     * Collects butt_* event keys in saveManualSettings, grouped under "butt".
     */
    private List<String> buttSelections;
    /**
     * Collects auto_* event keys in saveAutoSettings, grouped under "auto".
     */
    private List<String> autoSelections;
    /**
     * Collects airbags_* event keys in saveManualSettings, grouped under "airbags".
     */
    private List<String> airbagSelections;


    /**
     * Maps a group name to its list of event keys. A group is put only when its list is non-empty.
     * The list object itself is stored, so keys added to it later also show through the map entry.
     */
    private HashMap<String, List<String>> incrementFieldsByGroup;


    RelativeLayout torsoLayoutOne;


    RelativeLayout torsoLayoutTwo;





    RelativeLayout warmAirLeftControl;


    RelativeLayout warmAirRightControl;





    RelativeLayout seatOptionOne;


    RelativeLayout seatOptionTwo;


    RelativeLayout backWarmAirLeftControl;


    RelativeLayout backWarmAirRightControl;


    /**
     * Its label supplies the "type" setting and the torso_type_* keys.
     */
    TextView torsoTypeText;


    TextView upperArmAirText;


    TextView lowerArmAirText;


    TextView thighAirText;


    TextView seatRollText;
    /**
     * Zero-based shoulder level. For example, 2 is saved as "10" and reported as
     * torso_shoulder_strength_3 or auto_shoulder_strength_3.
     */
    int autoShoulderLevel = 0;
    /**
     * Zero-based lumbar level, saved in binary under lumbar_3d_strength or auto_lumbar_3d_strength
     * and reported one-based.
     */
    int altLevel = 0;
    /**
     * Maps a level index to its label; updateStrengthIcons looks up the entry for autoLevel.
     */
    HashMap<Integer, String> levelLabels = new HashMap<>();


    /**
     * Queried for whether the running program is finished and for the current program's type.
     */
    ChairViewModel chairController;


    /**
     * When this is ON, updateLayoutForMode enables the active controls; any other value takes the
     * alternative branch.
     */
    private PowerState adjustmentState;


    /**
     * Set while signature-mode controls change. saveAutoSettings turns each set flag into one
     * auto_* key and clears it.
     */
    boolean autoShoulderChanged = false;
    boolean autoLumbarChanged = false;
    boolean autoAirbagsChanged = false;
    boolean autoVibrationChanged = false;
    boolean autoLegsChanged = false;
    boolean autoWarmAirChanged = false;

    /**
     * Read by saveManualSettings to add airbags_* keys for the upper arm, lower arm and thigh
     * labels.
     */
    boolean airbagUpperChanged = false;
    boolean airbagLowerChanged = false;
    boolean airbagThighChanged = false;


    /**
     * bar1Changed, bar2Changed and bar3Changed map to the feet, calf and vibration keys in
     * saveManualSettings.
     */
    boolean buttKneadingChanged = false;
    boolean buttRollingChanged = false;
    boolean bar1Changed = false;
    boolean bar2Changed = false;
    boolean bar3Changed = false;

    /**
     * Torso and vgrip flags, each turned into one key in saveManualSettings.
     */
    boolean legsWarmAirChanged = false;
    boolean torsoTypeChanged = false;
    boolean torsoShoulderChanged = false;
    boolean torsoLumbarChanged = false;
    boolean torsoSpeedChanged = false;
    boolean torsoWidthChanged = false;
    boolean torsoRollingChanged = false;
    boolean torsoWarmAirChanged = false;
    boolean vgripWarmAirChanged = false;
    boolean vgripPowerChanged = false;
    boolean vgripSpeedChanged = false;
    boolean vgripDurationChanged = false;
    boolean vgripStrengthChanged = false;
    /**
     * Grip warm air label, saved as pinching_back_warm_air; updateStrengthIcons uses it to colour
     * legCapsule.
     */
    TextView pinchingWarmAirText;


    TextView pinchingText;


    TextView torsoSpeedText;

    /**
     * saveByMode acts only on "manual" or "signature". updateLayoutForMode treats any value other
     * than "manual" as the program branch.
     */
    String massageMode = "manual";
    /**
     * Starts as null, so it must be assigned before cancelTimerAndCheck runs, because that method
     * calls cancel on it directly.
     */
    CountDownTimer autoTimer = null;








    /**
     * Stops the countdown, then restarts it through startAutoTimer while the chair program is not
     * finished. Once the program is finished, the timer stays cancelled.
     */
    public void cancelTimerAndCheck() {
                autoTimer.cancel();

        if (!chairController.isFinished()) {
            startAutoTimer();
        } else {
            autoTimer.cancel();
        }
    }




    /**
     * Dispatches on massageMode. Any value other than "manual" or "signature" saves nothing.
     */
    public void saveByMode() {

        if (massageMode.equals("manual")) {
            saveManualSettings();
        } else if (massageMode.equals("signature")) {
            saveAutoSettings();
        }
    }





    /**
     * In manual mode, power ON enables the right buttons and any other power state disables the bar
     * groups. Otherwise a stretch program only dims the option row. Any other program type
     * enables the torso layouts, then, depending on the power state, either enables or disables the
     * intensity menus.
     */
    public void updateLayoutForMode() {
        if (massageMode.equals("manual")) {
            if (adjustmentState == PowerState.ON) {

                enableRightButtons();
            } else {

                disableBarGroups();
            }
        } else {
            // The program type is read on every call, so a change of program between calls is
            // picked up.
            ProgramType booleanMap = chairController.getCurrentProgram().getType();
            if (booleanMap == ProgramType.STRETCH_PROGRAM) {
                dimOptionRow();
            } else {

                enableTorsoLayouts();
                if (adjustmentState == PowerState.ON) {

                    enableIntensityMenus();
                } else {
                    disableIntensityMenus();
                }
            }
        }
    }


    /**
     * Writes every manual control's code first. Then, for each set flag, it compares the same code
     * with options fields, adds the matching key and clears the flag. A code that matches no
     * branch adds no key, but the flag is still cleared. Finally each non-empty list goes into
     * incrementFieldsByGroup.
     */
    public void saveManualSettings() {
        SharePref.set_status(this, "pinching", codeForLabel(pinchingText.getText().toString()));
        SharePref.set_status(this, "pinching_speed", codeForLabel(gripSpeedVolume.getText().toString()));
        SharePref.set_status(this, "pinching_duration", codeForLabel(gripDurationVolume.getText().toString()));
        SharePref.set_status(this, "pinching_back_warm_air", codeForLabel(pinchingWarmAirText.getText().toString()));
        // Levels are stored as binary strings of the zero-based index; for example, autoLevel 3 is
        // saved as "11".
        SharePref.set_status(this, "pinching_3d_shoulder_strength", Integer.toBinaryString(autoLevel));
        if (vgripPowerChanged) {
            if (codeForLabel(pinchingText.getText().toString()) == options.codeZero1) {
                autoKeys.add("vgrip_power_off");
            } else if (codeForLabel(pinchingText.getText().toString()) == options.codeOne1) {
                autoKeys.add("vgrip_power_on");
            }
            vgripPowerChanged = false;
        }

        if (vgripSpeedChanged) {
            if (codeForLabel(gripSpeedVolume.getText().toString()) == options.codeOne4) {
                autoKeys.add("vgrip_speed_low");
            } else if (codeForLabel(gripSpeedVolume.getText().toString()) == options.codeTwo3) {
                autoKeys.add("vgrip_speed_high");
            }
            vgripSpeedChanged = false;
        }

        if (vgripDurationChanged) {
            if (codeForLabel(gripDurationVolume.getText().toString()) == options.codeZero1) {
                autoKeys.add("vgrip_duration_off");
            } else if (codeForLabel(gripDurationVolume.getText().toString()) == options.codeOne6) {
                autoKeys.add("vgrip_duration_2s");
            } else if (codeForLabel(gripDurationVolume.getText().toString()) == options.codeTwo5) {
                autoKeys.add("vgrip_duration_4s");
            }
            vgripDurationChanged = false;
        }

        if (vgripWarmAirChanged) {
            if (codeForLabel(pinchingWarmAirText.getText().toString()) == options.codeZero1) {
                autoKeys.add("vgrip_warmair_off");
            } else if (codeForLabel(pinchingWarmAirText.getText().toString()) == options.codeOne4) {
                autoKeys.add("vgrip_warmair_low");
            } else if (codeForLabel(pinchingWarmAirText.getText().toString()) == options.codeTwo3) {
                autoKeys.add("vgrip_warmair_high");
            }
            vgripWarmAirChanged = false;
        }

        if (vgripStrengthChanged) {
            // Keys use a one-based level, so autoLevel 0 gives vgrip_strength_1.
            autoKeys.add("vgrip_strength_" + String.valueOf(autoLevel + 1));
            vgripStrengthChanged = false;
        }
        SharePref.set_status(this, "type", codeForLabel(torsoTypeText.getText().toString()));
        // Both shoulder keys receive the same value, which keeps the manual and auto shoulder
        // strength in step. saveAutoSettings writes the same pair.
        SharePref.set_status(this, "shoulder_3d_strength", Integer.toBinaryString(autoShoulderLevel));
        SharePref.set_status(this, "auto_shoulder_3d_strength", Integer.toBinaryString(autoShoulderLevel));
        SharePref.set_status(this, "lumbar_3d_strength", Integer.toBinaryString(altLevel));
        SharePref.set_status(this, "knead_direction", codeForLabel(directionText.getText().toString()));
        SharePref.set_status(this, "width", codeForLabel(widthText.getText().toString()));
        SharePref.set_status(this, "rolling", codeForLabel(fullText.getText().toString()));
        SharePref.set_status(this, "back_warm_air", codeForLabel(backWarmAirText.getText().toString()));
        SharePref.set_status(this, "speed", codeForLabel(torsoSpeedText.getText().toString()));


        // Rolling, direction, type, speed, width, warm air and strength keys all go into
        // airbagKeys, which is later stored under "torso".
        if (torsoRollingChanged) {
            if (codeForLabel(fullText.getText().toString()) == options.codeZero1) {
                airbagKeys.add("torso_rolling_off");

            } else if (codeForLabel(fullText.getText().toString())
                    == options.codeOne2) {
                airbagKeys.add("torso_rolling_partial");
            } else if (codeForLabel(fullText.getText().toString())
                    == options.codeTwo1) {
                airbagKeys.add("torso_rolling_full");
            }
            torsoRollingChanged = false;
        }


        if (directionChanged) {
            if (codeForLabel(directionText.getText().toString()) == options.bitOne2) {
                airbagKeys.add("torso_direction_up");

            } else if (codeForLabel(directionText.getText().toString()) == options.bitZero3) {
                airbagKeys.add("torso_direction_down");
            }
            directionChanged = false;
        }

        if (torsoTypeChanged) {
            if ((codeForLabel(torsoTypeText.getText().toString())
                    == options.codeZero1)) {
                airbagKeys.add("torso_type_off");

            } else if (codeForLabel(torsoTypeText.getText().toString())
                    == options.codeOne3) {
                airbagKeys.add("torso_type_dual");
            } else if (codeForLabel(torsoTypeText.getText().toString())
                    == options.codeThree1) {
                airbagKeys.add("torso_type_knead");
            } else if (codeForLabel(torsoTypeText.getText().toString())
                    == options.codeTwo2) {
                airbagKeys.add("torso_type_tap");
            }
            torsoTypeChanged = false;
        }

        if (torsoSpeedChanged) {
            if (codeForLabel(torsoSpeedText.getText().toString())
                    == options.codeOne4) {
                airbagKeys.add("torso_speed_low");

            } else if (codeForLabel(torsoSpeedText.getText().toString())
                    == options.codeTwo3) {
                airbagKeys.add("torso_speed_high");
            } else if (codeForLabel(torsoSpeedText.getText().toString())
                    == options.codeThree2) {
                airbagKeys.add("torso_speed_auto");
            }
            torsoSpeedChanged = false;
        }


        if (torsoWidthChanged) {
            if (codeForLabel(widthText.getText().toString())
                    == options.codeTwo4) {
                airbagKeys.add("torso_width_narrow");

            } else if (codeForLabel(widthText.getText().toString())
                    == options.codeOne5) {
                airbagKeys.add("torso_width_mid");
            } else if (codeForLabel(widthText.getText().toString())
                    == options.codeZero2) {
                airbagKeys.add("torso_width_wide");
            } else if (codeForLabel(widthText.getText().toString())
                    == options.codeThree2) {
                airbagKeys.add("torso_width_auto");
            }
            torsoWidthChanged = false;
        }
        if (torsoWarmAirChanged) {
            if ((codeForLabel(backWarmAirText.getText().toString())
                    == options.codeZero1)) {
                airbagKeys.add("torso_warmair_off");

            } else if (codeForLabel(backWarmAirText.getText().toString())
                    == options.codeOne4) {
                airbagKeys.add("torso_warmair_low");
            } else if (codeForLabel(backWarmAirText.getText().toString())
                    == options.codeTwo3) {
                airbagKeys.add("torso_warmair_high");
            }
            torsoWarmAirChanged = false;
        }

        if (torsoShoulderChanged) {
            airbagKeys.add("torso_shoulder_strength_" + String.valueOf(autoShoulderLevel + 1));
            torsoShoulderChanged = false;
        }

        if (torsoLumbarChanged) {
            airbagKeys.add("torso_lumbar_strength_" + String.valueOf(altLevel + 1));
            torsoLumbarChanged = false;
        }

        // A label equal to the off string, ignoring case, stores its own code. Any other label
        // stores options.codeOne1 for the switch and the label's code as a separate strength value. For
        // example, a high upper arm label writes upper_arm_air as on and shoulder_air_strength as
        // the code for high.
        if (upperArmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
            SharePref.set_status(this, "upper_arm_air", codeForLabel(upperArmAirText.getText().toString()));
        } else {
            SharePref.set_status(this, "upper_arm_air", options.codeOne1);
            SharePref.set_status(this, "shoulder_air_strength", codeForLabel(upperArmAirText.getText().toString()));
        }
        if (lowerArmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
            SharePref.set_status(this, "lower_arm_air", codeForLabel(lowerArmAirText.getText().toString()));
        } else {
            SharePref.set_status(this, "lower_arm_air", options.codeOne1);
            SharePref.set_status(this, "arm_air_strength", codeForLabel(lowerArmAirText.getText().toString()));
        }
        if (thighAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
            SharePref.set_status(this, "thigh_air", codeForLabel(thighAirText.getText().toString()));
        } else {
            SharePref.set_status(this, "thigh_air", options.codeOne1);
            SharePref.set_status(this, "thigh_air_strength", codeForLabel(thighAirText.getText().toString()));
        }

        if (airbagUpperChanged) {
            if (codeForLabel(upperArmAirText.getText().toString())
                    == options.codeZero1) {
                airbagSelections.add("airbags_upper_off");

            } else if (codeForLabel(upperArmAirText.getText().toString())
                    == options.codeOne4) {
                airbagSelections.add("airbags_upper_low");
            } else if (codeForLabel(upperArmAirText.getText().toString())
                    == options.codeTwo3) {
                airbagSelections.add("airbags_upper_high");

            }
            airbagUpperChanged = false;
        }

        if (airbagLowerChanged) {
            if (codeForLabel(lowerArmAirText.getText().toString())
                    == options.codeZero1) {
                airbagSelections.add("airbags_lower_off");

            } else if (codeForLabel(lowerArmAirText.getText().toString())
                    == options.codeOne4) {
                airbagSelections.add("airbags_lower_low");
            } else if (codeForLabel(lowerArmAirText.getText().toString())
                    == options.codeTwo3) {
                airbagSelections.add("airbags_lower_high");

            }
            airbagLowerChanged = false;
        }
        if (airbagThighChanged) {
            if (codeForLabel(thighAirText.getText().toString())
                    == options.codeZero1) {
                airbagSelections.add("airbags_thigh_off");

            } else if (codeForLabel(thighAirText.getText().toString())
                    == options.codeOne4) {
                airbagSelections.add("airbags_thigh_low");
            } else if (codeForLabel(thighAirText.getText().toString())
                    == options.codeTwo3) {
                airbagSelections.add("airbags_thigh_high");

            }

            airbagThighChanged = false;
        }


        // The three bar labels are read in the order foot, vibration, calf_speed, and the key
        // checks below follow bar1, bar3, bar2.
        SharePref.set_status(this, "foot", codeForLabel(bar1Label.getText().toString()));
        SharePref.set_status(this, "vibration", codeForLabel(bar3Label.getText().toString()));
        SharePref.set_status(this, "calf_speed", codeForLabel(bar2Label.getText().toString()));
        SharePref.set_status(this, "foot_heater", codeForLabel(footHeaterStatusText.getText().toString()));

        if (bar1Changed) {
            if (codeForLabel(bar1Label.getText().toString())
                    == options.codeZero1) {
                buttKeys.add("legs_feet_off");

            } else if (codeForLabel(bar1Label.getText().toString())
                    == options.codeOne4) {
                buttKeys.add("legs_feet_low");
            } else if (codeForLabel(bar1Label.getText().toString())
                    == options.codeTwo3) {
                buttKeys.add("legs_feet_high");

            } else if (codeForLabel(bar1Label.getText().toString())
                    == options.codeThree2) {
                buttKeys.add("legs_feet_auto");

            }
            bar1Changed = false;
        }
        if (bar3Changed) {
            if (codeForLabel(bar3Label.getText().toString()) == options.codeZero1) {
                buttKeys.add("legs_vibration_off");

            } else if (codeForLabel(bar3Label.getText().toString())
                    == options.codeOne4) {
                buttKeys.add("legs_vibration_low");
            } else if (codeForLabel(bar3Label.getText().toString())
                    == options.codeTwo3) {
                buttKeys.add("legs_vibration_high");

            } else if (codeForLabel(bar3Label.getText().toString())
                    == options.codeThree2) {
                buttKeys.add("legs_vibration_auto");

            }
            bar3Changed = false;
        }
        if (bar2Changed) {
            if (codeForLabel(bar2Label.getText().toString())
                    == options.codeZero1) {
                buttKeys.add("legs_calf_off");

            } else if (codeForLabel(bar2Label.getText().toString())
                    == options.codeOne4) {
                buttKeys.add("legs_calf_low");
            } else if (codeForLabel(bar2Label.getText().toString())
                    == options.codeTwo3) {
                buttKeys.add("legs_calf_high");

            }
            if (codeForLabel(bar2Label.getText().toString())
                    == options.codeThree2) {
                buttKeys.add("legs_calf_auto");

            }
            bar2Changed = false;
        }
        // Only off and on are matched here, so a foot heater code that is neither adds no key.
        if (legsWarmAirChanged) {
            if (codeForLabel(footHeaterStatusText.getText().toString()) == options.codeZero1) {
                buttKeys.add("legs_warmair_off");

            } else if (codeForLabel(footHeaterStatusText.getText().toString())
                    == options.codeOne1) {
                buttKeys.add("legs_warmair_on");
            }
            legsWarmAirChanged = false;

        }


        // Seat kneading comes from firstSwitchStatus and seat rolling from seatRollText; each has
        // only off and on key branches.
        SharePref.set_status(this, "seatroll_knead", codeForLabel(firstSwitchStatus.getText().toString()));
        SharePref.set_status(this, "seatroll_roll", codeForLabel(seatRollText.getText().toString()));

        if (buttKneadingChanged) {
            if (codeForLabel(firstSwitchStatus.getText().toString()) == options.codeZero1) {
                buttSelections.add("butt_kneading_off");

            } else if (codeForLabel(firstSwitchStatus.getText().toString()) == options.codeOne1) {
                buttSelections.add("butt_kneading_on");
            }
            buttKneadingChanged = false;
        }
        if (buttRollingChanged) {
            if (codeForLabel(seatRollText.getText().toString()) == options.codeZero1) {
                buttSelections.add("butt_rolling_off");

            } else if (codeForLabel(seatRollText.getText().toString()) == options.codeOne1) {
                buttSelections.add("butt_rolling_on");

            }
            buttRollingChanged = false;
        }


        // Only non-empty lists are put, so a group with no set flags keeps any earlier map entry
        // or stays absent.
        if (autoKeys.size() > 0) {
            incrementFieldsByGroup.put("vgrip", autoKeys);
        }

        if (airbagKeys.size() > 0) {
            incrementFieldsByGroup.put("torso", airbagKeys);
        }


        if (airbagSelections.size() > 0) {
            incrementFieldsByGroup.put("airbags", airbagSelections);
        }

        if (buttKeys.size() > 0) {
            incrementFieldsByGroup.put("legs", buttKeys);
        }

        if (buttSelections.size() > 0) {
            incrementFieldsByGroup.put("butt", buttSelections);
        }


    }


    /**
     * Saves the signature-mode settings. The shoulder and lumbar levels are stored as binary
     * strings and the other values through codeForLabel; then each set auto flag becomes an auto_*
     * key.
     */
    public void saveAutoSettings() {
        SharePref.set_status(this, "auto_shoulder_3d_strength", Integer.toBinaryString(autoShoulderLevel));
        SharePref.set_status(this, "shoulder_3d_strength", Integer.toBinaryString(autoShoulderLevel));
        SharePref.set_status(this, "auto_lumbar_3d_strength", Integer.toBinaryString(altLevel));
        SharePref.set_status(this, "auto_air_strength", codeForLabel(airbagsVolume.getText().toString()));
        // The stored value looks up the warm air label with " auto" appended, while the
        // autoWarmAirChanged branch below compares the code of the bare label.
        // Back signature is the exception there: it matches only with the suffix.
        SharePref.set_status(this, "auto_back_warm_air", codeForLabel(autoBackWarmStatusText.getText().toString() + " auto"));
        SharePref.set_status(this, "auto_vibration", codeForLabel(autoVibrationStatusText.getText().toString()));
        SharePref.set_status(this, "auto_foot_speed", codeForLabel(autoFootSpeedValue.getText().toString()));

        if (autoShoulderChanged) {
            // Strength keys are one-based, so a level of 0 gives auto_shoulder_strength_1.
            autoSelections.add("auto_shoulder_strength_" + String.valueOf(autoShoulderLevel + 1));
            autoShoulderChanged = false;

        }
        if (autoLumbarChanged) {
            autoSelections.add("auto_lumbar_strength_" + String.valueOf(altLevel + 1));
            autoLumbarChanged = false;
        }
        if (autoWarmAirChanged) {
            if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.codeZero1) {
                autoSelections.add("auto_warmair_off");

            } else if (codeForLabel(autoBackWarmStatusText.getText().toString() + " auto") == options.codeTwo6) {
                autoSelections.add("auto_warmair_back");
            } else if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.codeOne7) {
                autoSelections.add("auto_warmair_back_and_legs");
            } else if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.codeThree3) {
                autoSelections.add("auto_warmair_legs");
            }
            autoWarmAirChanged = false;
        }

        // Only low and high are matched, so any other airbag code adds no key, though the flag is
        // still cleared.
        if (autoAirbagsChanged) {
            if (codeForLabel(airbagsVolume.getText().toString()) == options.codeOne4) {
                autoSelections.add("auto_airbags_low");

            } else if (codeForLabel(airbagsVolume.getText().toString()) == options.codeTwo3) {
                autoSelections.add("auto_airbags_high");

            }

            autoAirbagsChanged = false;
        }
        if (autoVibrationChanged) {
            if (codeForLabel(autoVibrationStatusText.getText().toString()) == options.codeZero1) {
                autoSelections.add("auto_vibration_off");

            } else if (codeForLabel(autoVibrationStatusText.getText().toString()) == options.codeOne1) {
                autoSelections.add("auto_vibration_on");

            }
            autoVibrationChanged = false;
        }

        if (autoLegsChanged) {

            if (codeForLabel(autoFootSpeedValue.getText().toString()) == options.codeZero1) {
                autoSelections.add("auto_legs_off");

            } else if (codeForLabel(autoFootSpeedValue.getText().toString()) == options.codeOne1) {
                autoSelections.add("auto_legs_on");
            }
            autoLegsChanged = false;
        }




        // The auto list goes in under "auto" only when this save or an earlier one added keys to
        // it.
        if (autoSelections.size() > 0) {
            incrementFieldsByGroup.put("auto", autoSelections);

        }


    }




    /**
     * The null checks let this run on a layout without these torso views. refreshAutoModeViews
     * runs in every case.
     */
    public void enableTorsoLayouts() {

        if (torsoLayoutOne != null) {
            torsoLayoutOne.setEnabled(true);
        }

        if (torsoLayoutTwo != null) {
            torsoLayoutTwo.setEnabled(true);
        }

        refreshAutoModeViews();
    }




    /**
     * An off label greys the row and sends nothing. A partial or full label sends command 0x24
     * with 0x01 or 0x02 and turns the row blue. A label that matches none of these changes
     * neither. Both arrow buttons are re-enabled in every case.
     */
    public void updateRollingBackground() {

        if (fullText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
            fullRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        } else {
            if (fullText.getText().toString().equals(getString(R.string.partial))) {

                // sends the rolling setting to the chair
                deviceLink.getSessionManager().addCommand(

                        commandFactory.buildCommand((byte) 0x24, (byte) 0x01));

                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            } else if (fullText.getText().toString().equals(getString(R.string.full))) {

                deviceLink.getSessionManager().addCommand(

                        commandFactory.buildCommand((byte) 0x24, (byte) 0x02));

                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            }
        }
        fullNextButton.setEnabled(true);
        fullPrevButton.setEnabled(true);
    }




    /**
     * Re-enables both kneading spot buttons with grey corner backgrounds and shows the
     * press-and-hold hint when the layout contains it.
     */
    public void enableLeftRightLayouts() {

        kneadingSpotOff.setEnabled(true);
        kneadingSpotOff.setBackgroundResource(R.drawable.corner_right_grey);
        kneadingSpotOn.setEnabled(true);
        kneadingSpotOn.setBackgroundResource(R.drawable.corner_left_grey);
        TextView press_and_hold = (TextView) findViewById(R.id.press_and_hold_fron_or_back_tv);
        if (press_and_hold != null) {
            press_and_hold.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Marks the back option capsule blue and re-enables its two option buttons.
     */
    public void enableBackButtons() {
        backLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        backOptionOne.setEnabled(true);

        backOptionTwo.setEnabled(true);
    }
    /**
     * Re-enables the grip rows and colours the strength bars. The duration and warm air capsules
     * turn grey when their label reads off and blue otherwise, and their arrow controls are
     * re-enabled.
     */
    public void updateStrengthIcons() {

        backLeftRow.setEnabled(true);
        backRightRow.setEnabled(true);
        neckCapsuleTwo.setBackgroundResource(R.drawable.capsule_light_blue);
        String strength = levelLabels.get(autoLevel);
        // Colours bars 0 through autoLevel inclusive, so autoLevel 2 colours three views. Bars
        // above that level keep whatever background they already had.
        for (int i = 0; i <= autoLevel; i++) {
            levelViews.get(i).setBackgroundResource(R.color.lightblue1);
        }
        gripSpeedLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        gripSpeedOn.setEnabled(true);

        gripSpeedOff.setEnabled(true);

        if (gripDurationVolume.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
            backCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        } else {
            backCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        backLeftControl.setEnabled(true);

        backRightControl.setEnabled(true);

        if (pinchingWarmAirText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
            legCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);

        } else {
            legCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);

        }

        warmAirLeftControl.setEnabled(true);
        warmAirRightControl.setEnabled(true);
    }




    /**
     * Sends command 0x2a with 0x00 for an off label and 0x01 for any other label, so every non-off
     * level sends the same byte. The capsule colour follows the same test, and both arrows are
     * re-enabled afterwards.
     */
    public void updateBackWarmAir() {
        if (backWarmAirText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
            backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_grey_solid);

            // sends the back warm air state to the chair
            deviceLink.getSessionManager().addCommand(

                    commandFactory.buildCommand((byte) 0x2a, (byte) 0x00));

        } else {
            backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            deviceLink.getSessionManager().addCommand(

                    commandFactory.buildCommand((byte) 0x2a, (byte) 0x01));
        }
        backWarmAirLeftControl.setEnabled(true);
        backWarmAirRightControl.setEnabled(true);
    }




    /**
     * Marks the seat capsule blue and re-enables both seat option buttons.
     */
    public void enableSeatLayouts() {
        lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        seatOptionOne.setEnabled(true);
        seatOptionTwo.setEnabled(true);
    }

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
// Screen for adjusting the settings of a running massage. This section holds the startup,
// resume and stop handling, and the code that refreshes the status labels of the air, auto,
// seat-roll, vibration and foot controls.
    /**
     * Highest level index. The label maps and the icon loops cover 0 through this value inclusive,
     * which gives seven levels.
     */
    private static final int MAX_NUMBER_LEVEL_VOLUME = 6;
    /**
     * Delay in milliseconds before delayedStartTask first runs after onCreate posts it.
     */
    private static final int UPDATE_UI_TIME = 500;
    boolean stateFlag = false;

    TextView footHeaterStatusText, airbagsVolume, firstSwitchStatus, bar2Label, rollStatusText, upperArmStatusText,
            lowerArmStatusText, thighStatusText, bar3Label, bar1Label, autoVibrationStatusText, autoBackWarmStatusText,
            autoFootSpeedValue;
    LinearLayout calfLayout, rollLayout, bar3Background, footHeaterLayout, firstSwitchBackground,
            upperArmLayout, lowerArmLayout, lowerLevelBox, bar1Background;
    RelativeLayout contentLayout;
    ViewPager mainPager, autoPager;

    private SafeGestureDetector adjustmentSender = null;
    /**
     * Same instance is posted in onCreate and removed in onStop; removeCallbacks only matches this
     * exact reference.
     */
    private Runnable delayedStartTask;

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
        this.massageMode = this.chairController.getMode().getValue();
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
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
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
            this.mainPager.addOnPageChangeListener(new MassageAdjustmentPageListener(this));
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
        this.bodyPartSelector = new MassageCountdownTimer(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        this.menuButtonHidden = false;
        this.handler = new Handler();
        this.delayedStartTask = this::updateLayoutForMode;
        // The first run of the updater happens 500 ms after creation. onStop removes it if it has
        // not run yet.
        this.handler.postDelayed(this.delayedStartTask, UPDATE_UI_TIME);

        // Only non-null states overwrite adjustmentState, so it keeps the last known value between
        // updates.
        this.chairController.getChairStatus().observe(this, state -> {
            if (state != null) {
                adjustmentState = state.getLegrest();
            }
        });

        // Both senders use the session manager from deviceLink and a command built from a code byte
        // with a zero second byte. The two differ only in that code byte.
        this.kneadCommand = new CommandSender(
                this.deviceLink.getSessionManager(),
                this.commandFactory.buildCommand((byte) 80, (byte) 0),
                1);
        this.secondaryCommand = new CommandSender(
                this.deviceLink.getSessionManager(),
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
        stopHoldCommands();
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
            init_vgrip_params();
            refreshAirStatus();
            refreshSeatRollStatus();
            refreshVibrationAndFootStatus();
            init_seatSetting();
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

/*
 * Shows and changes a massage seat's adjustment settings. init_seatSetting and init_vgrip_params
 * read stored status strings through SharePref and compare each one with the codes held in
 * options. They set each label's text and its capsule background to match, and the mode
 * stored under "type" then decides which groups of controls are reset, enabled or disabled.
 * bindClickListeners wires six buttons, in three pairs, that step the shoulder, hip and neck
 * labels through off, high and low. Each step sends command bytes over the BLE session and then
 * calls saveByMode. The label text itself is the only record of the current level, so views,
 * deviceLink, commandFactory and options must all be assigned before these methods run.
 */
    TextView auto_t;
    TextView tap_t,widh_t,full_t,back_warm_air_t_in,knead_direction_t_in;
    LinearLayout speed_layout,width_layout,full_text,back_warm_air_t,knead_direction_t,mode_t_bg;
    TextView shoulder_text_in,hip_text_in,neck_in_text;
    LinearLayout shoulder_text,hip_text,neck_layout;
    RelativeLayout shoulder_left,shoulder_right,shoulder_in,hip_enable,neck_in,back_shoulderRight;

    TextView status,grip_speed,grip_duration,pinching_back_warm_air;
    LinearLayout pinching_hand_description_layout,pinching_hand_layout,grip_speed_layout,grip_duration_layout,pinching_back_warm_air_layout;

    /**
     * Grip strength parsed from a binary string in init_vgrip_params; it decides how many hand
     * images get highlighted.
     */
    int grip_strength_level=0;
    /**
     * Parsed from stored binary strings in init_seatSetting, so "11" gives 3 and "0" gives 0.
     */
    int shoulder_level=0;
    int hip_level=0;
    /**
     * Strength level to label; init_vgrip_params looks up the current grip_strength_level here,
     * and a level with no entry yields null.
     */
    HashMap<Integer, String> grip_level=new HashMap<Integer, String>();
    /**
     * Each flag is set true by its click handlers just before saveByMode; nothing in this class
     * sets them back to false.
     */
    boolean shoulderLevelChanged=false;
    boolean hipLevelChanged=false;
    boolean backLevelChanged=false;

    /**
     * Hand images keyed by index from 0 upward. init_vgrip_params needs an entry for every index
     * up to grip_strength_level, because a missing key returns null and the background call on it
     * throws.
     */
    HashMap<Integer, ImageView> handImageViews=new HashMap<Integer, ImageView>();

    /**
     * Brings the seat panel in line with stored status. Each setting is read with
     * SharePref.get_status and matched in turn against its codes. When no code matches, that
     * setting's label and background keep whatever they showed before. Integer.parseInt with radix
     * 2 throws NumberFormatException on an empty or non-binary string, so both strength keys must
     * hold only 0s and 1s.
     */
    public void init_seatSetting() {
        shoulder_level=Integer.parseInt(SharePref.get_status(this, "shoulder_3d_strength"),2);
        hip_level=Integer.parseInt(SharePref.get_status(this,"lumbar_3d_strength"), 2);

        // Everything is enabled first; the mode branch at the end then disables only the groups
        // its mode excludes.
        setEnabledStyle(true);
        // Three speed codes each pick a label and all give the solid blue capsule; no off case is
        // handled here.
        if(SharePref.get_status(this,"speed").equals(options.codeTwo3)){
            auto_t.setText(getString(R.string.adjustment_bar_high));
            speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"speed").equals(options.codeThree2)){
            auto_t.setText(getString(R.string.adjustment_bar_auto));
            speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"speed").equals(options.codeOne4)){
            auto_t.setText(getString(R.string.adjustment_bar_low));
            speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        // Knead direction has two codes, up and down, and both give the solid blue capsule.
        if(SharePref.get_status(this,"knead_direction").equals(options.bitOne2))
        {
            knead_direction_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            knead_direction_t_in.setText(getString(R.string.up));
        }else if(SharePref.get_status(this,"knead_direction").equals(options.bitZero3)){
            knead_direction_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            knead_direction_t_in.setText(getString(R.string.down));
        }


        // Width checks four codes: wide, narrow, mid, and lastly codeThree2, the same code that
        // means auto for speed.
        if(SharePref.get_status(this,"width").equals(options.codeZero2)){
            widh_t.setText(getString(R.string.wide));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"width").equals(options.codeTwo4)){
            widh_t.setText(getString(R.string.narrow));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"width").equals(options.codeOne5)){
            widh_t.setText(getString(R.string.adjustment_bar_mid));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"width").equals(options.codeThree2)){
            widh_t.setText(getString(R.string.adjustment_bar_auto));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        // Rolling is the one setting here where only a single match, codeTwo1 shown as full, gets
        // the blue capsule; off and partial both stay grey.
        if(SharePref.get_status(this,"rolling").equals(options.codeZero1)){
            full_t.setText(getString(R.string.adjustment_bar_off));
            full_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }
        else if(SharePref.get_status(this,"rolling").equals(options.codeTwo1)){
            full_t.setText(getString(R.string.full));
            full_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"rolling").equals(options.codeOne2)){
            full_t.setText(getString(R.string.partial));
            full_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }

        // Back warm air shows grey for off and blue for low or high, using the same low and high
        // codes as speed.
        if(SharePref.get_status(this,"back_warm_air").equals(options.codeOne4)){
            back_warm_air_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            back_warm_air_t_in.setText(getString(R.string.adjustment_bar_low));
        }else if(SharePref.get_status(this,"back_warm_air").equals(options.codeTwo3)){
            back_warm_air_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            back_warm_air_t_in.setText(getString(R.string.adjustment_bar_high));
        }else if(SharePref.get_status(this,"back_warm_air").equals(options.codeZero1)){
            back_warm_air_t.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            back_warm_air_t_in.setText(getString(R.string.adjustment_bar_off));
        }

        //Seat mode view's background setting
        if(SharePref.get_status(this,"type").equals(options.codeZero1))
        {
            // Off mode: the label shows off in grey, and the stored "pinching" value decides the
            // rest.
            tap_t.setText(getString(R.string.adjustment_bar_off));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            // With pinching off, the panel is reset, every enabling helper runs, and
            // setEnabledStyle(true) is called a second time at the end. With pinching on, only
            // resetAdjustmentUi runs. Any other pinching value leaves the controls as the first
            // setEnabledStyle(true) set them.
            if(SharePref.get_status(this,"pinching").equals(options.codeZero1))
            {
                resetLevelIndicators();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                enableSeatLayouts();
                setEnabledStyle(true);
            }
            else if(SharePref.get_status(this,"pinching").equals(options.codeOne1))
            {
                resetAdjustmentUi();
            }
        }
        else if(SharePref.get_status(this,"type").equals(options.codeTwo2))
        {
            // Tap mode turns knead direction off while back controls stay enabled; both warm air
            // and full status are refreshed after the reset.
            tap_t.setText(getString(R.string.tap));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            disableBottomGroup();
            resetLevelIndicators();

            enableSeatLayouts();
            enableBackButtons();

            updateRollingBackground();
            updateBackWarmAir();
        }
        else if(SharePref.get_status(this,"type").equals(options.codeThree1))
        {
            // Knead mode is the reverse of tap: back controls disabled, knead direction enabled.
            tap_t.setText(getString(R.string.knead));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            resetLevelIndicators();
            disableLowerOneGroup();

            enableBackButtons();
            enableBottomGroup();

            updateRollingBackground();
            updateBackWarmAir();
        }
        else if(SharePref.get_status(this,"type").equals(options.codeOne3))
        {
            // Dual mode enables and disables the same groups as knead mode, differing in its label
            // and in calling disableLowerOneGroup before the reset. A "type" value matching none of the
            // four codes leaves the mode label unchanged and runs none of these helpers.
            tap_t.setText(getString(R.string.dual));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            disableLowerOneGroup();
            resetLevelIndicators();
            enableBackButtons();
            enableBottomGroup();

            updateRollingBackground();
            updateBackWarmAir();
        }
    }

    /**
     * Shows the stored grip settings: strength as a row of highlighted hand images, then speed,
     * duration and warm air labels, then the on or off state. The strength key is parsed as
     * binary, so "11" gives level 3; a non-binary value throws before any view is touched.
     */
    public void init_vgrip_params() {

        AppLog.v("init_vgrip_params: " + SharePref.get_status(this, "pinching_speed"), new Object[0]);
        grip_strength_level = Integer.parseInt(SharePref.get_status(this, "pinching_3d_shoulder_strength"), 2);
        String gripLabel = grip_level.get(grip_strength_level);

        if(grip_strength_level == 0) {
            handImageViews.get(0).setBackgroundResource(R.color.lightblue1);
        }
        // Highlights images 0 through the level inclusive: level 2 colours indices 0, 1 and 2.
        // Images above the level are not touched, so any earlier background stays on them.
        for(int i = 0; i <= grip_strength_level; ++i) {
            (handImageViews.get(i)).setBackgroundResource(R.color.lightblue1);
        }

        // Grip speed has only high and low codes, both solid blue; any other value leaves the
        // label unchanged.
        if(SharePref.get_status(this,"pinching_speed").equals(options.codeTwo3)){
            grip_speed.setText(getString(R.string.adjustment_bar_high));
            grip_speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"pinching_speed").equals(options.codeOne4)){
            grip_speed.setText(getString(R.string.adjustment_bar_low));
            grip_speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        // codeOne6 picks two seconds and codeTwo5 four seconds, both in blue; codeZero1 shows off
        // in grey.
        if(SharePref.get_status(this, "pinching_duration").equals(options.codeOne6)) {
            grip_duration.setText(getString(R.string.two_seconds));
            grip_duration_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

        } else if(SharePref.get_status(this, "pinching_duration").equals(options.codeTwo5)) {
            grip_duration.setText(getString(R.string.four_seconds));
            grip_duration_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        } else if(SharePref.get_status(this, "pinching_duration").equals(options.codeZero1)) {
            grip_duration.setText(getString(R.string.adjustment_bar_off));
            grip_duration_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }

        // Uses the same low, high and off codes and colours as the back warm air setting in
        // init_seatSetting.
        if(SharePref.get_status(this, "pinching_back_warm_air").equals(options.codeOne4)) {
            pinching_back_warm_air.setText(getString(R.string.adjustment_bar_low));
            pinching_back_warm_air_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        } else if(SharePref.get_status(this, "pinching_back_warm_air").equals(options.codeTwo3)) {
            pinching_back_warm_air.setText(getString(R.string.adjustment_bar_high));
            pinching_back_warm_air_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        } else if(SharePref.get_status(this, "pinching_back_warm_air").equals(options.codeZero1)) {
            pinching_back_warm_air.setText(getString(R.string.adjustment_bar_off));
            pinching_back_warm_air_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }

        // Pinching off resets the panel through resetLevelIndicators. Any other value shows on,
        // gives the description layout the solid blue capsule and the hand layout the
        // capsule_light_blue drawable.
        if(SharePref.get_status(this, "pinching").equals(options.codeZero1)) {
            resetLevelIndicators();
        } else {
            status.setText(getString(R.string.adjustment_bar_on));
            pinching_hand_description_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            pinching_hand_layout.setBackgroundResource(R.drawable.capsule_light_blue);
        }
    }

    /**
     * Attaches click handlers to six buttons, two per label. In each pair one button steps off,
     * high, low, off and the other steps off, low, high, off, so each walks the cycle backwards
     * from the other. The current step is read from the label text and compared with string
     * resources. If the label shows anything else, no command is sent and the text stays, but the
     * flag is still set and saveByMode still runs.
     */
    public void bindClickListeners() {
        // Every handler calls cancelTimerAndCheck before reading the label and ends by marking its
        // flag and calling saveByMode, so each click is followed by a save.
        this.shoulder_left.setOnClickListener(v -> {
            this.cancelTimerAndCheck();
            if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_high2));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                // Switching on or changing level sends two commands in order: 43 with 1, then 47
                // with 1 for high or 0 for low. Switching off sends only 43 with 0.
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)43, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)47, (byte)1));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_low2));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)43, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)47, (byte)0));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_off));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)43, (byte)0));
            }

            this.shoulderLevelChanged = true;
            this.saveByMode();
        });

        // Same label and commands as shoulder_left, cycled the other way: off goes to low, low to
        // high, high to off.
        this.shoulder_right.setOnClickListener(v -> {
            this.cancelTimerAndCheck();
            if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_low2));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)43, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)47, (byte)0));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_off));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)43, (byte)0));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_high2));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)43, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)47, (byte)1));
            }

            this.shoulderLevelChanged = true;
            this.saveByMode();
        });

        // Drives the hip label rather than the shoulder one, with commands 44 and 48 paired the
        // way 43 and 47 are: 44 with 1 plus 48 with the level on any change to on, 44 with 0 alone
        // for off. It sets hipLevelChanged.
        this.shoulder_in.setOnClickListener(v -> {
            this.cancelTimerAndCheck();
            if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_high2));
                hip_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)44, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)48, (byte)1));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_low2));
                hip_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)44, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)48, (byte)0));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_off));
                hip_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)44, (byte)0));
            }

            this.hipLevelChanged = true;
            this.saveByMode();
        });

        // Reverse cycle of the hip label: off to low, low to high, high to off, with the same 44
        // and 48 commands.
        this.hip_enable.setOnClickListener(v -> {
            this.cancelTimerAndCheck();
            if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_low2));
                hip_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)44, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)48, (byte)0));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_off));
                hip_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)44, (byte)0));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_high2));
                hip_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)44, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)48, (byte)1));
            }

            this.hipLevelChanged = true;
            this.saveByMode();
        });

        // Cycles the neck label off, high, low, off with commands 45 and 49 in the same pattern,
        // and marks backLevelChanged rather than a neck flag.
        this.neck_in.setOnClickListener(v -> {
            this.cancelTimerAndCheck();
            if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_high2));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)45, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)49, (byte)1));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_low2));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)45, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)49, (byte)0));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_off));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)45, (byte)0));
            }

            this.backLevelChanged = true;
            this.saveByMode();
        });

        // Reverse of neck_in on the same label and commands: off to low, low to high, high to off.
        this.back_shoulderRight.setOnClickListener(v -> {
            this.cancelTimerAndCheck();
            if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_low2));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)45, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)49, (byte)0));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_off));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)45, (byte)0));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_high2));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)45, (byte)1));
                this.deviceLink.getSessionManager().addCommand(this.commandFactory.buildCommand((byte)49, (byte)1));
            }

            this.backLevelChanged = true;
            this.saveByMode();
        });
    }

/*
 * Wires up the click handlers of a device settings screen, where each tap updates an on-screen
 * indicator and sends a command byte plus value byte through deviceLink's session manager. Every
 * handler runs in the same order: cancelTimerAndCheck() first, then the view change and a send of
 * commandFactory.buildCommand(command, value), then a per-setting changed flag, and finally saveByMode().
 * The two level settings are int fields held between 0 and 6, each with a map of icons. The toggle
 * and cycle settings keep their current state only in the text of their TextViews, compared
 * against string resources. The views, deviceLink, commandFactory and both icon maps must be set
 * before bindSettingClicks() or bindSwitchClicks() is called, because the handlers use them
 * without null checks.
 */
    RelativeLayout secondSwitchRow;
    RelativeLayout secondSwitchLabel;
    LinearLayout secondSwitchBackground;
    TextView secondSwitchStatus;
    RelativeLayout airbagsOn;
    RelativeLayout airbagsOff;
    RelativeLayout backLegsNextButton;
    RelativeLayout backLegsPrevButton;
    RelativeLayout autoFootLeftButton;
    RelativeLayout autoFootRightButton;
    RelativeLayout autoVibrationLeftButton;
    RelativeLayout autoVibrationRightButton;
    RelativeLayout autoShoulderDecreaseButton;
    RelativeLayout autoShoulderIncreaseButton;
    RelativeLayout altLevelDecreaseButton;
    RelativeLayout altLevelIncreaseButton;

    /**
     * Attaches the handlers for the two level steppers and the airbag, back and legs, foot and
     * vibration controls. Each handler works out its next state from the current field or label
     * text.
     */
    public void bindSettingClicks() {

        initAutoLevelViews();

        autoShoulderDecreaseButton.setOnClickListener(view -> {
            // Every handler calls this before touching views or writing to the device.
            // saveByMode() runs last, after the flags have been updated.
            cancelTimerAndCheck();
            // At 0 nothing changes and no command is sent, but saveByMode() still runs. From 3,
            // icon 3 is cleared, the level drops to 2 and value 2 is written with command 51.
            if (autoShoulderLevel > 0) {
                autoLevelIcons1.get(autoShoulderLevel).setBackgroundResource(android.R.color.transparent);
                autoShoulderLevel--;
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 51, (byte) autoShoulderLevel)); //0x33
                autoShoulderChanged = true;
            }
            saveByMode();
        });

        autoShoulderIncreaseButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            // The icon keyed by the level before the step is coloured, and then the level rises.
            // From 2, icon 2 turns light blue and value 3 is written with command 51.
            // The icon of the new level is then coloured too, so icon 3 lights as well.
            if (autoShoulderLevel < 6) {
                autoLevelIcons1.get(autoShoulderLevel).setBackgroundResource(com.quaritec.ulove2.R.color.lightblue1);
                autoShoulderLevel++;
                autoLevelIcons1.get(autoShoulderLevel).setBackgroundResource(com.quaritec.ulove2.R.color.lightblue1);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 51, (byte) autoShoulderLevel));
                autoShoulderChanged = true;
            } else {
                autoLevelIcons1.get(autoShoulderLevel).setBackgroundResource(com.quaritec.ulove2.R.color.lightblue1);
            }
            saveByMode();
        });

        altLevelDecreaseButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            // Clears the icon of the current level before decrementing, so going down from 4
            // clears icon 4 and writes 3 with command 52.
            if (altLevel > 0) {
                autoLevelIcons2.get(altLevel).setBackgroundResource(android.R.color.transparent);
                altLevel--;
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 52, (byte) altLevel));
                autoLumbarChanged = true;
            }
            saveByMode();
        });

        altLevelIncreaseButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            // Unlike the shoulder stepper, this one increments first and then colours the icon of
            // the new level: from 2 the level becomes 3 and icon 3 turns light blue.
            if (altLevel < 6) {
                altLevel++;
                autoLevelIcons2.get(altLevel).setBackgroundResource(com.quaritec.ulove2.R.color.lightblue1);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 52, (byte) altLevel));
                autoLumbarChanged = true;
            } else {
                autoLevelIcons2.get(altLevel).setBackgroundResource(com.quaritec.ulove2.R.color.lightblue1);
            }
            saveByMode();
        });

        // Despite its name, this button toggles. Low switches to high and sends value 1 with
        // command 63; any other text, including high, switches to low and sends 0.
        airbagsOn.setOnClickListener(view -> {
            cancelTimerAndCheck();
            // The comparison uses the localized string resource, so the state survives only as
            // long as the view text is set from these same resources.
            if (airbagsVolume.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_low2))) {
                airbagsVolume.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_high2));
                airbagsLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 63, (byte) 1)); //0x3F
            } else {
                airbagsVolume.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_low2));
                airbagsLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 63, (byte) 0)); //0x3F
            }
            autoAirbagsChanged = true;
            saveByMode();
        });

        // Mirror of the on button: high switches to low and sends 0, and any other text switches
        // to high and sends 1. Either airbag button therefore flips the current setting.
        airbagsOff.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (airbagsVolume.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_high2))) {
                airbagsVolume.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_low2));
                // The capsule stays light blue in both airbag states. Only the text shows which
                // one is active.
                airbagsLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 63, (byte) 0));
            } else {
                airbagsVolume.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_high2));
                airbagsLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 63, (byte) 1));
            }
            autoAirbagsChanged = true;
            saveByMode();
        });

        // Steps forward through the cycle back_and_legs(1) to back_signature(2) to legs(3) to
        // off(0) and back to back_and_legs(1). When adjustmentState is not ON, the legs and
        // back_and_legs steps are skipped.
        backLegsNextButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.back_and_legs))) {
                autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 2));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.back_signature))) {
                // From back_signature the next step is legs only when adjustmentState is ON;
                // otherwise it goes straight to off.
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 3));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 0));
                }
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.legs))) {
                autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 0));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                // Leaving off lands on back_and_legs when adjustmentState is ON, otherwise on
                // back_signature.
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_and_legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 1));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 2));
                }
            }
            // Set even when the text matched none of the four states and nothing was written.
            autoWarmAirChanged = true;
            saveByMode();
        });

        // Steps backward through the same cycle as the next button: back_and_legs goes to off, and
        // legs goes to back_signature. With adjustmentState not ON, off and back_signature simply
        // swap.
        backLegsPrevButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.back_and_legs))) {
                autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 0));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.back_signature))) {
                // Going back from back_signature gives back_and_legs (value 1) when
                // adjustmentState is ON, otherwise off (value 0).
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_and_legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 1));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 0));
                }
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.legs))) {
                autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 2));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                // Going back from off gives legs (value 3) when adjustmentState is ON, otherwise
                // back_signature (value 2).
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 3));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 62, (byte) 2));
                }
            }
            autoWarmAirChanged = true;
            saveByMode();
        });

        // The left and right arrows behave the same way: each flips the on/off text and sends 1 or
        // 0 with command 59. Text matching neither string sends nothing, but autoLegsChanged is
        // still set.
        autoFootLeftButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoFootSpeedValue.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                autoFootSpeedValue.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                autoFootLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 59, (byte) 1));
            } else if (autoFootSpeedValue.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoFootSpeedValue.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoFootLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 59, (byte) 0));
            }
            autoLegsChanged = true;
            saveByMode();
        });

        // Same toggle as the left arrow, so either arrow alternates the setting.
        autoFootRightButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoFootSpeedValue.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                autoFootSpeedValue.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                autoFootLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 59, (byte) 1));
            } else if (autoFootSpeedValue.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoFootSpeedValue.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoFootLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 59, (byte) 0));
            }
            autoLegsChanged = true;
            saveByMode();
        });
        
        // On/off toggle for command 61. The left and right arrows are identical, and an
        // unrecognized label text skips the write but still sets autoVibrationChanged and saves.
        autoVibrationLeftButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 61, (byte) 1));
            } else if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 61, (byte) 0));
            }
            autoVibrationChanged = true;
            saveByMode();
        });

        autoVibrationRightButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 61, (byte) 1));
            } else if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 61, (byte) 0));
            }
            autoVibrationChanged = true;
            saveByMode();
        });

    }

    /**
     * Attaches the handlers for the two switches, commands 78 and 79. Together these handlers keep
     * one rule: the side controls are enabled only while the first switch is on and the second is
     * off. Any other combination leaves them disabled.
     */
    public void bindSwitchClicks() {

        firstSwitchRow.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                firstSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                firstSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 78, (byte) 1));
                // Turning the first switch on enables the side controls only if the second switch
                // is off. With both on, they stay disabled.
                if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                    enableLeftRightLayouts();
                }
            } else if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                firstSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                firstSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 78, (byte) 0));
                // Turning the first switch off always disables the side controls, whatever the
                // second switch shows.
                disableSideButtons();
            }
            buttKneadingChanged = true;
            saveByMode();
        });

        // The same toggle as the row, with the on branch tested first. The result is the same for
        // either starting text, and buttKneadingChanged is set either way.
        firstSwitchLabel.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                firstSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                firstSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 78, (byte) 0));
                disableSideButtons();
            } else if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                firstSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                firstSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 78, (byte) 1));
                if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                    enableLeftRightLayouts();
                }
            }
            buttKneadingChanged = true;
            saveByMode();
        });

        // Turning the second switch on always disables the side controls. Turning it off enables
        // them again only if the first switch is still on.
        secondSwitchRow.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                secondSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                secondSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 79, (byte) 1));
                disableSideButtons();
            } else if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                secondSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                secondSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 79, (byte) 0));
                // Reads the first switch's text, not a field, so the two switches stay in step
                // only through their visible labels.
                if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                    enableLeftRightLayouts();
                }
            }
            buttRollingChanged = true;
            saveByMode();
        });

        // Behaves exactly like the second switch row: the same command 79, the same side-control
        // rule and the same buttRollingChanged flag.
        secondSwitchLabel.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                secondSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                secondSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 79, (byte) 1));
                disableSideButtons();
            } else if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                secondSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                secondSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 79, (byte) 0));
                if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                    enableLeftRightLayouts();
                }
            }
            // Set after both the on and off branches, and also when the label text matched neither
            // string.
            buttRollingChanged = true;
            saveByMode();
        });

    }

/*
 * Wires the tap handlers of a massage adjustment screen. Each of three level bars and one on/off
 * group updates its on-screen label and background, then sends a two-byte command through
 * deviceLink's session manager. A control's current level is read back from its label text rather
 * than from a field, so the label is the only state the handlers consult. Every handler runs the
 * same sequence: call cancelTimerAndCheck, pick the next level from the label, repaint, send
 * buildCommand(group, level), set that control's changed flag, then call saveByMode. The button
 * fields must be non-null when setupClickListeners2 runs, and deviceLink and commandFactory must
 * be non-null by the first tap.
 */
    boolean footHeaterChanged = false;
    // ==================== 调节档位控件 ====================

    /**
     * Each bar has a Prev and a Next button that walk the same four-level cycle in opposite
     * directions.
     */
    RelativeLayout bar1PrevButton, bar1NextButton, bar2PrevButton, bar2NextButton;
    /**
     * groupFourLeft and groupFourRight do not step in opposite directions: both run identical
     * toggle code, so either one flips On to Off and back.
     */
    RelativeLayout bar3PrevButton, bar3NextButton, groupFourLeft, groupFourRight;


    // 各调节条按钮：按 Off / Low / High / Auto 循环切换并下发对应指令
    public void setupClickListeners2()
    {
        // Prev moves backward through the cycle Off→Auto→High→Low→Off. The second command byte
        // encodes the new level as Off 0, Low 1, High 2, Auto 3, and the first byte, 38, selects
        // bar 1.
        bar1PrevButton.setOnClickListener(v -> {
            // This call runs before the label is inspected, so it happens on every tap, even one
            // whose label later matches no branch.
            cancelTimerAndCheck();

            // The whole label is compared case-sensitively against localized resource strings. Any
            // other text makes all four branches fail: no command is sent and the background stays
            // as it was.
            if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_off)))  // off
            {
                bar1Label.setText(getString(R.string.adjustment_bar_auto));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                // Example: the label shows Off, so Prev wraps to Auto and sends buildCommand(38,
                // 3). The background turns blue because only Off uses grey.
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)3));
            }
            else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar1Label.setText(getString(R.string.adjustment_bar_low));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)1));
            }

            else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
            {
                bar1Label.setText(getString(R.string.adjustment_bar_off));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)0));
            }

            else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
            {
                bar1Label.setText(getString(R.string.adjustment_bar_high));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)2));
            }

            // This is set after the chain whichever branch ran, so a tap that matched nothing
            // still marks bar 1 as changed.
            bar1Changed = true;
            // saveByMode runs after send has been called and the flag set, so it sees the updated
            // label and flag.
            saveByMode();
        });

         // Next walks the opposite way, Off→Low→High→Auto→Off. For any start level, a Next
         // followed by a Prev returns the label to where it began, with two commands sent.
         bar1NextButton.setOnClickListener(v -> {
            cancelTimerAndCheck();

            if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_off)))  // off
             {
                 bar1Label.setText(getString(R.string.adjustment_bar_low));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                 deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)1));
             }
             else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
             {
                 bar1Label.setText(getString(R.string.adjustment_bar_auto));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                 deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)3));
             }

             else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
             {
                 bar1Label.setText(getString(R.string.adjustment_bar_high));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                 deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)2));
             }

             else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
             {
                 // Example: the label shows Auto, so Next wraps to Off, sends buildCommand(38, 0)
                 // and restores the grey background.
                 bar1Label.setText(getString(R.string.adjustment_bar_off));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                 deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)38, (byte)0));
             }

             bar1Changed = true;
             saveByMode();
        });

        // ==================== BAR 2 按钮点击监听 ====================
        bar2PrevButton.setOnClickListener(v -> {
            // Bar 2 mirrors bar 1 step for step, but uses 39 as the first command byte and
            // repaints calfLayout.
            cancelTimerAndCheck();

            if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_off)))  // off
            {
                bar2Label.setText(getString(R.string.adjustment_bar_auto));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)3));
            }
            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar2Label.setText(getString(R.string.adjustment_bar_low));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)1));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_low))) // Low
            {
                bar2Label.setText(getString(R.string.adjustment_bar_off));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)0));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_auto))) // Auto
            {
                bar2Label.setText(getString(R.string.adjustment_bar_high));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)2));
            }

            bar2Changed = true;
            saveByMode();
        });

        // ==================== BAR 2 按钮点击监听 ====================
        bar2NextButton.setOnClickListener(v -> {
            // Example: the label shows High, so Next moves to Auto and sends buildCommand(39, 3).
            cancelTimerAndCheck();

            if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_off)))  // off
            {
                bar2Label.setText(getString(R.string.adjustment_bar_low));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)1));
            }
            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar2Label.setText(getString(R.string.adjustment_bar_auto));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)3));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_low))) // Low
            {
                bar2Label.setText(getString(R.string.adjustment_bar_high));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)2));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_auto))) // Auto
            {
                bar2Label.setText(getString(R.string.adjustment_bar_off));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)39, (byte)0));
            }

            // The flag and save run unconditionally, as in every bar handler.
            bar2Changed = true;
            saveByMode();
        });

         // ==================== BAR 3 按钮点击监听 ====================
        bar3PrevButton.setOnClickListener(v -> {

            // Bar 3 repeats the same cycle with first byte 40 and bar3Background. The Prev order
            // is again Off→Auto→High→Low→Off.
            cancelTimerAndCheck();

            if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_off)))  // off
            {
                bar3Label.setText(getString(R.string.adjustment_bar_auto));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)3));
            }
            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar3Label.setText(getString(R.string.adjustment_bar_low));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)1));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
            {
                bar3Label.setText(getString(R.string.adjustment_bar_off));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)0));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
            {
                bar3Label.setText(getString(R.string.adjustment_bar_high));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)2));
            }

            bar3Changed = true;
            saveByMode();
        });

        // ==================== BAR 3 按钮点击监听 ====================
        bar3NextButton.setOnClickListener(v -> {
            // Example: the label shows Low, so Next moves to High and sends buildCommand(40, 2).
            cancelTimerAndCheck();

            if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_off)))  // off
            {
                bar3Label.setText(getString(R.string.adjustment_bar_low));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)1));
            }
            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar3Label.setText(getString(R.string.adjustment_bar_auto));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)3));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
            {
                bar3Label.setText(getString(R.string.adjustment_bar_high));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)2));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
            {
                bar3Label.setText(getString(R.string.adjustment_bar_off));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)40, (byte)0));
            }

            bar3Changed = true;
            saveByMode();
        });

         // ==================== 第四组（开/关）左键监听 ====================
        groupFourLeft.setOnClickListener(v -> {

            // The on/off group has only two states. It sends first byte 41, with second byte 0 for
            // Off and 1 for On.
            cancelTimerAndCheck();

            // Unlike the bars, this match uses equalsIgnoreCase, so a label whose case differs
            // from the resource string still counts as On or Off.
            if (footHeaterStatusText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_on)))    // On
            {
                footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                footHeaterStatusText.setText(getString(R.string.adjustment_bar_off));

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)41, (byte)0));
            }
            else if (footHeaterStatusText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off)))   // Off
            {
                footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                // In this branch the command is sent before the label changes to On, while the On
                // branch changes the label first. Both end with the same label and background
                // before saveByMode runs.
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)41, (byte)1));
                footHeaterStatusText.setText(getString(R.string.adjustment_bar_on));
            }

            // This is set even when the label is neither On nor Off and nothing was sent.
            footHeaterChanged = true;
            legsWarmAirChanged = true;
            saveByMode();
        });


         // ==================== 第四组（开/关）右键监听 ====================
        groupFourRight.setOnClickListener(v -> {

            // This is the same toggle as the left button: On becomes Off with command (41, 0), and
            // Off becomes On with (41, 1).
            cancelTimerAndCheck();

            if (footHeaterStatusText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_on)))    // On
            {
                footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                footHeaterStatusText.setText(getString(R.string.adjustment_bar_off));

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)41, (byte)0));
            }
            else if (footHeaterStatusText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off)))   // Off
            {
                footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte)41, (byte)1));
                footHeaterStatusText.setText(getString(R.string.adjustment_bar_on));
            }

            // Like every handler, it ends by marking its control changed and calling saveByMode.
            footHeaterChanged = true;
            legsWarmAirChanged = true;
            saveByMode();
        });
    }

/*
 * Drives the massage-adjustment screen by wiring each on-screen control to a two-byte command sent
 * through deviceLink's session manager. Each control's current setting is held only as the text of
 * its TextView. A click handler reads that label, compares it with the localized string resources
 * to find the present state, writes the next label, restyles the capsule behind it and builds the
 * matching command with commandFactory. The two level counters are the only numeric state, and
 * each is mirrored by a map of indicator views. Every handler ends by setting a *Changed flag and
 * calling saveByMode, so the save sees the new labels.
 */
/**
 * State lives in the labels of the bound TextViews, the two int level counters and the boolean
 * flags below. Each handler updates the label and sends the device command in the same click, so
 * the screen and the device move together one step per press.
 */
    /**
     * Raises autoShoulderLevel one step up to 6 and lights the altLevelIcons entry for the new
     * level.
     */
    RelativeLayout shoulderLevelUpButton;


    /**
     * Lowers autoShoulderLevel one step down to 0, clearing the icon of the level being left.
     */
    RelativeLayout shoulderLevelDownButton;
    /**
     * Lowers altLevel one step down to 0, clearing the lowerLevelBars entry of the level being
     * left.
     */
    RelativeLayout altLevelDownButton;
    /**
     * Raises altLevel one step up to 6 and lights the lowerLevelBars entry for the new level.
     */
    RelativeLayout altLevelUpButton;
    /**
     * Its label is the mode state, one of the off, knead, tap or dual strings. The mode, strength
     * and direction handlers all branch on this text, so changing these strings changes behaviour.
     */
    TextView modeText;
    /**
     * Read only when the mode is moved to off, to decide whether setEnabledStyle(true) is called a
     * second time.
     */
    TextView powerStateText;
    /**
     * Holds the strength label (high, low or auto) that the two strength buttons cycle. The
     * direction controls do not read it.
     */
    TextView strengthText;
    /**
     * Indicator views for autoShoulderLevel keyed 1 to 6. The shoulder handlers look up the level
     * itself, so every key from 1 to 6 must be present, or get returns null and the click throws.
     */
    HashMap<Integer, ImageView> altLevelIcons = new HashMap<>();
    /**
     * Indicator views for altLevel keyed 1 to 6. They are indexed the same way as altLevelIcons,
     * so keys 1 to 6 must all be present.
     */
    HashMap<Integer, ImageView> lowerLevelBars = new HashMap<>();
    /**
     * Set to true only when altLevel actually moves, so a press at either limit leaves it
     * untouched.
     */
    boolean altLevelChanged = false;
    /**
     * Steps the mode forward: off to knead, knead to tap, tap to dual, dual to off.
     */
    RelativeLayout modeNextButton;
    /**
     * Steps the mode backward through the same four states.
     */
    RelativeLayout modePrevButton;
    /**
     * Set on every mode press, even if the label matched none of the four mode strings.
     */
    boolean modeChanged = false;
    /**
     * Set by both direction controls on every press, whether or not a command was sent.
     */
    boolean upDownChanged = false;
    /**
     * Steps the width wide to auto to narrow to mid to wide.
     */
    RelativeLayout widthPrevButton;
    /**
     * Steps the width wide to mid to narrow to auto to wide.
     */
    RelativeLayout widthNextButton;
    /**
     * Set on every range press by either range button.
     */
    boolean fullChanged = false;
    /**
     * Set on every warm-air press by either warm-air button.
     */
    boolean warmAirChanged = false;
    /**
     * Capsule behind widthText; both width buttons always turn it light blue.
     */
    LinearLayout lowerCapsuleOne;
    /**
     * Steps warm air high to low to off and back to high.
     */
    RelativeLayout warmAirDecreaseButton;
    /**
     * Steps warm air off to low to high and back to off.
     */
    RelativeLayout warmAirIncreaseButton;


    /**
     * Attaches one click listener to each control. Call it once after the views, both indicator
     * maps, deviceLink and commandFactory are assigned, because every lambda dereferences them on
     * click. A repeated call only replaces the listeners, since a view holds a single
     * OnClickListener.
     */
    public void bindClickListeners2() {


        // ── 모드 순환: 끔 → 주무르기 → 두드리기 → 듀얼 → 끔 ──
        modeNextButton.setOnClickListener(v -> {
            // The next mode is chosen from the current label. If the text matches none of the four
            // strings, nothing is sent or restyled, but the visibility update, flag and save below
            // still run.
            cancelTimerAndCheck();
            setEnabledStyle(true);
            // Each move into a running mode sends two commands: (0x36, 0x00) first, then the
            // mode's own byte with 0x01. The mode bytes are 0x20 for knead, 0x21 for tap and 0x22
            // for dual.
            if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                modeText.setText(getString(R.string.knead));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                resetLevelIndicators();
                // Knead and dual disable the side group and enable the back buttons and bottom
                // group. Tap instead disables the bottom group and enables the seat layouts.
                disableLowerOneGroup();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
            } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                // Tap is the only running mode that disables the bottom group and enables the seat
                // layouts instead.
                modeText.setText(getString(R.string.tap));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                resetLevelIndicators();
                disableBottomGroup();
                enableSeatLayouts();
                enableBackButtons();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
            } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                // Dual gets the same group changes as knead, so only the label and the second
                // command (0x22, 0x01) differ.
                modeText.setText(getString(R.string.dual));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                disableLowerOneGroup();
                resetLevelIndicators();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
            } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                // Moving to off sends a single command, (0x23, 0x01), with no preceding 0x36. It
                // greys the capsule and disables the top and bottom groups.
                modeText.setText(getString(R.string.adjustment_bar_off));
                modeRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                resetLevelIndicators();
                disableTopGroup();
                disableBottomGroup();
                enableSeatLayouts();
                updateRollingBackground();
                updateBackWarmAir();
                // setEnabledStyle(true) is called again here only when the power label reads on.
                if (powerStateText.getText().toString().equals(getString(R.string.adjustment_bar_on))) {
                    setEnabledStyle(true);
                }
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
            }
            // Runs after the label change, so row visibility follows the mode just set together
            // with the current range.
            updateRowVisibility(modeText.getText().toString(), fullText.getText().toString());
            modeChanged = true;
            torsoTypeChanged = true;
            // Runs last so it sees the new mode label and modeChanged already set.
            saveByMode();
        });


        // ── 모드 역순환: 끔 → 듀얼 → 두드리기 → 주무르기 → 끔 ──
        modePrevButton.setOnClickListener(v -> {
            // Each target mode gets the same styling, group changes and 0x36-then-mode commands as
            // when it is reached going forward. The commands are sometimes sent before the views
            // are restyled rather than after.
            cancelTimerAndCheck();
            setEnabledStyle(true);
            // Off wraps backward to dual, sending (0x36, 0x00) then (0x22, 0x01).
            if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                modeText.setText(getString(R.string.dual));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                disableLowerOneGroup();
                resetLevelIndicators();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
            } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                // Knead steps back to off. This path sends (0x23, 0x00), whereas the forward step
                // from dual to off sends (0x23, 0x01).
                modeText.setText(getString(R.string.adjustment_bar_off));
                modeRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x00));
                enableSeatLayouts();
                resetLevelIndicators();
                disableTopGroup();
                disableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                if (powerStateText.getText().toString().equals(getString(R.string.adjustment_bar_on))) {
                    setEnabledStyle(true);
                }
            } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                // Tap steps back to knead, sending (0x36, 0x00) then (0x20, 0x01).
                modeText.setText(getString(R.string.knead));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                disableLowerOneGroup();
                resetLevelIndicators();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
            } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                // Dual steps back to tap, sending (0x36, 0x00) then (0x21, 0x01), and switches the
                // groups to tap's layout.
                modeText.setText(getString(R.string.tap));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                disableBottomGroup();
                resetLevelIndicators();
                enableSeatLayouts();
                enableBackButtons();
                updateRollingBackground();
                updateBackWarmAir();
            }
            updateRowVisibility(modeText.getText().toString(), fullText.getText().toString());
            modeChanged = true;
            torsoTypeChanged = true;
            saveByMode();
        });


        // ── autoShoulderLevel 감소 ──
        shoulderLevelDownButton.setOnClickListener(v -> {
            // At level 0 nothing is sent and the level stays 0, but saveByMode still runs.
            cancelTimerAndCheck();
            if (autoShoulderLevel > 0) {
                // The icon at the current level is cleared before the decrement, so icons 1 up to
                // the new level stay lit. For example, level 3 clears icon 3, becomes 2 and sends
                // (0x33, 2).
                altLevelIcons.get(autoShoulderLevel).setBackgroundResource(android.R.color.transparent);
                autoShoulderLevel--;
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x33, (byte) autoShoulderLevel));
                shoulderLevelChanged = true;
            }
            saveByMode();
        });


        // ── autoShoulderLevel 증가 (최대 6) ──
        shoulderLevelUpButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Below 6 the level is raised first and the icon at the new level is then lit. For
            // example, 2 becomes 3, icon 3 lights and (0x33, 3) is sent.
            if (autoShoulderLevel < 6) {
                autoShoulderLevel++;
                altLevelIcons.get(autoShoulderLevel).setBackgroundResource(R.color.lightblue1);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x33, (byte) autoShoulderLevel));
                shoulderLevelChanged = true;
            } else if (autoShoulderLevel == 6) {
                altLevelIcons.get(autoShoulderLevel).setBackgroundResource(R.color.lightblue1);
            }
            saveByMode();
        });


        // ── altLevel 감소 ──
        altLevelDownButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // At 0 the level stays 0 and nothing is sent, but the save below still runs.
            if (altLevel > 0) {
                // Same order as the shoulder level, with lowerLevelBars and first byte 0x34. For
                // example, level 1 clears bar 1, becomes 0 and sends (0x34, 0).
                lowerLevelBars.get(altLevel).setBackgroundResource(android.R.color.transparent);
                altLevel--;
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x34, (byte) altLevel));
                altLevelChanged = true;
            }
            saveByMode();
        });


        // ── altLevel 증가 (최대 6) ──
        altLevelUpButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Raises then lights the new bar. For example, 5 becomes 6, bar 6 lights and (0x34, 6)
            // is sent.
            if (altLevel < 6) {
                altLevel++;
                lowerLevelBars.get(altLevel).setBackgroundResource(R.color.lightblue1);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x34, (byte) altLevel));
                altLevelChanged = true;
            } else if (altLevel == 6) {
                lowerLevelBars.get(altLevel).setBackgroundResource(R.color.lightblue1);
            }
            saveByMode();
        });


        // ── 세기 변경: 높음 → 낮음 → 자동 → 높음 ──
        backOptionOne.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // The strength capsule turns light blue on any press, including in off mode.
            backLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            // The second byte carries the strength: low 0x01, high 0x02, auto 0x03. The first byte
            // comes from mode and directionText: dual sends 0x23 when down and 0x22 when up, tap
            // sends 0x21 for either direction, and knead sends 0x20 when down and 0x1F when up.
            if (strengthText.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                strengthText.setText(getString(R.string.adjustment_bar_low));
                // In off mode only the label changes and nothing is sent.
                if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                    // If directionText matches neither down nor up, no command is sent, although
                    // the strength label has already moved.
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    // Tap ignores direction and always sends first byte 0x21.
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
                    }
                }
            } else if (strengthText.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                // Auto becomes high. For example, knead with direction up sets the label to high
                // and sends (0x1F, 0x02).
                strengthText.setText(getString(R.string.adjustment_bar_high));
                if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
                    }
                }
            } else if (strengthText.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                // Low becomes auto. This branch tests for off by negation rather than with a
                // branch of its own, with the same effect: no command in off mode.
                strengthText.setText(getString(R.string.adjustment_bar_auto));
                if (!modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                    if (modeText.getText().toString().equals(getString(R.string.dual))) {
                        if (directionText.getText().toString().equals(getString(R.string.down))) {
                            // Dual with direction down at auto sends (0x23, 0x03).
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                        } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                        }
                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                        if (directionText.getText().toString().equals(getString(R.string.down))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
                        } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
                        }
                    }
                }
            }
            // Set after any label change, even if no branch matched and nothing was sent.
            strengthChanged = true;
            // Runs last so the save sees the new strength label and flag.
            saveByMode();
        });


        // ── 세기 변경: 높음 → 자동 → 낮음 → 높음 ──
        backOptionTwo.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Turns the strength capsule light blue on every press, as backOptionOne does.
            backLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            // Reverse of backOptionOne, with the same byte table. For example, high becomes auto,
            // and tap mode then sends (0x21, 0x03).
            if (strengthText.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                strengthText.setText(getString(R.string.adjustment_bar_auto));
                if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
                    }
                }
            } else if (strengthText.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                // Auto becomes low. For example, knead with direction down sends (0x20, 0x01).
                strengthText.setText(getString(R.string.adjustment_bar_low));
                if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        // Dual with direction down at low sends (0x23, 0x01).
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
                    }
                }
            } else if (strengthText.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                // Low wraps back to high. For example, dual with direction up sends (0x22, 0x02).
                strengthText.setText(getString(R.string.adjustment_bar_high));
                if (modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.dual))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
                    }
                }
            }
            // Set on every press, even when the mode is off and nothing was sent.
            strengthChanged = true;
            saveByMode();
        });


        // ── 방향 전환 (아래 ↔ 위) ──
        bottomLeftControl.setOnClickListener(v -> {
            // The label is flipped first, and the command then goes out for the new direction. The
            // second byte comes from gripSpeedVolume, not from strengthText.
            cancelTimerAndCheck();

            if (directionText.getText().toString().equals(getString(R.string.down))) {
                bottomCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                // Switching to up selects first byte 0x22 for dual, 0x21 for tap and 0x1F for
                // knead.
                directionText.setText(getString(R.string.up));

                // In off mode the direction label still flips, but nothing is sent.
                if (!modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {

                    if (modeText.getText().toString().equals(getString(R.string.dual))) {

                        // Low, high and auto map to 0x01, 0x02 and 0x03; any other gripSpeedVolume
                        // text sends nothing. For example, dual switching to up with high sends
                        // (0x22, 0x02).
                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
                        }
                    }
                }
            } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                bottomCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                // Switching to down selects first byte 0x23 for dual, 0x21 for tap and 0x20 for
                // knead. For example, knead with auto sends (0x20, 0x03).
                directionText.setText(getString(R.string.down));

                // As with the switch to up, off mode only flips the label.
                if (!modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {

                    if (modeText.getText().toString().equals(getString(R.string.dual))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
                        }
                    }
                }
            }
            // Set on every press, even if directionText matched neither string and nothing
            // changed.
            upDownChanged = true;
            saveByMode();
        });


        // ── 방향 전환 (아래 ↔ 위) ──
        bottomRightControl.setOnClickListener(v -> {
            // Flips the direction and chooses the bytes exactly as bottomLeftControl does.
            cancelTimerAndCheck();

            // Down becomes up, and the command is chosen from the mode and gripSpeedVolume as in
            // bottomLeftControl.
            if (directionText.getText().toString().equals(getString(R.string.down))) {
                bottomCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                directionText.setText(getString(R.string.up));

                if (!modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {

                    if (modeText.getText().toString().equals(getString(R.string.dual))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
                        }
                    }
                }
            } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                // Up becomes down, using first byte 0x23 for dual, 0x21 for tap and 0x20 for
                // knead.
                bottomCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                directionText.setText(getString(R.string.down));

                if (!modeText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {

                    if (modeText.getText().toString().equals(getString(R.string.dual))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
                        }
                    }
                }
            }
            // Set on every press of this control, whether or not a command was sent.
            upDownChanged = true;
            saveByMode();
        });


        // ── 진폭: 넓게 → 자동 → 좁게 → 중간 → 넓게 ──
        widthPrevButton.setOnClickListener(v -> {
            // Width goes out as (0x25, value), with wide 0x00, mid 0x01, narrow 0x02 and auto
            // 0x03.
            cancelTimerAndCheck();

            // Wide steps back to auto and sends (0x25, 0x03).
            if (widthText.getText().toString().equals(getString(R.string.wide))) {
                widthText.setText(getString(R.string.adjustment_bar_auto));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x03));

            } else if (widthText.getText().toString().equals(getString(R.string.narrow))) {
                widthText.setText(getString(R.string.adjustment_bar_mid));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x01));

            } else if (widthText.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                widthText.setText(getString(R.string.narrow));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x02));

            } else {
                widthText.setText(getString(R.string.wide));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x00));
            }
            // Set on every width press, since one of the branches always matches.
            directionChanged = true;
            saveByMode();
        });


        // ── 진폭: 넓게 → 중간 → 좁게 → 자동 → 넓게 ──
        widthNextButton.setOnClickListener(v -> {

            // For example, from wide the label becomes mid and (0x25, 0x01) is sent.
            cancelTimerAndCheck();
            if (widthText.getText().toString().equals(getString(R.string.wide))) {
                widthText.setText(getString(R.string.adjustment_bar_mid));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x01));

            } else if (widthText.getText().toString().equals(getString(R.string.narrow))) {
                widthText.setText(getString(R.string.adjustment_bar_auto));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x03));

            } else if (widthText.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                // Auto wraps to wide and sends (0x25, 0x00).
                widthText.setText(getString(R.string.wide));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x00));

            } else {
                widthText.setText(getString(R.string.narrow));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x02));
            }
            // Set on every press, since the else branch guarantees a label change.
            directionChanged = true;
            saveByMode();
        });


        // ── 범위: 끔 → 전체 → 부분 → 끔 ──
        fullNextButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Range goes out as (0x24, value), with off 0x00, partial 0x01 and full 0x02. An
            // unrecognised label changes nothing here, but the visibility update, flag and save
            // still run.
            if (fullText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                fullText.setText(getString(R.string.full));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x02));
            } else if (fullText.getText().toString().equals(getString(R.string.partial))) {
                fullText.setText(getString(R.string.adjustment_bar_off));
                // Only off greys the range capsule.
                fullRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
            } else if (fullText.getText().toString().equals(getString(R.string.full))) {
                fullText.setText(getString(R.string.partial));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x01));
            }
            // Runs after the label change, so the rows shown follow the new range with the current
            // mode.
            updateRowVisibility(modeText.getText().toString(), fullText.getText().toString());
            fullChanged = true;
            saveByMode();
        });


        // ── 범위: 끔 → 부분 → 전체 → 끔 ──
        fullPrevButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Reverse order of fullNextButton. For example, off becomes partial and sends (0x24,
            // 0x01).
            if (fullText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                fullText.setText(getString(R.string.partial));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x01));
            } else if (fullText.getText().toString().equals(getString(R.string.partial))) {
                fullText.setText(getString(R.string.full));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x02));
            } else if (fullText.getText().toString().equals(getString(R.string.full))) {
                // Full wraps to off, greys the capsule and sends (0x24, 0x00).
                fullText.setText(getString(R.string.adjustment_bar_off));
                fullRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
            }
            // Passes the just-updated range label together with the current mode label.
            updateRowVisibility(modeText.getText().toString(), fullText.getText().toString());
            fullChanged = true;
            saveByMode();
        });


        // ── 단계: 높음 → 낮음 → 끔 → 높음 ──
        warmAirDecreaseButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // Warm air goes out as (0x2A, value), with off 0x00, low 0x01 and high 0x02.
            // Case-insensitive matching lets a label differing only in case still match.
            if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_high))) {
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                backWarmAirText.setText(getString(R.string.adjustment_bar_low));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x01));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_low))) {
                // Only the step into off greys the box. Here the command is sent before the label
                // is rewritten, which the same click leaves unobservable.
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x00));
                backWarmAirText.setText(getString(R.string.adjustment_bar_off));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
                // Off wraps to high, turning the box blue and sending (0x2A, 0x02).
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x02));
                backWarmAirText.setText(getString(R.string.adjustment_bar_high));
            }
            // Set on every press, even if the label matched none of the three strings.
            warmAirChanged = true;
            saveByMode();
        });


        // ── 단계: 끔 → 낮음 → 높음 → 끔 ──
        warmAirIncreaseButton.setOnClickListener(v -> {
            cancelTimerAndCheck();
            // High wraps to off, greys the box and sends (0x2A, 0x00).
            if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_high))) {
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                backWarmAirText.setText(getString(R.string.adjustment_bar_off));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x00));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_low))) {
                // Low steps up to high and sends (0x2A, 0x02).
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                backWarmAirText.setText(getString(R.string.adjustment_bar_high));
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x02));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
                // Off steps up to low, turning the box blue and sending (0x2A, 0x01).
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x01));
                backWarmAirText.setText(getString(R.string.adjustment_bar_low));
            }
            warmAirChanged = true;
            // Runs last so the save sees the new warm-air label and warmAirChanged set.
            saveByMode();
        });


    }

/*
 * Drives the enabled and disabled look of the massage adjustment controls and turns their
 * on-screen labels into device codes. Most group methods pair a capsule background with the
 * enabled state of that group's step buttons: enabling uses light blue drawables and disabling
 * uses dark grey ones. resetAdjustmentUi chains several of the disable methods and then sends two
 * commands, each with a zero argument, through the session manager of deviceLink. The fields
 * autoLevel, autoShoulderLevel and altLevel are used as indices into the view maps, so each map
 * needs an entry for every index up to its current level. Press-and-hold controls keep a
 * CommandSender running while touched and close it with the ping command on release, and the pager
 * adapter sizes itself from massageMode.
 */
    TextView neckLabel;

    TextView leftTopLabel;

    RelativeLayout legPrevButton;
    RelativeLayout legNextButton;

    RelativeLayout leftTopNextButton;

    RelativeLayout leftTopPrevButton;

    RelativeLayout lumbarPrevButton;

    RelativeLayout lumbarNextButton;
    RelativeLayout lowerOnePrevButton;
    RelativeLayout lowerOneNextButton;

    RelativeLayout intensityOneNextButton;

    RelativeLayout backWarmAirPrevButton;
    RelativeLayout backWarmAirNextButton;

    RelativeLayout intensityOnePrevButton;

    LinearLayout bottomRowC;

    RelativeLayout intensityTwoPrevButton;

    RelativeLayout intensityTwoNextButton;

    LinearLayout neckCapsule;

    LinearLayout backControlCapsule;

    LinearLayout intensityOneCapsule;

    LinearLayout intensityTwoCapsule;

    /**
     * Checked by stopHoldCommands only when secondaryCommand is null or not sending.
     */
    private CommandSender kneadCommand;

    /**
     * Applies one colour to both level strips and toggles the left-top and lumbar step buttons
     * together. The colour is a resolved colour int, either lightblue1 or grey, and enabled also
     * picks the capsule drawable for leftTopCapsule and lumbar3dLayout. For example, with
     * autoShoulderLevel 2 and altLevel 0, icons 0, 1 and 2 and bar 0 take the colour, and icons
     * above 2 keep whatever colour they had.
     */
    public void setEnabledStyle(boolean enabled) {
        int levelColor;
        String selectedBarLabel = levelLabels.get(autoShoulderLevel);
        if (enabled) {
            levelColor = androidx.core.content.ContextCompat.getColor(this, com.quaritec.ulove2.R.color.lightblue1);
            leftTopPrevButton.setEnabled(true);
            leftTopNextButton.setEnabled(true);
            lumbarPrevButton.setEnabled(true);
            lumbarNextButton.setEnabled(true);
            leftTopCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue);
            lumbar3dLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue);
        } else {
            levelColor = androidx.core.content.ContextCompat.getColor(this, com.quaritec.ulove2.R.color.grey);
            leftTopPrevButton.setEnabled(false);
            leftTopNextButton.setEnabled(false);
            lumbarPrevButton.setEnabled(false);
            lumbarNextButton.setEnabled(false);
            leftTopCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey);
            lumbar3dLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey);
        }

        // Primary level icon
        if (autoShoulderLevel == 0) {
            altLevelIcons.get(0).setBackgroundColor(levelColor);
        }
        if (altLevel == 0) {
            lowerLevelBars.get(0).setBackgroundColor(levelColor);
        }

        // Active level icons
        for (int i = 0; i <= autoShoulderLevel; i++) {
            altLevelIcons.get(i).setBackgroundColor(levelColor);
        }
        for (int i = 0; i <= altLevel; i++) {
            lowerLevelBars.get(i).setBackgroundColor(levelColor);
        }
    }

    /**
     * Matches the label against localised string resources and returns the option code for it, or
     * an empty string when nothing matches. Both low variants share one code, and so do both high
     * variants. back_and_legs and legs return the same code with or without the " auto" suffix,
     * while back_signature and adjustment_bar_off match here only with that suffix. The bare
     * adjustment_bar_off label is tested first and returns a different code.
     */
    public String codeForLabel(String label) {
        if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
            return options.codeZero1;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
            return options.codeOne1;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_low))
                || label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_low2))) {
            return options.codeOne4;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_high))
                || label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_high2))) {
            return options.codeTwo3;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_auto))) {
            return options.codeThree2;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_mid))) {
            return options.codeOne5;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.narrow))) {
            return options.codeTwo4;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.wide))) {
            return options.codeZero2;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.full))) {
            return options.codeTwo1;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.partial))) {
            return options.codeOne2;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.dual))) {
            return options.codeOne3;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.knead))) {
            return options.codeThree1;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.tap))) {
            return options.codeTwo2;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.strong))) {
            return options.bitOne1;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.weak))) {
            return options.bitZero2;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.up))) {
            return options.bitOne2;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.down))) {
            return options.bitZero3;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.two_seconds))) {
            return options.codeOne6;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.four_seconds))) {
            return options.codeTwo5;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.front))) {
            return options.bitZero4;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.back))) {
            return options.bitZero5;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.back_and_legs) + " auto")) {
            return options.codeOne7;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.back_and_legs))) {
            return options.codeOne7;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.legs) + " auto")) {
            return options.codeThree3;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.legs))) {
            return options.codeThree3;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.back_signature) + " auto")) {
            return options.codeTwo6;
        } else if (label.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off) + " auto")) {
            return options.codeZero3;
        }
        // Callers get an empty string, not null, for an unrecognised or differently localised
        // label.
        return "";
    }

    /**
     * Restyles only the left-top capsule and its two buttons directly, then hands the other groups
     * to enableBackButtons, enableBottomGroup, updateRollingBackground, updateBackWarmAir and
     * enableSeatLayouts in that order. Unlike setEnabledStyle(true), it does not touch the lumbar
     * buttons itself.
     */
    public void enableFirstGroup() {
        leftTopCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue);
        leftTopPrevButton.setEnabled(true);
        leftTopNextButton.setEnabled(true);
        enableBackButtons();
        enableBottomGroup();
        updateRollingBackground();
        updateBackWarmAir();
        enableSeatLayouts();
    }

    /**
     * Uses the solid light blue capsule. This is the counterpart of disableBottomGroup, which uses
     * the same two controls.
     */
    public void enableBottomGroup() {
        bottomCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
        bottomLeftControl.setEnabled(true);
        bottomRightControl.setEnabled(true);
    }

    /**
     * Changes only the look and enabled state; no command is sent.
     */
    public void disableBackWarmAirGroup() {
        backWarmAirBox.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        backWarmAirPrevButton.setEnabled(false);
        backWarmAirNextButton.setEnabled(false);
    }

    /**
     * Greys the first lower capsule and blocks both of its step buttons. Nothing is sent to the
     * device.
     */
    public void disableLowerOneGroup() {
        lowerCapsuleOne.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        lowerOnePrevButton.setEnabled(false);
        lowerOneNextButton.setEnabled(false);
    }

    /**
     * Puts the adjustment area back to its off state. It resets both labels to the off text, greys
     * the mode row, disables five groups, repaints the level strips grey and finally sends
     * commands 0x23 and 0x24 with argument 0. Because disableSecondaryGroup already sends 0x24
     * with 0, one reset emits that command twice, and 0x23 goes last but one.
     */
    public void resetAdjustmentUi() {
        leftTopCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey);
        leftTopLabel.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
        fullText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
        modeRow.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
        disableTopGroup();
        disableBottomGroup();
        disableSecondaryGroup();
        disableBackWarmAirGroup();
        disableLowerOneGroup();
        // Passing false also disables the lumbar buttons, which none of the group disable calls
        // above touch.
        setEnabledStyle(false);
        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x00));
        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
    }

    /**
     * Unlike most group methods, this one copies each field to a local and skips it when null, so
     * it does not throw if those views were never assigned. It dims only the first intensity row;
     * disableIntensityMenus also covers the second.
     */
    public void dimOptionRow() {
        LinearLayout intensityOneCapsule = this.intensityOneCapsule;
        if (intensityOneCapsule != null) {
            intensityOneCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        }
        RelativeLayout intensityOnePrevButton = this.intensityOnePrevButton;
        if (intensityOnePrevButton != null) {
            intensityOnePrevButton.setEnabled(false);
        }
        RelativeLayout intensityOneNextButton = this.intensityOneNextButton;
        if (intensityOneNextButton != null) {
            intensityOneNextButton.setEnabled(false);
        }
    }

    /**
     * The only disable method that also talks to the device: after greying the full row it sends
     * command 0x24 with argument 0.
     */
    public void disableSecondaryGroup() {
        fullRow.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        fullPrevButton.setEnabled(false);
        fullNextButton.setEnabled(false);
        deviceLink.getSessionManager().addCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
    }

    /**
     * Greys both kneading-spot corners and disables them. The press-and-hold hint is looked up by
     * id on each call and hidden only if the current layout contains it.
     */
    public void disableSideButtons() {
        kneadingSpotOff.setEnabled(false);
        kneadingSpotOff.setBackgroundResource(com.quaritec.ulove2.R.drawable.corner_right_dark_grey);
        kneadingSpotOn.setEnabled(false);
        kneadingSpotOn.setBackgroundResource(com.quaritec.ulove2.R.drawable.corner_left_dark_grey);
        TextView pressHoldHint = findViewById(com.quaritec.ulove2.R.id.press_and_hold_fron_or_back_tv);
        if (pressHoldHint != null) {
            pressHoldHint.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the step buttons of all four bar groups but changes no backgrounds, unlike
     * disableBarGroups, which greys them. It then calls refreshVibrationAndFootStatus.
     */
    public void enableRightButtons() {
        bar1PrevButton.setEnabled(true);
        bar1NextButton.setEnabled(true);
        bar2PrevButton.setEnabled(true);
        bar2NextButton.setEnabled(true);
        bar3PrevButton.setEnabled(true);
        bar3NextButton.setEnabled(true);
        groupFourLeft.setEnabled(true);
        groupFourRight.setEnabled(true);
        refreshVibrationAndFootStatus();
    }

    /**
     * Null-guarded like dimOptionRow. It enables both intensity rows' buttons and then calls
     * refreshAutoModeViews, but leaves the capsule backgrounds as they are.
     */
    public void enableIntensityMenus() {
        RelativeLayout intensityOnePrevButton = this.intensityOnePrevButton;
        if (intensityOnePrevButton != null) {
            intensityOnePrevButton.setEnabled(true);
        }
        RelativeLayout intensityOneNextButton = this.intensityOneNextButton;
        if (intensityOneNextButton != null) {
            intensityOneNextButton.setEnabled(true);
        }
        RelativeLayout intensityTwoPrevButton = this.intensityTwoPrevButton;
        if (intensityTwoPrevButton != null) {
            intensityTwoPrevButton.setEnabled(true);
        }
        RelativeLayout intensityTwoNextButton = this.intensityTwoNextButton;
        if (intensityTwoNextButton != null) {
            intensityTwoNextButton.setEnabled(true);
        }
        refreshAutoModeViews();
    }

    public void disableBottomGroup() {
        bottomCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        bottomLeftControl.setEnabled(false);
        bottomRightControl.setEnabled(false);
    }

    /**
     * Greys the four bar capsules, including calfLayout and footHeaterLayout, and disables each
     * group's pair of buttons. It needs every one of these fields to be non-null.
     */
    public void disableBarGroups() {
        bar1Background.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        bar1PrevButton.setEnabled(false);
        bar1NextButton.setEnabled(false);
        calfLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        bar2PrevButton.setEnabled(false);
        bar2NextButton.setEnabled(false);
        bar3Background.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        bar3PrevButton.setEnabled(false);
        bar3NextButton.setEnabled(false);
        footHeaterLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        groupFourLeft.setEnabled(false);
        groupFourRight.setEnabled(false);
    }

    /**
     * Clears both intensity rows completely, backgrounds and buttons, skipping any view that is
     * null.
     */
    public void disableIntensityMenus() {
        LinearLayout intensityTwoCapsule = this.intensityTwoCapsule;
        if (intensityTwoCapsule != null) {
            intensityTwoCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        }
        LinearLayout intensityOneCapsule = this.intensityOneCapsule;
        if (intensityOneCapsule != null) {
            intensityOneCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        }
        RelativeLayout intensityOnePrevButton = this.intensityOnePrevButton;
        if (intensityOnePrevButton != null) {
            intensityOnePrevButton.setEnabled(false);
        }
        RelativeLayout intensityOneNextButton = this.intensityOneNextButton;
        if (intensityOneNextButton != null) {
            intensityOneNextButton.setEnabled(false);
        }
        RelativeLayout intensityTwoPrevButton = this.intensityTwoPrevButton;
        if (intensityTwoPrevButton != null) {
            intensityTwoPrevButton.setEnabled(false);
        }
        RelativeLayout intensityTwoNextButton = this.intensityTwoNextButton;
        if (intensityTwoNextButton != null) {
            intensityTwoNextButton.setEnabled(false);
        }
    }

    /**
     * Disables the two back options and darkens their capsule, with no command sent.
     */
    public void disableTopGroup() {
        backCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        backOptionOne.setEnabled(false);
        backOptionTwo.setEnabled(false);
    }

    /**
     * Returns the neck label to the off text and turns the level views for indices 0 through
     * autoLevel light grey. It also disables the grip speed, back control and leg groups. Only
     * view state changes here, and autoLevel itself is not reset.
     */
    public void resetLevelIndicators() {
        neckCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
        neckLabel.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
        neckCapsuleTwo.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey);
        backLeftRow.setEnabled(false);
        backRightRow.setEnabled(false);
        String rollingLabel = levelLabels.get(autoLevel);
        if (autoLevel == 0) {
            // A colour resource is passed to setBackgroundResource, which uses it as a drawable;
            // index 0 is covered again by the loop below.
            levelViews.get(0).setBackgroundResource(com.quaritec.ulove2.R.color.light_grey);
        }
        for (int i = 0; i <= autoLevel; i++) {
            levelViews.get(i).setBackgroundResource(com.quaritec.ulove2.R.color.light_grey);
        }
        gripSpeedLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        gripSpeedOn.setEnabled(false);
        gripSpeedOff.setEnabled(false);
        backControlCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        backLeftControl.setEnabled(false);
        backRightControl.setEnabled(false);
        legCapsule.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_dark_grey_solid);
        legPrevButton.setEnabled(false);
        legNextButton.setEnabled(false);
    }

    /**
     * Replaces any earlier touch listener on targetView. It consumes DOWN, MOVE, UP and CANCEL
     * and returns false for every other action, so those are left to the view. startSending is
     * guarded by isSending, so repeated DOWN or MOVE events never start a second send while one is
     * running.
     */
    public void bindTouchHold(View targetView, CommandSender sender, int pressedDrawable) {
        targetView.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            // On first contact the sender starts, but the pressed drawable is not applied until a
            // MOVE event arrives.
            if (action == MotionEvent.ACTION_DOWN) {
                if (!sender.getSending()) {
                    sender.startSending();
                }
                cancelTimerAndCheck();
                return true;
            }
            // MOVE events arrive repeatedly while the finger stays down. Each one reapplies
            // pressedDrawable and restarts the sender only if it has stopped.
            if (action == MotionEvent.ACTION_MOVE) {
                if (targetView != null) {
                    targetView.setBackgroundResource(pressedDrawable);
                    if (!sender.getSending()) {
                        sender.startSending();
                    }
                }
                cancelTimerAndCheck();
                return true;
            }
            // performClick is called because the listener consumes the touch, which would
            // otherwise keep click handling from running. Both kneading-spot corners return to
            // their grey drawables whatever view was touched, and the sender is closed with the
            // ping command only if it is still sending.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (action == MotionEvent.ACTION_UP) {
                    targetView.performClick();
                }
                kneadingSpotOn.setBackgroundResource(com.quaritec.ulove2.R.drawable.corner_left_grey);
                kneadingSpotOff.setBackgroundResource(com.quaritec.ulove2.R.drawable.corner_right_grey);
                if (sender.getSending()) {
                    sender.finishSending(commandFactory.getPingCmd());
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Finishes at most one sender per call. If secondaryCommand is sending, only it is finished;
     * otherwise kneadCommand is finished if it is sending. With both running, a second call is
     * needed to stop kneadCommand.
     */
    public void stopHoldCommands() {
        if (secondaryCommand == null || !secondaryCommand.getSending()) {
            if (kneadCommand != null && kneadCommand.getSending()) {
                kneadCommand.finishSending(commandFactory.getPingCmd());
            }
        } else {
            secondaryCommand.finishSending(commandFactory.getPingCmd());
        }
    }

    /**
     * Shows or hides the rows for the chosen massage type. The full or partial branch differs from
     * the other branch only for the off type: there bottomRowC is visible, and otherwise it is
     * hidden. Knead and dual show kneadRowRight and hide bottomRowC, tap does the reverse, and a
     * type that matches none of the four changes nothing.
     */
    public void updateRowVisibility(String type, String mode) {
        if (mode.equals(getString(com.quaritec.ulove2.R.string.partial)) || mode.equals(getString(com.quaritec.ulove2.R.string.full))) { // Full or Partial mode
            if (type.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                kneadRowRight.setVisibility(View.GONE);
                bottomRowD.setVisibility(View.GONE);
                bottomRowA.setVisibility(View.VISIBLE);
                bottomRowB.setVisibility(View.VISIBLE);
                bottomRowC.setVisibility(View.VISIBLE);
                bottomRowE.setVisibility(View.VISIBLE);
                directionLl.setVisibility(View.VISIBLE);
            } else if (type.equals(getString(com.quaritec.ulove2.R.string.knead))) {
                kneadRowRight.setVisibility(View.VISIBLE);
                bottomRowD.setVisibility(View.VISIBLE);
                bottomRowA.setVisibility(View.VISIBLE);
                bottomRowB.setVisibility(View.VISIBLE);
                bottomRowC.setVisibility(View.GONE);
                bottomRowE.setVisibility(View.VISIBLE);
                directionLl.setVisibility(View.VISIBLE);
            } else if (type.equals(getString(com.quaritec.ulove2.R.string.tap))) {
                kneadRowRight.setVisibility(View.GONE);
                bottomRowD.setVisibility(View.VISIBLE);
                bottomRowA.setVisibility(View.VISIBLE);
                bottomRowB.setVisibility(View.VISIBLE);
                bottomRowC.setVisibility(View.VISIBLE);
                bottomRowE.setVisibility(View.VISIBLE);
                directionLl.setVisibility(View.VISIBLE);
            } else if (type.equals(getString(com.quaritec.ulove2.R.string.dual))) {
                kneadRowRight.setVisibility(View.VISIBLE);
                bottomRowD.setVisibility(View.VISIBLE);
                bottomRowA.setVisibility(View.VISIBLE);
                bottomRowB.setVisibility(View.VISIBLE);
                bottomRowC.setVisibility(View.GONE);
                bottomRowE.setVisibility(View.VISIBLE);
                directionLl.setVisibility(View.VISIBLE);
            }
            // The early return keeps the general rules below from overriding the full or partial
            // result.
            return;
        }
        // Non-partial/full mode adjustments
        if (type.equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
            kneadRowRight.setVisibility(View.GONE);
            bottomRowD.setVisibility(View.GONE);
            bottomRowA.setVisibility(View.VISIBLE);
            bottomRowB.setVisibility(View.VISIBLE);
            bottomRowC.setVisibility(View.GONE);
            bottomRowE.setVisibility(View.VISIBLE);
            directionLl.setVisibility(View.VISIBLE);
        } else if (type.equals(getString(com.quaritec.ulove2.R.string.knead))) {
            kneadRowRight.setVisibility(View.VISIBLE);
            bottomRowD.setVisibility(View.VISIBLE);
            bottomRowA.setVisibility(View.VISIBLE);
            bottomRowB.setVisibility(View.VISIBLE);
            bottomRowC.setVisibility(View.GONE);
            bottomRowE.setVisibility(View.VISIBLE);
            directionLl.setVisibility(View.VISIBLE);
        } else if (type.equals(getString(com.quaritec.ulove2.R.string.tap))) {
            kneadRowRight.setVisibility(View.GONE);
            bottomRowD.setVisibility(View.VISIBLE);
            bottomRowA.setVisibility(View.VISIBLE);
            bottomRowB.setVisibility(View.VISIBLE);
            bottomRowC.setVisibility(View.VISIBLE);
            bottomRowE.setVisibility(View.VISIBLE);
            directionLl.setVisibility(View.VISIBLE);
        } else if (type.equals(getString(com.quaritec.ulove2.R.string.dual))) {
            kneadRowRight.setVisibility(View.VISIBLE);
            bottomRowD.setVisibility(View.VISIBLE);
            bottomRowA.setVisibility(View.VISIBLE);
            bottomRowB.setVisibility(View.VISIBLE);
            bottomRowC.setVisibility(View.GONE);
            bottomRowE.setVisibility(View.VISIBLE);
            directionLl.setVisibility(View.VISIBLE);
        }
    }

/*
 * Builds the swipeable adjustment pages of a massage screen and connects each page's controls to
 * fields of the hosting activity. A pager adapter picks a layout from the page position and from
 * the `massageMode` string. "manual" selects one of five layouts for positions 0 to 4, and any
 * other mode selects the signature layout. For each page it looks up the capsule rows and their
 * on/off, increase/decrease and text children and stores them in activity fields. Only then does
 * it call the activity's setup methods, so these run after that page's fields are set. Because
 * every page writes the same shared fields, those fields and `currentPage` always point at the
 * page built most recently.
 */
/**
 * Holds one field per control of every page, so state set by one page's setup stays readable from
 * the activity after the pager has moved on.
 */
    /**
     * Declared as an inner, non-static class so it can call `getSystemService` and `getString` and
     * assign the activity's view fields directly.
     * An inner, non-static class, so every getCount call reads the activity's current massageMode.
     * The page count is 5 in manual mode and 1 otherwise, so a change of mode takes effect only
     * when the pager next asks for the count.
     */
    public class MassagePagerAdapter extends PagerAdapter {
        int[] pageColors = {};
        /**
         * Reassigned on every `instantiateItem` call rather than cached, so it always holds the
         * inflater fetched for the latest page.
         */
        LayoutInflater inflater;

        @Override
        public int getCount() {
            // For example, massageMode "manual" gives 5 pages, while any other mode gives 1.
            if (massageMode.equals("manual")) {
                return 5;
            }
            return 1;
        }

        /**
         * Removes the page view that `instantiateItem` returned as its key. The cast needs every
         * page layout's root to be a `LinearLayout`, or it throws `ClassCastException`.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        /**
         * Inflates with `attachToRoot` false and adds the view to the container itself, returning
         * the view as the page key. Every branch must reach exactly one `addView`: either the
         * shared one at the end or, for manual position 4, its own.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater comes from the activity's system services, since this inner class has
            // no `Context` of its own.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Calling `equals` on the field means `massageMode` must not be null when a page is
            // built, or this throws `NullPointerException`. Any string other than "manual" falls
            // to the signature branch.
            if(massageMode.equals("manual")) {
                if (position == 0) {
                    // Each capsule row in this layout repeats the same child ids (`on`, `off`,
                    // `volume_text`). So every lookup searches inside its row, not the whole page,
                    // to get the right child.
                    currentPage = inflater.inflate(R.layout.vgrip_adjustment, container, false);
                    gripSpeedLayout = currentPage.findViewById(R.id.vgrip);
                    vgripOnButton = gripSpeedLayout.findViewById(R.id.on);
                    vgripOffButton = gripSpeedLayout.findViewById(R.id.off);
                    vgripText = gripSpeedLayout.findViewById(R.id.volume_text);

                    // This row is a `_3d_shoulder` capsule with `decrease`/`increase` children,
                    // not `on`/`off`. Its buttons are stored in `backLeftRow` and `backRightRow`.
                    neckCapsuleTwo = currentPage.findViewById(R.id._3d_shoulder);
                    backLeftRow = neckCapsuleTwo.findViewById(R.id.decrease);
                    backRightRow = neckCapsuleTwo.findViewById(R.id.increase);
                    vgripSpeedLayout = currentPage.findViewById(R.id.speed);
                    // The background and the starting label are set before the setup calls below,
                    // so any value those calls write replaces the default text.
                    vgripSpeedLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                    gripSpeedOn = vgripSpeedLayout.findViewById(R.id.on);
                    gripSpeedOff = vgripSpeedLayout.findViewById(R.id.off);
                    gripSpeedVolume = vgripSpeedLayout.findViewById(R.id.volume_text);
                    gripSpeedVolume.setText(getString(R.string.adjustment_bar_low));

                    backCapsule = currentPage.findViewById(R.id.grip_duration);
                    backLeftControl = backCapsule.findViewById(R.id.on);
                    backRightControl = backCapsule.findViewById(R.id.off);
                    gripDurationVolume = backCapsule.findViewById(R.id.volume_text);

                    legCapsule = currentPage.findViewById(R.id.warm_air);
                    vgripWarmAirOnButton = legCapsule.findViewById(R.id.on);
                    vgripWarmAirOffButton = legCapsule.findViewById(R.id.off);
                    vgripWarmAirText = legCapsule.findViewById(R.id.volume_text);
                    // The handlers name this page's views by their own names.
                    switchCapsule = pinching_hand_description_layout = neckCapsule = gripSpeedLayout;
                    handImageViews = levelViews;
                    switchStatusText = status = pinchingText = neckLabel = powerStateText = vgripText;
                    switchLeftButton = vgripOnButton;
                    switchRightButton = vgripOffButton;
                    levelBarLayout = pinching_hand_layout = neckCapsuleTwo;
                    levelDownButton = backLeftRow;
                    levelUpButton = backRightRow;
                    speedCapsule = grip_speed_layout = vgripSpeedLayout;
                    speedStatusText = grip_speed = gripSpeedVolume;
                    speedLeftButton = gripSpeedOn;
                    speedRightButton = gripSpeedOff;
                    durationCapsule = grip_duration_layout = backControlCapsule = backCapsule;
                    durationStatusText = grip_duration = gripDurationVolume;
                    durationLeftButton = backLeftControl;
                    durationRightButton = backRightControl;
                    intensityCapsule = pinching_back_warm_air_layout = legCapsule;
                    intensityStatusText = pinching_back_warm_air = pinchingWarmAirText = vgripWarmAirText;
                    intensityLeftButton = warmAirLeftControl = legPrevButton = vgripWarmAirOnButton;
                    intensityRightButton = warmAirRightControl = legNextButton = vgripWarmAirOffButton;


                    // Every branch points this shared field at the new page's button and
                    // reattaches `bodyPartSelector`. If the selector is still null,
                    // `setOnTouchListener(null)` leaves the button without a touch listener.
                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                    // These three calls come after all of this page's fields are assigned. Moving
                    // them earlier would let them see views left over from the page built before.
                    initThirdLevelViews();
                    init_vgrip_params();
                    autoLevel = grip_strength_level;
                    setupClickListeners();
                } else if (position == 1) {
                    // The torso page also looks up its `*_ll` wrapper rows (`bottomRowA` through
                    // `bottomRowE`, `widthLl`, `directionLl`). These are looked up only on this
                    // page.
                    currentPage = inflater.inflate(R.layout.torso_adjustment, container, false);
                    modeRow = currentPage.findViewById(R.id.type);
                    typeOnButton = modeRow.findViewById(R.id.on);
                    typeOffButton = modeRow.findViewById(R.id.off);
                    typeText = modeRow.findViewById(R.id.volume_text);

                    backLayout = currentPage.findViewById(R.id.speed);
                    backLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                    backOptionOne = backLayout.findViewById(R.id.on);
                    backOptionTwo = backLayout.findViewById(R.id.off);
                    speedText = backLayout.findViewById(R.id.volume_text);
                    speedText.setText(getString(R.string.adjustment_bar_low));

                    widthCapsule = currentPage.findViewById(R.id.width);
                    widthCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                    widthOnButton = widthCapsule.findViewById(R.id.on);
                    widthOffButton = widthCapsule.findViewById(R.id.off);
                    widthText = widthCapsule.findViewById(R.id.volume_text);
                    widthText.setText(getString(R.string.narrow));

                    // In this row the `on` child is stored as `fullNextButton` and the `off` child
                    // as `fullPrevButton`.
                    fullRow = currentPage.findViewById(R.id.rolling);
                    fullNextButton = fullRow.findViewById(R.id.on);
                    fullPrevButton = fullRow.findViewById(R.id.off);
                    fullText = fullRow.findViewById(R.id.volume_text);

                    backWarmAirBox = currentPage.findViewById(R.id.warm_air);
                    backWarmAirOnButton = backWarmAirBox.findViewById(R.id.on);
                    backWarmAirOffButton = backWarmAirBox.findViewById(R.id.off);
                    backWarmAirText = backWarmAirBox.findViewById(R.id.volume_text);

                    bottomCapsule = currentPage.findViewById(R.id.direction);
                    bottomCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                    bottomLeftControl = bottomCapsule.findViewById(R.id.on);
                    bottomRightControl = bottomCapsule.findViewById(R.id.off);
                    directionText = bottomCapsule.findViewById(R.id.volume_text);
                    directionText.setText(getString(R.string.up));

                    // The same `_3d_shoulder` id is reused here. Because the lookup runs on this
                    // page's root, it finds this layout's capsule and not the vgrip page's one.
                    leftTopCapsule = currentPage.findViewById(R.id._3d_shoulder);
                    torsoShoulderDecrease = leftTopCapsule.findViewById(R.id.decrease);
                    torsoShoulderIncrease = leftTopCapsule.findViewById(R.id.increase);

                    lumbar3dLayout = currentPage.findViewById(R.id._3d_lumbar);
                    torsoLumbarDecrease = lumbar3dLayout.findViewById(R.id.decrease);
                    torsoLumbarIncrease = lumbar3dLayout.findViewById(R.id.increase);

                    // The wrapper rows are looked up before `updateRowVisibility` runs below, so
                    // that call has this page's rows to act on.
                    bottomRowA = currentPage.findViewById(R.id._3d_shoulder_torso_ll);
                    bottomRowB = currentPage.findViewById(R.id._3d_shoulder_lumbar_ll);
                    widthLl = currentPage.findViewById(R.id.width_ll);
                    directionLl = currentPage.findViewById(R.id.direction_ll);
                    kneadRowRight = currentPage.findViewById(R.id.speed_ll);
                    bottomRowD = currentPage.findViewById(R.id.warm_air_ll);
                    bottomRowE = currentPage.findViewById(R.id.rolling_ll);
                    // The handlers name this page's views by their own names.
                    mode_t_bg = modeRow;
                    tap_t = modeText = torsoTypeText = leftTopLabel = manualValueText1 = typeText;
                    modeNextButton = typeOnButton;
                    modePrevButton = typeOffButton;
                    speed_layout = backLayout;
                    auto_t = strengthText = torsoSpeedText = speedText;
                    width_layout = lowerCapsuleOne = widthCapsule;
                    widh_t = widthText;
                    widthPrevButton = lowerOnePrevButton = seatOptionOne = widthOnButton;
                    widthNextButton = lowerOneNextButton = seatOptionTwo = widthOffButton;
                    bottomRowC = widthLl;
                    full_text = fullRow;
                    full_t = manualValueText4 = fullText;
                    back_warm_air_t = backWarmAirBox;
                    back_warm_air_t_in = manualValueText5 = backWarmAirText;
                    warmAirDecreaseButton = backWarmAirLeftControl = backWarmAirPrevButton = backWarmAirOnButton;
                    warmAirIncreaseButton = backWarmAirRightControl = backWarmAirNextButton = backWarmAirOffButton;
                    knead_direction_t = bottomCapsule;
                    knead_direction_t_in = directionText;
                    shoulderLevelDownButton = leftTopPrevButton = torsoShoulderDecrease;
                    shoulderLevelUpButton = leftTopNextButton = torsoShoulderIncrease;
                    altLevelDownButton = lumbarPrevButton = torsoLumbarDecrease;
                    altLevelUpButton = lumbarNextButton = torsoLumbarIncrease;

                    initAltLevelViews();
                    initManualLevelViews();
                    init_seatSetting();
                    autoShoulderLevel = shoulder_level;
                    altLevel = hip_level;
                    bindClickListeners2();
                    // The two labels are read after `init_seatSetting` and
                    // `bindClickListeners2` have run, so the visibility follows whatever text
                    // those calls left in `typeText` and `fullText`.
                    updateRowVisibility(typeText.getText().toString(),fullText.getText().toString());

                    // Here the manual button is assigned after the setup calls. Until this line
                    // the field still refers to the button of the page built before.
                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                } else if (position == 2) {
                    currentPage = inflater.inflate(R.layout.butt_and_thigh_adjustment, container, false);
                    kneadingLayout = currentPage.findViewById(R.id.kneading);
                    firstSwitchRow = kneadingLayout.findViewById(R.id.on);
                    firstSwitchLabel = kneadingLayout.findViewById(R.id.off);
                    firstSwitchStatus = kneadingLayout.findViewById(R.id.volume_text);

                    buttRollingLayout = currentPage.findViewById(R.id.rolling);
                    buttRollingOnButton = buttRollingLayout.findViewById(R.id.on);
                    buttRollingOffButton = buttRollingLayout.findViewById(R.id.off);
                    buttRollingText = buttRollingLayout.findViewById(R.id.volume_text);

                    // Besides `on` and `off`, this capsule has `front` and `back` text children,
                    // stored as `kneadingSpotFront` and `kneadingSpotBack`.
                    kneadingSpotLayout = currentPage.findViewById(R.id.kneading_spot);
                    kneadingSpotOn = kneadingSpotLayout.findViewById(R.id.on);
                    kneadingSpotOff = kneadingSpotLayout.findViewById(R.id.off);
                    kneadingSpotFront = kneadingSpotLayout.findViewById(R.id.front);
                    kneadingSpotBack = kneadingSpotLayout.findViewById(R.id.back);
                    // The handlers name this page's views by their own names.
                    firstSwitchBackground = kneadingLayout;
                    secondSwitchBackground = rollLayout = buttRollingLayout;
                    secondSwitchStatus = rollStatusText = seatRollText = buttRollingText;
                    secondSwitchRow = buttRollingOnButton;
                    secondSwitchLabel = buttRollingOffButton;
                    refreshSeatRollStatus();
                    bindSwitchClicks();

                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                    // Each side of the kneading-spot capsule is bound with its own `CommandSender`
                    // field and a corner drawable. The left gets `kneadCommand` with
                    // `corner_left`, and the right gets `secondaryCommand` with `corner_right`.
                    bindTouchHold(kneadingSpotOn, kneadCommand, R.drawable.corner_left);
                    bindTouchHold(kneadingSpotOff, secondaryCommand, R.drawable.corner_right);
                } else if (position == 3) {
                    currentPage = inflater.inflate(R.layout.airbags_adjustment, container, false);
                    upperArmLayout = currentPage.findViewById(R.id.upper_arms);
                    upperArmOnButton = upperArmLayout.findViewById(R.id.on);
                    upperArmOffButton = upperArmLayout.findViewById(R.id.off);
                    upperArmText = upperArmLayout.findViewById(R.id.volume_text);

                    lowerArmLayout = currentPage.findViewById(R.id.lower_arms);
                    lowerArmOnButton = lowerArmLayout.findViewById(R.id.on);
                    lowerArmOffButton = lowerArmLayout.findViewById(R.id.off);
                    lowerArmText = lowerArmLayout.findViewById(R.id.volume_text);

                    lowerLevelBox = currentPage.findViewById(R.id.thighs);
                    thighOnButton = lowerLevelBox.findViewById(R.id.on);
                    thighOffButton = lowerLevelBox.findViewById(R.id.off);
                    thighText = lowerLevelBox.findViewById(R.id.volume_text);
                    // The handlers name this page's views by their own names.
                    shoulder_text = upperArmLayout;
                    shoulder_text_in = upperArmStatusText = upperArmAirText = upperArmText;
                    shoulder_left = upperArmOnButton;
                    shoulder_right = upperArmOffButton;
                    hip_text = lowerArmLayout;
                    hip_text_in = lowerArmStatusText = lowerArmAirText = lowerArmText;
                    shoulder_in = lowerArmOnButton;
                    hip_enable = lowerArmOffButton;
                    neck_layout = lowerLevelBox;
                    neck_in_text = thighStatusText = thighAirText = thighText;
                    neck_in = thighOnButton;
                    back_shoulderRight = thighOffButton;

                    // Unlike the other manual pages, this one binds click listeners before
                    // refreshing the displayed status.
                    bindClickListeners();
                    refreshAirStatus();


                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                } else if (position == 4) {
                    // The leg page stores on/off children under `bar*Prev`/`bar*Next` names: `on`
                    // goes to `Prev` and `off` to `Next`. The warm-air row uses `groupFourLeft`
                    // and `groupFourRight`.
                    currentPage = inflater.inflate(R.layout.leg_adjustment, container, false);
                    lowerCapsuleOne = currentPage.findViewById(R.id.feet);
                    bar1PrevButton = lowerCapsuleOne.findViewById(R.id.on);
                    bar1NextButton = lowerCapsuleOne.findViewById(R.id.off);
                    bar1Label = lowerCapsuleOne.findViewById(R.id.volume_text);

                    calfLayout = currentPage.findViewById(R.id.calf);
                    bar2PrevButton = calfLayout.findViewById(R.id.on);
                    bar2NextButton = calfLayout.findViewById(R.id.off);
                    bar2Label = calfLayout.findViewById(R.id.volume_text);

                    bar3Background = currentPage.findViewById(R.id.vibration);
                    bar3PrevButton = bar3Background.findViewById(R.id.on);
                    bar3NextButton = bar3Background.findViewById(R.id.off);
                    bar3Label = bar3Background.findViewById(R.id.volume_text);

                    footHeaterLayout = currentPage.findViewById(R.id.warm_air);
                    groupFourLeft = footHeaterLayout.findViewById(R.id.on);
                    groupFourRight = footHeaterLayout.findViewById(R.id.off);
                    footHeaterStatusText = footHeaterLayout.findViewById(R.id.volume_text);
                    bar1Background = lowerCapsuleOne;
                    // The torso handlers keep using lowerCapsuleOne as their width capsule.
                    lowerCapsuleOne = widthCapsule;

                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                    // This branch adds the page to the container before its listeners and status
                    // refresh, then returns early. Falling through to the shared `addView` would
                    // add the same view a second time, and Android throws `IllegalStateException`
                    // for a child that already has a parent.
                    container.addView(currentPage);
                    setupClickListeners2();
                    refreshVibrationAndFootStatus();
                    // Only an exact `PowerState.ON` takes the first path. Any other state,
                    // including a null `adjustmentState`, disables the bar groups instead.
                    if (adjustmentState == PowerState.ON) {
                        enableRightButtons();
                    } else {
                        disableBarGroups();
                    }
                    return currentPage;
                } else {
                    // Positions above 4 in manual mode get the vgrip layout with only the manual
                    // button wired. None of the other fields are touched, so they keep pointing at
                    // earlier pages.
                    currentPage = inflater.inflate(R.layout.vgrip_adjustment, container, false);
                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                }
            }
            else {
                if (position == 0) {
                    // The signature page gets the light-blue capsule background on both 3D rows.
                    // It also looks up `legsMassageLl` and `legsVibrationLl`, which the other
                    // signature branch does not.
                    currentPage = inflater.inflate(R.layout.signature_adjustment, container, false);
                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);

                    signatureShoulderLayout = currentPage.findViewById(R.id._3d_shoulder);
                    signatureShoulderLayout.setBackgroundResource(R.drawable.capsule_light_blue);

                    signatureShoulderIncrease = signatureShoulderLayout.findViewById(R.id.increase);
                    signatureShoulderDecrease = signatureShoulderLayout.findViewById(R.id.decrease);


                    lumbarSignatureLayout = currentPage.findViewById(R.id._3d_lumbar);
                    lumbarSignatureLayout.setBackgroundResource(R.drawable.capsule_light_blue);

                    signatureLumbarIncrease = lumbarSignatureLayout.findViewById(R.id.increase);
                    signatureLumbarDecrease = lumbarSignatureLayout.findViewById(R.id.decrease);

                    airbagsLayout = currentPage.findViewById(R.id.airbags);
                    airbagsOn = airbagsLayout.findViewById(R.id.on);
                    airbagsOff = airbagsLayout.findViewById(R.id.off);
                    airbagsVolume = airbagsLayout.findViewById(R.id.volume_text);

                    autoBackWarmLayout = currentPage.findViewById(R.id.warm_air);
                    // In the warm-air row the `on` child is stored as `backLegsNextButton` and the
                    // `off` child as `backLegsPrevButton`.
                    backLegsNextButton = autoBackWarmLayout.findViewById(R.id.on);
                    backLegsPrevButton = autoBackWarmLayout.findViewById(R.id.off);
                    autoBackWarmStatusText = autoBackWarmLayout.findViewById(R.id.volume_text);

                    autoFootLayout = currentPage.findViewById(R.id.legs_massage);
                    autoFootOnButton = autoFootLayout.findViewById(R.id.on);
                    autoFootOffButton = autoFootLayout.findViewById(R.id.off);
                    autoFootSpeedValue = autoFootLayout.findViewById(R.id.volume_text);

                    autoVibrationLayout = currentPage.findViewById(R.id.legs_vibration);
                    autoVibrationOnButton = autoVibrationLayout.findViewById(R.id.on);
                    autoVibrationOffButton = autoVibrationLayout.findViewById(R.id.off);
                    autoVibrationStatusText = autoVibrationLayout.findViewById(R.id.volume_text);
                    nameSignatureViews();

                    legsMassageLl = currentPage.findViewById(R.id.legs_massage_ll);
                    legsVibrationLl = currentPage.findViewById(R.id.legs_vibration_ll);

                    bindSettingClicks();
                    refreshAutoModeViews();
                    // As on manual position 4, anything other than `PowerState.ON`, null included,
                    // disables the intensity menus after the views are refreshed.
                    if (adjustmentState == PowerState.ON) {
                        enableIntensityMenus();
                    } else {
                        disableIntensityMenus();
                    }
                } else {
                    // Every non-zero position outside manual mode inflates the same signature
                    // layout again, without the background changes, the leg row wrappers or the
                    // power-state check. These reassignments also overwrite the fields set by
                    // position 0.
                    currentPage = inflater.inflate(R.layout.signature_adjustment, container, false);
                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);

                    signatureShoulderLayout = currentPage.findViewById(R.id._3d_shoulder);
                    signatureShoulderIncrease = signatureShoulderLayout.findViewById(R.id.increase);
                    signatureShoulderDecrease = signatureShoulderLayout.findViewById(R.id.decrease);
                    lumbarSignatureLayout = currentPage.findViewById(R.id._3d_lumbar);
                    signatureLumbarIncrease = lumbarSignatureLayout.findViewById(R.id.increase);
                    signatureLumbarDecrease = lumbarSignatureLayout.findViewById(R.id.decrease);
                    airbagsLayout = currentPage.findViewById(R.id.airbags);
                    airbagsOn = airbagsLayout.findViewById(R.id.on);
                    airbagsOff = airbagsLayout.findViewById(R.id.off);
                    airbagsVolume = airbagsLayout.findViewById(R.id.volume_text);

                    autoBackWarmLayout = currentPage.findViewById(R.id.warm_air);
                    backLegsNextButton = autoBackWarmLayout.findViewById(R.id.on);
                    backLegsPrevButton = autoBackWarmLayout.findViewById(R.id.off);
                    autoBackWarmStatusText = autoBackWarmLayout.findViewById(R.id.volume_text);

                    autoFootLayout = currentPage.findViewById(R.id.legs_massage);
                    autoFootOnButton = autoFootLayout.findViewById(R.id.on);
                    autoFootOffButton = autoFootLayout.findViewById(R.id.off);
                    autoFootSpeedValue = autoFootLayout.findViewById(R.id.volume_text);

                    autoVibrationLayout = currentPage.findViewById(R.id.legs_vibration);
                    autoVibrationOnButton = autoVibrationLayout.findViewById(R.id.on);
                    autoVibrationOffButton = autoVibrationLayout.findViewById(R.id.off);
                    autoVibrationStatusText = autoVibrationLayout.findViewById(R.id.volume_text);
                    nameSignatureViews();

                    bindSettingClicks();
                    refreshAutoModeViews();
                }
            }
            // The shared exit for every branch except manual position 4, which has already added
            // and returned its own page.
            container.addView(currentPage);
            return currentPage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the page view itself as the key, so an identity comparison
            // is enough to match a view to its key.
            return view == object;
        }
    }
    /**
     * Gives the signature page's views the names its handlers use.
     */
    void nameSignatureViews() {
        autoLevelPanel = signatureShoulderLayout;
        autoShoulderDecreaseButton = signatureShoulderDecrease;
        autoShoulderIncreaseButton = signatureShoulderIncrease;
        altLevelDecreaseButton = signatureLumbarDecrease;
        altLevelIncreaseButton = signatureLumbarIncrease;
        autoFootLeftButton = autoFootOnButton;
        autoFootRightButton = autoFootOffButton;
        autoVibrationLeftButton = autoVibrationOnButton;
        autoVibrationRightButton = autoVibrationOffButton;
    }

    /**
     * Holds the page built last, which is not always the one on screen, because the pager can
     * build neighbouring pages ahead of time.
     */
    public View currentPage;

    /**
     * The `volume_text` labels of the capsule rows, grouped roughly by page. A label is null until
     * its page has been instantiated once.
     */
    TextView manualAdjustmentButton, upperArmText, lowerArmText, thighText;
    TextView buttRollingText, kneadingSpotFront, kneadingSpotBack;
    TextView typeText, speedText, widthText, fullText, backWarmAirText, directionText;
    TextView vgripText, gripSpeedVolume, gripDurationVolume, vgripWarmAirText;

    /**
     * Capsule containers and `*_ll` wrapper rows. Child controls are always looked up inside these
     * containers, because sibling rows reuse the same child ids.
     */
    LinearLayout modeRow, backLayout, widthCapsule, fullRow, backWarmAirBox, bottomCapsule, leftTopCapsule, lumbar3dLayout;
    LinearLayout bottomRowA, bottomRowB, widthLl, directionLl, kneadRowRight, bottomRowD, bottomRowE;
    LinearLayout kneadingLayout, buttRollingLayout, kneadingSpotLayout;
    LinearLayout gripSpeedLayout, neckCapsuleTwo, vgripSpeedLayout, backCapsule, legCapsule;
    LinearLayout signatureShoulderLayout, lumbarSignatureLayout, airbagsLayout, autoBackWarmLayout, autoFootLayout;
    LinearLayout autoVibrationLayout, legsMassageLl, legsVibrationLl;

    /**
     * The `on`/`off` and `increase`/`decrease` children of the capsules. Each keeps the view from
     * the page instantiated most recently that assigns it.
     */
    RelativeLayout typeOnButton, typeOffButton, backOptionOne, backOptionTwo, widthOnButton, widthOffButton;
    RelativeLayout fullNextButton, fullPrevButton, backWarmAirOnButton, backWarmAirOffButton, bottomLeftControl, bottomRightControl;
    RelativeLayout torsoShoulderDecrease, torsoShoulderIncrease, torsoLumbarDecrease, torsoLumbarIncrease;
    RelativeLayout firstSwitchRow, firstSwitchLabel, buttRollingOnButton, buttRollingOffButton, kneadingSpotOn, kneadingSpotOff;
    RelativeLayout upperArmOnButton, upperArmOffButton, lowerArmOnButton, lowerArmOffButton, thighOnButton, thighOffButton;
    RelativeLayout vgripOnButton, vgripOffButton, backLeftRow, backRightRow, gripSpeedOn, gripSpeedOff;
    RelativeLayout backLeftControl, backRightControl, vgripWarmAirOnButton, vgripWarmAirOffButton;
    RelativeLayout signatureShoulderIncrease, signatureShoulderDecrease, signatureLumbarIncrease, signatureLumbarDecrease;
    RelativeLayout autoFootOnButton, autoFootOffButton, autoVibrationOnButton, autoVibrationOffButton;

    /**
     * Null unless the activity assigns it before pages are built. It is attached to every page's
     * manual button, so one listener instance is shared by all pages.
     */
    PressFeedbackTouchListener bodyPartSelector = null;
}
