/*
 * Handles registration result broadcasts for RegisterActivity, writing the results straight into
 * its fields and views. In order, each broadcast can dismiss the spinner, pass fb account info to
 * UpdateFbAccountActivity, update the email-exists marker and open the failure page.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.FbAccountBundle;
import com.quaritec.ulove2.Utils.SharePref;


class RegisterReceiver extends BroadcastReceiver {
    final RegisterActivity registerActivity;
    RegisterReceiver(RegisterActivity registerActivity){
        this.registerActivity=registerActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean dismissDialogFlag = intent.getBooleanExtra("dismiss dialog", false);
        boolean emailExistFlag = intent.getBooleanExtra("email exist", false);
        // register ok defaults to true, so only a broadcast that sets it to false opens the
        // failure page.
        boolean registerOk = intent.getBooleanExtra("register ok", true);
        String[] fbAccountInfo = intent.getStringArrayExtra("start updateFbAccount");
        if (dismissDialogFlag)
            registerActivity.dismissSpinner();
        // The first array element is saved as the user email, and the whole array is passed on in
        // an FbAccountBundle. The register screen finishes, yet the steps below still run on it.
        if (fbAccountInfo != null && fbAccountInfo.length > 0) {
            Intent updateFbAccountActivityIntent = new Intent(registerActivity, UpdateFbAccountActivity.class);
            SharePref.setUserEmail(registerActivity, fbAccountInfo[0]);

            updateFbAccountActivityIntent.putExtra("fbBundle", new FbAccountBundle(fbAccountInfo));
            registerActivity.startActivity(updateFbAccountActivityIntent);
            registerActivity.finish();
        }
        // A missing email exist extra counts as false, so any broadcast without it marks the email
        // as free with a tick; both branches clear emailChecked.
        if (emailExistFlag) {
            registerActivity.emailExist = true;
            registerActivity.emailChecked = false;
            registerActivity.emailEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cross, 0);
            registerActivity.emailAlreadyExist.setVisibility(View.VISIBLE);
        } else {
            registerActivity.emailExist = false;
            registerActivity.emailChecked = false;
            registerActivity.emailEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tick, 0);
            registerActivity.emailAlreadyExist.setVisibility(View.GONE);
        }
        if (!registerOk) {
            Timber.d("Register failed!!!", new Object[0]);
            // Started through registerActivity.context rather than the context passed to
            // onReceive.
            Intent errorIntent = new Intent(registerActivity.context, FailurePageActivity.class);
            errorIntent.putExtra("failure message", registerActivity.getString(R.string.register_fail));
            registerActivity.context.startActivity(errorIntent);
        }
    }
}
