/*
 * Declares the member injector for VoiceCommandListActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.VoiceCommandListActivity;
import dagger.android.AndroidInjector;

public interface VoiceCommandListActivitySubcomponent extends AndroidInjector<VoiceCommandListActivity> {
    abstract class Builder extends AndroidInjector.Builder<VoiceCommandListActivity> {
    }
}
