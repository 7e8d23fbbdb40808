package app.di.activity;

import app.ble.CommandChunkQueue;

import f.a.c_2;
import f.a.h_2;

/**
 * Factory for the CommandChunkQueue binding; each get() calls the module's provideDownloadManager
 * again.
 */
public final class ProvideDeviceFactory implements c_2<CommandChunkQueue> {
  private final AppModule module;

  public ProvideDeviceFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideDeviceFactory create(AppModule module) {
    return new ProvideDeviceFactory(module);
  }

  public static CommandChunkQueue provideInstance(AppModule module) {
    return proxyProvide(module);
  }

  public static CommandChunkQueue proxyProvide(AppModule instance) {
    CommandChunkQueue queue = instance.provideDownloadManager();
    // Null from the module is rejected, as the binding is not nullable.
    h_2.a(queue, "Cannot return null from a non-@Nullable @Provides method");
    return queue;
  }

  @Override
  public CommandChunkQueue get() {
    return provideInstance(module);
  }
}
