/*
 * Drives the massage-adjustment screen by wiring each on-screen control to a two-byte command sent
 * through deviceLink's session manager. Each control's current setting is held only as the text of
 * its TextView. A click handler reads that label, compares it with the localized string resources
 * to find the present state, writes the next label, restyles the capsule behind it and builds the
 * matching command with commandFactory. The two level counters are the only numeric state, and
 * each is mirrored by a map of indicator views. Every handler ends by setting a *Changed flag and
 * calling saveByMode, so the save sees the new labels.
 */
package com.quaritec.ulove2.UI;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import java.util.HashMap;

/**
 * State lives in the labels of the bound TextViews, the two int level counters and the boolean
 * flags below. Each handler updates the label and sends the device command in the same click, so
 * the screen and the device move together one step per press.
 */
public class MassageAdjustmentActivity extends BaseMassageActivity {


    /**
     * Capsule behind modeText: light blue whenever a running mode is chosen, light grey when the
     * mode becomes off.
     */
    LinearLayout modeRow;
    /**
     * Raises autoShoulderLevel one step up to 6 and lights the altLevelIcons entry for the new
     * level.
     */
    RelativeLayout shoulderLevelUpButton;
    /**
     * Both strength buttons turn this light blue on every press; no handler here sets it back to
     * grey.
     */
    LinearLayout backLayout;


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
     * Cycles strengthText high to low to auto and back to high, sending the new strength for the
     * current mode.
     */
    RelativeLayout backOptionOne;
    /**
     * Cycles strengthText the other way, high to auto to low and back to high, using the same byte
     * choice as backOptionOne.
     */
    RelativeLayout backOptionTwo;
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
     * Kept between 0 and 6 by the shoulder handlers. Icons 1 up to this value are the ones they
     * have lit, and each change is sent as the second byte after 0x33.
     */
    int autoShoulderLevel = 0;
    /**
     * Kept between 0 and 6 by the alt handlers. Bars 1 up to this value are lit, and each change
     * is sent as the second byte after 0x34.
     */
    int altLevel = 0;
    /**
     * Set to true only when the shoulder level actually moves. A press at 0 or at 6 leaves it as
     * it was.
     */
    boolean shoulderLevelChanged = false;
    /**
     * Set to true only when altLevel actually moves, so a press at either limit leaves it
     * untouched.
     */
    boolean altLevelChanged = false;
    /**
     * Set on every strength press, even in off mode where no command goes out.
     */
    boolean strengthChanged = false;



    /**
     * Every send fetches the session manager from this link afresh, so the link must be assigned
     * before the first click.
     */
    BleApplication deviceLink;
    /**
     * buildCommand takes two bytes, and every handler passes them as literals or a level cast to
     * byte.
     */
    CommandBytes commandFactory;
    /**
     * Steps the mode forward: off to knead, knead to tap, tap to dual, dual to off.
     */
    RelativeLayout modeNextButton;
    /**
     * Steps the mode backward through the same four states.
     */
    RelativeLayout modePrevButton;
    /**
     * Both direction controls turn this light blue on every toggle.
     */
    LinearLayout bottomCapsule;
    /**
     * Set on every mode press, even if the label matched none of the four mode strings.
     */
    boolean modeChanged = false;
    /**
     * Set by both direction controls on every press, whether or not a command was sent.
     */
    boolean upDownChanged = false;



    /**
     * Light blue while the range is full or partial, light grey when it is off.
     */
    LinearLayout fullRow;
    /**
     * Steps the range off to partial to full to off.
     */
    RelativeLayout fullPrevButton;
    /**
     * Steps the range off to full to partial to off.
     */
    RelativeLayout fullNextButton;
    /**
     * Steps the width wide to auto to narrow to mid to wide.
     */
    RelativeLayout widthPrevButton;
    /**
     * Steps the width wide to mid to narrow to auto to wide.
     */
    RelativeLayout widthNextButton;
    /**
     * Labels wide, mid, narrow or auto. Any other text falls into the width handlers' else branch,
     * which always produces a valid label again.
     */
    TextView widthText;
    /**
     * Set by widthPrevButton and widthNextButton, not by the two direction controls, which set
     * upDownChanged instead.
     */
    boolean directionChanged = false;    // 진폭 버튼이 눌렸는지 확인
    /**
     * Set on every range press by either range button.
     */
    boolean fullChanged = false;
    /**
     * Set on every warm-air press by either warm-air button.
     */
    boolean warmAirChanged = false;

