/*
 * Dagger subcomponent that injects a MassageTrackerActivity. It is created through the nested
 * AndroidInjector builder for that activity.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.MassageTrackerActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MassageTrackerSubcomponent extends AndroidInjector<MassageTrackerActivity> {
  @Subcomponent.Builder
  abstract class MassageTrackerSubcomponentBuilder extends AndroidInjector.Builder<MassageTrackerActivity> {
  }
}
