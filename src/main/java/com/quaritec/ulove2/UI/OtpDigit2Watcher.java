/*
 * Moves focus from the second code box to the third once the second holds exactly one character.
 * The length of code2Input itself is checked, not the changed range, and deleting a digit leaves
 * focus where it is.
 */
package com.quaritec.ulove2.UI;

import android.text.Editable;
import android.text.TextWatcher;

class OtpDigit2Watcher implements TextWatcher {
    final EnterOtpActivity activity;

    OtpDigit2Watcher(EnterOtpActivity enterOtpActivity) {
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
        if (this.activity.binding.code2Input.getText().toString().length() == 1) {
            this.activity.binding.code3Input.requestFocus();
        }
    }
}
