package com.quaritec.ulove2.UI;

import android.view.View;

import l.a.b_2;

/**
 * Closes the date-of-birth dialog, which must already exist.
 */
class CancelDobClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	CancelDobClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		b_2.a("ulove2 Cancel DOB");

		this.activity.dobDialog.dismiss();
	}
}
