/*
 * Supplies a ChairDataRepository to the dependency graph by reading a ProgramCountdownTimer from
 * its provider and handing it to the module's provideChairDataRepository; get() follows that
 * static path each time and keeps no instance.
 */
package app.di.activity;

import app.ble.ProgramCountdownTimer;
import app.connection.state.ChairDataRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceServiceFactory implements Factory<ChairDataRepository> {
    private final AppModule module;
    /**
     * Source of the ProgramCountdownTimer the repository is built from; it is read once per get().
     */
    private final Provider<ProgramCountdownTimer> deviceProvider;

    public DeviceServiceFactory(AppModule module, Provider<ProgramCountdownTimer> deviceProvider) {
        this.module = module;
        this.deviceProvider = deviceProvider;
    }

    public static DeviceServiceFactory create(AppModule module,
                                              Provider<ProgramCountdownTimer> deviceProvider) {
        return new DeviceServiceFactory(module, deviceProvider);
    }

    public static ChairDataRepository resolveDeviceService(AppModule module, Provider<ProgramCountdownTimer> deviceProvider) {
        return provideDeviceService(module, deviceProvider.get());
    }

    /**
     * A null return from the module makes checkNotNull throw NullPointerException with the quoted
     * message.
     */
    public static ChairDataRepository provideDeviceService(AppModule module, ProgramCountdownTimer device) {
        return Preconditions.checkNotNull(module.provideChairDataRepository(device), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ChairDataRepository get() {
        return resolveDeviceService(module, deviceProvider);
    }
}
