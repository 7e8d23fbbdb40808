/*
 * Declares the member injector for ShoulderPositionFragment; its nested Builder receives the
 * fragment instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.Utils.ShoulderPositionFragment;
import dagger.android.AndroidInjector;

public interface ShoulderPositionFragmentSubcomponent extends AndroidInjector<ShoulderPositionFragment> {
    abstract class Builder extends AndroidInjector.Builder<ShoulderPositionFragment> {
    }
}
