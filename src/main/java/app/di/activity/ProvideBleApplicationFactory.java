/*
 * Dagger factory for BleApplication. get() pulls a value from each provider and passes them to
 * AppModule.provideChairController, rejecting a null result. The constructor and create only store
 * the module and the six providers, so nothing is built until get() is called, and every get()
 * asks the providers again.
 */
package app.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.ble.BleApplication;
import app.ble.ChairResponseHandler;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.CommandQueue;
import app.ble.HexUtils;
import app.connection.state.GattConnectionManager;



public final class ProvideBleApplicationFactory implements Factory<BleApplication> {
  private final AppModule module;

  private final Provider<CommandQueue> firstProvider;

  private final Provider<CommandBytes> secondProvider;

  private final Provider<CommandChunkQueue> thirdProvider;

  private final Provider<ChairResponseHandler> fourthProvider;

  private final Provider<HexUtils> fifthProvider;

  private final Provider<GattConnectionManager> sixthProvider;

  public ProvideBleApplicationFactory(AppModule module, Provider<CommandQueue> firstProvider,
      Provider<CommandBytes> secondProvider, Provider<CommandChunkQueue> thirdProvider,
      Provider<ChairResponseHandler> fourthProvider, Provider<HexUtils> fifthProvider,
      Provider<GattConnectionManager> sixthProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
  }

  public static ProvideBleApplicationFactory create(AppModule module,
      Provider<CommandQueue> firstProvider, Provider<CommandBytes> secondProvider,
      Provider<CommandChunkQueue> thirdProvider, Provider<ChairResponseHandler> fourthProvider,
      Provider<HexUtils> fifthProvider, Provider<GattConnectionManager> sixthProvider) {
    return new ProvideBleApplicationFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }

  /**
   * The chunk-queue provider is called twice, once for each slot. Whether the primary and
   * secondary slots receive distinct queues therefore depends on what that provider returns on
   * each call.
   */
  public static BleApplication provideInstance(AppModule module,
      Provider<CommandQueue> firstProvider, Provider<CommandBytes> secondProvider,
      Provider<CommandChunkQueue> thirdProvider, Provider<ChairResponseHandler> fourthProvider,
      Provider<HexUtils> fifthProvider, Provider<GattConnectionManager> sixthProvider) {
    // the chunk queue provider supplies both the primary and the secondary queue
    return proxyProvide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get());
  }

  /**
   * Argument order matters: the queues go in as primary and then secondary, and the HexUtils fills
   * the converter slot of the module method. Preconditions.checkNotNull throws a
   * NullPointerException with the shown message when the module returns null.
   */
  public static BleApplication proxyProvide(AppModule instance, CommandQueue sessionManager,
      CommandBytes commandBuilder, CommandChunkQueue primaryDevice,
      CommandChunkQueue secondaryDevice, ChairResponseHandler chairCommunicator,
      HexUtils converter, GattConnectionManager updateTracker) {
    BleApplication application = instance.provideChairController(sessionManager, commandBuilder, primaryDevice, secondaryDevice, chairCommunicator, converter, updateTracker);
    Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }

  @Override
  public BleApplication get() {
    return provideInstance(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }
}
