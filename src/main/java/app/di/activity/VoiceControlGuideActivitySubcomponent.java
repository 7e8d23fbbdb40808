/*
 * Declares the member injector for VoiceControlGuideActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.VoiceControlGuideActivity;
import dagger.android.AndroidInjector;

public interface VoiceControlGuideActivitySubcomponent extends AndroidInjector<VoiceControlGuideActivity> {
    abstract class Builder extends AndroidInjector.Builder<VoiceControlGuideActivity> {
    }
}
