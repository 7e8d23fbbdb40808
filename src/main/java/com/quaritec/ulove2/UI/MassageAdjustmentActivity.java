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

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SafeGestureDetector;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

import app.ble.CommandSender;
import app.ble.BleApplication;
import app.model.state.PowerState;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * None of the widget fields, deviceLink or commandFactory is assigned by the methods here. They
 * must already hold views and objects before the init methods or setupClickListeners run, or those
 * calls throw NullPointerException.
 */
public class MassageAdjustmentActivity extends BaseMassageActivity {

    TextView autoValueText1;
    LinearLayout leftTopCapsule;
    TextView autoValueText2;
    LinearLayout lumbar3dLayout;
    TextView autoValueText3;
    LinearLayout manualCapsule2;
    SeatStatusCodec options;
    TextView autoValueText4;
    LinearLayout manualCapsule3;
    RelativeLayout autoButton1;
    LinearLayout manualCapsule4;
    RelativeLayout autoButton2;
    LinearLayout manualCapsule5;
    private HashMap<String, List<String>> incrementFieldsByGroup;
    RelativeLayout autoButton3;
    LinearLayout manualCapsule6;
    private List<String> autoKeys;
    RelativeLayout autoButton4;
    RelativeLayout manualButton1;
    private List<String> airbagKeys;
    RelativeLayout autoButton5;
    RelativeLayout manualButton2;
    private List<String> buttKeys;
    RelativeLayout autoButton6;
    RelativeLayout manualButton3;
    private List<String> autoSelections;
    LinearLayout autoCapsule1;
    RelativeLayout manualButton4;
    private List<String> airbagSelections;
    LinearLayout autoCapsule2;
    RelativeLayout manualButton5;
    private List<String> buttSelections;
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
    private Runnable delayedStartTask;
    RelativeLayout airbagButton7;
    TextView manualValueText5;
    public TabLayout pageDotsTabs;
    RelativeLayout airbagButton8;
    TextView manualValueText6;
    ChairViewModel chairController;
    LinearLayout airbagCapsule1;
    RelativeLayout modeButton1;
    /**
     * Every handler sends through deviceLink.getCommandChannel() at tap time, so this must be set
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
    private PowerState adjustmentState;
    LinearLayout airbagCapsule4;
    RelativeLayout modeButton4;
    private CommandSender kneadCommand;
    TextView buttValueText1;
    LinearLayout autoLevelPanel;
    private CommandSender secondaryCommand;
    TextView buttValueText2;
    LinearLayout lumbarSignatureLayout;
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
    public View currentPage;
    RelativeLayout speedLeftButton;
    RelativeLayout barButton6;
    ViewPager mainPager;
    RelativeLayout speedRightButton;
    RelativeLayout barButton7;
    ViewPager autoPager;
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
    int autoShoulderLevel = 0;
    int altLevel = 0;
    HashMap<Integer, String> levelLabels = new HashMap<Integer, String>();
    HashMap<Integer, String> lumbarTapLabels = new HashMap<Integer, String>();
    /**
     * Mirrors switchStatusText. Either switch button sets it true when it turns the label On and
     * false when it turns it Off.
     */
    boolean switchOn = false;
    /**
     * Java fields default to false, so every name in these declarations starts false even though
     * only the last one has an initializer. Handlers only ever set their flag to true; nothing
     * here resets them.
     */
    boolean autoShoulderChanged, autoLumbarChanged, autoAirbagsChanged, autoVibrationChanged, autoLegsChanged, autoWarmAirChanged = false;
    boolean airbagUpperChanged, airbagLowerChanged, airbagThighChanged = false;
    boolean buttKneadingChanged = false;
    boolean buttRollingChanged = false;
    boolean bar1Changed = false;
    boolean bar2Changed = false;
    boolean bar3Changed = false;
    boolean rollerChanged = false;
    boolean widthChanged, positionChanged, strengthChanged, tempoChanged, directionChanged = false;
    boolean heatChanged, airPressureChanged, vibrationChanged, intensityChanged, switchChanged, speedChanged, durationChanged, levelChanged = false;
    Boolean isManual = false;
    int selectedLevel = -1;
    String massageMode = "manual";
    private SafeGestureDetector gestureDetector = null;
    CountDownTimer autoTimer = null;
    PressFeedbackTouchListener bodyPartSelector = null;
	/**
	 * Keys 0..6 map to the views tap1..tap7 inside autoLevelPanel. The map is filled by
	 * initAutoLevelViews.
	 */
	HashMap<Integer, ImageView>
	autoLevelIcons1 = new HashMap<Integer, ImageView>();
	HashMap<Integer, ImageView>
			autoLevelIcons2 = new HashMap<Integer, ImageView>();
	HashMap<Integer, ImageView>
			altLevelIcons = new HashMap<Integer, ImageView>();
    /**
     * Keys 0..6 map to tap1..tap7 in levelBarLayout and are filled by initThirdLevelViews. The
     * level buttons index this map with autoLevel, so it must be filled before they are tapped, or
     * get returns null and the handler throws.
     */
    HashMap<Integer, ImageView>
    levelViews = new HashMap<Integer, ImageView>();
    HashMap<Integer, ImageView>
    lowerLevelBars = new HashMap<Integer, ImageView>();

