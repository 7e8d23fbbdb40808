/*
 * Opens the gender picker for ProfileActivity. Each click builds a fresh Dialog from gender_dialog
 * and colours the row matching the current genderSpinner text lightblue1 and the other row white.
 * It then wires the male and female rows to MaleGenderClickListener and FemaleGenderClickListener,
 * which set the spinner text and dismiss this dialog.
 */
package com.quaritec.ulove2.UI;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaritec.ulove2.R;

class GenderDialogClickListener implements View.OnClickListener
{
    final ProfileActivity activity;

    GenderDialogClickListener(ProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gender_dialog);

        // The male and female rows are kept on the activity as genderLayout and countryCodeLayout.
        activity.genderLayout = (LinearLayout) dialog.findViewById(R.id.male);
        activity.countryCodeLayout = (LinearLayout) dialog.findViewById(R.id.female);

        TextView male_tv = (TextView) dialog.findViewById(R.id.male_tv);
        TextView female_tv = (TextView) dialog.findViewById(R.id.female_tv);

        // Only an exact match with the localized male string highlights the male row; the female
        // label and the placeholder gender text both highlight the female row.
        if (activity.binding.genderSpinner.getText().toString().equals(activity.getString(R.string.male)))
        {
            male_tv.setTextColor(ContextCompat.getColor(activity, R.color.lightblue1));
            female_tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        else
        {
            male_tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
            female_tv.setTextColor(ContextCompat.getColor(activity, R.color.lightblue1));
        }

        activity.genderLayout.setOnClickListener(new MaleGenderClickListener(this, dialog));
        activity.countryCodeLayout.setOnClickListener(new FemaleGenderClickListener(this, dialog));

        dialog.show();
    }
}
