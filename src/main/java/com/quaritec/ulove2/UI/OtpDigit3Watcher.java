/*
 * Moves focus from the third code box to the fourth once the third holds exactly one character.
 * The check reads code3Input rather than the callback arguments, and emptying the box leaves focus
 * in place.
 */
package com.quaritec.ulove2.UI;

import android.text.Editable;
import android.text.TextWatcher;

class OtpDigit3Watcher implements TextWatcher {
    final EnterOtpActivity activity;

    OtpDigit3Watcher(EnterOtpActivity enterOtpActivity) {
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
        if (this.activity.binding.code3Input.getText().toString().length() == 1) {
            this.activity.binding.code4Input.requestFocus();
        }
    }
}
