/*
 * Declares the member injector for MassageTrackerGuideActivity; its nested Builder, an
 * AndroidInjector.Builder, receives the activity and then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity;
import dagger.android.AndroidInjector;

public interface MassageTrackerGuideActivitySubcomponent extends AndroidInjector<MassageTrackerGuideActivity> {
    abstract class Builder extends AndroidInjector.Builder<MassageTrackerGuideActivity> {
    }
}
