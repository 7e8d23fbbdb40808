/*
 * Supplies a ChairFrameHandler to the dependency graph: the module's provideChairStatusParser
 * builds it from the chair data repository, hex utilities and program countdown timer. get() calls
 * resolveManager, which reads the three providers and passes their values to provideManager, which
 * rejects a null result. Nothing is cached here, so every get() repeats the reads and the module
 * call.
 */
package app.di.activity;

import app.ble.ChairFrameHandler;
import app.ble.HexUtils;
import app.ble.ProgramCountdownTimer;
import app.connection.state.ChairDataRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<ChairFrameHandler> {
    private final AppModule module;

    /**
     * Providers are held rather than values, so each resolution reads from them again.
     */
    private final Provider<ChairDataRepository> chairDataRepositoryProvider;

    private final Provider<HexUtils> hexUtilsProvider;

    private final Provider<ProgramCountdownTimer> programCountdownTimerProvider;

    public ManagerFactory(AppModule module,
                          Provider<ChairDataRepository> chairDataRepositoryProvider,
                          Provider<HexUtils> hexUtilsProvider,
                          Provider<ProgramCountdownTimer> programCountdownTimerProvider) {
        this.module = module;
        this.chairDataRepositoryProvider = chairDataRepositoryProvider;
        this.hexUtilsProvider = hexUtilsProvider;
        this.programCountdownTimerProvider = programCountdownTimerProvider;
    }

    public static ManagerFactory create(AppModule module,
                                        Provider<ChairDataRepository> chairDataRepositoryProvider,
                                        Provider<HexUtils> hexUtilsProvider,
                                        Provider<ProgramCountdownTimer> programCountdownTimerProvider) {
        return new ManagerFactory(module, chairDataRepositoryProvider, hexUtilsProvider, programCountdownTimerProvider);
    }

    /**
     * Reads the repository, hex utilities and countdown timer in that order, one get() each; an
     * exception from one stops the later reads.
     */
    public static ChairFrameHandler resolveManager(AppModule module, Provider<ChairDataRepository> chairDataRepositoryProvider, Provider<HexUtils> hexUtilsProvider, Provider<ProgramCountdownTimer> programCountdownTimerProvider) {
        return provideManager(module, chairDataRepositoryProvider.get(), hexUtilsProvider.get(), programCountdownTimerProvider.get());
    }

    /**
     * checkNotNull turns a null from provideChairStatusParser into a NullPointerException carrying
     * the quoted message.
     */
    public static ChairFrameHandler provideManager(AppModule module, ChairDataRepository chairDataRepository, HexUtils hexUtils, ProgramCountdownTimer programCountdownTimer) {
        return Preconditions.checkNotNull(module.provideChairStatusParser(chairDataRepository, hexUtils, programCountdownTimer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ChairFrameHandler get() {
        return resolveManager(module, chairDataRepositoryProvider, hexUtilsProvider, programCountdownTimerProvider);
    }
}
