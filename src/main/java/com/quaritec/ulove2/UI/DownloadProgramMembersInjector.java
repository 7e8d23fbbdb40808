/*
 * Dagger members injector that fills six fields of a DownloadProgramActivity from six providers.
 * The constructor only stores the providers. injectMembers then calls get() once on each provider
 * and hands each result to a static inject method that writes one field. The static methods can
 * also be called directly to set a single field without building an injector.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.ProgramFileLoader;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class DownloadProgramMembersInjector implements MembersInjector<DownloadProgramActivity> {
    private final Provider<BleApplication> bleApplicationProvider;

    /**
     * Two providers share the CommandChunkQueue type, so the order of constructor arguments
     * decides which queue goes where. The second argument feeds headerWriter and the third feeds
     * bodyWriter.
     */
    private final Provider<CommandChunkQueue> programChunkQueueProvider;

    private final Provider<CommandChunkQueue> timerBleProvider;

    private final Provider<ChairViewModel> sessionProvider;

    private final Provider<CommandBytes> deviceStateProvider;

    private final Provider<ProgramFileLoader> downloadedProgramRecordProvider;

    public DownloadProgramMembersInjector(Provider<BleApplication> bleApplicationProvider,
            Provider<CommandChunkQueue> programChunkQueueProvider,
            Provider<CommandChunkQueue> timerBleProvider,
            Provider<ChairViewModel> sessionProvider,
            Provider<CommandBytes> deviceStateProvider,
            Provider<ProgramFileLoader> downloadedProgramRecordProvider) {
        this.bleApplicationProvider = bleApplicationProvider;
        this.programChunkQueueProvider = programChunkQueueProvider;
        this.timerBleProvider = timerBleProvider;
        this.sessionProvider = sessionProvider;
        this.deviceStateProvider = deviceStateProvider;
        this.downloadedProgramRecordProvider = downloadedProgramRecordProvider;
    }

    /**
     * Each static inject method is a single field assignment with no null check, so a null from a
     * provider is stored as is. The field written here is chairController.
     */
    public static void injectProgramStore(DownloadProgramActivity instance, BleApplication bleApplication) {
        instance.chairController = bleApplication;
    }

    public static void injectProgramState(DownloadProgramActivity instance, CommandChunkQueue programChunkQueue) {
        instance.headerWriter = programChunkQueue;
    }

    public static void injectTimerState(DownloadProgramActivity instance, CommandChunkQueue timerBle) {
        instance.bodyWriter = timerBle;
    }

    public static void injectSession(DownloadProgramActivity instance, ChairViewModel session) {
        instance.chairViewModel = session;
    }

    public static void injectDeviceState(DownloadProgramActivity instance, CommandBytes deviceState) {
        instance.chairSettings = deviceState;
    }

    public static void injectRecord(DownloadProgramActivity instance, ProgramFileLoader downloadedProgramRecord) {
        instance.programSource = downloadedProgramRecord;
    }

    /**
     * Fields are set in the fixed order below, with one get() per provider per call. Whether
     * repeated injections share objects depends on how each provider was built.
     */
    @Override
    public void injectMembers(DownloadProgramActivity instance) {
        injectProgramStore(instance, bleApplicationProvider.get());
        injectProgramState(instance, programChunkQueueProvider.get());
        injectTimerState(instance, timerBleProvider.get());
        injectSession(instance, sessionProvider.get());
        injectDeviceState(instance, deviceStateProvider.get());
        injectRecord(instance, downloadedProgramRecordProvider.get());
    }
}
