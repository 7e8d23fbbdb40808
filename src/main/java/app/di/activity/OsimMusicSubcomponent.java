/*
 * Declares the AndroidInjector for OsimMusic; its nested Builder takes the instance, then builds.
 */
package app.di.activity;

import com.quaritec.ulove2.Music.OsimMusic;
import dagger.android.AndroidInjector;

public interface OsimMusicSubcomponent extends AndroidInjector<OsimMusic> {
    abstract class Builder extends AndroidInjector.Builder<OsimMusic> {
    }
}
