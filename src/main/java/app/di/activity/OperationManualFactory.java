/*
 * Supplies a CommandQueue to the dependency graph from the module's provideCmdQueue, which needs
 * no inputs; get() calls the module every time.
 */
package app.di.activity;

import app.ble.CommandQueue;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperationManualFactory implements Factory<CommandQueue> {
    /**
     * The only state held here; the module alone decides whether repeated calls share a queue.
     */
    private final AppModule module;

    public OperationManualFactory(AppModule module) {
        this.module = module;
    }

    public static OperationManualFactory create(AppModule module) {
        return new OperationManualFactory(module);
    }

    public static CommandQueue resolveOperationManual(AppModule module) {
        return provideOperationManual(module);
    }

    /**
     * checkNotNull throws NullPointerException with the quoted message if provideCmdQueue returns
     * null.
     */
    public static CommandQueue provideOperationManual(AppModule module) {
        return Preconditions.checkNotNull(module.provideCmdQueue(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CommandQueue get() {
        return resolveOperationManual(module);
    }
}
