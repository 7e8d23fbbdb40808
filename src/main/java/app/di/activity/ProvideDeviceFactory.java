/*
 * Dagger factory that asks AppModule.provideDownloadManager for a CommandChunkQueue on every get()
 * and on every static provideInstance call. If the module returns null, Preconditions.checkNotNull
 * throws a NullPointerException carrying the shown message.
 */
package app.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ble.CommandChunkQueue;


public final class ProvideDeviceFactory implements Factory<CommandChunkQueue> {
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
    Preconditions.checkNotNull(queue, "Cannot return null from a non-@Nullable @Provides method");
    return queue;
  }

  @Override
  public CommandChunkQueue get() {
    return provideInstance(module);
  }
}
