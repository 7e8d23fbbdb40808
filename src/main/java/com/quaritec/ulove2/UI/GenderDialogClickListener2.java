/*
 * Opens a dialog for picking a gender for the account update screen. The current choice is
 * highlighted in light blue and the other option is shown in white. The male and female rows are
 * stored in the activity's dobLayout and phoneLayout fields. Each row gets a listener that is
 * handed this object and the dialog, so a pick can update the form and close the dialog.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;

class GenderDialogClickListener2 implements View.OnClickListener {
    final UpdateFbAccountActivity activity;
    GenderDialogClickListener2(UpdateFbAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gender_dialog);
        activity.dobLayout = dialog.findViewById(R.id.male);
        activity.phoneLayout = dialog.findViewById(R.id.female);

        TextView tvMale = dialog.findViewById(R.id.male_tv);
        TextView tvFemale = dialog.findViewById(R.id.female_tv);
        // The male option is highlighted only when the field text equals the male string resource
        // exactly. Any other text, including empty, highlights female.
        if (activity.binding.genderTv.getText().toString().equals(activity.getString(R.string.male))) {
            tvMale.setTextColor(ContextCompat.getColor(activity, R.color.lightblue1));
            tvFemale.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        else {
            tvMale.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tvFemale.setTextColor(ContextCompat.getColor(activity, R.color.lightblue1));
        }

        // Listeners are attached before show(), so the rows respond as soon as the dialog appears.
        activity.dobLayout.setOnClickListener(new MaleHistoryGenderListener(this, dialog));

        activity.phoneLayout.setOnClickListener(new FemaleHistoryGenderListener(this, dialog));
        dialog.show();
    }
}
