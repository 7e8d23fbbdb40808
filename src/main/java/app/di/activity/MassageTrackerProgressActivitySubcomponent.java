/*
 * Declares the member injector for MassageTrackerProgressActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.MassageTrackerProgressActivity;
import dagger.android.AndroidInjector;

public interface MassageTrackerProgressActivitySubcomponent extends AndroidInjector<MassageTrackerProgressActivity> {
    abstract class Builder extends AndroidInjector.Builder<MassageTrackerProgressActivity> {
    }
}
