/*
 * Click listener whose onClick does nothing, so a tap on a row is consumed with no effect.
 */
package com.quaritec.ulove2.Utils;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final PurchasedItemAdapter owner;

    NoOpClickListener(PurchasedItemAdapter purchaseAdapter) {
        owner = purchaseAdapter;
    }

    public void onClick(View v) {
        // Do nothing
    }
}
