/*
 * Terms-of-service screen that shows a first-time layout with an accept button when the stored
 * first-terms flag is set, and a plain read-only layout otherwise. It reads a language-specific
 * HTML asset into a string and loads it into a WebView against the asset base URL. It applies a
 * font chosen from the default locale. It also watches the chair's pairing state so it can return
 * to explore if the chair unpairs during a sync. The first-terms flag, kept in homeBlocked, also
 * decides what Back does and whether the home button is hidden.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.FontApplier;
import com.quaritec.ulove2.Utils.SharePref;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

import app.ble.BleApplication;
import app.device.chair.core.viewmodel.ChairViewModel;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.inject.Inject;

public class TermsAndCondsActivity extends BaseMassageActivity {

    @Inject
    BleApplication pairingManager;

    @Inject
    ChairViewModel connectionStateProvider;
    public PressFeedbackTouchListener acceptTouchAction = null;

    /**
     * Only STATE_UNPAIRED while isSyncing is set triggers anything. The flag is cleared first, so
     * a repeated event does nothing. The BLE connection is then disposed if present, and explore
     * is started as a fresh task.
     */
    @Override
    public void observeConnectionState() {
        connectionStateProvider.getPairingState().observe(this, newState -> {
            Timber.d("ConnectionStateChanged " + newState, new Object[0]);
            if (newState != null) {
                switch (newState) {
                    case STATE_UNPAIRED:
                        if (((globalPool) getApplicationContext()).isSyncing) {
                            ((globalPool) getApplicationContext()).isSyncing = false;
                            Intent myIntent = new Intent(TermsAndCondsActivity.this, ExploreActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (pairingManager.getBleConnection() != null)
                                pairingManager.getBleConnection().dispose();
                            TermsAndCondsActivity.this.startActivity(myIntent);
                        }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read once here. It picks the layout, decides whether the accept listener is
        // attached, controls Back handling, and hides the home button in onResume.
        homeBlocked = SharePref.get_first_terms(this);
        if (homeBlocked)
            setContentView(R.layout.first_time_terms);
        else
            setContentView(R.layout.terms_and_conds);
        activityContext = this;

        // The listener is created for both layouts but attached to the accept button only in the
        // first-time layout.
        acceptTouchAction = new TermsAcceptedAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        errorLayout = findViewById(R.id.toolbar_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        RelativeLayout glow_rl = (RelativeLayout) findViewById(R.id.glow_rl);

        // This base URL lets relative links and images inside the loaded HTML resolve against the
        // app's assets.
        String url = "file:///android_asset/";
        WebView webview = (WebView) findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);

        // The font file is chosen by substring checks on the default locale's language, falling
        // back to FS_Albert when no check matches.
        if (Locale.getDefault().getLanguage().contains("en")) {
            new FontApplier(getAssets(), "fonts/FS_Albert.otf").applyTo((ViewGroup)findViewById(android.R.id.content));
        }
        else if (Locale.getDefault().getLanguage().contains("TW") || Locale.getDefault().getLanguage().contains("HK") || Locale.getDefault().getLanguage().contains("MO")) {
            new FontApplier(getAssets(), "fonts/heitasc_Medium.otf").applyTo((ViewGroup)findViewById(android.R.id.content));
        }
        else if (Locale.getDefault().getLanguage().contains("CN")) {
            new FontApplier(getAssets(), "fonts/heisasc_Medium.otf").applyTo((ViewGroup)findViewById(android.R.id.content));
        }
        else {
            new FontApplier(getAssets(), "fonts/FS_Albert.otf").applyTo((ViewGroup)findViewById(android.R.id.content));
        }

        if(homeBlocked){
            TextView acceptButton = ((TextView) findViewById(R.id.accept_button));
            acceptButton.setOnTouchListener(acceptTouchAction);
        }


        AssetManager assetManager = getAssets();
        InputStream input;
        try {
            // The asset is chosen by the app's language code, ignoring case. en, sc and tc use the
            // terms_of_service files, kr uses term_n_conditions_kr, and any other code falls back
            // to term_n_conditions_en.
            input = assetManager.open(((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("en") ? "terms_of_service_en.html" : ((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("sc") ? "terms_of_service_sc.html" : ((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("tc") ? "terms_of_service_tc.html" : ((globalPool) getApplicationContext()).getSystemLanguageCode().equalsIgnoreCase("kr") ? "term_n_conditions_kr.html" : "term_n_conditions_en.html");
            InputStreamReader streamReader = new InputStreamReader(input);
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder out = new StringBuilder();
            String line;
            // readLine strips line endings and they are not added back, so the whole HTML is
            // joined into a single line.
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            reader.close();
            webview.loadDataWithBaseURL(url, out.toString(), "text/html", "UTF-8", null);


            webview.getSettings().setJavaScriptEnabled(true);
            // A transparent background lets the activity's layout show behind the terms text.
            webview.setBackgroundColor(0x00000000);

            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webview.setHorizontalScrollBarEnabled(false);
            Timber.tag("HardwareAcceleration ").d(String.valueOf(webview.isHardwareAccelerated()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The first-time screen calls goToHomeScreen, while the normal
        // screen just finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (homeBlocked) {
                goToHomeScreen();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While syncing, the home button is hidden and the menu is shown, whatever the first-time
        // flag says. Otherwise, home visibility follows homeBlocked and the menu is hidden.
        if (!(((globalPool) getApplicationContext()).isSyncing)) {
            homeButtonHidden = homeBlocked;
            menuButtonHidden = true;
        } else {
            homeButtonHidden = true;
            menuButtonHidden = false;
        }
    }
}
