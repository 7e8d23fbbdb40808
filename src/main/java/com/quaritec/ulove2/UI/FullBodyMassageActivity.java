package com.quaritec.ulove2.UI;

import android.os.Bundle;

import com.quaritec.ulove2.Utils.BaseMassageActivity;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;

/**
 * Screen of the home page's full body tile. Like DownloadProgramActivity it resends the last
 * command it sent once a chair movement finishes while an upload is pending
 * (FullBodyMassageListener). FullBodyMassageActivityMembersInjector sets the three services.
 */
public class FullBodyMassageActivity extends BaseMassageActivity {

    ChairViewModel connectionState;
    BleApplication chairConnection;
    CommandBytes programCommands;
    byte[] lastCommand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateListener = new FullBodyMassageListener(this);
    }

    public void sendCommand(byte[] command) {
        lastCommand = command;
        chairConnection.getSessionManager().addCommand(command);
    }
}
