/*
 * Declares the AndroidInjector for UnpairActivity; its nested Builder is seeded with the activity,
 * then built.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.UnpairActivity;
import dagger.android.AndroidInjector;

public interface UnpairActivitySubcomponent extends AndroidInjector<UnpairActivity> {
    abstract class Builder extends AndroidInjector.Builder<UnpairActivity> {
    }
}
