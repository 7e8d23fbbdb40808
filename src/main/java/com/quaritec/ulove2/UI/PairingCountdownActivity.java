/*
 * Waits for Bluetooth pairing to finish while a 26-second PairingCountdownTimer runs. onCreate
 * injects dependencies, keeps the screen on, stops the primary and secondary devices, starts the
 * timer and observes the pairing and connection LiveData of ChairViewModel. A STATE_PAIRED update
 * with a saved device records it in MassageRepository and replaces the task with
 * PairingPageActivity. A DISCONNECTED update disposes the BLE connection and closes the screen.
 * Pair later and the back key both cancel the timer, send the reset acknowledgement command and
 * drop the connection.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

import javax.inject.Inject;

import app.connection.state.GattConnectionManager;
import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.device.chair.core.viewmodel.ChairViewModel;
import app.ui.ids.data.MassageRepository;
import dagger.android.AndroidInjection;


public class PairingCountdownActivity extends AppCompatActivity {

   TextView countdownText;
   TextView pairLaterButton;

   LinearLayout menuButton;

   @Inject
   BleApplication pairingManager;

   @Inject
   GattConnectionManager pairedDeviceStore;

   @Inject
   ChairViewModel pairingStateSource;

   @Inject
   CommandBytes chairSession;

   /**
    * Kept so that pairing success, pair later, the back key and onDestroy can each cancel the
    * timer; the null checks cover the time before onCreate assigns it.
    */
   CountDownTimer countDownTimer = null;

   public void observeConnectionState(){
      // Null states are ignored and only DISCONNECTED acts; the observer is bound to this
      // activity's lifecycle.
      pairingStateSource.getConnection().observe(this, connectionState -> {
            if(connectionState != null){
              switch (connectionState) {

                  case DISCONNECTED:
                      pairingManager.getBleConnection().dispose();
                      finish();
                      break;
                  default:
                      break;
              }
           }
      });
   }

   public void observePairingState(){
       // LiveData delivers its current value to a new observer once the activity is started, so a
       // pairing that is already complete is handled too.
       Timber.d("getPairStatus " +  pairingStateSource.getPairStatus().getValue(), new Object[0]);
      pairingStateSource.getPairStatus().observe(this, pairingState -> {
            if(pairingState != null){
                switch (pairingState){

                    case STATE_PAIRED:

                        MassageRepository massageRepository = new MassageRepository(this);

                        massageRepository.open();

                        // Without a saved device, a STATE_PAIRED update does nothing and the
                        // countdown keeps running.
                        if(pairedDeviceStore.getSavedDevice() != null) {
                            String paired_device_serial_number = pairedDeviceStore.getSavedDevice().getMacAddress();
                            massageRepository.addDevice("ulove2", pairedDeviceStore.getSavedDevice().getBluetoothDevice().getName(), paired_device_serial_number);
                            Intent intent = new Intent(this, PairingPageActivity.class);

                            // Clearing the task removes this screen, so pressing back on the
                            // pairing page cannot return to the countdown.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            ((globalPool) getApplicationContext()).isSyncing = true;

                            pairingManager.postCurrentStatus();

                            startActivity(intent);

                            finish();

                            // Cancelling after finish() still works because finish only schedules
                            // destruction; onDestroy cancels again as well.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }
                        break;

                    default: break;
                }
           }
      });
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Timber.d("In onCreate " + this.toString(), new Object[0]);
      setContentView(R.layout.pairing_countdown);

      AndroidInjection.inject(this);

      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      LinearLayout customtoolbar = (LinearLayout) findViewById(R.id.toolbar_main);

      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(false);

      menuButton = (LinearLayout) customtoolbar.findViewById(R.id.menu_button);
      menuButton.setVisibility(View.GONE);

      // Each stop call has its own try block, so a failure stopping the primary device still lets
      // the secondary one be stopped.
      try {
         pairingManager.stopPrimaryDevice();
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         pairingManager.stopSecondaryDevice();
      } catch (Exception e) {
         e.printStackTrace();
      }

      countdownText = (TextView) findViewById(R.id.countdown);
      pairLaterButton = (TextView) findViewById(R.id.pair_later_button);

      // Pair later: stop the countdown, cancel pairing and drop the connection
      pairLaterButton.setOnClickListener(v -> {
         if (countDownTimer != null) {
            countDownTimer.cancel();
         }

         pairingManager.sendPacket(chairSession.getResetAckCmd());

         pairingManager.getBleConnection().dispose();
          ((globalPool)(getApplicationContext())).getAnalytics().logEvent("chair_pair_later", null);
         finish();
      });

      // 26000 ms with a tick every 1000 ms; what happens on each tick and at the end is up to
      // PairingCountdownTimer.
      countDownTimer = new PairingCountdownTimer(this, 26000, 1000).start();

      observePairingState();
      observeConnectionState();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (countDownTimer != null) {
         countDownTimer.cancel();
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back does the same teardown as pair later, and the event is still passed on to the
      // superclass afterwards.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (countDownTimer != null) {
            countDownTimer.cancel();
         }

         pairingManager.sendPacket(chairSession.getResetAckCmd());

         pairingManager.getBleConnection().dispose();
         finish();
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()){
         // The up arrow is hidden, and a home selection is consumed with no action, so it cannot
         // leave the screen.
         case android.R.id.home:
             break;
         default:
            return super.onOptionsItemSelected(item);
      }
      return true;
   }

   @Override
   public void onPause() {
      super.onPause();
   }
}
