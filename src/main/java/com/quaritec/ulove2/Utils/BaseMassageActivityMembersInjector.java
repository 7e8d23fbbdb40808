package com.quaritec.ulove2.Utils;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.connection.state.GattConnectionManager;
import app.di.activity.ViewModelFactory;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Static setters that assign each injected dependency to its field on the activity; the method
 * names do not match the fields they set.
 */
public final class BaseMassageActivityMembersInjector implements MembersInjector<BaseMassageActivity> {

    /**
     * Has no instance state; only the static inject methods do work.
     */
    public BaseMassageActivityMembersInjector() {}

    public static void injectPlayback(BaseMassageActivity baseMassageActivity, GattConnectionManager connectionManager) {
        baseMassageActivity.startupHelper = connectionManager;
    }

    public static void injectHandler(BaseMassageActivity baseMassageActivity, ViewModelFactory viewModelFactory) {
        baseMassageActivity.sessionState = viewModelFactory;
    }

    public static void injectStatus(BaseMassageActivity baseMassageActivity, ChairViewModel chairViewModel) {
        baseMassageActivity.chairStateRepo = chairViewModel;
    }

    public static void injectProvider(BaseMassageActivity baseMassageActivity, BleApplication bleApplication) {
        baseMassageActivity.chairCommander = bleApplication;
    }

    public static void injectController(BaseMassageActivity baseMassageActivity, CommandBytes commandBytes) {
        baseMassageActivity.commandCodes = commandBytes;
    }
}
