package app.di.activity;

import app.ble.BleApplication;
import app.ble.ChairResponseHandler;
import app.ble.CommandBytes;
import app.ble.CommandChunkQueue;
import app.ble.CommandQueue;
import app.ble.HexUtils;
import app.connection.state.GattConnectionManager;

import f.a.c_2;
import f.a.h_2;

import h.a.a_2;

/**
 * Factory for BleApplication; every get() pulls all six providers again, so a new BleApplication
 * is built each call unless scoped elsewhere.
 */
public final class ProvideBleApplicationFactory implements c_2<BleApplication> {
  private final AppModule module;

  private final a_2<CommandQueue> firstProvider;

  private final a_2<CommandBytes> secondProvider;

  private final a_2<CommandChunkQueue> thirdProvider;

  private final a_2<ChairResponseHandler> fourthProvider;

  private final a_2<HexUtils> fifthProvider;

  private final a_2<GattConnectionManager> sixthProvider;

  public ProvideBleApplicationFactory(AppModule module, a_2<CommandQueue> firstProvider,
      a_2<CommandBytes> secondProvider, a_2<CommandChunkQueue> thirdProvider,
      a_2<ChairResponseHandler> fourthProvider, a_2<HexUtils> fifthProvider,
      a_2<GattConnectionManager> sixthProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
  }

  public static ProvideBleApplicationFactory create(AppModule module,
      a_2<CommandQueue> firstProvider, a_2<CommandBytes> secondProvider,
      a_2<CommandChunkQueue> thirdProvider, a_2<ChairResponseHandler> fourthProvider,
      a_2<HexUtils> fifthProvider, a_2<GattConnectionManager> sixthProvider) {
    return new ProvideBleApplicationFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }

  public static BleApplication provideInstance(AppModule module,
      a_2<CommandQueue> firstProvider, a_2<CommandBytes> secondProvider,
      a_2<CommandChunkQueue> thirdProvider, a_2<ChairResponseHandler> fourthProvider,
      a_2<HexUtils> fifthProvider, a_2<GattConnectionManager> sixthProvider) {
    // the chunk queue provider supplies both the primary and the secondary queue
    return proxyProvide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get());
  }

  /**
   * Argument order must match provideChairController exactly; the two CommandChunkQueue parameters
   * share a type, so swapping them compiles silently.
   */
  public static BleApplication proxyProvide(AppModule instance, CommandQueue sessionManager,
      CommandBytes commandBuilder, CommandChunkQueue primaryDevice,
      CommandChunkQueue secondaryDevice, ChairResponseHandler chairCommunicator,
      HexUtils converter, GattConnectionManager updateTracker) {
    BleApplication application = instance.provideChairController(sessionManager, commandBuilder, primaryDevice, secondaryDevice, chairCommunicator, converter, updateTracker);
    // Rejects a null controller, since the binding is not marked nullable.
    h_2.a(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }

  @Override
  public BleApplication get() {
    return provideInstance(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
  }
}
