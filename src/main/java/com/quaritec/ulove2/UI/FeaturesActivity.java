/*
 * Menu screen that links to the massage tracker guide, the website screen, the pairing tutorial,
 * the about page and the terms. onCreate finds the buttons and sets up the toolbar, and onResume
 * hides the menu button and wires the click listeners, so the views must be found before the first
 * resume. The back key and the toolbar home button both just finish the screen.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.MassageTracker.MassageTrackerGuideActivity;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

public class FeaturesActivity extends BaseMassageActivity {

    public LinearLayout massageTrackerButton;
    public ImageView osimWebsiteButton;
    public ImageView aboutAppButton;
    public ImageView termsButton;
    public ImageView tutorialGuideButton;

    /**
     * Called from onResume, so the listeners are set again on every return; setOnClickListener
     * replaces rather than adds, and the tracker row is made visible each time.
     */
    public void setupClickListeners() {


        massageTrackerButton.setVisibility(View.VISIBLE);
        massageTrackerButton.setOnClickListener(v -> {
            Intent toAppGuide = new Intent(this, MassageTrackerGuideActivity.class);
            // Both guide launches, here and in the tutorial below, pass false for is_normal_guide.
            toAppGuide.putExtra("is_normal_guide", false);
            startActivity(toAppGuide);
        });


        osimWebsiteButton.setOnClickListener(v -> {
            // Without a connection, the tap does nothing in this listener.
            if (hasInternetConnection()) {
                Intent toOsim = new Intent(this, OsimWebsiteActivity.class);
                startActivity(toOsim);
            }
        });

        tutorialGuideButton.setOnClickListener(v -> {
            Intent toGuide = new Intent(this, ChairPairingGuideActivity.class);
            toGuide.putExtra("is_normal_guide", false);
            startActivity(toGuide);
        });


        aboutAppButton.setOnClickListener(v -> {
            Intent toAboutApp = new Intent(this, AboutAppActivity.class);
            startActivity(toAboutApp);
        });

        termsButton.setOnClickListener(v -> {
            Intent toTerms = new Intent(this, TermsAndCondsActivity.class);
            startActivity(toTerms);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features_page);

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        massageTrackerButton = (LinearLayout) findViewById(R.id.features_massage_tracker);
        osimWebsiteButton = (ImageView) findViewById(R.id.features_osim_website);
        tutorialGuideButton = (ImageView) findViewById(R.id.features_tutorial_guide);
        aboutAppButton = (ImageView) findViewById(R.id.features_about_app);
        termsButton = (ImageView) findViewById(R.id.features_terms_of_serv);

        // The home button stays visible, while menuButtonHidden is set later, in onResume.
        homeButtonHidden = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by finishing directly; all other keys fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();

        menuButtonHidden = true;
        setupClickListeners();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();

                break;
        }

        return true;
    }
}
