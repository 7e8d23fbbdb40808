/*
 * Save-button listener for ChangePasswordActivity. On release it validates the form and, while the
 * repository is still open, shows a progress dialog and sends either a change request or a
 * code-based reset through passwordApi.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class SavePasswordTouchListener extends PressFeedbackTouchListener {
 final ChangePasswordActivity activity;

 SavePasswordTouchListener(ChangePasswordActivity activity, int pressedBackground, int releasedBackground) {
   super(pressedBackground, releasedBackground);
   this.activity = activity;
 }

 @Override
 public void onRelease() {
   if (activity.validateInput())
     if (activity.helper != null) {
     // An empty otp sends the current and new passwords. Otherwise it sends the email, the new
     // password and the otp, and no current password is needed.
     if (activity.otp.length() == 0) {
       activity.showSpinnerDialog(activity.getString(R.string.updating_password), false);
       activity.passwordApi.saveEntry(activity.currentPasswordField.getText().toString(), activity.newPasswordField.getText().toString());
     } else {
       activity.showSpinnerDialog(activity.getString(R.string.resetting_password), false);
       activity.passwordApi.updateTriple(activity.email, activity.newPasswordField.getText().toString(), activity.otp);
     }
   }
 }
}
