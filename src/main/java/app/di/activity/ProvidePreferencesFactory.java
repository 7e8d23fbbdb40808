/*
 * Dagger factory for SharedPreferences. Each get() first takes the Application from its provider,
 * then passes it to AppModule.provideSharedPreferences and returns the result. If the module
 * returns null, Preconditions.checkNotNull throws a NullPointerException with the shown message.
 */
package app.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.app.Application;
import android.content.SharedPreferences;



public final class ProvidePreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public ProvidePreferencesFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static ProvidePreferencesFactory create(AppModule module, Provider<Application> applicationProvider) {
    return new ProvidePreferencesFactory(module, applicationProvider);
  }

  /**
   * The Application is fetched from the provider on every call, so the factory keeps only the
   * provider and never holds the Application itself.
   */
  public static SharedPreferences provideInstance(AppModule module, Provider<Application> applicationProvider) {
    return proxyProvide(module, applicationProvider.get());
  }

  public static SharedPreferences proxyProvide(AppModule instance, Application application) {
    SharedPreferences preferences = instance.provideSharedPreferences(application);
    Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable @Provides method");
    return preferences;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, applicationProvider);
  }
}
