/*
 * Landing screen that sends the user either to pairing or to the features screen, and gathers the
 * permissions needed before scanning for a chair. On create it opens the terms screen when a
 * first-terms flag is stored and registers a local receiver for push messages, which it
 * unregisters on destroy. The scan path runs through checkPermissions, a dialog offering Bluetooth
 * settings, a battery-optimisation exemption request and then ScanActivity. The request codes tie
 * each returned result to the next step. On destroy it records the current location and storage
 * permission states as crash-report keys.
 */
package com.quaritec.ulove2.UI;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.core.AppLog;
import com.crashlytics.android.Crashlytics;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.SharePref;
import dagger.android.AndroidInjection;

public class ExploreActivity extends AppCompatActivity {

    /**
     * Request codes passed to the permission and activity-result calls; onRequestPermissionsResult
     * and onActivityResult switch on them to pick the next step.
     */
    private final int permissionRequestCode = 1;
    private final int bluetoothRequestCode = 2;
    private final int batteryRequestCode = 3;

    TextView pairButton;
    TextView exploreButton;
    LinearLayout pairBackground;
    LinearLayout exploreBackground;
    Context context;

    /**
     * Created with the field so it exists before onCreate registers it; the same instance must be
     * unregistered in onDestroy.
     */
    BroadcastReceiver messageReceiver = new PushAlertReceiver(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("In onCreate " + this.toString());
        setContentView(R.layout.explore_activity);
        AndroidInjection.inject(this);

        context = this;

        /* carry a pending second terms flag over to the first terms flag */
        if (SharePref.get_second_terms(this)) {
            // Moving the flag here makes the check below open the terms screen on this launch.
            SharePref.set_first_terms(this, true);
            SharePref.set_second_terms(this, false);
        }

        pairBackground = findViewById(R.id.pair_background);
        exploreBackground = findViewById(R.id.explore_background);

        pairButton = findViewById(R.id.pair);
        // The features action is attached to the explore background and the timer callback to the
        // pair background below; both are built with img_row_bg and 0.
        FeaturesTouchAction featuresAction =
                new FeaturesTouchAction(this,
                        R.drawable.img_row_bg, 0);


        exploreButton = findViewById(R.id.explore);
        ExploreTimerCallback exploreAction =
                new ExploreTimerCallback(this,
                        R.drawable.img_row_bg, 0);

        pairBackground.setOnTouchListener(exploreAction);
        exploreBackground.setOnTouchListener(featuresAction);

        // Runs after the carry-over above, so a pending second flag also opens the terms screen,
        // launched as a first-time visit.
        if (SharePref.get_first_terms(this)) {
            Intent toTerms = new Intent(this, TermsAndCondsActivity.class);
            toTerms.putExtra("first_time_term", true);
            startActivity(toTerms);
        }

        /* setting up messenger receiver */
        LocalBroadcastManager messageManager = LocalBroadcastManager.getInstance(this);
        // Local in-process broadcast only; the action string must match the one used by whatever
        // sends these broadcasts.
        messageManager.registerReceiver(messageReceiver,
                new IntentFilter("MyFirebaseMessagingBroadcast"));

    }

    /**
     * On API 23 and later, asks for an exemption from battery optimisation when the app does not
     * have one yet and continues in onActivityResult. Otherwise, or on older versions, it opens
     * ScanActivity directly.
     */
    private void startScanFlow() {
        // ask to ignore battery optimizations before scanning
        if (Build.VERSION.SDK_INT >= 23) {
            AppLog.debug("Permission on battery optimization...", new Object[0]);
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                // Permission not granted; ask the user
                AppLog.debug("Set ignore on battery optimization...", new Object[0]);
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                // The result arrives in onActivityResult under batteryRequestCode, which opens the
                // scanner whether or not the user agreed.
                startActivityForResult(intent, batteryRequestCode);
            } else {
                // Permission already granted; proceed to scan
                AppLog.debug("Starting scan....", new Object[0]);
                Intent toScanner = new Intent(this, ScanActivity.class);
                startActivity(toScanner);
            }

        } else {
            AppLog.debug("Starting scan.....", new Object[0]);
            Intent toScanner = new Intent(this, ScanActivity.class);
            startActivity(toScanner);
        }
    }

    /**
     * On API 21 and later: when coarse location and write storage are both granted, it goes
     * straight to the Bluetooth dialog. Otherwise it requests all four location and storage
     * permissions, adding a toast when the system says a rationale should be shown. Below API 21
     * it does nothing.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 21) {

            int fine_location = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            int storage = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // 0 is PackageManager.PERMISSION_GRANTED.
            if (fine_location == 0 &&
                    storage == 0) {
                showPermissionDialog();
                return;
            }

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The answer arrives in onRequestPermissionsResult under permissionRequestCode.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            } else {
                Toast.makeText(this, "Permission is required!", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }

        }
    }

    /**
     * The return from settings comes back under bluetoothRequestCode and continues to
     * startScanFlow.
     */
    public void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivityForResult(intent, bluetoothRequestCode);
    }


    /**
     * Offers Bluetooth settings (OK) or skipping straight to the scan flow (Cancel); both paths
     * end in startScanFlow, the first one by way of onActivityResult.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Use getString() for localization
        builder.setTitle(getString(R.string.connect_to_speaker));
        builder.setMessage(getString(R.string.connect_to_speaker_desc));
        builder.setPositiveButton(getString(R.string.ok_confirm), (dialog, which) -> {
            openBluetoothSettings();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            startScanFlow();
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never inspected, so both cases move forward whatever the user chose.
        // Returning from Bluetooth settings re-enters startScanFlow, which may still ask for the
        // battery exemption; returning from the battery request opens the scanner directly.
        switch (requestCode) {
            case bluetoothRequestCode:
                startScanFlow();
                break;
            case batteryRequestCode: {
                Intent toScanner0 = new Intent(this, ScanActivity.class);
                startActivity(toScanner0);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the row backgrounds on every return: pair has none, and explore shows the bottom
        // line.
        pairBackground.setBackgroundResource(0);
        exploreBackground.setBackgroundResource(R.drawable.bottom_line);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Location counts as allowed on the coarse permission alone; storage counts as allowed
        // only when both read and write are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.
                permission.ACCESS_COARSE_LOCATION) == 0) {
            Crashlytics.setString("location_permission", "allowed");
        } else {
            Crashlytics.setString("location_permission", "denied");
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.
                permission.WRITE_EXTERNAL_STORAGE) == 0 &&
                ContextCompat.checkSelfPermission(this, Manifest.
                        permission.READ_EXTERNAL_STORAGE) == 0) {

            Crashlytics.setString("storage_permission", "allowed");

        } else {
            Crashlytics.setString("storage_permission", "denied");
        }

        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the Bluetooth dialog only when every requested permission was granted. After any
     * denial, or an empty result from an interrupted request, nothing further happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:

                if (grantResults.length > 0) {
                    // Example: four results with one denial give allowedCounter 3, which does not
                    // equal 4, so no dialog appears.
                    int allowedCounter = 0;
                    for (int i = 0; i < grantResults.length; i++) {

                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            allowedCounter++;
                        }
                    }

                    if (allowedCounter == grantResults.length) {
                        showPermissionDialog();
                    }
                }
                break;
        }
    }
}
