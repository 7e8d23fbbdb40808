/*
 * Turns the screen's refreshLayout on only while the playlist's first visible row is row 0, and
 * off as soon as the list is scrolled past it.
 */
package com.quaritec.ulove2.Music;

import android.widget.AbsListView;

class PlaylistScrollListener implements AbsListView.OnScrollListener {

    final OsimMusic music;

    PlaylistScrollListener (OsimMusic music) {
        this.music = music;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the index of the first visible item.
        if (i==0){
            music.refreshLayout.setEnabled(true);
        }else {
            music.refreshLayout.setEnabled(false);
        }
    }
}
