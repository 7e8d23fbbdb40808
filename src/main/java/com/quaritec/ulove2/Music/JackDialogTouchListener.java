/*
 * Touch handler for the audio-jack notice's OK button. It passes the held and normal drawables to
 * its superclass, and on release calls the player's dismissSpinner.
 */
package com.quaritec.ulove2.Music;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class JackDialogTouchListener extends PressFeedbackTouchListener {

    final MusicPlayer player;

    JackDialogTouchListener(MusicPlayer player, int holdDrawable, int normalDrawable) {
        super(holdDrawable, normalDrawable);
        this.player = player;
    }

    @Override
    public void onRelease() {
        player.dismissSpinner();
    }
}
