/*
 * Clickable text span whose tap calls openTermsAndConditions on the activity it holds, the same
 * action as HostLinkSpan.
 */
package com.quaritec.ulove2.Utils;

import android.text.style.ClickableSpan;
import android.view.View;

class HostLinkSpanAlt extends ClickableSpan {
    final BaseMassageActivity activity;

    HostLinkSpanAlt(BaseMassageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openTermsAndConditions();
    }
}
