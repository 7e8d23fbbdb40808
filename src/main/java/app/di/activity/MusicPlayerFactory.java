/*
 * Supplies CommandBytes to the dependency graph from the module's provideCommand; that method
 * takes no inputs, so this factory holds only the module.
 */
package app.di.activity;

import app.ble.CommandBytes;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MusicPlayerFactory implements Factory<CommandBytes> {
    private final AppModule module;

    public MusicPlayerFactory(AppModule module) {
        this.module = module;
    }

    public static MusicPlayerFactory create(AppModule module) {
        return new MusicPlayerFactory(module);
    }

    public static CommandBytes resolveMusicPlayer(AppModule module) {
        return provideMusicPlayer(module);
    }

    /**
     * A null from provideCommand makes checkNotNull throw NullPointerException with the quoted
     * message.
     */
    public static CommandBytes provideMusicPlayer(AppModule module) {
        return Preconditions.checkNotNull(module.provideCommand(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call goes back to the module; no instance is kept here.
     */
    @Override
    public CommandBytes get() {
        return resolveMusicPlayer(module);
    }
}
