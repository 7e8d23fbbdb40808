/*
 * Supplies a ChairResponseHandler to the dependency graph by reading a command chunk queue, the
 * chair data repository, command bytes, a chair frame handler and hex utilities from their
 * providers and passing them to the module. get() runs resolveController, which reads every
 * provider and calls provideController; that method calls the module and rejects a null result. No
 * instance is kept here, so each get() goes back to the providers and the module, and whether
 * calls share one handler depends on the module and on how this factory is wrapped.
 */
package app.di.activity;

import app.ble.ChairFrameHandler;
import app.ble.ChairResponseHandler;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.HexUtils;
import app.connection.state.ChairDataRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ControllerFactory implements Factory<ChairResponseHandler> {
    /**
     * Module that builds the handler; every path through this class ends at its
     * provideChairResponseHandler.
     */
    private final AppModule module;

    /**
     * Read twice per resolution, once for each of the two queue arguments of the module method.
     */
    private final Provider<CommandChunkQueue> chunkQueueProvider;

    private final Provider<ChairDataRepository> chairDataRepositoryProvider;

    private final Provider<CommandBytes> commandBytesProvider;

    private final Provider<ChairFrameHandler> chairFrameHandlerProvider;

    private final Provider<HexUtils> hexUtilsProvider;

    public ControllerFactory(AppModule module, Provider<CommandChunkQueue> chunkQueueProvider,
                             Provider<ChairDataRepository> chairDataRepositoryProvider,
                             Provider<CommandBytes> commandBytesProvider,
                             Provider<ChairFrameHandler> chairFrameHandlerProvider,
                             Provider<HexUtils> hexUtilsProvider) {
        this.module = module;
        this.chunkQueueProvider = chunkQueueProvider;
        this.chairDataRepositoryProvider = chairDataRepositoryProvider;
        this.commandBytesProvider = commandBytesProvider;
        this.chairFrameHandlerProvider = chairFrameHandlerProvider;
        this.hexUtilsProvider = hexUtilsProvider;
    }

    public static ControllerFactory create(AppModule module,
                                           Provider<CommandChunkQueue> chunkQueueProvider,
                                           Provider<ChairDataRepository> chairDataRepositoryProvider,
                                           Provider<CommandBytes> commandBytesProvider,
                                           Provider<ChairFrameHandler> chairFrameHandlerProvider,
                                           Provider<HexUtils> hexUtilsProvider) {
        return new ControllerFactory(module, chunkQueueProvider, chairDataRepositoryProvider,
                commandBytesProvider, chairFrameHandlerProvider, hexUtilsProvider);
    }

    /**
     * Provider reads happen in argument order: chunk queue twice, then repository, command bytes,
     * frame handler and hex utilities; if one throws, the later providers are not read.
     */
    public static ChairResponseHandler resolveController(AppModule module,
                                                         Provider<CommandChunkQueue> chunkQueueProvider,
                                                         Provider<ChairDataRepository> chairDataRepositoryProvider,
                                                         Provider<CommandBytes> commandBytesProvider,
                                                         Provider<ChairFrameHandler> chairFrameHandlerProvider,
                                                         Provider<HexUtils> hexUtilsProvider) {
        return provideController(module, chunkQueueProvider.get(), chunkQueueProvider.get(), chairDataRepositoryProvider.get(), commandBytesProvider.get(), chairFrameHandlerProvider.get(), hexUtilsProvider.get());
    }

    /**
     * Both queue parameters go to the module unchanged and in the same order; a null from the
     * module makes checkNotNull throw NullPointerException with the quoted message.
     */
    public static ChairResponseHandler provideController(AppModule module, CommandChunkQueue chunkQueue, CommandChunkQueue commandChunkQueue, ChairDataRepository chairDataRepository, CommandBytes commandBytes, ChairFrameHandler chairFrameHandler, HexUtils hexUtils) {
        return Preconditions.checkNotNull(module.provideChairResponseHandler(chunkQueue, commandChunkQueue, chairDataRepository, commandBytes, chairFrameHandler, hexUtils), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Delegates to the static path with the stored providers, so it behaves the same as calling
     * resolveController directly.
     */
    @Override
    public ChairResponseHandler get() {
        return resolveController(module, chunkQueueProvider, chairDataRepositoryProvider, commandBytesProvider, chairFrameHandlerProvider, hexUtilsProvider);
    }
}
