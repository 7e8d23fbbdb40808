/*
 * Declares the AndroidInjector for ResponsePageActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ResponsePageActivity;
import dagger.android.AndroidInjector;

public interface ResponsePageActivitySubcomponent extends AndroidInjector<ResponsePageActivity> {
    abstract class Builder extends AndroidInjector.Builder<ResponsePageActivity> {
    }
}
