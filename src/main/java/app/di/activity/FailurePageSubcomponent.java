/*
 * Dagger subcomponent that injects a FailurePageActivity. It is built through the AndroidInjector
 * builder nested inside it.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.FailurePageActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FailurePageSubcomponent extends AndroidInjector<FailurePageActivity> {
  @Subcomponent.Builder
  abstract class FailurePageSubcomponentBuilder extends AndroidInjector.Builder<FailurePageActivity> {
  }
}
