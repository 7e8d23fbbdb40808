/*
 * Declares the AndroidInjector for PairingPageActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.PairingPageActivity;
import dagger.android.AndroidInjector;

public interface PairingPageActivitySubcomponent extends AndroidInjector<PairingPageActivity> {
    abstract class Builder extends AndroidInjector.Builder<PairingPageActivity> {
    }
}
