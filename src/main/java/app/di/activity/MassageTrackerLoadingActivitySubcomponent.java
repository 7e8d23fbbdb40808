/*
 * Declares the member injector for MassageTrackerLoadingActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.MassageTrackerLoadingActivity;
import dagger.android.AndroidInjector;

public interface MassageTrackerLoadingActivitySubcomponent extends AndroidInjector<MassageTrackerLoadingActivity> {
    abstract class Builder extends AndroidInjector.Builder<MassageTrackerLoadingActivity> {
    }
}
