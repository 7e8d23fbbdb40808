/*
 * Passcode entry screen where the user types a six-digit one-time code into six single-character
 * fields, for one of two flows picked by the "mode" extra. Mode "1" needs only the code, while any
 * other mode also asks for a new password and its repeat. onCreate reads the intent extras, starts
 * a two-minute resend countdown, and wires the per-digit watchers, the submit touch action and a
 * resend link that calls the API again. validateForm, showMuteNotification and
 * showNoInternetDialog check and read the binding's fields. onDestroy cancels the countdown.
 */
package com.quaritec.ulove2.UI;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.binding.layout.PasswordFormBinding;
import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.raynet.globalPool;

public class EnterOtpActivity extends BaseMassageActivity {

    /**
     * API helper created in onCreate; its activity field is pointed back at this screen right
     * after the layout is bound.
     */
    ApiManager otpApi;
    String email;
    PasswordFormBinding binding;
    private PressFeedbackTouchListener buttonTouchListener;
    /**
     * Single countdown instance shared by onCreate (which starts it), the resend link (which
     * restarts it) and onDestroy (which cancels it).
     */
    private CountDownTimer resendTimer;
    /**
     * Read from the intent; when it is false in mode "1", onCreate calls deleteItem for the email
     * as soon as the screen opens.
     */
    private boolean afterRegister;
    /**
     * Replaced in onCreate by the "password" extra.
     */
    String password = "";

    /**
     * Flow selector: "1" means code only; any other value adds the new-password checks to
     * validation and makes resend use requestOtp. onCreate overwrites this default with the "mode"
     * extra.
     */
    String mode = "1";