	/**
	 * Both panels contain views with the same ids, tap1..tap7, so each lookup is scoped by calling
	 * findViewById on the parent layout rather than on the activity. Key n always holds tap(n+1).
	 * A repeat call only overwrites the same seven keys.
	 */
	private void initAutoLevelViews() {
		Timber.d("Initializing Auto UI Level views...");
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
        Timber.d("Initializing Manual UI Level views...");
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
        Timber.d("Initializing Manual UI Level views...");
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
        Timber.d("Initializing Manual UI Level views...");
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
        dialogBuilder.a(getString(R.string.voice_manual_adjustments_not_ready));
        dialogBuilder.b(getString(R.string.voice_no_manual_massage_adjustments));
        dialogBuilder.a(false);
        dialogBuilder.c("OK", new MassageAdjustmentDialogClickListener(this));
        AlertDialog alert = dialogBuilder.a();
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 2));
            }else if(intensityStatusText.getText().toString().equals(getString(R.string.adjustment_bar_low))){
                intensityStatusText.setText(getString(R.string.adjustment_bar_off));
                // Only the Off state uses the grey capsule; the High and Low states both use the
                // blue one.
                intensityCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 0));
            }else if(intensityStatusText.getText().toString().equals(getString(R.string.adjustment_bar_high))){
                intensityStatusText.setText(getString(R.string.adjustment_bar_low));
                intensityCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 1));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 54, (byte) 1));
                if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_low))){
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 1));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_high))){
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 2));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_off))){
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 0));
                }
                // manualValueText5 may be null. When present, its label is forced to Off and
                // command 42 with value 0 is sent; when null, neither step happens.
                if(manualValueText5 != null){
                    manualValueText5.setText(getString(R.string.adjustment_bar_off));
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 42, (byte) 0));
                }
            }else if(switchStatusText.getText().toString().equals(getString(R.string.adjustment_bar_on))){
                switchStatusText.setText(getString(R.string.adjustment_bar_off));
                switchCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                switchOn = false;
                // Turning Off resets the level indicators and calls enableFirstGroup before
                // sending 54 with value 0.
                resetLevelIndicators();
                enableFirstGroup();
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 54, (byte) 0));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 54, (byte) 1));
                if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_low))){
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 1));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_high))){
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 2));
                }else if(intensityStatusText.getText().equals(getString(R.string.adjustment_bar_off))){
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 57, (byte) 0));
                }
                if(manualValueText5 != null){
                    manualValueText5.setText(getString(R.string.adjustment_bar_off));
                    deviceLink.getCommandChannel().send(commandFactory.build((byte) 42, (byte) 0));
                }
            }else if(switchStatusText.getText().toString().equals(getString(R.string.adjustment_bar_on))){
                switchStatusText.setText(getString(R.string.adjustment_bar_off));
                switchCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                switchOn = false;
                resetLevelIndicators();
                enableFirstGroup();
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 54, (byte) 0));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 55, (byte) 1));
            }else if(speedStatusText.getText().toString().equals(getString(R.string.adjustment_bar_high))){
                speedStatusText.setText(getString(R.string.adjustment_bar_low));
                speedCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 55, (byte) 0));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 55, (byte) 1));
            }else if(speedStatusText.getText().toString().equals(getString(R.string.adjustment_bar_high))){
                speedStatusText.setText(getString(R.string.adjustment_bar_low));
                speedCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 55, (byte) 0));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 56, (byte) 2));
            }else if(durationStatusText.getText().toString().equals(getString(R.string.two_seconds))){
                // Reaching Off is the only step that switches the capsule back to grey.
                durationStatusText.setText(getString(R.string.adjustment_bar_off));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 56, (byte) 0));
            }
            else if(durationStatusText.getText().toString().equals(getString(R.string.four_seconds))){
                durationStatusText.setText(getString(R.string.two_seconds));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 56, (byte) 1));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 56, (byte) 1));
            }else if(durationStatusText.getText().toString().equals(getString(R.string.two_seconds))){
                durationStatusText.setText(getString(R.string.four_seconds));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 56, (byte) 2));
            }
            else if(durationStatusText.getText().toString().equals(getString(R.string.four_seconds))){
                durationStatusText.setText(getString(R.string.adjustment_bar_off));
                durationCapsule.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 56, (byte) 0));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 51, (byte) autoLevel));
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
                deviceLink.getCommandChannel().send(commandFactory.build((byte) 51, (byte) autoLevel));
                levelChanged = true;
            }
            else if (autoLevel == 6) {
                levelViews.get(autoLevel).setBackgroundResource(R.color.lightblue1);
            }
            // Saves even when the level was already at 6.
            saveByMode();

        });

    }

}
