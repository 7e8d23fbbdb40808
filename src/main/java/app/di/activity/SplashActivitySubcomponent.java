/*
 * Declares the AndroidInjector for SplashActivity; its nested Builder is seeded with the activity,
 * then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.SplashActivity;
import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    abstract class Builder extends AndroidInjector.Builder<SplashActivity> {
    }
}
