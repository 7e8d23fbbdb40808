/*
 * Press-feedback touch listener for the login-or-register screen. On release it starts
 * RegisterActivity with the boolean extra fb_login_new_user set to false.
 */
package com.quaritec.ulove2.UI;

import android.content.Intent;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class OpenRegisterClickListener extends PressFeedbackTouchListener {
 final LoginOrRegisterActivity activity;

 OpenRegisterClickListener(LoginOrRegisterActivity activity, int pressedBackground, int releasedBackground) {
   super(pressedBackground, releasedBackground);
   this.activity = activity;
 }

 @Override
 public void onRelease() {
   Intent sintent = new Intent(activity, RegisterActivity.class);
   sintent.putExtra("fb_login_new_user", false);
   activity.startActivity(sintent);
 }
}
