package com.quaritec.ulove2.Utils;

import com.squareup.picasso.Callback;

import l.a.b_2;

/**
 * Picasso callback that records in the owner whether the image load succeeded.
 */
class ImageLoadCallback2 implements Callback {
    final BaseMassageActivity owner;

    ImageLoadCallback2(BaseMassageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        b_2.a("Picasso load success2").a(" ");
        owner.picassoLoaded = true;
    }

    @Override
    public void onError(Exception exception) {
        b_2.a("Picasso load failed2 ").a(" ");
        owner.picassoLoaded = false;
    }
}
