/*
 * Dagger subcomponent that injects a LoginActivity. It is created through the AndroidInjector
 * builder nested inside it.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.LoginActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LoginSubcomponent extends AndroidInjector<LoginActivity> {
  @Subcomponent.Builder
  abstract class LoginSubcomponentBuilder extends AndroidInjector.Builder<LoginActivity> {
  }
}
