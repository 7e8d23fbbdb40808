/*
 * Bound service that runs voice recognition through a VoiceEngine kept in the application object,
 * globalPool. Other code reaches the same engine and this service through globalPool's
 * languageHelper and voiceService fields. onCreate picks a language code from the default locale,
 * creates the engine only when none exists, and registers three local broadcast receivers for the
 * arm, result-code and wake-command actions; onDestroy unregisters them. Unbinding releases the
 * shared engine and sets isFirstLaunch. A Handler-based timer, restarted by initMuteMicTimer and
 * cleared by stopMuteMicTimer, runs MuteMicRunnable once its delay passes without a restart.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import app.voice.engine.VoiceEngine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaritec.ulove2.raynet.globalPool;

import java.util.Locale;

public
class VoiceFullService extends Service {
  static String TAG = "VoiceFullService";



  Intent intent;

  IBinder binder;

  LocalBroadcastManager localBroadcastManager;

  VoiceEngine voiceEngine;

  String languageCode;

  /**
   * Static and non-final, so a single value of 300000 ms is shared by every instance and can be
   * changed at run time.
   */
  static
  int timeoutMillis = 1000 * 60 * 5; // 5 minutes
  Handler handler = null;

  MediaPlayer mediaPlayer = null;

  /**
   * Declares no methods, so a client that binds gets nothing to call through it.
   */
  public class LocalBinder extends Binder {
  }

  public VoiceFullService() {
    handler = null;
    mediaPlayer = null;
    binder = new LocalBinder();
  }

  private
  void registerLocalReceivers() {
    Timber.d("registerLocalReceiver...", new Object[0]);
    IntentFilter intentFilter = new IntentFilter("com.winimy.osim.arm");
    LocalBroadcastManager.getInstance(this).registerReceiver(armReceiver, intentFilter);
    intentFilter = new IntentFilter("com.winimy.osim.resultcode");
    LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
    intentFilter = new IntentFilter("com.winimy.osim.wakecommand");
    LocalBroadcastManager.getInstance(this).registerReceiver(wakeCommandReceiver, intentFilter);
  }

  private
  void unregisterLocalReceivers() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(armReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(wakeCommandReceiver);
  }

  @Override
  public
  IBinder onBind(Intent arg0) {
    Timber.d("In onBind...", new Object[0]);
    return binder;
  }

  @Override
  public
  boolean onUnbind(Intent intent) {
    // The shared engine is released and cleared here, so the next onCreate finds the slot empty
    // and builds a fresh engine.
    Timber.d("In onUnbind...", new Object[0]);
    ((globalPool)getApplicationContext()).languageHelper.release();
    ((globalPool)getApplicationContext()).languageHelper = null;
    ((globalPool)getApplicationContext()).isFirstLaunch = true;
    // Returning false tells the system not to call onRebind when clients bind again.
    return false;
  }

  @Override
  public
  void onRebind(Intent intent) {
    Timber.d("In onRebind...", new Object[0]);
  }

  @Override public
  void onCreate() {
    super.onCreate();
    Log.d( this.getPackageName(),"Start VoiceFullService...");
    localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    ((globalPool)this.getApplicationContext()).isVoiceConnected = true;
    // The checks run in order and the first match wins. en_HK gives "ch" because HK is tested
    // before EN_, zh_CN gives "ch", and en_US gives "en" with isVoiceConnected left true, while
    // ko_KR or fr_FR give "en" and set it to false.
    if(Locale.getDefault().toString().contains("TW") || Locale.getDefault().toString().contains("HK")
        || Locale.getDefault().toString().contains("MO")){
      languageCode = "ch";
    }else if (Locale.getDefault().toString().contains("CN")) {
      languageCode = "ch";
    } else if (Locale.getDefault().toString().toUpperCase().contains("EN_")) {
      languageCode = "en";
    } else if (Locale.getDefault().toString().toUpperCase().contains("ZH")) {
      languageCode = "ch";
    } else if (Locale.getDefault().toString().contains("KR") || Locale.getDefault().toString().contains("KO")) {
      languageCode = "en";
      ((globalPool)this.getApplicationContext()).isVoiceConnected = false;
    } else {
      languageCode = "en";
      ((globalPool)this.getApplicationContext()).isVoiceConnected = false;
    }

    Timber.d("locale: " + Locale.getDefault().toString(), new Object[0]);
    Timber.d("locale: " + Locale.getDefault().getLanguage(), new Object[0]);
    Timber.d("lang: " + languageCode, new Object[0]);

    // An engine left in globalPool by an earlier instance is reused. Only an empty slot gets a new
    // engine, built with a VoiceMessageListener bound to this service.
    if(((globalPool)getApplicationContext()).languageHelper==null) {
      ((globalPool)getApplicationContext()).languageHelper  = (voiceEngine = new VoiceEngine(getApplicationContext(),  new VoiceMessageListener(this)));
    }
    // Reading the slot back makes voiceEngine the shared engine in both branches.
    voiceEngine = ((globalPool)getApplicationContext()).languageHelper;
    // The receivers are field initializers, so they already exist when they are registered here.
    registerLocalReceivers();

    ((globalPool)getApplicationContext()).voiceService = this;
  }

  @Override public
  void onDestroy() {
    super.onDestroy();
    // Clears the shared engine slot without calling release, unlike onUnbind, then frees the media
    // player, the receivers and any pending timer callbacks.
    Log.d(VoiceFullService.class.getName(), "In onDestroy...");
    ((globalPool)getApplicationContext()).languageHelper = null;
    if(mediaPlayer!=null) mediaPlayer.release();
    unregisterLocalReceivers();
    if(handler!=null){
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  /**
   * Pending callbacks are removed before posting, so at most one MuteMicRunnable waits at a time.
   * The handler is created on first use and binds to the calling thread's Looper, so the first
   * call must come from a thread that has one, such as the main thread.
   */
  public
  void initMuteMicTimer() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);

    } else {

      handler = new Handler();
    }
    MuteMicRunnable runnable = new MuteMicRunnable(this);
    handler.postDelayed(runnable, timeoutMillis);
  }
  public
  void stopMuteMicTimer(){
    // Removes the pending runnable but keeps the handler for the next initMuteMicTimer.
    if(handler!=null) {
      handler.removeCallbacksAndMessages(null);
    }
  }
  @Override
  public
  void onTaskRemoved(Intent rootIntent) {
    // Only logs, so the service is not stopped when its task is removed.
    Log.e("ClearFromRecentService", "onTaskRemoved");
  }

  /**
   * One receiver per local action, each created with this service when the instance is
   * constructed.
   */
  private final
  BroadcastReceiver resultReceiver = new RecognitionResultReceiver(this);
  private final
  BroadcastReceiver wakeCommandReceiver = new WakeCommandReceiver(this);
  private final
  BroadcastReceiver armReceiver = new ArmStatusReceiver(this);

  /**
   * Stores lang in globalPool.languageCode, then starts recognition with a VoiceListener.
   * voiceEngine is set in onCreate, so this must not be called before onCreate.
   */
  public void startVoiceRecognition(String lang) {
    ((globalPool)getApplicationContext()).languageCode = lang;
    voiceEngine.startRecognition(lang, new VoiceListener(this));
  }
}
