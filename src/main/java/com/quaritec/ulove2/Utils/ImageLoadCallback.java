/*
 * Picasso callback handed to an image load; both the success and the error hooks are empty, so
 * neither outcome has any follow-up.
 */
package com.quaritec.ulove2.Utils;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {
    final ProgramListAdapter owner;

    ImageLoadCallback(ProgramListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }
}
