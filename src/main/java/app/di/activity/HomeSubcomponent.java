/*
 * Dagger subcomponent that injects a HomeActivity. It is created through the nested
 * AndroidInjector builder for that activity.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.HomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HomeSubcomponent extends AndroidInjector<HomeActivity> {
  @Subcomponent.Builder
  abstract class HomeSubcomponentBuilder extends AndroidInjector.Builder<HomeActivity> {
  }
}
