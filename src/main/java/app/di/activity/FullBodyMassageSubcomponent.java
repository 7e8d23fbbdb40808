/*
 * Dagger subcomponent that injects a FullBodyMassageActivity. It is created through the nested
 * AndroidInjector builder for that activity.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.FullBodyMassageActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FullBodyMassageSubcomponent extends AndroidInjector<FullBodyMassageActivity> {
  @Subcomponent.Builder
  abstract class FullBodyMassageSubcomponentBuilder extends AndroidInjector.Builder<FullBodyMassageActivity> {
  }
}
