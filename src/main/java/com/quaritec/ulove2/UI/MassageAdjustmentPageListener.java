/*
 * Keeps the massage adjustment screen in step with its view pager. Scrolling and page selection
 * both cancel the activity's timer check, and selecting a page refreshes the settings shown on
 * that page. All state lives in the activity; this listener only calls into it.
 */
package com.quaritec.ulove2.UI;

import androidx.viewpager.widget.ViewPager;

import com.quaritec.ulove2.R;

class MassageAdjustmentPageListener implements ViewPager.OnPageChangeListener {
    final MassageAdjustmentActivity massageAdjustmentActivity;
    MassageAdjustmentPageListener(MassageAdjustmentActivity massageAdjustmentActivity){
        this.massageAdjustmentActivity=massageAdjustmentActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame, so these three calls run many times while a page is being
        // dragged.
        massageAdjustmentActivity.cancelTimerAndCheck();
        massageAdjustmentActivity.refreshSeatRollStatus();
        massageAdjustmentActivity.saveByMode();
    }

    @Override
    public void onPageSelected(int position) {
        // On every selection, the timer check is cancelled before any page is refreshed.
        massageAdjustmentActivity.cancelTimerAndCheck();
        // Pages: 0 manual or auto mode, 1 stored settings, 2 seat roll, 3 air, 4 vibration and foot;
        // other values do nothing.
        switch(position) {
            case 0:
                // In manual mode, the vgrip parameters are set up again only when the vgrip text
                // shows the off label; any other mode refreshes the auto mode views. massageMode
                // must not be null.
                if (this.massageAdjustmentActivity.massageMode.equals("manual")) {
                    if(massageAdjustmentActivity.vgripText.getText().toString().equals(massageAdjustmentActivity.getString(R.string.adjustment_bar_off))) {
                        massageAdjustmentActivity.init_vgrip_params();
                    }

                } else {
                    massageAdjustmentActivity.refreshAutoModeViews();
                }

                return;
            case 1:
                massageAdjustmentActivity.init_seatSetting();
                return;
            case 2:
                massageAdjustmentActivity.refreshSeatRollStatus();
                return;
            case 3:
                massageAdjustmentActivity.refreshAirStatus();
                return;
            case 4:
                // Falls into the empty default, so this case also ends here.
                massageAdjustmentActivity.refreshVibrationAndFootStatus();
            default:
        }
    }
}
