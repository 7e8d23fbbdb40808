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
package com.quaritec.ulove2.UI;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.SharePref;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.model.state.PowerState;
import app.model.state.ProgramType;
import app.device.chair.core.viewmodel.ChairViewModel;
import java.util.HashMap;
import java.util.List;

/**
 * Most methods dereference view fields without null checks, so those fields must be bound before
 * any save or update method runs. Only torsoLayoutOne, torsoLayoutTwo and the press-and-hold view
 * are checked for null.
 */
public class MassageAdjustmentActivity
        extends BaseMassageActivity {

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


    RelativeLayout backLeftRow;


    RelativeLayout backRightRow;


    LinearLayout backLayout;


    LinearLayout backCapsule;


    LinearLayout legCapsule;



    LinearLayout backWarmAirBox;


    LinearLayout neckCapsuleTwo;


    LinearLayout gripSpeedLayout;


    RelativeLayout gripSpeedOn;


    RelativeLayout gripSpeedOff;


    RelativeLayout backLeftControl;


    RelativeLayout backRightControl;



    RelativeLayout backOptionOne;


    RelativeLayout backOptionTwo;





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



    /**
     * bar1Label, bar2Label and bar3Label supply the foot, calf_speed and vibration settings and
     * the legs_feet_*, legs_calf_* and legs_vibration_* keys.
     */
    TextView bar1Label;


    TextView bar2Label;


    TextView bar3Label;





    LinearLayout lowerCapsuleOne;


    RelativeLayout fullNextButton;


    RelativeLayout fullPrevButton;


    TextView widthText;


    /**
     * Background row for the rolling control; updateRollingBackground makes it grey or blue from
     * fullText.
     */
    LinearLayout fullRow;


    /**
     * Rolling label, read for the "rolling" setting, the torso_rolling_* keys and the rolling
     * command.
     */
    TextView fullText;


    /**
     * Back warm air label; updateBackWarmAir compares it with the off string to choose the command
     * byte.
     */
    TextView backWarmAirText;


    TextView footHeaterStatusText;


    TextView directionText;


    TextView upperArmAirText;


    TextView lowerArmAirText;


    TextView thighAirText;


    TextView seatRollText;


    /**
     * Zero-based index into levelLabels and levelViews. It is saved as a binary string under
     * pinching_3d_shoulder_strength and reported one-based as vgrip_strength_(autoLevel+1).
     */
    int autoLevel = 0;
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


    TextView autoFootSpeedValue;


    TextView autoVibrationStatusText;


    TextView autoBackWarmStatusText;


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
    boolean directionChanged = false;
    boolean torsoWidthChanged = false;
    boolean torsoRollingChanged = false;
    boolean torsoWarmAirChanged = false;
    boolean vgripWarmAirChanged = false;
    boolean vgripPowerChanged = false;
    boolean vgripSpeedChanged = false;
    boolean vgripDurationChanged = false;
    boolean vgripStrengthChanged = false;


    /**
     * Its session manager sends the command bytes that commandFactory builds.
     */
    BleApplication deviceLink;
    CommandBytes commandFactory;
    /**
     * Grip warm air label, saved as pinching_back_warm_air; updateStrengthIcons uses it to colour
     * legCapsule.
     */
    TextView pinchingWarmAirText;


    TextView pinchingText;


    TextView torsoSpeedText;


    /**
     * Signature-mode airbag level label, saved as auto_air_strength.
     */
    TextView airbagsVolume;


    /**
     * Grip speed and duration labels, saved as pinching_speed and pinching_duration; a duration of
     * off greys backCapsule.
     */
    TextView gripSpeedVolume;


    TextView gripDurationVolume;


    /**
     * Seat kneading label, saved as seatroll_knead and used for the butt_kneading_* keys.
     */
    TextView firstSwitchStatus;


    RelativeLayout kneadingSpotOn;


    RelativeLayout kneadingSpotOff;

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
     * Maps a level index to its strength bar view. updateStrengthIcons colours entries 0 through
     * autoLevel, so every index in that range needs an entry.
     */
    HashMap<Integer, ImageView> levelViews = new HashMap<>();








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
     * In manual mode, power ON enables the right buttons and any other power state shows the mute
     * notification. Otherwise a stretch program only dims the option row. Any other program type
     * enables the torso layouts, then, depending on the power state, either enables the intensity
     * menus or shows the no-internet dialog.
     */
    public void updateLayoutForMode() {
        if (massageMode.equals("manual")) {
            if (adjustmentState == PowerState.ON) {

                enableRightButtons();
            } else {

                showMuteNotification();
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
                    showNoInternetDialog();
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
            if (codeForLabel(pinchingText.getText().toString()) == options.off) {
                autoKeys.add("vgrip_power_off");
            } else if (codeForLabel(pinchingText.getText().toString()) == options.on) {
                autoKeys.add("vgrip_power_on");
            }
            vgripPowerChanged = false;
        }

        if (vgripSpeedChanged) {
            if (codeForLabel(gripSpeedVolume.getText().toString()) == options.low) {
                autoKeys.add("vgrip_speed_low");
            } else if (codeForLabel(gripSpeedVolume.getText().toString()) == options.high) {
                autoKeys.add("vgrip_speed_high");
            }
            vgripSpeedChanged = false;
        }

        if (vgripDurationChanged) {
            if (codeForLabel(gripDurationVolume.getText().toString()) == options.off) {
                autoKeys.add("vgrip_duration_off");
            } else if (codeForLabel(gripDurationVolume.getText().toString()) == options.duration2s) {
                autoKeys.add("vgrip_duration_2s");
            } else if (codeForLabel(gripDurationVolume.getText().toString()) == options.duration4s) {
                autoKeys.add("vgrip_duration_4s");
            }
            vgripDurationChanged = false;
        }

        if (vgripWarmAirChanged) {
            if (codeForLabel(pinchingWarmAirText.getText().toString()) == options.off) {
                autoKeys.add("vgrip_warmair_off");
            } else if (codeForLabel(pinchingWarmAirText.getText().toString()) == options.low) {
                autoKeys.add("vgrip_warmair_low");
            } else if (codeForLabel(pinchingWarmAirText.getText().toString()) == options.high) {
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
            if (codeForLabel(fullText.getText().toString()) == options.off) {
                airbagKeys.add("torso_rolling_off");

            } else if (codeForLabel(fullText.getText().toString())
                    == options.partial) {
                airbagKeys.add("torso_rolling_partial");
            } else if (codeForLabel(fullText.getText().toString())
                    == options.full) {
                airbagKeys.add("torso_rolling_full");
            }
            torsoRollingChanged = false;
        }


        if (directionChanged) {
            if (codeForLabel(directionText.getText().toString()) == options.up) {
                airbagKeys.add("torso_direction_up");

            } else if (codeForLabel(directionText.getText().toString()) == options.down) {
                airbagKeys.add("torso_direction_down");
            }
            directionChanged = false;
        }

        if (torsoTypeChanged) {
            if ((codeForLabel(torsoTypeText.getText().toString())
                    == options.off)) {
                airbagKeys.add("torso_type_off");

            } else if (codeForLabel(torsoTypeText.getText().toString())
                    == options.dual) {
                airbagKeys.add("torso_type_dual");
            } else if (codeForLabel(torsoTypeText.getText().toString())
                    == options.knead) {
                airbagKeys.add("torso_type_knead");
            } else if (codeForLabel(torsoTypeText.getText().toString())
                    == options.tap) {
                airbagKeys.add("torso_type_tap");
            }
            torsoTypeChanged = false;
        }

        if (torsoSpeedChanged) {
            if (codeForLabel(torsoSpeedText.getText().toString())
                    == options.low) {
                airbagKeys.add("torso_speed_low");

            } else if (codeForLabel(torsoSpeedText.getText().toString())
                    == options.high) {
                airbagKeys.add("torso_speed_high");
            } else if (codeForLabel(torsoSpeedText.getText().toString())
                    == options.auto) {
                airbagKeys.add("torso_speed_auto");
            }
            torsoSpeedChanged = false;
        }


        if (torsoWidthChanged) {
            if (codeForLabel(widthText.getText().toString())
                    == options.narrow) {
                airbagKeys.add("torso_width_narrow");

            } else if (codeForLabel(widthText.getText().toString())
                    == options.mid) {
                airbagKeys.add("torso_width_mid");
            } else if (codeForLabel(widthText.getText().toString())
                    == options.wide) {
                airbagKeys.add("torso_width_wide");
            } else if (codeForLabel(widthText.getText().toString())
                    == options.auto) {
                airbagKeys.add("torso_width_auto");
            }
            torsoWidthChanged = false;
        }
        if (torsoWarmAirChanged) {
            if ((codeForLabel(backWarmAirText.getText().toString())
                    == options.off)) {
                airbagKeys.add("torso_warmair_off");

            } else if (codeForLabel(backWarmAirText.getText().toString())
                    == options.low) {
                airbagKeys.add("torso_warmair_low");
            } else if (codeForLabel(backWarmAirText.getText().toString())
                    == options.high) {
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
        // stores options.on for the switch and the label's code as a separate strength value. For
        // example, a high upper arm label writes upper_arm_air as on and shoulder_air_strength as
        // the code for high.
        if (upperArmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
            SharePref.set_status(this, "upper_arm_air", codeForLabel(upperArmAirText.getText().toString()));
        } else {
            SharePref.set_status(this, "upper_arm_air", options.on);
            SharePref.set_status(this, "shoulder_air_strength", codeForLabel(upperArmAirText.getText().toString()));
        }
        if (lowerArmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
            SharePref.set_status(this, "lower_arm_air", codeForLabel(lowerArmAirText.getText().toString()));
        } else {
            SharePref.set_status(this, "lower_arm_air", options.on);
            SharePref.set_status(this, "arm_air_strength", codeForLabel(lowerArmAirText.getText().toString()));
        }
        if (thighAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
            SharePref.set_status(this, "thigh_air", codeForLabel(thighAirText.getText().toString()));
        } else {
            SharePref.set_status(this, "thigh_air", options.on);
            SharePref.set_status(this, "thigh_air_strength", codeForLabel(thighAirText.getText().toString()));
        }

        if (airbagUpperChanged) {
            if (codeForLabel(upperArmAirText.getText().toString())
                    == options.off) {
                airbagSelections.add("airbags_upper_off");

            } else if (codeForLabel(upperArmAirText.getText().toString())
                    == options.low) {
                airbagSelections.add("airbags_upper_low");
            } else if (codeForLabel(upperArmAirText.getText().toString())
                    == options.high) {
                airbagSelections.add("airbags_upper_high");

            }
            airbagUpperChanged = false;
        }

        if (airbagLowerChanged) {
            if (codeForLabel(lowerArmAirText.getText().toString())
                    == options.off) {
                airbagSelections.add("airbags_lower_off");

            } else if (codeForLabel(lowerArmAirText.getText().toString())
                    == options.low) {
                airbagSelections.add("airbags_lower_low");
            } else if (codeForLabel(lowerArmAirText.getText().toString())
                    == options.high) {
                airbagSelections.add("airbags_lower_high");

            }
            airbagLowerChanged = false;
        }
        if (airbagThighChanged) {
            if (codeForLabel(thighAirText.getText().toString())
                    == options.off) {
                airbagSelections.add("airbags_thigh_off");

            } else if (codeForLabel(thighAirText.getText().toString())
                    == options.low) {
                airbagSelections.add("airbags_thigh_low");
            } else if (codeForLabel(thighAirText.getText().toString())
                    == options.high) {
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
                    == options.off) {
                buttKeys.add("legs_feet_off");

            } else if (codeForLabel(bar1Label.getText().toString())
                    == options.low) {
                buttKeys.add("legs_feet_low");
            } else if (codeForLabel(bar1Label.getText().toString())
                    == options.high) {
                buttKeys.add("legs_feet_high");

            } else if (codeForLabel(bar1Label.getText().toString())
                    == options.auto) {
                buttKeys.add("legs_feet_auto");

            }
            bar1Changed = false;
        }
        if (bar3Changed) {
            if (codeForLabel(bar3Label.getText().toString()) == options.off) {
                buttKeys.add("legs_vibration_off");

            } else if (codeForLabel(bar3Label.getText().toString())
                    == options.low) {
                buttKeys.add("legs_vibration_low");
            } else if (codeForLabel(bar3Label.getText().toString())
                    == options.high) {
                buttKeys.add("legs_vibration_high");

            } else if (codeForLabel(bar3Label.getText().toString())
                    == options.auto) {
                buttKeys.add("legs_vibration_auto");

            }
            bar3Changed = false;
        }
        if (bar2Changed) {
            if (codeForLabel(bar2Label.getText().toString())
                    == options.off) {
                buttKeys.add("legs_calf_off");

            } else if (codeForLabel(bar2Label.getText().toString())
                    == options.low) {
                buttKeys.add("legs_calf_low");
            } else if (codeForLabel(bar2Label.getText().toString())
                    == options.high) {
                buttKeys.add("legs_calf_high");

            }
            if (codeForLabel(bar2Label.getText().toString())
                    == options.auto) {
                buttKeys.add("legs_calf_auto");

            }
            bar2Changed = false;
        }
        // Only off and on are matched here, so a foot heater code that is neither adds no key.
        if (legsWarmAirChanged) {
            if (codeForLabel(footHeaterStatusText.getText().toString()) == options.off) {
                buttKeys.add("legs_warmair_off");

            } else if (codeForLabel(footHeaterStatusText.getText().toString())
                    == options.on) {
                buttKeys.add("legs_warmair_on");
            }

        }


        // Seat kneading comes from firstSwitchStatus and seat rolling from seatRollText; each has
        // only off and on key branches.
        SharePref.set_status(this, "seatroll_knead", codeForLabel(firstSwitchStatus.getText().toString()));
        SharePref.set_status(this, "seatroll_roll", codeForLabel(seatRollText.getText().toString()));

        if (buttKneadingChanged) {
            if (codeForLabel(firstSwitchStatus.getText().toString()) == options.off) {
                buttSelections.add("butt_kneading_off");

            } else if (codeForLabel(firstSwitchStatus.getText().toString()) == options.on) {
                buttSelections.add("butt_kneading_on");
            }
            buttKneadingChanged = false;
        }
        if (buttRollingChanged) {
            if (codeForLabel(seatRollText.getText().toString()) == options.off) {
                buttSelections.add("butt_rolling_off");

            } else if (codeForLabel(seatRollText.getText().toString()) == options.on) {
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
            if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.off) {
                autoSelections.add("auto_warmair_off");

            } else if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.back) {
                autoSelections.add("auto_warmair_back");
            } else if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.backAndLegs) {
                autoSelections.add("auto_warmair_back_and_legs");
            } else if (codeForLabel(autoBackWarmStatusText.getText().toString()) == options.legs) {
                autoSelections.add("auto_warmair_legs");
            }
            autoWarmAirChanged = false;
        }

        // Only low and high are matched, so any other airbag code adds no key, though the flag is
        // still cleared.
        if (autoAirbagsChanged) {
            if (codeForLabel(airbagsVolume.getText().toString()) == options.low) {
                autoSelections.add("auto_airbags_low");

            } else if (codeForLabel(airbagsVolume.getText().toString()) == options.high) {
                autoSelections.add("auto_airbags_high");

            }

            autoAirbagsChanged = false;
        }
        if (autoVibrationChanged) {
            if (codeForLabel(autoVibrationStatusText.getText().toString()) == options.off) {
                autoSelections.add("auto_vibration_off");

            } else if (codeForLabel(autoVibrationStatusText.getText().toString()) == options.on) {
                autoSelections.add("auto_vibration_on");

            }
            autoVibrationChanged = false;
        }

        if (autoLegsChanged) {

            if (codeForLabel(autoFootSpeedValue.getText().toString()) == options.off) {
                autoSelections.add("auto_legs_off");

            } else if (codeForLabel(autoFootSpeedValue.getText().toString()) == options.on) {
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
                deviceLink.getSessionManager().send(

                        commandFactory.buildCommand((byte) 0x24, (byte) 0x01));

                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            } else if (fullText.getText().toString().equals(getString(R.string.full))) {

                deviceLink.getSessionManager().send(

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
            deviceLink.getSessionManager().send(

                    commandFactory.buildCommand((byte) 0x2a, (byte) 0x00));

        } else {
            backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            deviceLink.getSessionManager().send(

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







}
