/*
 * Moves focus from the fourth code box to the fifth once the fourth holds exactly one character.
 * It checks code4Input's own text length, and removing the digit does not send focus back.
 */
package com.quaritec.ulove2.UI;

import android.text.Editable;
import android.text.TextWatcher;

class OtpDigit4Watcher implements TextWatcher {
    final EnterOtpActivity activity;

    OtpDigit4Watcher(EnterOtpActivity enterOtpActivity) {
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
        if (this.activity.binding.code4Input.getText().toString().length() == 1) {
            this.activity.binding.code5Input.requestFocus();
        }
    }
}
