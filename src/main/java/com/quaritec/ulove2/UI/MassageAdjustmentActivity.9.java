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
package com.quaritec.ulove2.UI;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import app.ble.CommandSender;
import app.model.state.PowerState;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import java.util.HashMap;

/**
 * Holds one field per control of every page, so state set by one page's setup stays readable from
 * the activity after the pager has moved on.
 */
public class MassageAdjustmentActivity extends BaseMassageActivity{

    /**
     * Declared as an inner, non-static class so it can call `getSystemService` and `getString` and
     * assign the activity's view fields directly. It never overrides a page count, so that count
     * comes from whatever `PagerAdapter` supplies.
     */
    public class MassagePagerAdapter extends PagerAdapter {
        /**
         * Reassigned on every `instantiateItem` call rather than cached, so it always holds the
         * inflater fetched for the latest page.
         */
        LayoutInflater inflater;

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


                    // Every branch points this shared field at the new page's button and
                    // reattaches `bodyPartSelector`. If the selector is still null,
                    // `setOnTouchListener(null)` leaves the button without a touch listener.
                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                    // These three calls come after all of this page's fields are assigned. Moving
                    // them earlier would let them see views left over from the page built before.
                    initThirdLevelViews();
                    applyPinchingSettings();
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

                    initAltLevelViews();
                    initManualLevelViews();
                    applyStoredSettings();
                    bindClickListeners2();
                    // The two labels are read after `applyStoredSettings` and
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
                    refreshSeatRollStatus();
                    bindSwitchClicks();

                    manualAdjustmentButton = currentPage.findViewById(R.id.manual_adjustment_button);
                    manualAdjustmentButton.setOnTouchListener(bodyPartSelector);
                    // Each side of the kneading-spot capsule is bound with its own `CommandSender`
                    // field and a corner drawable. The left gets `kneadCommand` with
                    // `corner_left`, and the right gets `rightCornerDrawable` with `corner_right`.
                    bindTouchHold(kneadingSpotOn, kneadCommand, R.drawable.corner_left);
                    bindTouchHold(kneadingSpotOff, rightCornerDrawable, R.drawable.corner_right);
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
                    // including a null `adjustmentState`, shows the notification instead.
                    if (adjustmentState == PowerState.ON) {
                        enableRightButtons();
                    } else {
                        showMuteNotification();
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

                    legsMassageLl = currentPage.findViewById(R.id.legs_massage_ll);
                    legsVibrationLl = currentPage.findViewById(R.id.legs_vibration_ll);

                    bindSettingClicks();
                    refreshAutoModeViews();
                    // As on manual position 4, anything other than `PowerState.ON`, null included,
                    // takes the dialog path after the views are refreshed.
                    if (adjustmentState == PowerState.ON) {
                        enableIntensityMenus();
                    } else {
                        showNoInternetDialog();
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

    int autoShoulderLevel = 0;
    int altLevel = 0;
    HashMap<Integer, String> levelLabels = new HashMap<>();
    /**
     * Read on every page build, so changing it affects only pages instantiated afterwards. Pages
     * already in the pager keep their layouts until the pager rebuilds them.
     */
    String massageMode = "manual";
    /**
     * Holds the page built last, which is not always the one on screen, because the pager can
     * build neighbouring pages ahead of time.
     */
    public View currentPage;

    /**
     * Read only in the branches for manual position 4 and signature position 0, each time one of
     * those pages is built.
     */
    private PowerState adjustmentState;
    /**
     * The two `CommandSender` fields are handed to `bindTouchHold` for the kneading-spot buttons
     * when manual page 2 is built.
     */
    private CommandSender kneadCommand;
    private CommandSender rightCornerDrawable;

    /**
     * The `volume_text` labels of the capsule rows, grouped roughly by page. A label is null until
     * its page has been instantiated once.
     */
    TextView manualAdjustmentButton, upperArmText, lowerArmText, thighText;
    TextView firstSwitchStatus, buttRollingText, kneadingSpotFront, kneadingSpotBack;
    TextView typeText, speedText, widthText, fullText, backWarmAirText, directionText;
    TextView bar1Label, bar2Label, bar3Label, footHeaterStatusText;
    TextView vgripText, gripSpeedVolume, gripDurationVolume, vgripWarmAirText;
    TextView airbagsVolume, autoBackWarmStatusText, autoFootSpeedValue, autoVibrationStatusText;

    /**
     * Capsule containers and `*_ll` wrapper rows. Child controls are always looked up inside these
     * containers, because sibling rows reuse the same child ids.
     */
    LinearLayout modeRow, backLayout, widthCapsule, fullRow, backWarmAirBox, bottomCapsule, leftTopCapsule, lumbar3dLayout;
    LinearLayout bottomRowA, bottomRowB, widthLl, directionLl, kneadRowRight, bottomRowD, bottomRowE;
    LinearLayout kneadingLayout, buttRollingLayout, kneadingSpotLayout;
    LinearLayout upperArmLayout, lowerArmLayout, lowerLevelBox;
    LinearLayout lowerCapsuleOne, calfLayout, bar3Background, footHeaterLayout;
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
    RelativeLayout bar1PrevButton, bar1NextButton, bar2PrevButton, bar2NextButton, bar3PrevButton, bar3NextButton;
    RelativeLayout groupFourLeft, groupFourRight;
    RelativeLayout vgripOnButton, vgripOffButton, backLeftRow, backRightRow, gripSpeedOn, gripSpeedOff;
    RelativeLayout backLeftControl, backRightControl, vgripWarmAirOnButton, vgripWarmAirOffButton;
    RelativeLayout signatureShoulderIncrease, signatureShoulderDecrease, signatureLumbarIncrease, signatureLumbarDecrease;
    RelativeLayout airbagsOn, airbagsOff, backLegsNextButton, backLegsPrevButton;
    RelativeLayout autoFootOnButton, autoFootOffButton, autoVibrationOnButton, autoVibrationOffButton;

    /**
     * Null unless the activity assigns it before pages are built. It is attached to every page's
     * manual button, so one listener instance is shared by all pages.
     */
    PressFeedbackTouchListener bodyPartSelector = null;


}
