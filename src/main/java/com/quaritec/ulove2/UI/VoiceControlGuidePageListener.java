package com.quaritec.ulove2.UI;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change callbacks with no behavior yet.
 */
class VoiceControlGuidePageListener implements ViewPager.f_2 {
    final VoiceControlGuideActivity activity;
    VoiceControlGuidePageListener(VoiceControlGuideActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int i) {

    }

    @Override
    public void b(int i) {

    }
}
