/*
 * Screen that asks for camera permission, then lets the user scan a one-dimensional barcode by
 * tapping either the scan button or the message text. The scan result comes back through
 * onActivityResult. A result without the expected marker shows a retry dialog. An accepted result
 * is wrapped in a device record with the stored Bluetooth id and sent to the API client as a
 * product while a spinner shows. Back and the toolbar up arrow both clear the stored session and
 * return to login.
 */
package com.quaritec.ulove2.UI;

import com.google.zxing.integration.android.IntentIntegrator;
import timber.log.Timber;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.raynet.globalPool;

import app.ui.ids.data.DeviceRecord;


public class ScanBarcodeActivity extends BaseMassageActivity {

    private ApiManager m_apiClient;
    private ImageButton scanBarcodeBtn;
    private TextView msssageTxt;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Permission is requested once at creation. The scan button and message text check it
        // again before launching the scanner.
        if (checkCameraPermission()) {
            Timber.tag("Request camera permission ").d("false");
        } else {
            Timber.tag("Request camera permission ").d("true");
            requestCameraPermission();
        }


        m_apiClient = new ApiManager(this);
        m_apiClient.activity = this;
        setContentView(R.layout.scan_barcode);
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = true;
        scanBarcodeBtn = (ImageButton) findViewById(R.id.scanBarcode);
        scanBarcodeBtn.setOnClickListener(v -> {
            requestCameraPermission2();
        });
        msssageTxt = (TextView) findViewById(R.id.editText);
        msssageTxt.setOnClickListener(v -> {
            requestCameraPermission2();
        });





    }

    /**
     * Starts the ZXing scanner, limited to 1D formats with the beep turned off, only when camera
     * permission is already granted. Otherwise it only requests permission and does not start a
     * scan.
     */
    private void requestCameraPermission2()
    {
        if (checkCameraPermission()) {
            Timber.tag("Request camera permission ").d("false");
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
            integrator.setBeepEnabled(false);
            integrator.initiateScan();

        } else {
            Timber.tag("Request camera permission ").d("true");
            requestCameraPermission();
        }
    }

    /**
     * Accepts any text containing "SN888" anywhere. For example, "XSN8881234" passes and "SN88"
     * fails. A null argument would throw, so the caller checks for null first.
     */
    private boolean isValidBarcode(String data)
    {
        return data.contains("SN888");

    }



    /**
     * Clears the id, access and refresh tokens and the Facebook id, and saves the current email as
     * the last email before blanking it. It then marks the user as logged out and starts login as
     * a new task with the old task cleared.
     */
    public void navigateToLogin() {
        SharePref.set_id_token(this,"");
        SharePref.set_access_token(this,"");
        SharePref.set_refresh_token(this,"");
        SharePref.setLastEmail(this,SharePref.getUserEmail(this));
        SharePref.setUserEmail(this,"");
        SharePref.setFacebookId(this,"");
        Intent intent=new Intent(this,LoginOrRegisterActivity.class);
        SharePref.set_is_logged_in(this, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 49374 are parsed as scan results. Any other code is
        // handled by the superclass alone.
        if (requestCode == 49374) {
            String contents = IntentIntegrator.parseActivityResult(requestCode, resultCode, data).getContents();

            // A cancelled scan gives null contents and takes the same retry-dialog path as an
            // unmatched barcode. The dialog can only be dismissed through its button.
            if(contents == null || !isValidBarcode(contents)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.invalid_barcode))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.try_again), new ScanBarcodeClickListener(this));

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                if (contents.length() > 0) {
                    DeviceRecord device = new DeviceRecord();
                    device.setBluetoothId(SharePref.get_bluetooth_id(this));
                    device.setLabel(contents);
                    device.setName("ulove2");
                    // The spinner is shown before the request so loading is visible while
                    // addProduct runs. The device carries the fixed name "ulove2" and the scanned
                    // text as its label.
                    showSpinnerDialog(getString(R.string.com_facebook_loading), false);
                    m_apiClient.addProduct(1, ((globalPool) getApplicationContext()).getSystemLanguageCode(), device);
                }
            }
        }
    }

    /**
     * Back logs the user out through navigateToLogin and then still passes the key event to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            navigateToLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();


    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The client's subscription is disposed, and its activity reference cleared, only when a
        // disposable exists.
        if(m_apiClient.getDisposable() != null){
            m_apiClient.getDisposable().dispose();
            m_apiClient.activity = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow logs out the same way as the hardware Back key.
            navigateToLogin();
        }

        return super.onOptionsItemSelected(item);
    }
}
