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
package com.quaritec.ulove2.UI;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SeatStatusCodec;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandSender;

import java.util.HashMap;

public class MassageAdjustmentActivity extends BaseMassageActivity {
    /**
     * Its session manager carries every command this class sends directly; resetAdjustmentUi and
     * disableSecondaryGroup both send through it.
     */
    BleApplication deviceLink;

    TextView neckLabel;

    TextView leftTopLabel;

    TextView fullText;

    LinearLayout lowerCapsuleOne;

    LinearLayout gripSpeedLayout;

    RelativeLayout legPrevButton;
    RelativeLayout legNextButton;

    LinearLayout leftTopCapsule;

    RelativeLayout leftTopNextButton;

    RelativeLayout leftTopPrevButton;

    RelativeLayout lumbarPrevButton;

    LinearLayout bar1Background;

    RelativeLayout bar1PrevButton;

    RelativeLayout bar1NextButton;

    LinearLayout calfLayout;
    LinearLayout footHeaterLayout;

    RelativeLayout bar2PrevButton;

    RelativeLayout bar2NextButton;

    LinearLayout bar3Background;

    RelativeLayout bar3PrevButton;

    RelativeLayout bar3NextButton;

    RelativeLayout groupFourLeft;

    RelativeLayout groupFourRight;

    RelativeLayout lumbarNextButton;

    LinearLayout fullRow;

    RelativeLayout kneadingSpotOn;

    RelativeLayout kneadingSpotOff;
    RelativeLayout backOptionOne;
    RelativeLayout backOptionTwo;
    LinearLayout lumbar3dLayout;
    RelativeLayout lowerOnePrevButton;
    RelativeLayout lowerOneNextButton;
    RelativeLayout fullNextButton;

    RelativeLayout fullPrevButton;

    RelativeLayout intensityOneNextButton;

    RelativeLayout backWarmAirPrevButton;
    RelativeLayout backWarmAirNextButton;

    RelativeLayout intensityOnePrevButton;

    LinearLayout directionLl;

    RelativeLayout gripSpeedOn;

    RelativeLayout gripSpeedOff;

    LinearLayout kneadRowRight;

    LinearLayout bottomRowA;

    LinearLayout bottomRowB;

    LinearLayout bottomRowD;

    LinearLayout bottomRowE;

    LinearLayout bottomRowC;

    RelativeLayout intensityTwoPrevButton;

    RelativeLayout intensityTwoNextButton;

    RelativeLayout backLeftRow;

    RelativeLayout backRightRow;

    RelativeLayout backLeftControl;
    RelativeLayout backRightControl;
    RelativeLayout bottomLeftControl;

    RelativeLayout bottomRightControl;

    LinearLayout backCapsule;

    LinearLayout bottomCapsule;

    LinearLayout neckCapsule;

    LinearLayout neckCapsuleTwo;

    LinearLayout backControlCapsule;

    LinearLayout backWarmAirBox;

    LinearLayout legCapsule;

    LinearLayout intensityOneCapsule;

    LinearLayout intensityTwoCapsule;

    LinearLayout modeRow;

    /**
     * Supplies every code that codeForLabel returns, with each recognised label mapped to one of
     * its fields.
     */
    SeatStatusCodec options;

    /**
     * Builds the two-byte commands sent on reset and supplies the ping command that closes a
     * running hold sender.
     */
    CommandBytes commandFactory;

    /**
     * Read by MassagePagerAdapter.getCount. Any value other than exactly "manual" (the comparison
     * is case-sensitive) gives a single page.
     */
    String massageMode = "manual";

    /**
     * Checked by stopHoldCommands only when holdCommand is null or not sending.
     */
    private CommandSender kneadCommand;

    /**
     * Takes priority in stopHoldCommands. While it is sending, kneadCommand is left running by
     * that call.
     */
    private CommandSender holdCommand;
    /**
     * Step positions for the indicator maps. autoLevel indexes levelViews, autoShoulderLevel
     * indexes altLevelIcons and altLevel indexes lowerLevelBars, and a value of 0 still paints
     * index 0.
     */
    int autoLevel = 0;
    int autoShoulderLevel = 0;
    int altLevel = 0;

    /**
     * Keyed by level number. setEnabledStyle reads it with autoShoulderLevel and
     * resetLevelIndicators reads it with autoLevel.
     */
    HashMap<Integer, String> levelLabels = new HashMap<>();

    /**
     * Painted for keys 0 through autoShoulderLevel by setEnabledStyle. A missing key makes get
     * return null and the setBackgroundColor call throw.
     */
    HashMap<Integer, android.widget.ImageView> altLevelIcons = new HashMap<>();

    /**
     * Reset to light grey for keys 0 through autoLevel by resetLevelIndicators. It needs an entry
     * for each of those keys.
     */
    HashMap<Integer, ImageView> levelViews = new HashMap<>();

    /**
     * Painted for keys 0 through altLevel by setEnabledStyle, with the same need for every key in
     * that range.
     */
    HashMap<Integer, ImageView> lowerLevelBars = new HashMap<>();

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
        deviceLink.getSessionManager().send(commandFactory.buildCommand((byte) 0x23, (byte) 0x00));
        deviceLink.getSessionManager().send(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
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
        deviceLink.getSessionManager().send(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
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
     * Replaces any earlier touch listener on targetView. The listener consumes DOWN, MOVE and UP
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
                if (!sender.isSending()) {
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
                    if (!sender.isSending()) {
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
            if (action == MotionEvent.ACTION_UP) {
                targetView.performClick();
                kneadingSpotOn.setBackgroundResource(com.quaritec.ulove2.R.drawable.corner_left_grey);
                kneadingSpotOff.setBackgroundResource(com.quaritec.ulove2.R.drawable.corner_right_grey);
                if (sender.isSending()) {
                    sender.finishSending(commandFactory.getPingCmd());
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Finishes at most one sender per call. If holdCommand is sending, only it is finished;
     * otherwise kneadCommand is finished if it is sending. With both running, a second call is
     * needed to stop kneadCommand.
     */
    public void stopHoldCommands() {
        if (holdCommand == null || !holdCommand.isSending()) {
            if (kneadCommand != null && kneadCommand.isSending()) {
                kneadCommand.finishSending(commandFactory.getPingCmd());
            }
        } else {
            holdCommand.finishSending(commandFactory.getPingCmd());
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

    /**
     * An inner, non-static class, so every getCount call reads the activity's current massageMode.
     * The page count is 5 in manual mode and 1 otherwise, so a change of mode takes effect only
     * when the pager next asks for the count.
     */
    public class MassagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        int[] pageColors = {};
        LayoutInflater inflater;

        @Override
        public int getCount() {
            // For example, massageMode "manual" gives 5 pages, while any other mode gives 1.
            if (massageMode.equals("manual")) {
                return 5;
            }
            return 1;
        }

    }
}
