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
package com.quaritec.ulove2.UI;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

/**
 * cancelTimerAndCheck and saveByMode are not declared in this class; every handler calls both,
 * first and last.
 */
public class MassageAdjustmentActivity extends BaseMassageActivity
{
    /**
     * Each changed flag is only ever set to true in this class and never cleared. It is set even
     * when the label matched none of the known strings and no command was sent.
     */
    boolean bar1Changed = false;
    boolean bar2Changed = false;
    boolean bar3Changed = false;
    boolean footHeaterChanged = false;

    // ==================== 调节档位控件 ====================
    TextView bar1Label, bar2Label, footHeaterStatusText, bar3Label;

    /**
     * calfLayout is the background repainted for bar 2, alongside bar1Background and
     * bar3Background; footHeaterLayout belongs to the on/off group. Grey marks Off and light blue
     * marks any other level.
     */
    LinearLayout bar1Background, footHeaterLayout, calfLayout, bar3Background;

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

    /**
     * Every handler dereferences deviceLink and commandFactory on each tap, so both must be
     * non-null before the first click or the handler throws a NullPointerException.
     */
    BleApplication deviceLink;
    CommandBytes commandFactory;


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
                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)3));
            }
            else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar1Label.setText(getString(R.string.adjustment_bar_low));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)1));
            }

            else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
            {
                bar1Label.setText(getString(R.string.adjustment_bar_off));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)0));
            }

            else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
            {
                bar1Label.setText(getString(R.string.adjustment_bar_high));
                bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)2));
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

                 deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)1));
             }
             else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
             {
                 bar1Label.setText(getString(R.string.adjustment_bar_auto));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                 deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)3));
             }

             else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
             {
                 bar1Label.setText(getString(R.string.adjustment_bar_high));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                 deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)2));
             }

             else if (bar1Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
             {
                 // Example: the label shows Auto, so Next wraps to Off, sends buildCommand(38, 0)
                 // and restores the grey background.
                 bar1Label.setText(getString(R.string.adjustment_bar_off));
                 bar1Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                 deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)38, (byte)0));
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
                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)3));
            }
            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar2Label.setText(getString(R.string.adjustment_bar_low));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)1));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_low))) // Low
            {
                bar2Label.setText(getString(R.string.adjustment_bar_off));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)0));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_auto))) // Auto
            {
                bar2Label.setText(getString(R.string.adjustment_bar_high));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)2));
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

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)1));
            }
            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar2Label.setText(getString(R.string.adjustment_bar_auto));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)3));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_low))) // Low
            {
                bar2Label.setText(getString(R.string.adjustment_bar_high));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)2));
            }

            else if (bar2Label.getText().toString().equals(getString(R.string.adjustment_bar_auto))) // Auto
            {
                bar2Label.setText(getString(R.string.adjustment_bar_off));
                calfLayout.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)39, (byte)0));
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

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)3));
            }
            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar3Label.setText(getString(R.string.adjustment_bar_low));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)1));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
            {
                bar3Label.setText(getString(R.string.adjustment_bar_off));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)0));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
            {
                bar3Label.setText(getString(R.string.adjustment_bar_high));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)2));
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

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)1));
            }
            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_high)))     // High
            {
                bar3Label.setText(getString(R.string.adjustment_bar_auto));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)3));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_low)))   // Low
            {
                bar3Label.setText(getString(R.string.adjustment_bar_high));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)2));
            }

            else if (bar3Label.getText().toString().equals(getString(R.string.adjustment_bar_auto)))   // Auto
            {
                bar3Label.setText(getString(R.string.adjustment_bar_off));
                bar3Background.setBackgroundResource(R.drawable.capsule_light_grey_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)40, (byte)0));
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

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)41, (byte)0));
            }
            else if (footHeaterStatusText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off)))   // Off
            {
                footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                // In this branch the command is sent before the label changes to On, while the On
                // branch changes the label first. Both end with the same label and background
                // before saveByMode runs.
                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)41, (byte)1));
                footHeaterStatusText.setText(getString(R.string.adjustment_bar_on));
            }

            // This is set even when the label is neither On nor Off and nothing was sent.
            footHeaterChanged = true;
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

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)41, (byte)0));
            }
            else if (footHeaterStatusText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off)))   // Off
            {
                footHeaterLayout.setBackgroundResource(R.drawable.capsule_light_blue_solid);

                deviceLink.getSessionManager().send(commandFactory.buildCommand((byte)41, (byte)1));
                footHeaterStatusText.setText(getString(R.string.adjustment_bar_on));
            }

            // Like every handler, it ends by marking its control changed and calling saveByMode.
            footHeaterChanged = true;
            saveByMode();
        });
    }

}
