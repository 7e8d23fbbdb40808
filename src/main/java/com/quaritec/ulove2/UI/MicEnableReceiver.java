/*
 * Turns on voice control in HomeActivity when a broadcast reports the microphone as enabled. It
 * reacts only to the "com.winimy.osim.micEnable" action, compared ignoring case, and only when the
 * mic_enable extra is true. If globalPool also reports isVoiceConnected, it runs a
 * ChairCommandTask with "start", loads the music list for the system language, shows
 * voiceSelectionIcon and sets voiceActive.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaritec.ulove2.raynet.globalPool;


class MicEnableReceiver extends BroadcastReceiver
{
    final HomeActivity activity;

    MicEnableReceiver(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equalsIgnoreCase("com.winimy.osim.micEnable"))
        {
            Timber.d("Alerting mic enable...", new Object[0]);

            boolean enable = intent.getBooleanExtra("mic_enable", false);

            Timber.d("mic_enable: " + enable, new Object[0]);

            if (enable)
            {
                Timber.d("result code:::: " + enable, new Object[0]);

                // When voice is not connected, the broadcast is only logged and the UI stays
                // unchanged.
                if (((globalPool)activity.getApplicationContext()).isVoiceConnected)
                {
                    activity.new ChairCommandTask().execute("start");
                    ((globalPool)activity.getApplicationContext()).utilsHelper.loadMusicList(((globalPool)activity.getApplicationContext()).getSystemLanguageCode());
                    activity.voiceSelectionIcon.setVisibility(View.VISIBLE);
                    activity.voiceActive = true;
                }
            }
        }
    }
}
