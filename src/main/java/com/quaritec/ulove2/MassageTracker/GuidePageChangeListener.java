/*
 * Page-change listener for the guide's ViewPager whose three callbacks have empty bodies, so
 * scrolling or selecting a guide page runs no extra code.
 */
package com.quaritec.ulove2.MassageTracker;

import androidx.viewpager.widget.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{
    final MassageTrackerGuideActivity activity;
    GuidePageChangeListener(MassageTrackerGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {

    }
}
