/*
 * Page-change listener for the voice control guide pager; all three callbacks have empty bodies,
 * so page changes run no code here.
 */
package com.quaritec.ulove2.UI;

import androidx.viewpager.widget.ViewPager;

class VoiceControlGuidePageListener implements ViewPager.OnPageChangeListener {
    final VoiceControlGuideActivity activity;
    VoiceControlGuidePageListener(VoiceControlGuideActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }
}
