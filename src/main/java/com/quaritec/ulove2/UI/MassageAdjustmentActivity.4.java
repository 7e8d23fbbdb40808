/*
 * Shows and changes a massage seat's adjustment settings. init_seatSetting and init_vgrip_params
 * read stored status strings through SharePref and compare each one with the codes held in
 * statusSetting. They set each label's text and its capsule background to match, and the mode
 * stored under "type" then decides which groups of controls are reset, enabled or disabled.
 * bindClickListeners wires six buttons, in three pairs, that step the shoulder, hip and neck
 * labels through off, high and low. Each step sends command bytes over the BLE session and then
 * calls saveByMode. The label text itself is the only record of the current level, so views,
 * dev_imple, command and statusSetting must all be assigned before these methods run.
 */
package com.quaritec.ulove2.UI;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SeatStatusCodec;
import com.quaritec.ulove2.Utils.SharePref;
import java.util.HashMap;
import logging.core.AppLog;

public class MassageAdjustmentActivity extends BaseMassageActivity
{
    /**
     * Gives access to the session manager through which every click handler sends its commands,
     * one send per command.
     */
    BleApplication dev_imple;
    /**
     * Builds each outgoing command from two bytes; the handlers always pass a command number and a
     * value of 0 or 1.
     */
    CommandBytes command;

