package com.quaritec.ulove2.UI;

import core.device.app.chair.viewmodel.ChairViewModel;

import javax.inject.Provider;
import dagger.MembersInjector;

public final class VoiceActivatedActivityInjector implements MembersInjector<VoiceActivatedActivity> {
    private final Provider<ChairViewModel> viewModelProvider;

    public VoiceActivatedActivityInjector(Provider<ChairViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Places the view model in the activity's player field.
     */
    public static void injectActivity(VoiceActivatedActivity activity, ChairViewModel viewModel) {
        activity.player = viewModel;
    }

    @Override
    public void injectMembers(VoiceActivatedActivity instance) {
        injectActivity(instance, viewModelProvider.get());
    }
}
