package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quaritec.ulove2.raynet.globalPool;

import app.device.core.Styleables;

/**
 * A text view in the app's typeface for the current language; the style attribute picks the slot.
 */
public class TextViewCustomFont extends AppCompatTextView {
    private int fontStyle = 0;

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.TextViewCustomFont, 0, 0);
        try {
            fontStyle = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }

        if (!isInEditMode()) {
            setTypeface(globalPool.getInstance().getTypefaceForStyle(fontStyle));
        }
    }
}
