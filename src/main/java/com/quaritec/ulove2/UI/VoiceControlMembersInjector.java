package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Field injector for VoiceControlActivity; each method only assigns one dependency and checks
 * nothing.
 */
public final class VoiceControlMembersInjector implements MembersInjector<VoiceControlActivity> {
    public VoiceControlMembersInjector() {}

    /**
     * Each setter overwrites the field, so calling it again replaces the earlier value.
     */
    public static void injectSession(VoiceControlActivity instance, ChairViewModel chairViewModel) {
        instance.session = chairViewModel;
    }

    public static void injectProgramStore(VoiceControlActivity instance, BleApplication bleApplication) {
        instance.programStore = bleApplication;
    }

    public static void injectDeviceState(VoiceControlActivity instance, CommandBytes commandBytes) {
        instance.deviceState = commandBytes;
    }
}
