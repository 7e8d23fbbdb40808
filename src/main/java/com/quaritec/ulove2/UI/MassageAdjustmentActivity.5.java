/*
 * Wires up the click handlers of a device settings screen, where each tap updates an on-screen
 * indicator and sends a command byte plus value byte through deviceLink's connection. Every
 * handler runs in the same order: cancelTimerAndCheck() first, then the view change and a write of
 * commandFactory.build(command, value), then a per-setting changed flag, and finally saveByMode().
 * The two level settings are int fields held between 0 and 6, each with a map of icons. The toggle
 * and cycle settings keep their current state only in the text of their TextViews, compared
 * against string resources. The views, deviceLink, commandFactory and both icon maps must be set
 * before bindSettingClicks() or bindSwitchClicks() is called, because the handlers use them
 * without null checks.
 */
package com.quaritec.ulove2.UI;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.model.state.PowerState;
import java.util.HashMap;

public class MassageAdjustmentActivity
        extends BaseMassageActivity {

    /**
     * The row and the label of the first switch both toggle command 78, so a change to one handler
     * has to be mirrored in the other.
     */
    RelativeLayout firstSwitchRow;
    RelativeLayout firstSwitchLabel;
    RelativeLayout secondSwitchRow;
    RelativeLayout secondSwitchLabel;
    /**
     * Switch backgrounds track the status text: capsule_light_blue_solid while on,
     * capsule_light_grey_solid while off.
     */
    LinearLayout firstSwitchBackground;
    LinearLayout secondSwitchBackground;
    TextView firstSwitchStatus;
    TextView secondSwitchStatus;
    /**
     * Every handler reaches the device through deviceLink.getConnection().write(), with the frame
     * built by commandFactory.build(command, value).
     */
    BleApplication deviceLink;
    CommandBytes commandFactory;
    /**
     * Read only by the back and legs cycle: values 1 (back_and_legs) and 3 (legs) are reachable
     * only when this equals PowerState.ON. Otherwise the cycle just alternates between
     * back_signature (2) and off (0).
     */
    private PowerState adjustmentState;
    LinearLayout airbagsLayout;
    LinearLayout autoBackWarmLayout;
    LinearLayout autoFootLayout;
    LinearLayout autoVibrationLayout;
    RelativeLayout airbagsOn;
    RelativeLayout airbagsOff;
    RelativeLayout backLegsNextButton;
    RelativeLayout backLegsPrevButton;
    RelativeLayout autoFootLeftButton;
    RelativeLayout autoFootRightButton;
    RelativeLayout autoVibrationLeftButton;
    RelativeLayout autoVibrationRightButton;
    /**
     * The text of this view is the airbag setting itself: it holds either adjustment_bar_low2 or
     * adjustment_bar_high2, and the handlers read it to choose the next value.
     */
    TextView airbagsVolume;
    /**
     * Holds one of back_and_legs, back_signature, legs or adjustment_bar_off, which map to values
     * 1, 2, 3 and 0 of command 62. Any other text makes both cycle buttons send nothing.
     */
    TextView autoBackWarmStatusText;
    TextView autoFootSpeedValue;
    TextView autoVibrationStatusText;
    RelativeLayout autoShoulderDecreaseButton;
    RelativeLayout autoShoulderIncreaseButton;
    RelativeLayout altLevelDecreaseButton;
    RelativeLayout altLevelIncreaseButton;

    int autoLevel = 0;
    /**
     * Kept within 0 to 6 by its buttons and sent as the value of command 51 after each step.
     */
    int autoShoulderLevel = 0;
    /**
     * Kept within 0 to 6 by its buttons and sent as the value of command 52 after each step.
     */
    int altLevel = 0;

    /**
     * Each flag is set to true by the handler of its setting, even when that tap sent no command.
     * Nothing in this class sets one back to false.
     */
    boolean autoShoulderChanged = false;
    boolean autoLumbarChanged = false;
    boolean autoAirbagsChanged = false;
    boolean autoVibrationChanged = false;
    boolean autoLegsChanged = false;
    boolean autoWarmAirChanged = false;
    boolean buttKneadingChanged = false;
    boolean buttRollingChanged = false;

    /**
     * Icons are looked up by level number. autoLevelIcons1 needs keys 0 to 6 and autoLevelIcons2
     * needs keys 1 to 6, or get() returns null and setBackgroundResource throws.
     */
    HashMap<Integer, ImageView> autoLevelIcons1 = new HashMap<>();
    HashMap<Integer, ImageView> autoLevelIcons2 = new HashMap<>();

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
                deviceLink.getConnection().write(commandFactory.build((byte) 51, (byte) autoShoulderLevel)); //0x33
                autoShoulderChanged = true;
            }
            saveByMode();
        });

        autoShoulderIncreaseButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            // The icon keyed by the level before the step is coloured, and then the level rises.
            // From 2, icon 2 turns light blue and value 3 is written with command 51.
            if (autoShoulderLevel < 6) {
                autoLevelIcons1.get(autoShoulderLevel).setBackgroundResource(com.quaritec.ulove2.R.color.lightblue1);
                autoShoulderLevel++;
                deviceLink.getConnection().write(commandFactory.build((byte) 51, (byte) autoShoulderLevel));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 52, (byte) altLevel));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 52, (byte) altLevel));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 63, (byte) 1)); //0x3F
            } else {
                airbagsVolume.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_low2));
                airbagsLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 63, (byte) 0)); //0x3F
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
                deviceLink.getConnection().write(commandFactory.build((byte) 63, (byte) 0));
            } else {
                airbagsVolume.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_high2));
                airbagsLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 63, (byte) 1));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 2));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.back_signature))) {
                // From back_signature the next step is legs only when adjustmentState is ON;
                // otherwise it goes straight to off.
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 3));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 0));
                }
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.legs))) {
                autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 0));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                // Leaving off lands on back_and_legs when adjustmentState is ON, otherwise on
                // back_signature.
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_and_legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 1));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 2));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 0));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.back_signature))) {
                // Going back from back_signature gives back_and_legs (value 1) when
                // adjustmentState is ON, otherwise off (value 0).
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_and_legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 1));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 0));
                }
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.legs))) {
                autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 2));
            } else if (autoBackWarmStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                // Going back from off gives legs (value 3) when adjustmentState is ON, otherwise
                // back_signature (value 2).
                if (adjustmentState == PowerState.ON) {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.legs));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 3));
                } else {
                    autoBackWarmStatusText.setText(getString(com.quaritec.ulove2.R.string.back_signature));
                    autoBackWarmLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                    deviceLink.getConnection().write(commandFactory.build((byte) 62, (byte) 2));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 59, (byte) 1));
            } else if (autoFootSpeedValue.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoFootSpeedValue.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoFootLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 59, (byte) 0));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 59, (byte) 1));
            } else if (autoFootSpeedValue.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoFootSpeedValue.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoFootLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 59, (byte) 0));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 61, (byte) 1));
            } else if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 61, (byte) 0));
            }
            autoVibrationChanged = true;
            saveByMode();
        });

        autoVibrationRightButton.setOnClickListener(view -> {
            cancelTimerAndCheck();
            if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 61, (byte) 1));
            } else if (autoVibrationStatusText.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                autoVibrationStatusText.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                autoVibrationLayout.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 61, (byte) 0));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 78, (byte) 1));
                // Turning the first switch on enables the side controls only if the second switch
                // is off. With both on, they stay disabled.
                if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                    enableLeftRightLayouts();
                }
            } else if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                firstSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                firstSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 78, (byte) 0));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 78, (byte) 0));
                disableSideButtons();
            } else if (firstSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_off))) {
                firstSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_on));
                firstSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_blue_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 78, (byte) 1));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 79, (byte) 1));
                disableSideButtons();
            } else if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                secondSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                secondSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 79, (byte) 0));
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
                deviceLink.getConnection().write(commandFactory.build((byte) 79, (byte) 1));
                disableSideButtons();
            } else if (secondSwitchStatus.getText().toString().equals(getString(com.quaritec.ulove2.R.string.adjustment_bar_on))) {
                secondSwitchStatus.setText(getString(com.quaritec.ulove2.R.string.adjustment_bar_off));
                secondSwitchBackground.setBackgroundResource(com.quaritec.ulove2.R.drawable.capsule_light_grey_solid);
                deviceLink.getConnection().write(commandFactory.build((byte) 79, (byte) 0));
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

}
