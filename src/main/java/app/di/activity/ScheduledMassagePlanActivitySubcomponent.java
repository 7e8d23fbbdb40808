/*
 * Declares the member injector for ScheduledMassagePlanActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.ScheduledMassagePlanActivity;
import dagger.android.AndroidInjector;

public interface ScheduledMassagePlanActivitySubcomponent extends AndroidInjector<ScheduledMassagePlanActivity> {
    abstract class Builder extends AndroidInjector.Builder<ScheduledMassagePlanActivity> {
    }
}
