package com.quaritec.ulove2.Music;

import com.squareup.picasso.l_2;

import l.a.b_2;

class BackgroundLoadCallback implements l_2 {

    final MusicPlayer player;

    BackgroundLoadCallback(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess() {
        b_2.a("Picasso load success").a(" ");
    }

    @Override
    public void a(Exception e) {
        b_2.a("Picasso load failed ").a(" ");
    }
}
