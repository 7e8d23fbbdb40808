/*
 * Clickable text span that, when tapped, opens the terms and conditions through the activity given
 * at construction.
 */
package com.quaritec.ulove2.Utils;

import android.text.style.ClickableSpan;
import android.view.View;

class HostLinkSpan extends ClickableSpan {
    final BaseMassageActivity activity;

    HostLinkSpan(BaseMassageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openTermsAndConditions();
    }
}
