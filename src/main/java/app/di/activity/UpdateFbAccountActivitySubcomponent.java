/*
 * Declares the AndroidInjector for UpdateFbAccountActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.UpdateFbAccountActivity;
import dagger.android.AndroidInjector;

public interface UpdateFbAccountActivitySubcomponent extends AndroidInjector<UpdateFbAccountActivity> {
    abstract class Builder extends AndroidInjector.Builder<UpdateFbAccountActivity> {
    }

}
