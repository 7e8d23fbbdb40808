/*
 * Declares the AndroidInjector for MusicPlayer; its nested Builder takes the instance, then
 * builds.
 */
package app.di.activity;

import com.quaritec.ulove2.Music.MusicPlayer;
import dagger.android.AndroidInjector;

public interface MusicPlayerSubcomponent extends AndroidInjector<MusicPlayer> {
    abstract class Builder extends AndroidInjector.Builder<MusicPlayer> {
    }
}
