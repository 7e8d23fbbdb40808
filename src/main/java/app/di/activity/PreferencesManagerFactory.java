/*
 * Supplies a GattConnectionManager to the dependency graph: get() hands its three stored providers
 * to resolvePreferencesManager, which reads them and calls providePreferencesManager, which in
 * turn calls the module and rejects a null result. providePreferencesManager is public and static,
 * so it can also be called directly with values already in hand, skipping the providers.
 */
package app.di.activity;

import com.polidea.rxandroidble2.RxBleClient;
import android.content.SharedPreferences;
import app.connection.state.ChairDataRepository;
import app.connection.state.GattConnectionManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for GattConnectionManager, built by AppModule.provideDeviceRepository from RxBleClient,
 * SharedPreferences and ChairDataRepository. It keeps no instance, so each get() builds through
 * the module.
 */
public final class PreferencesManagerFactory implements Factory<GattConnectionManager> {
    private final AppModule module;

    /**
     * Supplies the RxBleClient that becomes the first argument of provideDeviceRepository.
     */
    private final Provider<RxBleClient> application2Provider;

    /**
     * Supplies the SharedPreferences given as the second module argument.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Supplies the ChairDataRepository passed as the third module argument.
     */
    private final Provider<ChairDataRepository> chairDataRepositoryProvider;

    public PreferencesManagerFactory(AppModule module,
                                     Provider<RxBleClient> application2Provider,
                                     Provider<SharedPreferences> sharedPreferencesProvider,
                                     Provider<ChairDataRepository> chairDataRepositoryProvider) {
        this.module = module;
        this.application2Provider = application2Provider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.chairDataRepositoryProvider = chairDataRepositoryProvider;
    }

    /**
     * create and the constructor do the same thing; neither reads any provider, so construction
     * never triggers the building of dependencies.
     */
    public static PreferencesManagerFactory create(AppModule module,
                                                   Provider<RxBleClient> application2Provider,
                                                   Provider<SharedPreferences> sharedPreferencesProvider,
                                                   Provider<ChairDataRepository> chairDataRepositoryProvider) {
        return new PreferencesManagerFactory(module, application2Provider, sharedPreferencesProvider, chairDataRepositoryProvider);
    }

    /**
     * Providers are read in order RxBleClient, SharedPreferences, ChairDataRepository, each exactly once per
     * call. If one throws, the later ones are never read.
     */
    public static GattConnectionManager resolvePreferencesManager(AppModule module,
                                                                  Provider<RxBleClient> application2Provider,
                                                                  Provider<SharedPreferences> sharedPreferencesProvider,
                                                                  Provider<ChairDataRepository> chairDataRepositoryProvider) {
        return providePreferencesManager(module, application2Provider.get(), sharedPreferencesProvider.get(),
                chairDataRepositoryProvider.get());
    }

    /**
     * Passes the three values to the module unchanged and in parameter order; checkNotNull throws
     * NullPointerException with the quoted message if the module returns null.
     */
    public static GattConnectionManager providePreferencesManager(AppModule module,
                                                                  RxBleClient application2,
                                                                  SharedPreferences sharedPreferences,
                                                                  ChairDataRepository chairDataRepository) {
        return Preconditions.checkNotNull(module.provideDeviceRepository(application2,
                sharedPreferences,
                chairDataRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves through the static path with the stored providers, so a provider that throws makes
     * get() throw too.
     */
    @Override
    public GattConnectionManager get() {
        return resolvePreferencesManager(module, application2Provider, sharedPreferencesProvider, chairDataRepositoryProvider);
    }
}
