/*
 * Fragment showing a glowing status bar while a chair program runs or while the roller returns
 * after storage mode. Injected ChairViewModel and BleApplication supply the state.
 * onCreateView inflates the bar, maps each ProgramType to its schedule title and registers two
 * observers. One records whether storage mode was on before pause; the other rewrites the bar
 * text and glow for each program state. onStart makes the bar open RealtimeStatusActivity when
 * tapped.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.RealtimeStatusActivity;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.ProgramConstantsKt;
import app.model.state.ProgramType;
import app.device.chair.core.viewmodel.ChairViewModel;

import dagger.android.support.AndroidSupportInjection;


import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class BlinkingBarFragment extends Fragment {
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A tap is ignored while the host's class name contains "Realtime", so the realtime screen
        // never reopens itself. It is also ignored while storageState reports the device busy.
        if (getView() != null) {
            container.setOnClickListener(view -> {
                if (getActivity() != null && !getActivity().getClass().getSimpleName().contains("Realtime")) {
                    if (!storageState.isDeviceBusy()) {
                        Intent i = new Intent(getActivity(), RealtimeStatusActivity.class);
                        getActivity().startActivity(i);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Injection must come before the callbacks below, which read viewModel.
        AndroidSupportInjection.inject(this);
        this.container = (LinearLayout) inflater.inflate(R.layout.blinkingbar_fragment, container, false);

        programNameView = this.container.findViewById(R.id.program_name);
        glowView = this.container.findViewById(R.id.glow_rl);

        List<ProgramType> types = ProgramConstantsKt.getProgramTypes();
        List<Integer> stringIds = ProgramConstantsKt.getScheduleTitleIds();
        // Pairs the two lists by index, so getScheduleTitleIds must be at least as long as
        // getProgramTypes.
        for (int i = 0; i < types.size(); ++i) {
            stateLabels.put(types.get(i), stringIds.get(i));
        }

        viewModel.wasOnStorageModeBeforePause().observe(getViewLifecycleOwner(), wasOnStorageModeBeforePause -> {
            if(getView() != null) {
                if (wasOnStorageModeBeforePause != null) {
                    // A null value keeps the previous duringStorage, which starts as false.
                    duringStorage = wasOnStorageModeBeforePause;
                }
            }
        });

        viewModel.getProgramName().observe(getViewLifecycleOwner(), state -> {
            if (getView() == null) {
                return;
            }
            if (state == null) {
                return;
            }

            switch (state){
                case STOPPED:{
                    Timber.d("Program STOPPED: duringStorage = " + duringStorage, new Object[0]);
                    // When duringStorage is true, the roller is still returning, so the bar stays
                    // up with the orange glow. Otherwise the bar hides and the controller is told
                    // the program stopped.
                    if (duringStorage){
                        programNameView.setText(getString(R.string.roller_going_back));
                        setBarVisible(true);
                        setGlowAnimation(true);
                    }
                    else {
                        setBarVisible(false);
                        viewModel.getProgramController().onProgramStopped();
                    }
                    break;
                }

                // Other states keep the current bar visibility and use the non-storage glow. The
                // text is the duration, the minutes label, a title and the progress text, for
                // example "15 mins <title> <in progress>".
                default:
                    setGlowAnimation(false);
                    // Built-in programs need a stateLabels entry for the state, or
                    // get(...).intValue() throws. The signature title uses in_progress2 instead of
                    // in_progress.
                    if (!viewModel.isCustomProgram()) {
                        if (!getString(stateLabels.get(state).intValue()).equalsIgnoreCase(getString(R.string.ulove2_signature))) {
                            programNameView.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getProgramController().getRemainingTimeLiveData().getValue()), getString(R.string.mins), getString(stateLabels.get(state).intValue()), getString(R.string.in_progress)));
                        } else {
                            programNameView.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getProgramController().getRemainingTimeLiveData().getValue()), getString(R.string.mins), getString(stateLabels.get(state).intValue()), getString(R.string.in_progress2)));
                        }
                    } else {
                        // Custom programs show the application's pendingDatPath in place of a
                        // title.
                        programNameView.setText(String.format("%s %s %s %s", String.valueOf(viewModel.getProgramController().getRemainingTimeLiveData().getValue()), getString(R.string.mins), ((globalPool)getActivity().getApplicationContext()).pendingDatPath, getString(R.string.in_progress)));
                    }
            }
        });
        return this.container;
    }

    private LinearLayout container;

    private TextView programNameView;

    private RelativeLayout glowView;

    private AnimationDrawable glowAnimation;

    /**
     * Mirrors the last visibility that setBarVisible applied.
     */
    private boolean barShown = false;

    private boolean duringStorage;

    private HashMap<ProgramType, Integer> stateLabels = new HashMap<>();

    public boolean isBarShown() {
        return barShown;
    }

    /**
     * Does nothing, including leaving barShown unchanged, when getView() is null.
     */
    public void setBarVisible(boolean visible) {
        if (visible) {
            if (getView() != null) {
                barShown = true;
                getView().setVisibility(View.VISIBLE);
            }
        } else {
            if (getView() != null) {
                barShown = false;
                getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passing true selects the orange animation. Both branches below behave the same: they re-read
     * the background just set, which must be an AnimationDrawable, and start it with 1000 ms
     * fades.
     */
    public void setGlowAnimation(boolean storage) {
        if (storage) {
            glowView.setBackgroundResource(R.drawable.blinking_bar_animation_orange);
        } else {
            glowView.setBackgroundResource(R.drawable.blinking_bar_animation);
        }
        if(glowAnimation == null) {
            glowAnimation = (AnimationDrawable) glowView.getBackground();
            glowAnimation.setEnterFadeDuration(1000);
            glowAnimation.setExitFadeDuration(1000);
            glowAnimation.start();
        } else {
            glowAnimation = (AnimationDrawable) glowView.getBackground();
            glowAnimation.setEnterFadeDuration(1000);
            glowAnimation.setExitFadeDuration(1000);
            glowAnimation.start();
        }
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * viewModel supplies the program state and duration; storageState answers isDeviceBusy.
     */
    @Inject
    ChairViewModel viewModel;
    @Inject
    BleApplication storageState;
}
