package com.quaritec.ulove2.UI;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.data.state.chair.ChairViewModel;

import f.b_2;

/**
 * Field injector for VoiceControlActivity; each method only assigns one dependency and checks
 * nothing.
 */
public final class VoiceControlMembersInjector implements b_2<VoiceControlActivity> {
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
