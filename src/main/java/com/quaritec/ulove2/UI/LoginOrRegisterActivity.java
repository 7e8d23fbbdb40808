/*
 * Entry screen offering login or registration as two touchable areas. onCreate binds the views and
 * the toolbar, shown without an up arrow, and links a new ApiManager back to this activity.
 * onResume resets the tab styling and attaches OpenLoginTask and OpenRegisterClickListener as
 * touch handlers.
 */
package com.quaritec.ulove2.UI;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.Api.ApiManager;
import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.BaseMassageActivity;

public class LoginOrRegisterActivity extends BaseMassageActivity {

    public TextView loginText, registerText;
    public LinearLayout loginBackground, registerBackground;
    public RelativeLayout loginLayout, registerLayout;

    private ApiManager apiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiManager = new ApiManager(this);
        activityContext = this;
        setContentView(R.layout.login_or_register);
        loginText = (TextView) findViewById(R.id.login);
        registerText = (TextView) findViewById(R.id.register);
        loginBackground = (LinearLayout) findViewById(R.id.login_background);
        registerBackground = (LinearLayout) findViewById(R.id.register_background);
        loginLayout = (RelativeLayout) findViewById(R.id.login_rl);
        registerLayout = (RelativeLayout) findViewById(R.id.register_rl);

        errorLayout = (LinearLayout) findViewById(R.id.toolbar_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        menuButtonHidden = true;
        apiManager.activity = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the login tab is marked with an underline drawable and the register
        // tab's background is cleared, because resource id 0 removes a background. Both areas get
        // the same tint.
        loginBackground.setBackgroundResource(R.drawable.bottom_line);
        loginLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.tinted));
        registerBackground.setBackgroundResource(0);
        registerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.tinted));

        // Both handlers share img_row_bg and 0 as their two background ids. New instances replace
        // the previous handlers on each resume.
        OpenLoginTask loginclick = new OpenLoginTask(this, R.drawable.img_row_bg, 0);
        OpenRegisterClickListener registerclick = new OpenRegisterClickListener(this, R.drawable.img_row_bg, 0);

        loginLayout.setOnTouchListener(loginclick);
        registerLayout.setOnTouchListener(registerclick);
    }
}
