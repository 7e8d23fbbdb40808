package com.quaritec.ulove2.Music;

import android.content.DialogInterface;

/**
 * Positive or negative dialog button handler that takes no action; the dialog closes by itself
 * after the click.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final OsimMusic music;

    DismissClickListener (OsimMusic music) {
        this.music = music;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing so the dialog should disappears itself when user tap this button
    }
}
