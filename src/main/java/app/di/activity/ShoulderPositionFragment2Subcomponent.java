/*
 * Declares the member injector for ShoulderPositionFragment2; its nested Builder receives the
 * fragment instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.Utils.ShoulderPositionFragment2;
import dagger.android.AndroidInjector;

public interface ShoulderPositionFragment2Subcomponent extends AndroidInjector<ShoulderPositionFragment2> {
    abstract class Builder extends AndroidInjector.Builder<ShoulderPositionFragment2> {
    }
}
