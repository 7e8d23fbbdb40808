/*
 * Declares the AndroidInjector for AboutAppActivity; its nested Builder is seeded with the
 * activity, then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.AboutAppActivity;
import dagger.android.AndroidInjector;

public interface AboutAppActivitySubcomponent extends AndroidInjector<AboutAppActivity> {
    abstract class Builder extends AndroidInjector.Builder<AboutAppActivity> {
    }
}
