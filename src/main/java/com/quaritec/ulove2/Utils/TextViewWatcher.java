/*
 * Narrows TextWatcher to a single callback. After every edit it reads the watched TextView's whole
 * current text and passes it, with the view, to onTextValueChanged. The before and during hooks
 * are final and empty, so subclasses cannot override them.
 */
package com.quaritec.ulove2.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public abstract class TextViewWatcher implements TextWatcher {
    private final TextView textView;

    public TextViewWatcher(TextView textView) {
        this.textView = textView;
    }

    public final void afterTextChanged(Editable editable) {
        onTextValueChanged(this.textView, this.textView.getText().toString());
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public abstract void onTextValueChanged(TextView textView, String str);
}
