/*
 * Edit text field that reads an integer font style from its XML attributes, applies the matching
 * typeface from the globalPool instance, and always shows white text and white hints.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.raynet.globalPool;

import app.device.core.Styleables;

public class EditTextCustomFont extends AppCompatEditText {
    private int fontStyle = 0;

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the first attribute of the styleable set is read (index 0). A missing attribute
        // keeps style 0, and recycle in finally frees the TypedArray even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                Styleables.TextViewCustomFont,
                0, 0);
        try {
            fontStyle = a.getInteger(0,
                    0);
        } finally {
            a.recycle();
        }

        // Skipped when a layout editor preview draws the view (isInEditMode), so the preview never
        // calls into the globalPool instance.
        if (!isInEditMode()) {
            setTypeface(globalPool.getInstance().getTypefaceForStyle(fontStyle));
        }

        this.setTextColor(getResources().getColor(R.color.white));
        this.setHintTextColor(getResources().getColor(R.color.white));
    }

}
