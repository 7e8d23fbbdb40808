/*
 * Declares the member injector for ChairPairingGuideActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ChairPairingGuideActivity;
import dagger.android.AndroidInjector;

public interface ChairPairingGuideActivitySubcomponent extends AndroidInjector<ChairPairingGuideActivity> {
    abstract class Builder extends AndroidInjector.Builder<ChairPairingGuideActivity> {
    }
}
