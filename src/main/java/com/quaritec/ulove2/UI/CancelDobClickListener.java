/*
 * Click handler that closes the RegisterActivity date-of-birth dialog, logging the cancel and then
 * calling dismiss on the activity's dobDialog.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.view.View;


class CancelDobClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	CancelDobClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Timber.d("ulove2 Cancel DOB");

		this.activity.dobDialog.dismiss();
	}
}
