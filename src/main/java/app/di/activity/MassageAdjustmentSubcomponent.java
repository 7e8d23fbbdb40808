/*
 * Dagger subcomponent that injects a MassageAdjustmentActivity. It is created through the nested
 * AndroidInjector builder for that activity.
 */
package app.di.activity;

import com.quaritec.ulove2.UI.MassageAdjustmentActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MassageAdjustmentSubcomponent extends AndroidInjector<MassageAdjustmentActivity> {
  @Subcomponent.Builder
  abstract class MassageAdjustmentSubcomponentBuilder extends AndroidInjector.Builder<MassageAdjustmentActivity> {
  }
}
