/*
 * Enables the activity's pull-to-refresh layout only while the list's first item is the top
 * visible row. It disables the layout as soon as the list scrolls past that row.
 */
package com.quaritec.ulove2.MassageTracker;

import android.widget.AbsListView;

class SelectProgramScrollListener implements AbsListView.OnScrollListener {
    final SelectMassageProgramActivity activity;

    SelectProgramScrollListener(SelectMassageProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) activity.refreshLayout.setEnabled(true);
        else activity.refreshLayout.setEnabled(false);
    }
}
