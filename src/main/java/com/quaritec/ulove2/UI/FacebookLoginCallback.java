/*
 * Session callback tied to a PairingSuccessTask host: if the session refresh fails it sends the
 * user to LoginOrRegisterActivity. If it succeeds it marks the user logged in, requests a version
 * over the host activity's pairing session and shows a loading spinner.
 */
package com.quaritec.ulove2.UI;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;


import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.CognitoSessionManager;
import com.quaritec.ulove2.Utils.SharePref;

class FacebookLoginCallback extends CognitoSessionManager
{
    final PairingSuccessTask host;

    FacebookLoginCallback(PairingSuccessTask host, AppCompatActivity activity)
    {
        super(activity);
        this.host = host;
    }

    @Override
    public void onRefreshFailed()
    {
        Intent myIntent = new Intent(host.activity, LoginOrRegisterActivity.class);
        // Clearing the task leaves no earlier screen for back to return to, and the host activity
        // is finished as well.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        host.activity.startActivity(myIntent);
        host.activity.finish();
    }

    @Override
    public void onRefreshSucceeded()
    {
        SharePref.set_is_logged_in(host.activity, true);
        host.activity.pairingSession.requestVersion(1, 1, "ulove2");
        host.activity.showSpinnerDialog(host.activity.getString(R.string.com_facebook_loading), false);
    }
}
