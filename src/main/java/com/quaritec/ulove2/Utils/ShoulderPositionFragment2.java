/*
 * Lets the user set a shoulder position from 0 to 11, shown as 01 to 12. onCreateView injects
 * dependencies, inflates the layout and hands the twelve position images to a
 * ShoulderPositionIndicator. onResume queues an enter command, then command 25 with the stored
 * position, draws the indicator and installs the arrow handlers; onPause removes the handlers.
 * Each arrow press moves the position by one, updates images, text and arrow alpha, and queues
 * command 25 with the new value. Releasing the done button sends command 24 through
 * ShoulderUpTouchListener.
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

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.HomeActivity;
import com.quaritec.ulove2.UI.VoiceControlActivity;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;
import dagger.android.support.AndroidSupportInjection;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ShoulderPositionFragment2 extends Fragment implements FragmentLifecycleListener {

  private RelativeLayout rootLayout;
  private RelativeLayout positionCircleLayout;
  private TextView titleText;
  private TextView manualButton;
  private TextView doneButton;
  private TextView positionText;
  private ImageView arrowUpView;
  private ImageView arrowDownView;

  private ImageView position1View;
  private ImageView position2View;
  private ImageView position3View;
  private ImageView position4View;
  private ImageView position5View;
  private ImageView position6View;
  private ImageView position7View;
  private ImageView position8View;
  private ImageView position9View;
  private ImageView position10View;
  private ImageView position11View;
  private ImageView position12View;

  public ShoulderPositionIndicator positionController;
  private ImageView[] positionViews = new ImageView[12];

  private boolean firstLoad = true;

  /**
   * Pads to two digits, so position 4 is shown as "05" after the +1 shift.
   */
  private NumberFormat numberFormat = new DecimalFormat("00");

  /**
   * A zero-based position that the arrow handlers keep within 0..11, so its byte casts lose
   * nothing.
   */
  public int shoulderPosition = 0;

  private HomeActivity homeActivity = null;

  private Animation[] blinkAnimations = new Animation[12];

  private PressFeedbackTouchListener upTouchListener = null;
  private PressFeedbackTouchListener downTouchListener = null;

  BleApplication deviceManager;
  CommandBytes commandFactory;
  ChairViewModel connectionStateProvider;

  @Override
  public void onPause() {
    super.onPause();

    // The listeners are cleared here and set again in onResume, so a paused fragment ignores taps.
    manualButton.setOnTouchListener(null);
    doneButton.setOnTouchListener(null);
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

    getActivity().invalidateOptionsMenu();

    updateVoiceControlState(true);

    byte[] command;

    // The done button gets this ShoulderUpTouchListener even though it is stored in
    // downTouchListener. While pressed it shows the rounded-row background; on release it returns
    // to the white capsule.
    downTouchListener = new ShoulderUpTouchListener(this,
        R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
    // The enter command is queued ahead of the position command built below.
    deviceManager.getSessionManager().addCommand(commandFactory.buildEnterCommand());

    doneButton.setVisibility(View.VISIBLE);
    manualButton.setVisibility(View.GONE);
    positionCircleLayout.setVisibility(View.VISIBLE);
    arrowDownView.setVisibility(View.VISIBLE);
    arrowUpView.setVisibility(View.VISIBLE);
    firstLoad = true;

    // If no position is stored (a null value), it falls back to 0.
    if (connectionStateProvider.getShoulderPosition().getValue() != null) {
      shoulderPosition = (Integer) connectionStateProvider.getShoulderPosition().getValue();
    } else {
      shoulderPosition = 0;
    }
    // Sent after the stored position is read, so the chair gets the current value.
    command = commandFactory.buildCommand((byte) 25, (byte) shoulderPosition);
    deviceManager.getSessionManager().addCommand(command);

    positionController.showPosition(0);
    positionController.blinkUpTo(shoulderPosition);
    positionText.setText(numberFormat.format(shoulderPosition + 1));
    titleText.setText(getString(R.string.shoulder_position));
    // Alpha 0.15 dims the arrow that would leave the range: the up arrow at 0, the down arrow at
    // 11, neither in between.
    if (shoulderPosition == 0) {
      arrowUpView.setAlpha(0.15f);
      arrowDownView.setAlpha(1.0f);
    } else if (shoulderPosition == 11) {
      arrowUpView.setAlpha(1.0f);
      arrowDownView.setAlpha(0.15f);
    } else {
      arrowUpView.setAlpha(1.0f);
      arrowDownView.setAlpha(1.0f);
    }

    doneButton.setOnTouchListener(downTouchListener);

    arrowUpView.setOnClickListener((view) -> {
      // While the manual button is visible, the arrows do nothing.
      if (manualButton.getVisibility() == View.VISIBLE) {
        return;
      }
      // The up arrow lowers the position. From 3 it blanks image 3, moves to 2, shows "03" and
      // queues command 25 with 2. Moving from 1 dims the up arrow, and at 0 a press only dims it.
      if (shoulderPosition > 0) {
        arrowDownView.setAlpha(1.0f);
        arrowUpView.setAlpha(1.0f);
        if (shoulderPosition == 1) {
          arrowUpView.setAlpha(0.15f);
        }
        // The image is blanked before the decrement, so the image of the position being left is
        // cleared, not the new one.
        positionViews[shoulderPosition].setBackgroundResource(R.drawable.shoulder_adjustment_blank);
        shoulderPosition--;
        positionText.setText(numberFormat.format(shoulderPosition + 1));

        byte[] command1;

        command1 = commandFactory.buildCommand((byte) 25, (byte) shoulderPosition);
        deviceManager.getSessionManager().addCommand(command1);
      } else {
        arrowUpView.setAlpha(0.15f);
      }
    });

    arrowDownView.setOnClickListener((view) -> {
      if (manualButton.getVisibility() == View.VISIBLE) {
        return;
      }
      // The down arrow raises the position. From 3 it moves to 4, makes image 4 blink, shows "05"
      // and queues command 25 with 4. Moving from 10 to 11 dims the down arrow.
      if (shoulderPosition < 11) {
        arrowDownView.setAlpha(1.0f);
        arrowUpView.setAlpha(1.0f);
        if (shoulderPosition == 10) {
          arrowDownView.setAlpha(0.15f);
        }
        // The increment comes first, so the newly reached image blinks, mirroring the up arrow,
        // which clears the image it leaves.
        shoulderPosition++;
        positionViews[shoulderPosition].setBackgroundResource(R.drawable.shoulder_adjustment_blink);
        positionText.setText(numberFormat.format(shoulderPosition + 1));


        byte[] command12;

        command12 = commandFactory.buildCommand((byte) 25, (byte) shoulderPosition);
        deviceManager.getSessionManager().addCommand(command12);
      } else {
        arrowDownView.setAlpha(0.15f);
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();

    // Animations start only when no session is running and firstLoad is false; onCreateView and
    // onResume both set firstLoad to true.
    if (connectionStateProvider.isSessionRunning() || firstLoad) {
      return;
    }

    positionController.startAnimations(0);
  }

  @Override
  public void onStop() {
    super.onStop();

    updateVoiceControlState(false);
  }

  public void updateVoiceControlState(boolean show) {
    if (getActivity() != null) {
      if (getActivity().getClass().getSimpleName().contains("VoiceControl")) {
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AndroidSupportInjection.inject(this);

    rootLayout = (RelativeLayout) inflater.inflate(R.layout.adjust_shoulder_position, container, false);
    manualButton = (TextView) rootLayout.findViewById(R.id.manual_adjustment_button);
    manualButton.setVisibility(View.GONE);
    doneButton = (TextView) rootLayout.findViewById(R.id.adjustment_done_button);
    doneButton.setVisibility(View.VISIBLE);
    positionCircleLayout = (RelativeLayout) rootLayout.findViewById(R.id.position_circle_rl);
    positionText = (TextView) rootLayout.findViewById(R.id.shoulder_position_tv);
    titleText = (TextView) rootLayout.findViewById(R.id.shoulder_position_title_tv);
    titleText.setText(getString(R.string.shoulder_position));

    position1View = (ImageView) rootLayout.findViewById(R.id.position1);
    position2View = (ImageView) rootLayout.findViewById(R.id.position2);
    position3View = (ImageView) rootLayout.findViewById(R.id.position3);
    position4View = (ImageView) rootLayout.findViewById(R.id.position4);
    position5View = (ImageView) rootLayout.findViewById(R.id.position5);
    position6View = (ImageView) rootLayout.findViewById(R.id.position6);
    position7View = (ImageView) rootLayout.findViewById(R.id.position7);
    position8View = (ImageView) rootLayout.findViewById(R.id.position8);
    position9View = (ImageView) rootLayout.findViewById(R.id.position9);
    position10View = (ImageView) rootLayout.findViewById(R.id.position10);
    position11View = (ImageView) rootLayout.findViewById(R.id.position11);
    position12View = (ImageView) rootLayout.findViewById(R.id.position12);

    arrowUpView = (ImageView) rootLayout.findViewById(R.id.arrow_up);
    arrowDownView = (ImageView) rootLayout.findViewById(R.id.arrow_down);

    // Resolves the ids "position1" to "position12" by name, so positionViews[i] holds the image
    // shown as number i+1. These are the same views found one by one above.
    for (int i = 0; i < 12; i++) {
      String imageViewId = "position" + String.valueOf(i + 1);
      int resourceId = getResources().getIdentifier(imageViewId, "id", getActivity().getPackageName());
      positionViews[i] = (ImageView) rootLayout.findViewById(resourceId);
    }

    // The indicator receives this same array, so it and the arrow handlers draw on the same twelve
    // images.
    positionController = new ShoulderPositionIndicator(positionViews, getActivity());
    firstLoad = true;
    rootLayout.setVisibility(View.VISIBLE);
    arrowDownView.setVisibility(View.VISIBLE);
    arrowUpView.setVisibility(View.VISIBLE);

    return rootLayout;
  }

  public void refreshActivityUi() {
    if (getActivity() != null) {
      // The host must be a VoiceControlActivity when its simple class name contains
      // "VoiceControl", and a BaseMassageActivity otherwise. Any other host makes the cast throw
      // ClassCastException.
      if (getActivity().getClass().getSimpleName().contains("VoiceControl")) {
        ((VoiceControlActivity) getActivity()).resetViews();
      } else {
        ((BaseMassageActivity) getActivity()).resetViews();
      }
    }
  }
}
