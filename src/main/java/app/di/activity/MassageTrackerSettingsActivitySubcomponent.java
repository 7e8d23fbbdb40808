/*
 * Declares the member injector for MassageTrackerSettingsActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.MassageTrackerSettingsActivity;
import dagger.android.AndroidInjector;

public interface MassageTrackerSettingsActivitySubcomponent extends AndroidInjector<MassageTrackerSettingsActivity> {
    abstract class Builder extends AndroidInjector.Builder<MassageTrackerSettingsActivity> {
    }
}
