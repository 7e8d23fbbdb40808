/*
 * Declares the AndroidInjector for VoiceActivatedActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.VoiceActivatedActivity;
import dagger.android.AndroidInjector;

public interface VoiceActivatedActivitySubcomponent extends AndroidInjector<VoiceActivatedActivity> {
    abstract class Builder extends AndroidInjector.Builder<VoiceActivatedActivity> {
    }
}
