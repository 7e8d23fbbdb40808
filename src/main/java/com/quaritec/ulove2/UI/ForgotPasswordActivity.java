/*
 * Screen where the user enters an email to start a password reset. onCreate builds the API helper,
 * the toolbar, the send button's touch action and the inherited receiver. onResume attaches the
 * touch action to the button and an email watcher to the field. showResetExceeded shows a dialog
 * that only its OK button can close.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

public class ForgotPasswordActivity extends BaseMassageActivity {

    public EditText emailField;
    public TextView sendButton;

    public ApiManager otpApi;
    public PressFeedbackTouchListener buttonTouchListener;
    public boolean isLocked = false;

    public void showResetExceeded() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.reset_attempt_exceeded));
        builder.setMessage(getString(R.string.reset_attempt_exceeded_msg));

        builder.setNeutralButton(getString(R.string.btn_ok), null);
        Dialog dialog = builder.create();
        // Not cancelable, so back presses and outside taps leave it open until OK is pressed.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        otpApi = new ApiManager(this);
        setContentView(R.layout.forgot_password);
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        emailField = (EditText) findViewById(R.id.forgot_email);
        sendButton = (TextView) findViewById(R.id.send_button);
        // Assigned once the views are found; the helper was created with this same activity.
        otpApi.activity = ForgotPasswordActivity.this;

        menuButtonHidden = true;

        buttonTouchListener =
                new ForgotPasswordSubmitTask(this,
                        R.drawable.img_row_bg_long_rounded_corners,
                        R.drawable.capsule_button_white
                );

        userApiReceiver = new ForgotPasswordReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume; setOnTouchListener replaces any earlier listener.
        sendButton.setOnTouchListener(buttonTouchListener);
        emailField.addTextChangedListener(new EmailValidationWatcher2(this, emailField));
    }
}
