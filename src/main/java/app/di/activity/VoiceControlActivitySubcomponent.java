/*
 * Declares the AndroidInjector for VoiceControlActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.VoiceControlActivity;
import dagger.android.AndroidInjector;

public interface VoiceControlActivitySubcomponent extends AndroidInjector<VoiceControlActivity> {
    abstract class Builder extends AndroidInjector.Builder<VoiceControlActivity> {
    }
}