    /**
     * Warm-air label off, low or high. It is the one label here that the handlers compare
     * case-insensitively.
     */
    TextView backWarmAirText;
    /**
     * Capsule behind widthText; both width buttons always turn it light blue.
     */
    LinearLayout lowerCapsuleOne;
    /**
     * Light grey only when warm air is off, light blue for low or high.
     */
    LinearLayout backWarmAirBox;
    /**
     * Steps warm air high to low to off and back to high.
     */
    RelativeLayout warmAirDecreaseButton;
    /**
     * Steps warm air off to low to high and back to off.
     */
    RelativeLayout warmAirIncreaseButton;
    /**
     * Toggles directionText between down and up and resends the mode command for the new
     * direction.
     */
    RelativeLayout bottomLeftControl;
    /**
     * Performs the same toggle and byte choice as bottomLeftControl, so either side flips the
     * direction once per press.
     */
    RelativeLayout bottomRightControl;
    /**
     * Direction label, down or up. In dual and knead modes it selects the first byte that the
     * strength and direction handlers send.
     */
    TextView directionText;
    /**
     * Read by the direction controls for the second byte (low 0x01, high 0x02, auto 0x03); no
     * handler here writes it.
     */
    TextView gripSpeedVolume;
    /**
     * Range label off, full or partial. It is passed with the mode label to updateRowVisibility
     * after every mode or range change.
     */
    TextView fullText;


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
                disableSideGroup();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
            } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                // Dual gets the same group changes as knead, so only the label and the second
                // command (0x22, 0x01) differ.
                modeText.setText(getString(R.string.dual));
                modeRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                disableSideGroup();
                resetLevelIndicators();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
            }
            // Runs after the label change, so row visibility follows the mode just set together
            // with the current range.
            updateRowVisibility(modeText.getText().toString(), fullText.getText().toString());
            modeChanged = true;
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
                disableSideGroup();
                resetLevelIndicators();
                enableBackButtons();
                enableBottomGroup();
                updateRollingBackground();
                updateBackWarmAir();
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
            } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                // Knead steps back to off. This path sends (0x23, 0x00), whereas the forward step
                // from dual to off sends (0x23, 0x01).
                modeText.setText(getString(R.string.adjustment_bar_off));
                modeRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x00));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                disableSideGroup();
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x36, (byte) 0x00));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                disableBottomGroup();
                resetLevelIndicators();
                enableSeatLayouts();
                enableBackButtons();
                updateRollingBackground();
                updateBackWarmAir();
            }
            updateRowVisibility(modeText.getText().toString(), fullText.getText().toString());
            modeChanged = true;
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x33, (byte) autoShoulderLevel));
                shoulderLevelChanged = true;
            }
            saveByMode();
        });


        // ── autoShoulderLevel 증가 (최대 6) ──
        shoulderLevelUpButton.setOnClickListener(v -> {
            // Below 6 the level is raised first and the icon at the new level is then lit. For
            // example, 2 becomes 3, icon 3 lights and (0x33, 3) is sent.
            if (autoShoulderLevel < 6) {
                autoShoulderLevel++;
                altLevelIcons.get(autoShoulderLevel).setBackgroundResource(R.color.lightblue1);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x33, (byte) autoShoulderLevel));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x34, (byte) altLevel));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x34, (byte) altLevel));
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
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    // Tap ignores direction and always sends first byte 0x21.
                    deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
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
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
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
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                        } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                        }
                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                        if (directionText.getText().toString().equals(getString(R.string.down))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
                        } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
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
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                    deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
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
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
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
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                    }
                } else if (modeText.getText().toString().equals(getString(R.string.tap))) {
                    deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                } else if (modeText.getText().toString().equals(getString(R.string.knead))) {
                    if (directionText.getText().toString().equals(getString(R.string.down))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                    } else if (directionText.getText().toString().equals(getString(R.string.up))) {
                        deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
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
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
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
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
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
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x22, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x1F, (byte) 0x03));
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
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x23, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.tap))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x21, (byte) 0x03));
                        }

                    } else if (modeText.getText().toString().equals(getString(R.string.knead))) {

                        if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_low))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x01));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_high))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x02));
                        } else if (gripSpeedVolume.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                            deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x20, (byte) 0x03));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x03));

            } else if (widthText.getText().toString().equals(getString(R.string.narrow))) {
                widthText.setText(getString(R.string.adjustment_bar_mid));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x01));

            } else if (widthText.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                widthText.setText(getString(R.string.narrow));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x02));

            } else {
                widthText.setText(getString(R.string.wide));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x00));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x01));

            } else if (widthText.getText().toString().equals(getString(R.string.narrow))) {
                widthText.setText(getString(R.string.adjustment_bar_auto));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x03));

            } else if (widthText.getText().toString().equals(getString(R.string.adjustment_bar_auto))) {
                // Auto wraps to wide and sends (0x25, 0x00).
                widthText.setText(getString(R.string.wide));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x00));

            } else {
                widthText.setText(getString(R.string.narrow));
                lowerCapsuleOne.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x25, (byte) 0x02));
            }
            // Set on every press, since the else branch guarantees a label change.
            directionChanged = true;
            saveByMode();
        });


        // ── 범위: 끔 → 전체 → 부분 → 끔 ──
        fullNextButton.setOnClickListener(v -> {
            // Range goes out as (0x24, value), with off 0x00, partial 0x01 and full 0x02. An
            // unrecognised label changes nothing here, but the visibility update, flag and save
            // still run.
            if (fullText.getText().toString().equals(getString(R.string.adjustment_bar_off))) {
                fullText.setText(getString(R.string.full));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x02));
            } else if (fullText.getText().toString().equals(getString(R.string.partial))) {
                fullText.setText(getString(R.string.adjustment_bar_off));
                // Only off greys the range capsule.
                fullRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
            } else if (fullText.getText().toString().equals(getString(R.string.full))) {
                fullText.setText(getString(R.string.partial));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x01));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x01));
            } else if (fullText.getText().toString().equals(getString(R.string.partial))) {
                fullText.setText(getString(R.string.full));
                fullRow.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x02));
            } else if (fullText.getText().toString().equals(getString(R.string.full))) {
                // Full wraps to off, greys the capsule and sends (0x24, 0x00).
                fullText.setText(getString(R.string.adjustment_bar_off));
                fullRow.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x24, (byte) 0x00));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x01));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_low))) {
                // Only the step into off greys the box. Here the command is sent before the label
                // is rewritten, which the same click leaves unobservable.
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_grey_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x00));
                backWarmAirText.setText(getString(R.string.adjustment_bar_off));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
                // Off wraps to high, turning the box blue and sending (0x2A, 0x02).
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x02));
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
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x00));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_low))) {
                // Low steps up to high and sends (0x2A, 0x02).
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                backWarmAirText.setText(getString(R.string.adjustment_bar_high));
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x02));
            } else if (backWarmAirText.getText().toString().equalsIgnoreCase(getString(R.string.adjustment_bar_off))) {
                // Off steps up to low, turning the box blue and sending (0x2A, 0x01).
                backWarmAirBox.setBackgroundResource(R.drawable.capsule_light_blue_solid);
                deviceLink.getSessionManager().sendCommand(commandFactory.buildCommand((byte) 0x2A, (byte) 0x01));
                backWarmAirText.setText(getString(R.string.adjustment_bar_low));
            }
            warmAirChanged = true;
            // Runs last so the save sees the new warm-air label and warmAirChanged set.
            saveByMode();
        });


    }


}
