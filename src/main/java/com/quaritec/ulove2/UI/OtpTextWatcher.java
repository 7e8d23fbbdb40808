/*
 * Moves focus from the first OTP code field to the second as soon as the first field holds exactly
 * one character; the other TextWatcher callbacks do nothing.
 */
package com.quaritec.ulove2.UI;

import android.text.Editable;
import android.text.TextWatcher;

class OtpTextWatcher implements TextWatcher {
   /**
    * The activity whose binding supplies both code fields; the check reads code1Input itself, not
    * the changed text passed in.
    */
   final EnterOtpActivity activity;
   OtpTextWatcher(EnterOtpActivity enterOtpActivity) {
      this.activity = enterOtpActivity;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
   }

   @Override
   public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      // Move focus to the next digit once this one is filled
      if(this.activity.binding.code1Input.getText().toString().length() == 1) {
         this.activity.binding.code2Input.requestFocus();
      }

   }
}
