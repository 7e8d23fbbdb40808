/*
 * Dagger subcomponent that injects a FeaturesActivity. Its nested builder extends the standard
 * AndroidInjector builder for that activity.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.FeaturesActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FeaturesSubcomponent extends AndroidInjector<FeaturesActivity> {
  @Subcomponent.Builder
  abstract class FeaturesSubcomponentBuilder extends AndroidInjector.Builder<FeaturesActivity> {
  }
}
