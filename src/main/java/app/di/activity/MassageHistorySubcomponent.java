/*
 * Dagger subcomponent that injects a MassageHistoryActivity. It is created through the
 * AndroidInjector builder declared inside the interface.
 */
package app.di.activity;

import com.quaritec.ulove2.MassageTracker.MassageHistoryActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MassageHistorySubcomponent extends AndroidInjector<MassageHistoryActivity> {
  @Subcomponent.Builder
  abstract class MassageHistorySubcomponentBuilder extends AndroidInjector.Builder<MassageHistoryActivity> {
  }
}