    /**
     * Returns true only when the form may be submitted, showing a toast for the first rule that
     * fails. In mode "1" all six code fields must be non-empty; otherwise the code must also be
     * complete, and the new password must pass the pattern and match its repeat.
     */
    public boolean validateForm() {

        if (mode.equals("1")) {
            if (!showMuteNotification()) {

                Toast.makeText(this, R.string.incomplete_field, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (showMuteNotification()) {
                String rPassword = binding.newPasswordInput.getText().toString();
                String rPasswordAgain = binding.newPasswordAgainInput.getText().toString();

                // Password rule: at least one letter, at least one digit, and a length of 8 to 16.
                // For example "abc12345" passes, "abcdefgh" fails for lack of a digit, and a
                // 17-character mix fails on length.
                if (rPassword.matches(".*[a-zA-Z]+.*") && rPassword.matches(".*[0-9]+.*") && rPassword.length() <= 16 && rPassword.length() >= 8) {

                    // Only checked once the first password passes the rule, so a rule failure is
                    // reported before a mismatch.
                    if (!rPassword.equals(rPasswordAgain)) {
                        Toast.makeText(this, getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(this, getString(R.string.please_use_password), Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {
                Toast.makeText(this, R.string.incomplete_field, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }


    /**
     * Returns true only when all six code fields contain at least one character, checking them in
     * order and stopping at the first empty one.
     */
    public boolean showMuteNotification() {

        if (binding.code1Input.getText().length() == 0) {
            return false;
        }

        if (binding.code2Input.getText().length() == 0) {
            return false;
        }

        if (binding.code3Input.getText().length() == 0) {
            return false;
        }

        if (binding.code4Input.getText().length() == 0) {
            return false;
        }

        if (binding.code5Input.getText().length() == 0) {
            return false;
        }

        if (binding.code6Input.getText().length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Builds the passcode by joining the six fields in order, e.g. 1,2,3,4,5,6 gives "123456".
     * Empty fields add nothing, so showMuteNotification is needed first to be sure of a full
     * six-digit code.
     */
    public String showNoInternetDialog() {
        String completeOtp;

        completeOtp = binding.code1Input.getText().toString() + binding.code2Input.getText().toString() + binding.code3Input.getText().toString() + binding.code4Input.getText().toString() + binding.code5Input.getText().toString() + binding.code6Input.getText().toString();

        return completeOtp;
    }

    /**
     * Creates a fresh countdown of 120000 ms (two minutes) that ticks every 1000 ms and replaces
     * the previous instance. It is not started here, so callers must call start().
     */
    public void startResendTimer() {
        resendTimer = new ResendOtpTimer(this, 120000, 1000);
    }

    /**
     * When checked, both password fields become plain text with no transformation; when unchecked,
     * they get back the password input type and the masking transformation.
     */
    public void togglePasswordVisibility() {

        if (binding.checkboxShowPassword.isChecked()) {
            binding.newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            binding.newPasswordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT);

            binding.newPasswordInput.setTransformationMethod(null);
            binding.newPasswordAgainInput.setTransformationMethod(null);

        } else {

            binding.newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The typeface is reset because switching an EditText to a password input type can
            // change its font.
            binding.newPasswordInput.setTypeface(Typeface.DEFAULT);
            binding.newPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

            binding.newPasswordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.newPasswordAgainInput.setTypeface(Typeface.DEFAULT);
            binding.newPasswordAgainInput.setTransformationMethod(new PasswordTransformationMethod());
        }

    }

    /**
     * Informational dialog; the OK button has no listener, so pressing it only dismisses the
     * dialog.
     */
    public void showResendExceeded() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.resend_otp_exceeded));
        builder.setMessage(getString(R.string.resend_otp_exceeded_msg));

        builder.setNeutralButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        otpApi = new ApiManager(this);

        // Bound before any field is touched, because every later step reads its views through this
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.enter_otp_page);
        otpApi.activity = EnterOtpActivity.this;

        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        mode = getIntent().getStringExtra("mode");
        afterRegister = getIntent().getBooleanExtra("afterRegister",false);

        // The countdown starts as soon as the screen opens; the resend link is disabled below, and
        // its handler restarts this same timer.
        startResendTimer();
        resendTimer.start();

        // Mode "1" retitles the page and hides the new-password inputs and the show-password box,
        // leaving only the code fields.
        if (mode.equals("1")) {
            TextView titleView = (TextView) findViewById(R.id.otp_page_title);
            titleView.setText(getString(R.string.account_created));
            if(!afterRegister){
                otpApi.deleteItem(email);
            }

            binding.oneTimePasscodeText.setText(getString(R.string.one_time_passcode_has_been_2));
            binding.newPasswordInput.setVisibility(View.GONE);
            binding.newPasswordAgainInput.setVisibility(View.GONE);
            binding.checkboxShowPassword.setVisibility(View.GONE);
        }

        // Toolbar setup with a back arrow instead of a title, and the inherited menuButtonHidden
        // flag set.
        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = true;

        // Assigns the inherited receiver field and builds the submit touch action with its two
        // backgrounds; onResume attaches that action to the send button.
        userApiReceiver = new EnterOtpBroadcastReceiver(this);
        buttonTouchListener =
                new OtpSubmitAction(this,
                        R.drawable.img_row_bg_long_rounded_corners,
                        R.drawable.capsule_button_white);

        // Each of the first five code fields gets its own watcher that holds this activity; the
        // sixth field gets none here.
        binding.code1Input.addTextChangedListener(new OtpDigit1Watcher(this));

        binding.code2Input.addTextChangedListener(new OtpDigit2Watcher(this));

        binding.code3Input.addTextChangedListener(new OtpDigit3Watcher(this));

        binding.code4Input.addTextChangedListener(new OtpDigit4Watcher(this));

        binding.code5Input.addTextChangedListener(new OtpTextWatcher(this));

        // The resend link starts disabled; its click handler below also disables and hides it
        // before restarting the timer.
        binding.resendOtpText.setEnabled(false);

        binding.code1Input.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code1Input.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code2Input.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code2Input.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code3Input.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code3Input.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code4Input.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code4Input.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code5Input.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code5Input.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code6Input.setTextColor(ContextCompat.getColor(this, R.color.tinted_black));
        binding.code6Input.setHintTextColor(ContextCompat.getColor(this, R.color.tinted_black));

        binding.checkboxShowPassword.setOnClickListener(new OtpClickListener(this));

        // Resend disables and hides the link, then restarts the existing countdown. It re-sends
        // through deleteItem in mode "1" or through requestOtp otherwise, logs a matching
        // analytics event and shows a progress dialog.
        binding.resendOtpText.setOnClickListener(v -> {
            binding.resendOtpText.setEnabled(false);
            binding.resendOtpText.setVisibility(View.INVISIBLE);
            resendTimer.start();
            if (mode.equals("1")) {

                otpApi.deleteItem(email);
                globalPool appState = (globalPool) getApplicationContext();
                appState.getAnalytics().logEvent("login_otp_resend", null);

            } else {

                otpApi.requestOtp(email);
                globalPool appState = (globalPool) getApplicationContext();
                appState.getAnalytics().logEvent("reset_otp_resend", null);

            }

            String resentMessage = getString(R.string.resending_otp);
            showSpinnerDialog(resentMessage, false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attached on every resume; setOnTouchListener replaces any earlier listener, so
        // listeners do not pile up.
        binding.sendButton.setOnTouchListener(buttonTouchListener);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from reaching a destroyed activity; the null check covers
        // an onCreate that never reached startResendTimer.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

}
