package com.quaritec.ulove2.Utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one typeface from the assets on every TextView (buttons and edit texts included) under a
 * view group.
 */
public class FontApplier {
    private final Typeface typeface;

    public FontApplier(AssetManager assets, String path) {
        typeface = Typeface.createFromAsset(assets, path);
    }

    public void applyTo(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTo((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
