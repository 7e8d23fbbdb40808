/*
 * Works as a pass-through before the device list. It sets up a toolbar with a back arrow and no
 * menu button. On resume it asks for the coarse location and external storage permissions if
 * either is missing. On API 21 and above it then starts DeviceListActivity and finishes right
 * after issuing the request, without waiting for the answer; below 21 the screen stays open. The
 * toolbar's home arrow closes it.
 */
package com.quaritec.ulove2.UI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.DeviceListActivity;

import logging.core.AppLog;

public class ScanActivity extends AppCompatActivity {
    /**
     * Request code for the permission request; onRequestPermissionsResult matches it as case 1.
     */
    final int requestCode = 1;

    /**
     * Holds the API level and app version, e.g. "Android: 30(<versionName>);"; stays empty if the
     * package lookup fails.
     */
    String deviceInfo = "";


    LinearLayout menuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            deviceInfo = "Android: " + android.os.Build.VERSION.SDK_INT + "(" + info.versionName + ");";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LinearLayout mainLayout = this.findViewById(R.id.toolbar_main);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The menu button is looked up inside the toolbar container and hidden.
        menuButton = (LinearLayout) mainLayout.findViewById(R.id.menu_button);
        menuButton.setVisibility( View.GONE );
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow finishes the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int Permission1 = grantResults[0];

                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLog.log("In onResume " + this, new Object[0]);

        if (Build.VERSION.SDK_INT >= 21) {
            // If either permission is missing, both are requested together under requestCode.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            }
            // Runs whether or not a request was just made or granted, so on these API levels the
            // activity always leaves at once.
            Intent intent = new Intent(this, DeviceListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
