package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandSender;
import app.device.chair.core.viewmodel.ChairViewModel;

/**
 * Screen of the home page's full body tile: it lists the chair's built-in programs and starts the
 * one tapped as the Signature tile starts its own, from the comfort position (sleep from zero
 * gravity). When the chair is not there yet, the chair-position panel is shown and
 * FullBodyMassageListener sends the saved program once the held movement finishes. The shoulder
 * search follows (ShoulderPositionFragment, then RealtimeStatusActivity).
 * FullBodyMassageActivityMembersInjector sets the three services.
 */
public class FullBodyMassageActivity extends BaseMassageActivity {

    ChairViewModel connectionState;
    BleApplication chairConnection;
    CommandBytes programCommands;
    byte[] lastCommand;

    /**
     * The programs in the chair's order, C5 11 04 to C5 11 0B; programs holds their commands.
     */
    private final int[] programNames = {R.string.massage_program_3, R.string.massage_program_4,
            R.string.massage_program_5, R.string.massage_program_6, R.string.massage_program_7,
            R.string.massage_program_8, R.string.massage_program_1, R.string.massage_program_2};
    private final int[] programDescriptions = {R.string.neck_and_shoulder_description,
            R.string.lumbar_pamper_description, R.string.butt_cuddle_description, R.string.sleep_program_description,
            R.string.sports_program_description, R.string.beauty_program_description,
            R.string.head_and_neck_description, R.string.stretch_program_description};
    private byte[][] programs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_body_massage);
        activityContext = this;
        stateListener = new FullBodyMassageListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.main_ll);
        chairPositionLayout = (LinearLayout) findViewById(R.id.auto_chair_adjustment_ll);
        touchTargetView = (ImageView) chairPositionLayout.findViewById(R.id.chair_adjustment);
        chairImageView = (ImageView) chairPositionLayout.findViewById(R.id.chair_img);
        setupChairPositionButton();
        observeMassageChairLiveData();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        programs = new byte[][]{programCommands.getNewCmd(), programCommands.getChainCmd(),
                programCommands.getResetCmd(), programCommands.getResumeAckCmd(), programCommands.getOffCmd(),
                programCommands.getCalibrateCmd(), programCommands.getVolumeCmd(), programCommands.getHeatCmd()};
        String[] rows = new String[programs.length];
        for (int i = 0; i < programs.length; i++) {
            rows[i] = getString(programNames[i]) + "\n" + getString(programDescriptions[i]);
        }
        ListView programList = (ListView) findViewById(R.id.list);
        programList.setAdapter(new ArrayAdapter<>(this, R.layout.item_list, R.id.item_name, rows));
        programList.setOnItemClickListener((parent, view, position, id) -> startProgram(position));
    }

    /**
     * Sends the program at once when the chair is in the program's position, as the Signature
     * tile does; otherwise it keeps the program in lastCommand and shows the panel that holds the
     * chair there. commandBytes lets the shoulder-detected observer open the realtime screen for
     * a program started here.
     */
    public void startProgram(int position) {
        ((globalPool) getApplicationContext()).pendingCommand = getString(programNames[position]) +
                getString(programDescriptions[position]);
        CommandSender chairPosition = programs[position] == programCommands.getResumeAckCmd() ? zeroGravityControl : comfortControl;
        lastCommand = programs[position];
        commandBytes = programs[position];
        pendingUpload = true;
        bindChairTouchControl(touchTargetView, chairPosition, true);
        if (chairPosition.getResponded()) {
            sendCommand(lastCommand);
            handleShoulderDetection();
        } else {
            chairPositionLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The base class leaves the chair-position panel open; its back button and the shoulder flow
     * come back to the list.
     */
    @Override
    public void resetViews() {
        super.resetViews();
        chairPositionLayout.setVisibility(View.GONE);
    }

    public void sendCommand(byte[] command) {
        lastCommand = command;
        chairConnection.getSessionManager().addCommand(command);
    }
}
