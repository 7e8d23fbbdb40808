package com.quaritec.ulove2.UI;

import dagger.MembersInjector;
import app.ble.BleApplication;
import app.device.chair.core.viewmodel.ChairViewModel;


/**
 * Field injector for the terms screen; the injected fields must stay reachable from this package.
 */
public final class TermsAndCondsActivityInjector implements MembersInjector<TermsAndCondsActivity> {

    public static void injectPairingManager(TermsAndCondsActivity termsAndCondsActivity, BleApplication pairingManager) {
        termsAndCondsActivity.pairingManager = pairingManager;
    }

    public static void injectConnectionStateProvider(TermsAndCondsActivity termsAndCondsActivity, ChairViewModel connectionStateProvider) {
        termsAndCondsActivity.connectionStateProvider = connectionStateProvider;
    }
}
