/*
 * Declares the AndroidInjector for BaseMassageActivity; its Builder takes the activity, then
 * builds.
 */
package app.di.activity;

import com.quaritec.ulove2.Utils.BaseMassageActivity;
import dagger.android.AndroidInjector;

public interface BaseMassageActivitySubcomponent extends AndroidInjector<BaseMassageActivity> {
    abstract class Builder extends AndroidInjector.Builder<BaseMassageActivity> {
    }
}