    TextView auto_t;
    TextView tap_t,widh_t,full_t,back_warm_air_t_in,knead_direction_t_in;
    LinearLayout speed_layout,width_layout,full_text,back_warm_air_t,knead_direction_t,mode_t_bg;
    /**
     * Holds the codes that every stored status string is compared against. One code can serve
     * several settings: codeTwo3 means high for speed, back warm air, grip speed and grip warm air
     * alike, and codeThree2 means auto for both speed and width.
     */
    SeatStatusCodec statusSetting;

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
        enable_all(true);
        // Three speed codes each pick a label and all give the solid blue capsule; no off case is
        // handled here.
        if(SharePref.get_status(this,"speed").equals(statusSetting.codeTwo3)){
            auto_t.setText(getString(R.string.adjustment_bar_high));
            speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"speed").equals(statusSetting.codeThree2)){
            auto_t.setText(getString(R.string.adjustment_bar_auto));
            speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"speed").equals(statusSetting.codeOne4)){
            auto_t.setText(getString(R.string.adjustment_bar_low));
            speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        // Knead direction has two codes, up and down, and both give the solid blue capsule.
        if(SharePref.get_status(this,"knead_direction").equals(statusSetting.bitOne2))
        {
            knead_direction_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            knead_direction_t_in.setText(getString(R.string.up));
        }else if(SharePref.get_status(this,"knead_direction").equals(statusSetting.bitZero3)){
            knead_direction_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            knead_direction_t_in.setText(getString(R.string.down));
        }


        // Width checks four codes: wide, narrow, mid, and lastly codeThree2, the same code that
        // means auto for speed.
        if(SharePref.get_status(this,"width").equals(statusSetting.codeZero2)){
            widh_t.setText(getString(R.string.wide));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"width").equals(statusSetting.codeTwo4)){
            widh_t.setText(getString(R.string.narrow));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"width").equals(statusSetting.codeOne5)){
            widh_t.setText(getString(R.string.adjustment_bar_mid));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"width").equals(statusSetting.codeThree2)){
            widh_t.setText(getString(R.string.adjustment_bar_auto));
            width_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        // Rolling is the one setting here where only a single match, codeTwo1 shown as full, gets
        // the blue capsule; off and partial both stay grey.
        if(SharePref.get_status(this,"rolling").equals(statusSetting.codeZero1)){
            full_t.setText(getString(R.string.adjustment_bar_off));
            full_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }
        else if(SharePref.get_status(this,"rolling").equals(statusSetting.codeTwo1)){
            full_t.setText(getString(R.string.full));
            full_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"rolling").equals(statusSetting.codeOne2)){
            full_t.setText(getString(R.string.partial));
            full_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }

        // Back warm air shows grey for off and blue for low or high, using the same low and high
        // codes as speed.
        if(SharePref.get_status(this,"back_warm_air").equals(statusSetting.codeOne4)){
            back_warm_air_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            back_warm_air_t_in.setText(getString(R.string.adjustment_bar_low));
        }else if(SharePref.get_status(this,"back_warm_air").equals(statusSetting.codeTwo3)){
            back_warm_air_t.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            back_warm_air_t_in.setText(getString(R.string.adjustment_bar_high));
        }else if(SharePref.get_status(this,"back_warm_air").equals(statusSetting.codeZero1)){
            back_warm_air_t.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            back_warm_air_t_in.setText(getString(R.string.adjustment_bar_off));
        }

        //Seat mode view's background setting
        if(SharePref.get_status(this,"type").equals(statusSetting.codeZero1))
        {
            // Off mode: the label shows off in grey, and the stored "pinching" value decides the
            // rest.
            tap_t.setText(getString(R.string.adjustment_bar_off));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_grey_solid);
            // With pinching off, the panel is reset, every enabling helper runs, and
            // enable_all(true) is called a second time at the end. With pinching on, only
            // disableSeatSetting runs. Any other pinching value leaves the controls as the first
            // enable_all(true) set them.
            if(SharePref.get_status(this,"pinching").equals(statusSetting.codeZero1))
            {
                resetSeatSettingUI();
                enable_setting_buttons();
                knead_direction_enable();
                updateFullStatus();
                updateWarmAir();
                back_enable();
                enable_all(true);
            }
            else if(SharePref.get_status(this,"pinching").equals(statusSetting.codeOne1))
            {
                disableSeatSetting();
            }
        }
        else if(SharePref.get_status(this,"type").equals(statusSetting.codeTwo2))
        {
            // Tap mode turns knead direction off while back controls stay enabled; both warm air
            // and full status are refreshed after the reset.
            tap_t.setText(getString(R.string.tap));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            knead_direction_disable();
            resetSeatSettingUI();

            back_enable();
            enable_setting_buttons();

            updateFullStatus();
            updateWarmAir();
        }
        else if(SharePref.get_status(this,"type").equals(statusSetting.codeThree1))
        {
            // Knead mode is the reverse of tap: back controls disabled, knead direction enabled.
            tap_t.setText(getString(R.string.knead));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            resetSeatSettingUI();
            back_disable();

            enable_setting_buttons();
            knead_direction_enable();

            updateFullStatus();
            updateWarmAir();
        }
        else if(SharePref.get_status(this,"type").equals(statusSetting.codeOne3))
        {
            // Dual mode enables and disables the same groups as knead mode, differing in its label
            // and in calling back_disable before the reset. A "type" value matching none of the
            // four codes leaves the mode label unchanged and runs none of these helpers.
            tap_t.setText(getString(R.string.dual));
            mode_t_bg.setBackgroundResource(R.drawable.capsule_light_blue_solid);
            back_disable();
            resetSeatSettingUI();
            enable_setting_buttons();
            knead_direction_enable();

            updateFullStatus();
            updateWarmAir();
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
        if(SharePref.get_status(this,"pinching_speed").equals(statusSetting.codeTwo3)){
            grip_speed.setText(getString(R.string.adjustment_bar_high));
            grip_speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }
        else if(SharePref.get_status(this,"pinching_speed").equals(statusSetting.codeOne4)){
            grip_speed.setText(getString(R.string.adjustment_bar_low));
            grip_speed_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        }

        // codeOne6 picks two seconds and codeTwo5 four seconds, both in blue; codeZero1 shows off
        // in grey.
        if(SharePref.get_status(this, "pinching_duration").equals(statusSetting.codeOne6)) {
            grip_duration.setText(getString(R.string.two_seconds));
            grip_duration_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

        } else if(SharePref.get_status(this, "pinching_duration").equals(statusSetting.codeTwo5)) {
            grip_duration.setText(getString(R.string.four_seconds));
            grip_duration_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        } else if(SharePref.get_status(this, "pinching_duration").equals(statusSetting.codeZero1)) {
            grip_duration.setText(getString(R.string.adjustment_bar_off));
            grip_duration_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }

        // Uses the same low, high and off codes and colours as the back warm air setting in
        // init_seatSetting.
        if(SharePref.get_status(this, "pinching_back_warm_air").equals(statusSetting.codeOne4)) {
            pinching_back_warm_air.setText(getString(R.string.adjustment_bar_low));
            pinching_back_warm_air_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        } else if(SharePref.get_status(this, "pinching_back_warm_air").equals(statusSetting.codeTwo3)) {
            pinching_back_warm_air.setText(getString(R.string.adjustment_bar_high));
            pinching_back_warm_air_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
        } else if(SharePref.get_status(this, "pinching_back_warm_air").equals(statusSetting.codeZero1)) {
            pinching_back_warm_air.setText(getString(R.string.adjustment_bar_off));
            pinching_back_warm_air_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
        }

        // Pinching off resets the panel through resetSeatSettingUI. Any other value shows on,
        // gives the description layout the solid blue capsule and the hand layout the
        // capsule_light_blue drawable.
        if(SharePref.get_status(this, "pinching").equals(statusSetting.codeZero1)) {
            resetSeatSettingUI();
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
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)43, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)47, (byte)1));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_low2));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)43, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)47, (byte)0));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_off));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)43, (byte)0));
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
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)43, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)47, (byte)0));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_off));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)43, (byte)0));
            }
            else if(shoulder_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                shoulder_text_in.setText(getString(R.string.adjustment_bar_high2));
                shoulder_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)43, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)47, (byte)1));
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
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)44, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)48, (byte)1));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_low2));
                hip_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)44, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)48, (byte)0));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_off));
                hip_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)44, (byte)0));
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
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)44, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)48, (byte)0));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_off));
                hip_text.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)44, (byte)0));
            }
            else if(hip_text_in.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                hip_text_in.setText(getString(R.string.adjustment_bar_high2));
                hip_text.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)44, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)48, (byte)1));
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
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)45, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)49, (byte)1));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_low2));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)45, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)49, (byte)0));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_off));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)45, (byte)0));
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
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)45, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)49, (byte)0));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_high2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_off));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)45, (byte)0));
            }
            else if(neck_in_text.getText().toString().equals(getString(R.string.adjustment_bar_low2))) {
                neck_in_text.setText(getString(R.string.adjustment_bar_high2));
                neck_layout.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)45, (byte)1));
                this.dev_imple.getSessionManager().send(this.command.buildCommand((byte)49, (byte)1));
            }

            this.backLevelChanged = true;
            this.saveByMode();
        });
    }
}
