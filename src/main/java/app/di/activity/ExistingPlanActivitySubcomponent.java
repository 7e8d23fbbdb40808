/*
 * Declares the AndroidInjector for ExistingPlanActivity; its nested Builder takes the activity
 * instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.ExistingPlanActivity;
import dagger.android.AndroidInjector;

public interface ExistingPlanActivitySubcomponent extends AndroidInjector<ExistingPlanActivity> {
    abstract class Builder extends AndroidInjector.Builder<ExistingPlanActivity> {
    }
}
