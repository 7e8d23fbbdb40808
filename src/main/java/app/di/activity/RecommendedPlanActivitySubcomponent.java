/*
 * Declares the member injector for RecommendedPlanActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.RecommendedPlanActivity;
import dagger.android.AndroidInjector;

public interface RecommendedPlanActivitySubcomponent extends AndroidInjector<RecommendedPlanActivity> {
    abstract class Builder extends AndroidInjector.Builder<RecommendedPlanActivity> {
    }
}
