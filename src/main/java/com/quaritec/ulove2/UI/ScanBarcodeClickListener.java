/*
 * A dialog button listener that keeps its ScanBarcodeActivity, but a click runs no code of its
 * own.
 */
package com.quaritec.ulove2.UI;

import android.content.DialogInterface;

class ScanBarcodeClickListener implements DialogInterface.OnClickListener {
   final ScanBarcodeActivity activity;
   ScanBarcodeClickListener(ScanBarcodeActivity scanBarcodeActivity) {
      this.activity = scanBarcodeActivity;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
   }
}
