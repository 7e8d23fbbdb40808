package app.di.activity;

import androidx.lifecycle.ViewModel;

import f.a.c_2;

import h.a.a_2;

import java.util.Map;

/**
 * Builds a ViewModelFactory from the map of ViewModel classes to providers; the map is read anew
 * on each get().
 */
public final class ViewModelFactoryProvider implements c_2<ViewModelFactory> {
  private final a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> providerMap;

  public ViewModelFactoryProvider(a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> providerMap) {
    this.providerMap = providerMap;
  }

  public static ViewModelFactoryProvider create(a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> providerMap) {
    return new ViewModelFactoryProvider(providerMap);
  }

  public static ViewModelFactory provideInstance(a_2<Map<Class<? extends ViewModel>, a_2<ViewModel>>> providerMap) {
    // The map holds providers, not instances, so ViewModels are only created when the factory asks
    // for them.
    return new ViewModelFactory(providerMap.get());
  }

  @Override
  public ViewModelFactory get() {
    return provideInstance(providerMap);
  }
}
