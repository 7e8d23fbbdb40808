/*
 * Declares the member injector for PairingCountdownActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.PairingCountdownActivity;
import dagger.android.AndroidInjector;

public interface PairingCountdownActivitySubcomponent extends AndroidInjector<PairingCountdownActivity> {
    abstract class Builder extends AndroidInjector.Builder<PairingCountdownActivity> {
    }
}
