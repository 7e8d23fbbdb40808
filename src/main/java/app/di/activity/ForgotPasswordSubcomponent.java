/*
 * Dagger subcomponent that injects a ForgotPasswordActivity. It is created through the
 * AndroidInjector builder declared inside the interface.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.ForgotPasswordActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ForgotPasswordSubcomponent extends AndroidInjector<ForgotPasswordActivity> {
  @Subcomponent.Builder
  abstract class ForgotPasswordSubcomponentBuilder extends AndroidInjector.Builder<ForgotPasswordActivity> {
  }
}
