/*
 * Declares the member injector for AdjustShoulderPositionActivity; the nested Builder, an
 * AndroidInjector.Builder, receives the activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.AdjustShoulderPositionActivity;
import dagger.android.AndroidInjector;

public interface AdjustShoulderPositionActivitySubcomponent extends AndroidInjector<AdjustShoulderPositionActivity> {
    abstract class Builder extends AndroidInjector.Builder<AdjustShoulderPositionActivity> {
    }
}
