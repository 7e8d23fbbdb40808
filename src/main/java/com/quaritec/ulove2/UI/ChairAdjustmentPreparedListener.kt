/*
 * Sets the activity's limitReachedFlag once a MediaPlayer has finished preparing.
 */
package com.quaritec.ulove2.UI

import android.media.MediaPlayer

class ChairAdjustmentPreparedListener(private val activity: ChairAdjustmentActivity) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer?) {
        activity.limitReachedFlag = true
    }

}
