/*
 * Declares the AndroidInjector for OsimWebsiteActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.OsimWebsiteActivity;
import dagger.android.AndroidInjector;

public interface OsimWebsiteActivitySubcomponent extends AndroidInjector<OsimWebsiteActivity> {
    abstract class Builder extends AndroidInjector.Builder<OsimWebsiteActivity> {
    }
}
