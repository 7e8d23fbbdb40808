/*
 * Logs whether Picasso managed to load the player's background image. Neither outcome changes the
 * image view or the player.
 */
package com.quaritec.ulove2.Music;

import com.squareup.picasso.Callback;
import timber.log.Timber;



class BackgroundLoadCallback implements Callback {

    final MusicPlayer player;

    BackgroundLoadCallback(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess() {
        Timber.tag("Picasso load success").d(" ");
    }

    @Override
    public void onError(Exception e) {
        Timber.tag("Picasso load failed ").d(" ");
    }
}
