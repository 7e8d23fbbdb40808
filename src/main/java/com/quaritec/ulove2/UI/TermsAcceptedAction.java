/*
 * A press-feedback listener on the terms screen that, on release, stores the first-terms flag as
 * false and closes the activity.
 */
package com.quaritec.ulove2.UI;

import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;
import com.quaritec.ulove2.Utils.SharePref;

class TermsAcceptedAction extends PressFeedbackTouchListener {
   final TermsAndCondsActivity activity;
   TermsAcceptedAction(TermsAndCondsActivity termsAndCondsActivity, int i, int i2) {
      // Both ints go unchanged to PressFeedbackTouchListener.
      super(i, i2);
      this.activity = termsAndCondsActivity;
   }

   @Override
   public void onRelease() {
      SharePref.set_first_terms(this.activity, false);
      this.activity.finish();
   }
}
