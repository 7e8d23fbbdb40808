/*
 * Launch screen that sets up Firebase messaging, records two app-wide values on the application
 * object, and opens the explore screen after a two-second delay. It finishes at once when
 * relaunched from the launcher on top of an existing task. It skips the delayed navigation when
 * started with the EXIT extra set to true.
 */
package com.quaritec.ulove2.UI;

import androidx.appcompat.app.AppCompatActivity;
import timber.log.Timber;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;


import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.StoragePaths;
import com.quaritec.ulove2.raynet.globalPool;


public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("In onCreate "+this.toString(), new Object[0]);
        setContentView(R.layout.splash_activity);

        {
            Timber.d("FireBase Init",new Object[0]);
            initFirebaseMessaging();
        }


        // A launcher MAIN intent that is not the task root means a task already exists, so this
        // extra splash closes instead of starting a second explore screen. Firebase setup has
        // already run by this point.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        // Pixels are converted to inches using the 160 dpi baseline. For example, 1080x1920 at
        // density 3.0 gives 2.25 by 4.0 inches and a diagonal of about 4.59, so isDownloadActive
        // becomes false. Only diagonals strictly between 5 and 7 inches set it true.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double widthInches = metrics.widthPixels / (double) (metrics.density * 160);
        double heightInches = metrics.heightPixels / (double) (metrics.density * 160);

        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        if (diagonalInches > 5 && diagonalInches < 7)
            ((globalPool) getApplicationContext()).isDownloadActive = true;
        else
            ((globalPool) getApplicationContext()).isDownloadActive = false;

        StoragePaths file = new StoragePaths(this);
        ((globalPool) getApplicationContext()).currentSong = file.getDataDirectory(this);
        // The navigation runs on the creating thread's looper after 2000 ms. It sets the
        // remove-audio-jack flag, starts explore, and finishes this activity so Back does not
        // return here.
        if (!getIntent().getBooleanExtra("EXIT", false)) {
            new Handler().postDelayed(() -> {
                SharePref.set_remove_audio_jack(this, true);
                Intent intent = new Intent(this, ExploreActivity.class);
                startActivity(intent);
                finish();
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

//region Firebase
    public void initFirebaseMessaging()
    {
        // Firebase is initialised first. The instance-id token is then fetched asynchronously and
        // stored in preferences whenever it arrives, which may be after the splash has already
        // moved on.
        FirebaseApp.initializeApp(this);


        {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(task -> {
                String deviceToken = task.getToken();
                Timber.d("FireBase DeviceToken " + deviceToken, new Object[0]);
                SharePref.set_device_token(this, deviceToken);
            });

            // Notification channels exist only from API 26, so the high-importance default channel
            // is created only on those versions.
            if (Build.VERSION.SDK_INT >= 26) {
                // Create channel to show notifications.
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.app_name);
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_HIGH));
            }

            // Incoming extras are only logged, key by key, and nothing acts on them.
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                    Timber.tag("FireBase").d("Key: " + key + " Value: " + value);
                }
            }

        }

    }
//endregion
}
