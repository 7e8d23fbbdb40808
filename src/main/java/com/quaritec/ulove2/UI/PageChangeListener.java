package com.quaritec.ulove2.UI;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener for the pairing guide whose callbacks take no action.
 */
class PageChangeListener implements ViewPager.f_2 {

    final ChairPairingGuideActivity activity;

    PageChangeListener (ChairPairingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int i) {

    }

    @Override
    public void a(int i, float v, int i1) {

    }

    @Override
    public void a(int i) {

    }
}
