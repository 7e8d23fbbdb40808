/*
 * Shows the outcome of pairing. onCreate binds the views, creates an ApiManager linked back to
 * this activity and builds three press-feedback listeners. onResume attaches those listeners to
 * match the outcome. Success starts a 5-second PairSuccessCountdown and wires the no and yes
 * buttons. Failure hides the welcome and success layouts and shows the unsuccessful layout, with a
 * try-again button and the Bluetooth id stored in SharePref. The back key either clears tokens and
 * returns to LoginOrRegisterActivity, or goes to the home screen.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;

import app.ble.BleApplication;
import app.ble.CommandBytes;

public class PairingPageActivity extends BaseMassageActivity {
    CountDownTimer countDownTimer = null;

    boolean isSuccess = true;

    LinearLayout welcomeTextLayout;

     LinearLayout mainLayout;

    RelativeLayout successLayout;

    LinearLayout unsuccessfulLayout;

    TextView noButton;

            TextView yesButton;

            TextView tryAgainButton;


    PressFeedbackTouchListener noButtonTouch;
    PressFeedbackTouchListener yesButtonTouch;
    PressFeedbackTouchListener tryAgainTouch;

     ApiManager pairingSession;

    BleApplication deviceManager;

    CommandBytes userManager;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pairing_page);

        pairingSession = new ApiManager(this);

        activityContext = this;

        noButton = (TextView) findViewById(R.id.btn_no);
        yesButton = (TextView) findViewById(R.id.btn_yes);
        tryAgainButton = (TextView) findViewById(R.id.btn_try_again);
        welcomeTextLayout = (LinearLayout) findViewById(R.id.welcome_text_ll);
        mainLayout = (LinearLayout) findViewById(R.id.main_ll);
        successLayout = (RelativeLayout) findViewById(R.id.pairing_success);
        unsuccessfulLayout = (LinearLayout) findViewById(R.id.pairing_unsuccessful_ll);
        // A missing extra defaults to true, so a caller that sends no "success" extra, such as
        // PairingCountdownActivity, gets the success layout.
        isSuccess = getIntent().getBooleanExtra("success", true);

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // ApiManager holds a reference to this activity, which onDestroy releases.
        pairingSession.activity = this;

        /**
         * Touch listeners for the no, yes and try-again buttons
         */
        noButtonTouch = new PairLaterTouchAction(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        yesButtonTouch = new PairingSuccessTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        tryAgainTouch = new ScanNavigationTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing the pending subscription stops results arriving after the screen is gone. The
        // activity reference is cleared in the same step, and only when a disposable exists.
        if (pairingSession.getDisposable() != null) {
            pairingSession.getDisposable().dispose();
            pairingSession.activity = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             * Press back from spinner screen to go to Login/Register Screen
             */
            if(spinnerDialog != null && spinnerDialog.isShowing()) {
                clearTokens();
                Intent intent = new Intent(PairingPageActivity.this, LoginOrRegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                goToHomeScreen();
            }


        }
        // Returning true for every key, not only back, means no key event reaches the superclass.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isSuccess) {
            // This runs on every resume, so each resume in the success case starts a new 5000 ms
            // countdown with 1000 ms ticks and stores it in countDownTimer.
            countDownTimer = new PairSuccessCountdown(this, 5000, 1000).start();
            noButton.setOnTouchListener(noButtonTouch);
            yesButton.setOnTouchListener(yesButtonTouch);
        } else {
            welcomeTextLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            unsuccessfulLayout.setVisibility(View.VISIBLE);
            tryAgainButton.setOnTouchListener(tryAgainTouch);

            TextView serial_number_text = (TextView) findViewById(R.id.serial_number);
            serial_number_text.setText(SharePref.get_bluetooth_id(this));
        }
    }
}
