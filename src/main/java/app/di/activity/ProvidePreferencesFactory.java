package app.di.activity;

import android.app.Application;
import android.content.SharedPreferences;

import f.a.c_2;
import f.a.h_2;

import h.a.a_2;

/**
 * Factory for SharedPreferences; the Application is fetched from its provider on every get(), not
 * captured at construction.
 */
public final class ProvidePreferencesFactory implements c_2<SharedPreferences> {
  private final AppModule module;

  private final a_2<Application> applicationProvider;

  public ProvidePreferencesFactory(AppModule module, a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ProvidePreferencesFactory create(AppModule module, a_2<Application> applicationProvider) {
    return new ProvidePreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideInstance(AppModule module, a_2<Application> applicationProvider) {
    return proxyProvide(module, applicationProvider.get());
  }

  /**
   * Split from provideInstance so callers holding a ready Application can skip the provider.
   */
  public static SharedPreferences proxyProvide(AppModule instance, Application application) {
    SharedPreferences preferences = instance.provideSharedPreferences(application);
    // A null from the module is rejected here rather than handed to injection targets.
    h_2.a(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, applicationProvider);
  }
}
