/*
 * Shows the scheduled-program settings layout with a back-arrow toolbar, and keeps a
 * MassageRepository open for the activity's lifetime, opening it in onCreate and closing it in
 * onDestroy.
 */
package com.quaritec.ulove2.MassageTracker;

import app.ui.ids.data.MassageRepository;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;


public class ScheduledProgramSettingsActivity extends BaseMassageActivity {

    private MassageRepository scheduler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.scheduled_program_settings);

        activityContext = this;

        scheduler = new MassageRepository(this);
        // Each instance opens its own repository, paired with scheduler.close() in onDestroy.
        scheduler.open();

        errorLayout = (LinearLayout)findViewById(R.id.toolbar_main);

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        // The menu button is always shown here, unlike the screens that hide it when no user email
        // is stored.
        menuButtonHidden = false;

    } // onCreate

    @Override
    public void onResume() {
        super.onResume();
    } // onResume

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy, mirroring onCreate, where it is opened after
        // super.onCreate.
        scheduler.close();
        super.onDestroy();
    } // onDestroy

}
