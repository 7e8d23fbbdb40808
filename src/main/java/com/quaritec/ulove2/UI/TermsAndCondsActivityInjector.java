/*
 * Dagger members injector for the terms screen. It holds one provider for the BLE application
 * object and one for the chair view model. injectMembers takes a value from each provider and
 * writes it into the matching activity field through the static setters, which can also be called
 * on their own.
 */
package com.quaritec.ulove2.UI;

import javax.inject.Provider;
import dagger.MembersInjector;
import app.ble.BleApplication;
import app.device.chair.core.viewmodel.ChairViewModel;


public final class TermsAndCondsActivityInjector implements MembersInjector<TermsAndCondsActivity> {
    private final Provider<BleApplication> pairingManagerProvider;

    private final Provider<ChairViewModel> connectionStateProviderProvider;

    public TermsAndCondsActivityInjector(Provider<BleApplication> pairingManagerProvider,
            Provider<ChairViewModel> connectionStateProviderProvider) {
        this.pairingManagerProvider = pairingManagerProvider;
        this.connectionStateProviderProvider = connectionStateProviderProvider;
    }

    public static void injectPairingManager(TermsAndCondsActivity termsAndCondsActivity, BleApplication pairingManager) {
        termsAndCondsActivity.pairingManager = pairingManager;
    }

    public static void injectConnectionStateProvider(TermsAndCondsActivity termsAndCondsActivity, ChairViewModel connectionStateProvider) {
        termsAndCondsActivity.connectionStateProvider = connectionStateProvider;
    }

    /**
     * The order of the two calls does not matter, because each setter only assigns its own field.
     */
    @Override
    public void injectMembers(TermsAndCondsActivity instance) {
        injectPairingManager(instance, pairingManagerProvider.get());
        injectConnectionStateProvider(instance, connectionStateProviderProvider.get());
    }
}
