/*
 * Dagger factory that builds a new ViewModelFactory on every get(). It hands the new factory the
 * map, read from the injected map provider at that moment, that links each ViewModel class to a
 * provider for it.
 */
package app.di.activity;

import dagger.internal.Factory;
import javax.inject.Provider;
import androidx.lifecycle.ViewModel;



import java.util.Map;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
    this.providerMap = providerMap;
  }

  public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
    return new ViewModelFactoryProvider(providerMap);
  }

  public static ViewModelFactory provideInstance(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
    return new ViewModelFactory(providerMap.get());
  }

  @Override
  public ViewModelFactory get() {
    return provideInstance(providerMap);
  }
}
