/*
 * Declares the AndroidInjector for ChangePasswordActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ChangePasswordActivity;
import dagger.android.AndroidInjector;

public interface ChangePasswordActivitySubcomponent extends AndroidInjector<ChangePasswordActivity> {
    abstract class Builder extends AndroidInjector.Builder<ChangePasswordActivity> {
    }
}
