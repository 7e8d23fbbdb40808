/*
 * Screen for stepping a shoulder position over a ring of twelve indicator images. onCreateView
 * runs injection, inflates the layout and collects the twelve images into positionImages, which
 * ShoulderPositionIndicator animates from onStart. onResume then installs the button touch
 * listeners and the up and down arrow handlers. Each arrow press moves currentPosition, updates
 * the ring and the two-digit label, and queues a command through the session manager of the
 * injected BleApplication. When the host is a Home activity, onResume enables its drawer and
 * onStop disables it again.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.HomeActivity;

import dagger.android.support.AndroidSupportInjection;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ShoulderPositionFragment extends Fragment
        implements  ScreenStateListener
{

    /**
     * Filled by ShoulderPositionFragmentMembersInjector during the inject call in onCreateView.
     * They stay package-private so that the injector can write them directly.
     */
    BleApplication shoulderPositionUnit;
    CommandBytes shoulderPositionInfo;
    ChairViewModel shoulderPositionState;


    TextView manualAdjustmentButton;
    TextView adjustmentDoneButton;
    RelativeLayout positionCircle;
    TextView shoulderPositionText;
    TextView shoulderPositionTitle;

    private ImageView positionImage1, positionImage2,positionImage3, positionImage4,positionImage5, positionImage6,
            positionImage7, positionImage8, positionImage9, positionImage10, positionImage11, positionImage12;

    ImageView arrowUpView;
    ImageView arrowDownView;
    public ShoulderPositionIndicator wheelAnimator;

    /**
     * Index i holds the view with id position(i+1), looked up by name in onCreateView. The arrow
     * handlers index the array with currentPosition, so it needs all twelve slots.
     */
    ImageView[] positionImages = new ImageView[12];
    private Animation[] positionAnimations = new Animation[12];

    /**
     * Together with hasCompletedMassage, decides in onStart whether the ring animation starts.
     */
    boolean wheelReady = false;

    private RelativeLayout rootLayout;

    /**
     * The "00" pattern pads to two digits, so the one-based position shows as 01 to 12.
     */
    NumberFormat numberFormat = new DecimalFormat("00");

    /**
     * Zero-based index of the current position, which the arrow handlers keep between 0 and 11. It
     * is not reset when the view is rebuilt.
     */
    public int currentPosition = 0;


    private HomeActivity homeActivity = null;

    private PressFeedbackTouchListener manualTouchListener = null;
    PressFeedbackTouchListener arrowClickListener = null;

    @Override
    public void onPause() {
        // Touch and click listeners are dropped here; onResume installs fresh listeners, so none
        // survive across the pause.
        super.onPause();
        manualAdjustmentButton.setOnTouchListener(null);
        adjustmentDoneButton.setOnTouchListener(null);
        arrowUpView.setOnClickListener(null);
        arrowDownView.setOnClickListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the host activity to rebuild its options menu for this screen.
        getActivity().invalidateOptionsMenu();
        updateHomeToolbar(true);
        // Both listeners are made anew on every onResume call, replacing any earlier instances.
        arrowClickListener = new ShoulderStopAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        manualTouchListener = new ShoulderStartAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        // The ShoulderStopAction held in arrowClickListener goes on the done button, and the
        // ShoulderStartAction held in manualTouchListener goes on the manual adjustment button.
        manualAdjustmentButton.setOnTouchListener(manualTouchListener);
        adjustmentDoneButton.setOnTouchListener(arrowClickListener);

        // The arrows, shown once manual adjustment starts, move the position as
        // ShoulderPositionFragment2's do: up lowers the index, down raises it, each sent as
        // command 25.
        arrowUpView.setOnClickListener((view) -> {
            // Presses do nothing while the manual adjustment button is still shown.
            if (manualAdjustmentButton.getVisibility() == View.VISIBLE) {
                return;
            }
            // At index 0 the press only dims the up arrow. Otherwise both arrows are made opaque
            // first, and the up arrow is dimmed again when this step lands on 0.
            if (currentPosition > 0) {
                arrowDownView.setAlpha(1.0f);
                arrowUpView.setAlpha(1.0f);
                if (currentPosition == 1) {
                    arrowUpView.setAlpha(0.15f);
                }
                // The image at the old index is blanked before the decrement, while the down arrow
                // sets blink on the new index after its increment. Example: from 3, image 3 goes
                // blank, currentPosition becomes 2, the label shows 03 and the command carries 2.
                positionImages[currentPosition].setBackgroundResource(R.drawable.shoulder_adjustment_blank);
                currentPosition--;
                shoulderPositionText.setText(numberFormat.format(currentPosition + 1));
                // Command byte 25 is queued with the new zero-based index, not the one-based
                // number shown in the label.
                shoulderPositionUnit.getSessionManager().addCommand(
                        shoulderPositionInfo.buildCommand((byte) 25, (byte) currentPosition));
            } else {
                arrowUpView.setAlpha(0.15f);
            }
        });
        arrowDownView.setOnClickListener((view) -> {
            if (manualAdjustmentButton.getVisibility() == View.VISIBLE) {
                return;
            }
            // At 11 the press only dims the down arrow. A step from 10 to 11 dims it as well,
            // since no further step remains.
            if (currentPosition < 11) {
                arrowDownView.setAlpha(1.0f);
                arrowUpView.setAlpha(1.0f);
                if (currentPosition == 10) {
                    arrowDownView.setAlpha(0.15f);
                }
                currentPosition++;
                // Example: from 4 the index becomes 5, image 5 is set to blink, the label shows 06
                // and the command carries 5.
                positionImages[currentPosition].setBackgroundResource(R.drawable.shoulder_adjustment_blink);
                shoulderPositionText.setText(numberFormat.format(currentPosition + 1));
                shoulderPositionUnit.getSessionManager().addCommand(
                        shoulderPositionInfo.buildCommand((byte) 25, (byte) currentPosition));
            } else {
                arrowDownView.setAlpha(0.15f);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ring animates from position 0 only when the massage is not completed and the wheel
        // is not marked ready.
        if(!shoulderPositionState.hasCompletedMassage() && ! wheelReady){
            wheelAnimator.startAnimations(0);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Turns the Home drawer back off while the screen is not visible.
        updateHomeToolbar(false);
    }

    /**
     * A host whose class simple name contains "Home" goes to startRealtimeStatus; any other host
     * is cast to BaseMassageActivity and sent to openRealtimeStatus. Without an attached activity
     * nothing happens.
     */
    public void navigateBack() {
        if (getActivity() != null) {
            if(getActivity().getClass().getSimpleName().contains("Home")){
                ((HomeActivity) getActivity()).startRealtimeStatus();
            }else{
                ((BaseMassageActivity) getActivity()).openRealtimeStatus();
            }
        }
    }

    public
    void updateHomeToolbar(boolean enable) {
        // The name check guards the cast, so the drawer of any other host is left alone.
        if (getActivity() != null && getActivity().getClass().getSimpleName().contains("Home")) {
            ((HomeActivity) getActivity()).toggleDrawer(enable);
        }
    }

    @Override public
    View onCreateView(LayoutInflater inflater,
                      ViewGroup container,
                      Bundle savedInstanceState) {
        // Injection must run before any injected field is read, and onStart reads
        // shoulderPositionState.
        AndroidSupportInjection.inject(this);

        // attachToRoot is false, so the fragment framework attaches the returned view itself.
        rootLayout = (RelativeLayout)inflater.inflate(R.layout.adjust_shoulder_position, container,
                false);

        manualAdjustmentButton = (TextView) rootLayout.findViewById(R.id.manual_adjustment_button);
        adjustmentDoneButton = (TextView) rootLayout.findViewById(R.id.adjustment_done_button);
        positionCircle = (RelativeLayout) rootLayout.findViewById(R.id.position_circle_rl);
        shoulderPositionText = (TextView) rootLayout.findViewById(R.id.shoulder_position_tv);
        shoulderPositionTitle = (TextView) rootLayout.findViewById(R.id.shoulder_position_title_tv);

        positionImage1 = (ImageView) rootLayout.findViewById(R.id.position1);
        positionImage2 = (ImageView) rootLayout.findViewById(R.id.position2);
        positionImage3 = (ImageView) rootLayout.findViewById(R.id.position3);
        positionImage4 = (ImageView) rootLayout.findViewById(R.id.position4);
        positionImage5 = (ImageView) rootLayout.findViewById(R.id.position5);
        positionImage6 = (ImageView) rootLayout.findViewById(R.id.position6);
        positionImage7 = (ImageView) rootLayout.findViewById(R.id.position7);
        positionImage8= (ImageView) rootLayout.findViewById(R.id.position8);
        positionImage9 = (ImageView) rootLayout.findViewById(R.id.position9);
        positionImage10 = (ImageView) rootLayout.findViewById(R.id.position10);
        positionImage11 = (ImageView) rootLayout.findViewById(R.id.position11);
        positionImage12 = (ImageView) rootLayout.findViewById(R.id.position12);

        arrowUpView = (ImageView) rootLayout.findViewById(R.id.arrow_up);
        arrowDownView = (ImageView) rootLayout.findViewById(R.id.arrow_down);

        String imageViewName;
        int imageResourceId;
        // Ids are resolved at run time from the names position1 to position12. getIdentifier
        // returns 0 when no such id exists.
        for (int i=0;i<12;i++)
        {
            imageViewName = "position" + String.valueOf(i+1);
            imageResourceId = getResources().getIdentifier(imageViewName, "id", getActivity().getPackageName());

            positionImages[i] = (ImageView) rootLayout.findViewById(imageResourceId);
        }

        // The indicator receives positionImages, so the loop above must fill the array first.
        wheelAnimator = new ShoulderPositionIndicator(positionImages, getActivity());
        // Each new view starts with the wheel not ready, so onStart may animate again.
        wheelReady = false;

        rootLayout.setVisibility(View.VISIBLE);
        // Both arrows start hidden when the view is created.
        arrowDownView.setVisibility(View.INVISIBLE);
        arrowUpView.setVisibility(View.INVISIBLE);

        return rootLayout;
    }
    @Override
    public
    void onAttach(Context context) {
        super.onAttach(context);
    }
}
