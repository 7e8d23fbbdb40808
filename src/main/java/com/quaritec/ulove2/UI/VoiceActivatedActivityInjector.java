package com.quaritec.ulove2.UI;

import app.device.chair.core.viewmodel.ChairViewModel;

import dagger.MembersInjector;

public final class VoiceActivatedActivityInjector implements MembersInjector<VoiceActivatedActivity> {
    /**
     * Places the view model in the activity's player field.
     */
    public static void injectActivity(VoiceActivatedActivity activity, ChairViewModel viewModel) {
        activity.player = viewModel;
    }
}
