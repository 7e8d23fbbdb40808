package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.ProgramFileLoader;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Field injector for DownloadProgramActivity; program and timer share one queue type and go into
 * separate fields.
 */
public final class DownloadProgramMembersInjector implements MembersInjector<DownloadProgramActivity> {
    public DownloadProgramMembersInjector() {}

    public static void injectProgramStore(DownloadProgramActivity instance, BleApplication bleApplication) {
        instance.programStore = bleApplication;
    }

    public static void injectProgramState(DownloadProgramActivity instance, CommandChunkQueue programChunkQueue) {
        instance.programBle = programChunkQueue;
    }

    /**
     * Passing the program queue here, or the reverse, would mix program and timer traffic without
     * any error.
     */
    public static void injectTimerState(DownloadProgramActivity instance, CommandChunkQueue timerBle) {
        instance.timerBle = timerBle;
    }

    public static void injectSession(DownloadProgramActivity instance, ChairViewModel session) {
        instance.session = session;
    }

    public static void injectDeviceState(DownloadProgramActivity instance, CommandBytes deviceState) {
        instance.deviceState = deviceState;
    }

    /**
     * Only assigns; nothing here checks for null.
     */
    public static void injectRecord(DownloadProgramActivity instance, ProgramFileLoader downloadedProgramRecord) {
        instance.downloadedProgramRecord = downloadedProgramRecord;
    }
}
