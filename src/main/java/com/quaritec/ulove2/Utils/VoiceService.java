/*
 * Started, non-bindable service that begins voice recognition with the engine already stored in
 * globalPool.languageHelper, using the language saved through SharePref. It listens on the same
 * three local broadcast actions as VoiceFullService, through its own receiver classes. On start it
 * shows a toast naming the language. It is restarted as sticky after being killed and stops itself
 * when its task is removed. On destroy it releases and clears the shared engine and releases its
 * SoundEffectPlayer.
 */
package com.quaritec.ulove2.Utils;

import app.voice.engine.VoiceEngine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.ulove2.raynet.globalPool;

import java.util.Locale;

public class VoiceService extends Service {
  static String TAG = "VoiceService";

  Intent intent;

  LocalBroadcastManager localBroadcastManager;

  SoundEffectPlayer voiceController;

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind, so the service can only be started.
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    voiceController = new SoundEffectPlayer(this.getApplicationContext());
    // There is no null check, so the engine must already be in globalPool, as
    // VoiceFullService.onCreate puts it there; this class never creates one.
    VoiceEngine engine = ((globalPool)getApplicationContext()).languageHelper;
    // The first system locale is only logged; the recognition language comes from SharePref below.
    Locale locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    String lang = locale.getLanguage();
    String country = locale.getCountry();
    Log.d(VoiceService.class.getName(), "language: " + lang);
    Log.d(VoiceService.class.getName(), "country: " + country);
    Log.d(VoiceService.class.getName(), "=> " + locale.getDisplayCountry());
    Log.d(VoiceService.class.getName(), "=> " + locale.getDisplayLanguage());
    Log.d(VoiceService.class.getName(), "=> " + locale.getDisplayName());
    Log.d(VoiceService.class.getName(), "=> " + locale.getISO3Country());
    Log.d(VoiceService.class.getName(), "=> " + locale.getISO3Language());

    String lgName = SharePref.get_voice_lang(this.getApplicationContext());

    engine.startRecognition(lgName,  new VoiceCommandListener(this));
    IntentFilter intentFilter = new IntentFilter("com.winimy.osim.arm");
    LocalBroadcastManager.getInstance(this).registerReceiver(armReceiver, intentFilter);
    intentFilter = new IntentFilter("com.winimy.osim.resultcode");
    LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
    intentFilter = new IntentFilter("com.winimy.osim.wakecommand");
    LocalBroadcastManager.getInstance(this).registerReceiver(wakeCommandReceiver, intentFilter);

    // Any code containing "ch" in any case counts as Chinese; for example "ch" reads as Chinese
    // and "en" as English.
    String info = lgName.toLowerCase().contains("ch")? "Chinese" : "English";
    Toast.makeText(this, info + " voice service started", Toast.LENGTH_LONG).show();
  }
  @Override
  public
  void onDestroy() {
    // Releases and clears the shared engine, so later readers of globalPool.languageHelper find
    // null until an engine is created again.
    super.onDestroy();
    ((globalPool)getApplicationContext()).languageHelper.release();
    ((globalPool)getApplicationContext()).languageHelper = null;
    voiceController.release();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(armReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(wakeCommandReceiver);

  }
  @Override
  public
  void onTaskRemoved(Intent rootIntent) {
    Log.e("ClearFromRecentService", "END");
    // Unlike VoiceFullService, this service stops itself when its task is removed.
    stopSelf();
  }
  @Override
  public
  int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed, calling
    // onStartCommand again with a null intent.
    return START_STICKY;
  }

  private final
  BroadcastReceiver resultReceiver = new ArmRecognizeReceiver(this);
  private final
  BroadcastReceiver wakeCommandReceiver = new WakeCommandReceiver2(this);
  private final BroadcastReceiver armReceiver = new ArmResultReceiver(this);
}
