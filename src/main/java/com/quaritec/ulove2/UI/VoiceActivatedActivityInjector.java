/*
 * Fills the chair view model into the voice activated screen for Dagger. Each injectMembers call
 * takes one ChairViewModel from the provider and passes it to the static injectActivity.
 * injectActivity writes it into the activity's player field, and it can also be called directly
 * without a provider.
 */
package com.quaritec.ulove2.UI;

import app.device.chair.core.viewmodel.ChairViewModel;

import dagger.MembersInjector;

public final class VoiceActivatedActivityInjector implements MembersInjector<VoiceActivatedActivity> {
    public static void injectActivity(VoiceActivatedActivity activity, ChairViewModel viewModel) {
        activity.player = viewModel;
    }

    private final javax.inject.Provider<ChairViewModel> viewModelProvider;

    public VoiceActivatedActivityInjector(javax.inject.Provider<ChairViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public void injectMembers(VoiceActivatedActivity instance) {
        injectActivity(instance, viewModelProvider.get());
    }
}
