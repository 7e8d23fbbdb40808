/*
 * Declares the member injector for ScheduledProgramSettingsActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.ScheduledProgramSettingsActivity;
import dagger.android.AndroidInjector;

public interface ScheduledProgramSettingsActivitySubcomponent extends AndroidInjector<ScheduledProgramSettingsActivity> {
    abstract class Builder extends AndroidInjector.Builder<ScheduledProgramSettingsActivity> {
    }
}
