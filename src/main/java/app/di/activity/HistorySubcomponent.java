/*
 * Dagger subcomponent that injects a HistoryActivity. It is created through the AndroidInjector
 * builder nested inside it.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.HistoryActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HistorySubcomponent extends AndroidInjector<HistoryActivity> {
  @Subcomponent.Builder
  abstract class HistorySubcomponentBuilder extends AndroidInjector.Builder<HistoryActivity> {
  }
}
