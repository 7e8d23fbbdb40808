/*
 * Declares the AndroidInjector for ProfileActivity; its nested Builder is seeded with the
 * activity, then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ProfileActivity;
import dagger.android.AndroidInjector;

public interface ProfileActivitySubcomponent extends AndroidInjector<ProfileActivity> {
    abstract class Builder extends AndroidInjector.Builder<ProfileActivity> {
    }
}
