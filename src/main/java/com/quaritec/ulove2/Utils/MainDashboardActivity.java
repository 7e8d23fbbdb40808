/*
 * Hosts the main dashboard. On creation it receives injected BLE, command and view-model objects,
 * observes the chair connection state and asks the GattConnectionManager to connect the saved
 * device. It also builds a program-to-title map and listens for local BLE error broadcasts until
 * destroyed. Back presses close the shoulder fragment, the achievement fragment or the details
 * panel by restoring the main layout; with none of these shown, the user goes to the launcher.
 * When the state becomes STATE_UNPAIRED it tears down services, music and the BLE link, then
 * restarts at ExploreActivity in a new task.
 */
package com.quaritec.ulove2.Utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.login.widget.ProfilePictureView;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.UI.ExploreActivity;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.ble.CommandBytes;
import app.ble.ProgramConstantsKt;
import app.model.state.ProgramType;
import app.connection.state.GattConnectionManager;
import app.device.chair.core.viewmodel.ChairViewModel;
import dagger.android.AndroidInjection;
import dagger.android.support.DaggerAppCompatActivity;
import timber.log.Timber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MainDashboardActivity extends DaggerAppCompatActivity {

  public Menu optionsMenu;

  BleApplication deviceManager;
  ChairViewModel connectionStateProvider;
  CommandBytes commandBytes;
  GattConnectionManager appInitializer;
  public Toolbar toolbar;

  public Context appContext;
  /**
   * Both fragmentManager and fragmentTransaction are set when the activity object is constructed,
   * before onCreate runs.
   */
  public FragmentManager fragmentManager = getSupportFragmentManager();
  public FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
  public ShoulderPositionFragment shoulderFragment = new ShoulderPositionFragment();
  public boolean detailsVisible = false;

  /**
   * loadStateMap fills this with each ProgramType's schedule title id.
   */
  public HashMap<ProgramType, Integer> stateMap = new HashMap<>();
  public AchievementFragment secondFragment = new AchievementFragment();

  public Dialog loadingDialog;
  public ImageView profileImageView;
  public ProfilePictureView profileFacebookView;
  public ExifInterface profileExif;

  public BroadcastReceiver connectionReceiver;

  /**
   * Registered in onCreate for the "com.quaritec.ble_connection_error" action that
   * WriteTimeoutTask broadcasts, and unregistered in onDestroy.
   */
  BroadcastReceiver bleErrorReceiver = new BleDisconnectFallbackReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection must come before observeConnectionState and appInitializer.connectToSavedDevice,
    // which dereference injected fields and would otherwise hit null.
    AndroidInjection.inject(this);

    observeConnectionState();

    appInitializer.connectToSavedDevice();
    loadStateMap();
    IntentFilter errorFilter = new IntentFilter("com.quaritec.ble_connection_error");
    LocalBroadcastManager.getInstance(this).registerReceiver(bleErrorReceiver, errorFilter);
  }


  /**
   * Pairs the lists by index, so programTypes[i] maps to scheduleTitleIds[i]. The title list must
   * be at least as long as the type list, or get throws IndexOutOfBoundsException. A repeated
   * ProgramType keeps the id of its last occurrence, and calling this again overwrites entries
   * instead of adding new ones.
   */
  public void loadStateMap() {
    List<ProgramType> programTypes = ProgramConstantsKt.getProgramTypes();
    List<Integer> scheduleTitleIds = ProgramConstantsKt.getScheduleTitleIds();

    for (int i = 0; i < programTypes.size(); i++) {
      stateMap.put(programTypes.get(i), scheduleTitleIds.get(i));
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Timber.d("Create a notification!");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(bleErrorReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Timber.d("Back to foreground!");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    optionsMenu = menu;
    // Group 0 starts hidden, and onBackPressed hides it again after leaving the shoulder screen.
    // It uses the stored optionsMenu reference to do so.
    optionsMenu.setGroupVisible(0, false);
    return super.onCreateOptionsMenu(menu);
  }

  public void showMainLayout() {
    // While the app-level isAppReady flag is set, the method returns at once and leaves fragments
    // and panels as they are.
    if (((globalPool) getApplicationContext()).isAppReady) {
      return;
    }

    if (shoulderFragment != null && shoulderFragment.isVisible()) {
      // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops every back-stack entry, which
      // removes the shown fragment.
      fragmentManager.popBackStack(null, 1);
    }

    if (secondFragment != null && secondFragment.isVisible()) {
      fragmentManager.popBackStack(null, 1);
    }

    if (fragmentContainer != null) {
      fragmentContainer.setVisibility(View.GONE);
    }
    // myUloveLayout, the six corner layouts, detailsLayout and contentLayout are used without null
    // checks, so they must be assigned before this runs. Only fragmentContainer and
    // voiceControlLayout may be null.
    myUloveLayout.setVisibility(View.VISIBLE);
    topLeftLayout.setBackgroundResource(R.drawable.rounded_corner_background);
    middleLeftLayout.setBackgroundResource(R.drawable.rounded_corner_background);
    bottomLeftLayout.setBackgroundResource(R.drawable.rounded_corner_background);
    topRightLayout.setBackgroundResource(R.drawable.rounded_corner_background);
    middleRightLayout.setBackgroundResource(R.drawable.rounded_corner_background);
    bottomRightLayout.setBackgroundResource(R.drawable.rounded_corner_background);
    detailsLayout.setVisibility(View.GONE);
    if (((globalPool) getApplicationContext()).isAppReady) {
      if (voiceControlLayout != null) {
        voiceControlLayout.setVisibility(View.VISIBLE);
      }
    } else {
      if (voiceControlLayout != null) {
        voiceControlLayout.setVisibility(View.GONE);
      }
    }
    contentLayout.setVisibility(View.VISIBLE);

    ((TextView) myUloveLayout.findViewById(R.id.my_ulove2)).setVisibility(View.VISIBLE);
  }

  public void setCrashlyticsKey(String key, String value) {
    Crashlytics.setString(key, value);
  }

  public void onEmptyAction() {
    //leave empty
  }

  @Override
  public void onBackPressed() {
    // The shoulder fragment is checked first, then the achievement fragment, then a visible
    // details panel. Otherwise the user is sent to the launcher.
    if (shoulderFragment != null && shoulderFragment.isVisible()) {
      // The exit command is queued whenever the shoulder screen or details panel closes. Closing
      // the achievement fragment queues none.
      deviceManager.getSessionManager().addCommand(commandBytes.buildExitCommand());
      showMainLayout();
      optionsMenu.setGroupVisible(0, false);
      this.invalidateOptionsMenu();
    } else if (secondFragment != null && secondFragment.isVisible()) {
      showMainLayout();
    } else if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
      deviceManager.getSessionManager().addCommand(commandBytes.buildExitCommand());
      detailsVisible = false;
      showMainLayout();
    } else if (voiceControlLayout != null && voiceControlLayout.getVisibility() == View.VISIBLE) {
      goHome();
    } else {
      goHome();
    }
  }

  /**
   * Scans all running services with no count limit. Returns true at the first one whose class name
   * equals serviceClass's fully qualified name, and false if none match.
   */
  public boolean isServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  public void goHome() {
    // Starts the home screen without calling finish, so this activity is not closed.
    Intent setIntent = new Intent(Intent.ACTION_MAIN);
    setIntent.addCategory(Intent.CATEGORY_HOME);
    setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(setIntent);
  }

  public void observeConnectionState() {
    // observe connection state
    connectionStateProvider.getConnectionState().observe(this, connectionState -> {
      Timber.d("ConnectionStateChanged " + connectionState);

      if (connectionState == null) {
        return;
      }

      switch (connectionState) {
        case STATE_UNPAIRED:
          ((globalPool) getApplicationContext()).isSyncing = false;
          ((globalPool) getApplicationContext()).isAlarmSet = false;

          // Steps that may throw are wrapped in try blocks, so one failure does not stop the rest
          // of the teardown.
          try {
            ((globalPool) getApplicationContext()).bleMonitorService.cancelTimeout();
          } catch (Exception e) {
            e.printStackTrace();
          }
          // The intent is built here but started only after teardown. NEW_TASK with CLEAR_TASK
          // makes ExploreActivity the root of a fresh task and removes this activity.
          Intent intent = new Intent(this, ExploreActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          if (deviceManager.getBleConnection() != null) {
            deviceManager.getBleConnection().dispose();
          }

          if (isServiceRunning(StayAwakeService.class)) {
            Intent stayAwakeServiceIntent = new Intent(getApplicationContext(), StayAwakeService.class);
            stopService(stayAwakeServiceIntent);
          }

          if (isServiceRunning(ForegroundService.class)) {
            Intent foregroundService = new Intent(getApplicationContext(), ForegroundService.class);
            stopService(foregroundService);
          }

          // Runs only while the voice service is running. A failed unbind is swallowed,
          // isFirstLaunch is set to true, and a failed stop is printed.
          if (isServiceRunning(VoiceFullService.class)) {
            Timber.d("Unbind voice service...");
            try {
              ((globalPool) getApplicationContext()).languageHelper.unbind();
            } catch (Exception e) {
            }
            ((globalPool) getApplicationContext()).isFirstLaunch = true;
            try {
              stopService(((globalPool) getApplicationContext()).voiceServiceIntent);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          if (((globalPool) getApplicationContext()).musicManager != null && ((globalPool) getApplicationContext()).musicManager.player != null) {
            // Playback is stopped, and musicInitialized and voiceEnabled are cleared, only if the
            // player is playing. An idle player leaves both flags unchanged.
            if (((globalPool) getApplicationContext()).musicManager.player.isPlaying()) {
              ((globalPool) getApplicationContext()).musicManager.player.stop();
              ((globalPool) getApplicationContext()).musicInitialized = false;
              ((globalPool) getApplicationContext()).voiceEnabled = false;
            }
          }

          startActivity(intent);
          break;
      }
    });
  }

  public void setUserName(String userFullName) {
    if (userFullName != null) {
      TextView userNameView = (TextView) findViewById(R.id.user_name);
      // Removes every run of newlines, so "a\nb" is shown as "ab". A null name leaves the view
      // unchanged.
      userFullName = userFullName.replaceAll("\\n{1,}", "");
      userNameView.setText(userFullName);
      userNameView.setTypeface(null, Typeface.BOLD);
    }
  }

  public void setCrashlyticsUser() {
    Crashlytics.setUserIdentifier(SharePref.getUserEmail(this));
    Crashlytics.setUserEmail(SharePref.getUserEmail(this));
  }

  public boolean isNetworkAvailable() {
    ConnectivityManager connMgr = (ConnectivityManager)
        getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

    // Returns true only if an active network reports itself both connected and available.
    // Otherwise it shows a long "no internet" toast and returns false.
    if (networkInfo != null && networkInfo.isConnected()
        && networkInfo.isAvailable()) {
      return true;
    } else {
      Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
      return false;
    }
  }

  /**
   * With defaultIcon true, only the view visibilities change. Otherwise the picture is read from
   * filesDir/Profile/<name>/profile_pic.jpeg, where <name> is the stored email before its first
   * "@", or the whole value if it has none.
   */
  public void updateProfilePicture(boolean defaultIcon) {
    profileFacebookView.setVisibility(View.GONE);
    profileImageView.setVisibility(View.VISIBLE);
    String uriString = "";
    if (!defaultIcon) {
      // load image from file
      try {
        String userFullName = SharePref.getUserEmail(this);
        String userShortName;
        if (userFullName.contains("@")) {
          userShortName =
              userFullName.split("@")[0];
        } else {
          userShortName = userFullName;
        }
        uriString = this.getFilesDir() + "/Profile" + "/" + userShortName + "/" + "profile_pic.jpeg";
        ImageHelper helper = new ImageHelper(MainDashboardActivity.this);
        Bitmap profileBitmap = null;
        // If the file cannot be opened here, the outer catch shows the Facebook picture when a
        // Facebook id is stored, or the default icon otherwise.
        profileExif = new ExifInterface(uriString);
        try {
          Bitmap localBitmap =
              new ImageHelper.SampledBitmapLoader().decodeSampledBitmap(Uri.fromFile(new File(uriString)), this.getBaseContext());
          // The EXIF orientation, or ORIENTATION_UNDEFINED if absent, is passed to rotateBitmap
          // along with the sampled bitmap.
          final int rotationOrientation =
              profileExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
          profileBitmap = helper.rotateBitmap(localBitmap, rotationOrientation);
          profileFacebookView.setVisibility(View.GONE);
          profileImageView.setVisibility(View.VISIBLE);
          profileImageView.setImageBitmap(profileBitmap);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          if (SharePref.getFacebookId(this).length() > 0) {
            profileFacebookView.setProfileId(SharePref.getFacebookId(this));
            profileFacebookView.setVisibility(View.VISIBLE);
            profileImageView.setVisibility(View.GONE);
          } else {
            profileFacebookView.setVisibility(View.GONE);
            profileImageView.setVisibility(View.VISIBLE);
            profileImageView.setImageResource(R.drawable.name_icon);
          }
        } catch (IOException e) {
          profileFacebookView.setVisibility(View.GONE);
          profileImageView.setVisibility(View.VISIBLE);
          profileImageView.setImageResource(R.drawable.name_icon);
          e.printStackTrace();
        }
      } catch (IOException e) {
        if (SharePref.getFacebookId(this).length() > 0) {
          profileFacebookView.setProfileId(SharePref.getFacebookId(this));
          profileFacebookView.setVisibility(View.VISIBLE);
          profileImageView.setVisibility(View.GONE);
        } else {
          profileFacebookView.setVisibility(View.GONE);
          profileImageView.setVisibility(View.VISIBLE);
          profileImageView.setImageResource(R.drawable.name_icon);
        }
        e.printStackTrace();
      }
    }
  }

  public void showLoadingDialog(String text) {
    // Makes a fullscreen translucent dialog that the back key cannot dismiss. Each call creates a
    // new Dialog and replaces the loadingDialog reference.
    loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    loadingDialog.setCancelable(false);
    loadingDialog.setContentView(R.layout.api_dialog);
    final TextView loadingText = (TextView) loadingDialog.findViewById(R.id.dialog_text);
    loadingText.setText(text);
    loadingDialog.show();
  }

  /**
   * No method of this class assigns these layout fields, yet showMainLayout and onBackPressed read
   * them, so the code that builds the screen must set them first.
   */
  public LinearLayout middleRightLayout;
  public LinearLayout middleLeftLayout;
  public LinearLayout detailsLayout;
  public LinearLayout voiceControlLayout;
  public FrameLayout fragmentContainer;
  public LinearLayout myUloveLayout;
  public LinearLayout contentLayout;
  public LinearLayout topLeftLayout;
  public LinearLayout topRightLayout;
  public LinearLayout bottomLeftLayout;
  public LinearLayout bottomRightLayout;

}
