/*
 * Records on the owning BaseMassageActivity whether a Picasso image load worked: picassoLoaded
 * becomes true on success and false on error, with a debug log in both cases.
 */
package com.quaritec.ulove2.Utils;

import timber.log.Timber;
import com.squareup.picasso.Callback;


class ImageLoadCallback2 implements Callback {
    final BaseMassageActivity owner;

    ImageLoadCallback2(BaseMassageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Timber.tag("Picasso load success2").d(" ");
        owner.picassoLoaded = true;
    }

    @Override
    public void onError(Exception exception) {
        Timber.tag("Picasso load failed2 ").d(" ");
        owner.picassoLoaded = false;
    }
}
