/*
 * Email and password sign-in screen with a Facebook option. onCreate initializes the Facebook SDK,
 * binds the views, links the ApiManager back to this activity and sets the base class's user-API
 * receiver to a LoginFailureReceiver. onResume shows the form, prefills the email, and attaches
 * the login touch handler and the forgot-password link. It also sets up the Facebook button, which
 * opens an in-page WebView on the OAuth authorize endpoint after clearing cookies.
 */
package com.quaritec.ulove2.UI;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;
import com.quaritec.ulove2.Utils.SharePref;

public class LoginActivity extends BaseMassageActivity {

    public EditText passwordField, emailField;
    public TextView loginButton, forgotPasswordLink;
    public LinearLayout loginLayout, loadingLayout;
    public ApiManager apiManager;
    public CallbackManager callbackManager;
    public RelativeLayout facebookLogoLayout;

    /**
     * action starts as an empty string, but onCreate replaces it with the intent extra, which is
     * null when the launching intent has no action extra.
     */
    public boolean isLoading = false;
    public boolean isLocked = false;
    public String action = "";

    public String email;
    Context context;

    boolean isFacebookLoginPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiManager = new ApiManager(this);
        context = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_page);
        callbackManager = CallbackManager.Factory.create();

        facebookLogoLayout = (RelativeLayout) findViewById(R.id.facebook_logo_img);
        loginLayout = (LinearLayout) findViewById(R.id.login_ll);
        loadingLayout = (LinearLayout) findViewById(R.id.login_loading);
        passwordField = (EditText) findViewById(R.id.userLoginPassword);
        emailField = (EditText) findViewById(R.id.userLoginEmail);
        loginButton = (TextView) findViewById(R.id.btn_ok);
        action = getIntent().getStringExtra("action");
        apiManager.activity = this;
        forgotPasswordLink = (TextView) findViewById(R.id.forgot_password);
        consentTextView = (TextView) findViewById(R.id.terms_text);

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backarrow);
        menuButtonHidden = true;
        userApiReceiver = new LoginFailureReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        // The font is reset on each resume, because password input types can switch an EditText to
        // a monospace face.
        passwordField.setTypeface(Typeface.DEFAULT);
        loginLayout.setVisibility(View.VISIBLE);
        EditText editText = emailField;
        editText.addTextChangedListener(new EmailValidatingWatcher(this, editText));
        email = getIntent().getStringExtra("email");
        // An email passed in the intent wins. Otherwise the last saved email is filled in, but
        // only if it matches the platform email pattern. For example, an empty intent extra falls
        // through to the saved value.
        if (email != null && email.length() > 0) {
            emailField.setText(email);
        }

        else if (Patterns.EMAIL_ADDRESS.matcher(SharePref.getLastEmail(this)).matches()) {
            emailField.setText(SharePref.getLastEmail(this));
        }

        LoginCheckTask tMe = new LoginCheckTask(this, R.drawable.img_row_bg_long_rounded_corners, R.drawable.capsule_button_white);
        loginButton.setOnTouchListener(tMe);

        forgotPasswordLink.setOnClickListener(v -> {
            Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            startActivity(i);
        });

        facebookLogoLayout.setOnClickListener(v -> {
            // Without a connection, the tap does nothing.
            if (hasInternetConnection()) {
                LinearLayout llProgress = (LinearLayout) findViewById(R.id.login_ll);

                WebView webView = findViewById(R.id.facebook_webview);
                // Releasing Back inside the WebView closes it, restores the login form and
                // consumes the event. Other keys pass through to the WebView.
                webView.setOnKeyListener((view, keyCode, keyEvent) -> {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                        llProgress.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                });

                WebSettings webSettings  = webView.getSettings();
                // JavaScript and DOM storage are enabled before the page is loaded, so the
                // settings apply to it.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webView.setVisibility(View.VISIBLE);
                llProgress.setVisibility(View.GONE);

                showSpinnerDialog(getString(R.string.logging_in_facebook), false);

                // FacebookRedirectClient receives this activity and the WebView and handles the
                // WebView's navigation from here on.
                webView.setWebViewClient(new FacebookRedirectClient(this, webView));
                CookieManager cookieManager = CookieManager.getInstance();
                // All stored cookies are cleared before loading, so the sign-in page opens without
                // cookies from an earlier sign-in. With a null callback, the clearing finishes in
                // the background.
                cookieManager.removeAllCookies(null);

                // The authorize request asks for an authorization code (response_type=code). It
                // names Facebook as the identity provider and the app's own scheme as the redirect
                // target.
                String url = "https://auth.sample.example/oauth2/authorize?redirect_uri=osim.ulove2%3A%2F%2F&response_type=code&client_id=YOUR_CLIENT_ID&identity_provider=Facebook";
                webView.loadUrl(url);
            }

        });
    }
}
