package com.quaritec.ulove2.UI;

import android.content.Intent;
import android.view.View;

/**
 * "Have an account" link of the register form: opens the login screen and closes the form.
 */
class RegisterLoginClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
