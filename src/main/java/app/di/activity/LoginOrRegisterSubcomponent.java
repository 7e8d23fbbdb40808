/*
 * Dagger subcomponent that injects a LoginOrRegisterActivity. It is created through the
 * AndroidInjector builder declared inside the interface.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.LoginOrRegisterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LoginOrRegisterSubcomponent extends AndroidInjector<LoginOrRegisterActivity> {
  @Subcomponent.Builder
  abstract class LoginOrRegisterSubcomponentBuilder extends AndroidInjector.Builder<LoginOrRegisterActivity> {
  }
}
