/*
 * Makes a stretch of text clickable; tapping it asks the owning BaseMassageActivity to open its
 * terms and conditions.
 */
package com.quaritec.ulove2.Utils;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkClickSpan extends ClickableSpan {
    final BaseMassageActivity owner;

    LinkClickSpan(BaseMassageActivity baseMassageActivity) {
        owner = baseMassageActivity;
    }

    @Override
    public void onClick(View view) {
        owner.openTermsAndConditions();
    }
}
