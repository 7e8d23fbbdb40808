/*
 * Supplies an RxBleClient to the dependency graph by passing the provided Application to the
 * module and rejecting a null result.
 */
package app.di.activity;

import com.polidea.rxandroidble2.RxBleClient;
import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for RxBleClient, built by AppModule.provideRxBleClient from the Application. It is
 * unscoped, so every get() asks the module again.
 */
public final class ApplicationServiceFactory implements Factory<RxBleClient> {
    /**
     * Module whose provideRxBleClient does the actual construction; this class only forwards to
     * it.
     */
    private final AppModule module;

    private final Provider<Application> applicationProvider;

    public ApplicationServiceFactory(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationServiceFactory create(AppModule module,
                                                   Provider<Application> applicationProvider) {
        return new ApplicationServiceFactory(module, applicationProvider);
    }

    /**
     * Reads the Application provider once per call and then delegates, so any scoping of the
     * Application comes from that provider.
     */
    public static RxBleClient resolveApplicationService(AppModule module, Provider<Application> applicationProvider) {
        return provideApplicationService(module, applicationProvider.get());
    }

    /**
     * If the module returns null, checkNotNull throws NullPointerException with the quoted message
     * instead of handing null to injection sites.
     */
    public static RxBleClient provideApplicationService(AppModule module, Application application) {
        return Preconditions.checkNotNull(module.provideRxBleClient(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RxBleClient get() {
        return resolveApplicationService(module, applicationProvider);
    }
}
