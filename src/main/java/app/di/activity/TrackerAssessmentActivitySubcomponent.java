/*
 * Declares the member injector for TrackerAssessmentActivity; its nested Builder receives the
 * activity instance and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.TrackerAssessmentActivity;
import dagger.android.AndroidInjector;

public interface TrackerAssessmentActivitySubcomponent extends AndroidInjector<TrackerAssessmentActivity> {
    abstract class Builder extends AndroidInjector.Builder<TrackerAssessmentActivity> {
    }
}
