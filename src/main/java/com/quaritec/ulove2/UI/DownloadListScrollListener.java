package com.quaritec.ulove2.UI;

import android.widget.AbsListView;

/**
 * Lets the pull-to-refresh gesture start only while the program list is scrolled to its top.
 */
class DownloadListScrollListener implements AbsListView.OnScrollListener {

    final DownloadProgramActivity activity;

    DownloadListScrollListener(DownloadProgramActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.refreshLayout.setEnabled(firstVisibleItem == 0
                && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0));
    }
}
