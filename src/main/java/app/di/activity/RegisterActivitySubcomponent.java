/*
 * Declares the AndroidInjector for RegisterActivity; its nested Builder is seeded with the
 * activity, then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.RegisterActivity;
import dagger.android.AndroidInjector;

public interface RegisterActivitySubcomponent extends AndroidInjector<RegisterActivity> {
    abstract class Builder extends AndroidInjector.Builder<RegisterActivity> {
    }
}
