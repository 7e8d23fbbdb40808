/*
 * Moves focus from the first code box to the second as soon as the first holds exactly one
 * character. It reads code1Input directly instead of the callback arguments, and clearing the box
 * moves no focus.
 */
package com.quaritec.ulove2.UI;

import android.text.Editable;
import android.text.TextWatcher;

class OtpDigit1Watcher implements TextWatcher {
    final EnterOtpActivity activity;

    OtpDigit1Watcher(EnterOtpActivity enterOtpActivity) {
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
        if (this.activity.binding.code1Input.getText().toString().length() == 1) {
            this.activity.binding.code2Input.requestFocus();
        }
    }
}
