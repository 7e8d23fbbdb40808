package com.quaritec.ulove2.UI;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener for ChairPairingGuideActivity; all three callbacks are empty, so page
 * changes trigger nothing.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ChairPairingGuideActivity activity;

    PageChangeListener (ChairPairingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
