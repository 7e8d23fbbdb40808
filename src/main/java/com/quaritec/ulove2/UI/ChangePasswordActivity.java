/*
 * Form for changing a password, or for resetting it with a one-time code. When an otp extra is
 * present the current-password field is hidden. onCreate finds the fields and builds the cancel
 * and save listeners, and onResume attaches them. Saving runs validateInput and then calls
 * passwordApi, which holds a back-reference to this activity. The repository opened in onCreate is
 * closed in onDestroy, where any pending request is also disposed.
 */
package com.quaritec.ulove2.UI;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

import app.ui.ids.data.MassageRepository;

public class ChangePasswordActivity extends BaseMassageActivity {

    EditText currentPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;

    TextView cancelButton;
    TextView saveButton;

    CheckBox showPasswordCheckBox;

    MassageRepository helper = null;

    /**
     * Both are overwritten in onCreate from intent extras and become null when an extra is
     * missing.
     */
    String otp = "";
    String email = "";

    public ApiManager passwordApi;

    private PressFeedbackTouchListener cancelListener;
    private PressFeedbackTouchListener saveListener;

    /**
     * Fails with a toast at the first broken rule. The current password is required only while its
     * field is visible. The new one needs at least one letter and one digit and a length of 8 to
     * 16, and the confirmation must match. For example, "abc12345" passes, "abcdefgh" fails for
     * lacking a digit, and "abc123" fails for length 6.
     */
    public boolean validateInput() {



        if ((currentPasswordField.getVisibility() == View.VISIBLE) && (currentPasswordField.length() <= 0)) {
            Toast.makeText(this, getString(R.string.incomplete_field), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!(newPasswordField.getText().toString().matches(".*[a-zA-Z]+.*") && newPasswordField.getText().toString().matches(".*[0-9]+.*")) || newPasswordField.getText().length() > 16 || newPasswordField.getText().length() < 8) {
            Toast.makeText(this, getString(R.string.please_use_password), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            Toast.makeText(this, getString(R.string.password_not_same), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Attaches the save and cancel touch listeners and the show-password click handler; it is
     * called from onResume, so the listeners built in onCreate are already present.
     */
    public void showMuteNotification() {
        saveButton.setOnTouchListener(saveListener);
        cancelButton.setOnTouchListener(cancelListener);
        showPasswordCheckBox.setOnClickListener(new ChangePasswordClickListener(this));
    }

    /**
     * Reads the checkbox state at call time: checked shows all three fields as plain text;
     * unchecked re-applies password input, the default typeface and a masking transformation to
     * each.
     */
    public void showNoInternetDialog() {

        if (showPasswordCheckBox.isChecked()) {
            currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);

            currentPasswordField.setTransformationMethod(null);
            newPasswordField.setTransformationMethod(null);
            confirmPasswordField.setTransformationMethod(null);

        } else {
            currentPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            currentPasswordField.setTypeface(Typeface.DEFAULT);
            currentPasswordField.setTransformationMethod(new PasswordTransformationMethod());

            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordField.setTypeface(Typeface.DEFAULT);
            newPasswordField.setTransformationMethod(new PasswordTransformationMethod());

            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordField.setTypeface(Typeface.DEFAULT);
            confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);
        // The API manager gets a back-reference to this activity, which onDestroy clears again.
        passwordApi = new ApiManager(this);
        activityContext = this;
        passwordApi.activity = this;

        helper = new MassageRepository(this);
        helper.open();

        otp = getIntent().getStringExtra("otp");
        email = getIntent().getStringExtra("email");

        errorLayout = findViewById(R.id.toolbar_main);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);

        currentPasswordField = (EditText) findViewById(R.id.current_password);
        newPasswordField = (EditText) findViewById(R.id.new_password);
        confirmPasswordField = (EditText) findViewById(R.id.new_password_again);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        saveButton = (TextView) findViewById(R.id.btn_save);

        showPasswordCheckBox = (CheckBox) findViewById(R.id.checkbox_show_password);

        // Stored in the base class's userApiReceiver field.
        userApiReceiver = new PasswordChangeReceiver(this);

        // A non-empty otp means a reset flow where the old password is not known, so its field is
        // hidden and validateInput then skips it.
        if ((otp != null) && (otp.length() != 0)) {
            currentPasswordField.setVisibility(View.GONE);
        }

        // Both use the same pressed and released backgrounds; they are only attached later, in
        // showMuteNotification.
        cancelListener = new FinishActivityTask(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white);
        saveListener = new SavePasswordTouchListener(this, R.drawable.img_row_bg_rounded_corners, R.drawable.capsule_button_white);

        menuButtonHidden = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity back-reference is cleared only when a disposable exists.
        if(passwordApi.getDisposable() != null){
            passwordApi.getDisposable().dispose();
            passwordApi.activity = null;
        }
        // Nulling the repository lets SavePasswordTouchListener see that it is closed.
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMuteNotification();

    }

}
