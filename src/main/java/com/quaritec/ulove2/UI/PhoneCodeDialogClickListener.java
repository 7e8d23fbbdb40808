/*
 * Opens ProfileActivity's country-code picker as a bottom sheet in the shared loadingDialog. It
 * swaps in the phonecode_dialog layout and shows it, then fills a five-row WheelView with
 * loadCountryCodes() through a PhoneCodeAdapter and restores selectedCountryIndex. Scrolling the
 * wheel updates selectedCountryCode through PhoneCodeWheelListener. Done copies that code into
 * spinnerCountryCode, and Cancel only dismisses the sheet.
 */
package com.quaritec.ulove2.UI;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PhoneCodeAdapter;
import com.wx.wheelview.widget.WheelView;

class PhoneCodeDialogClickListener implements View.OnClickListener
{
    final ProfileActivity activity;

    PhoneCodeDialogClickListener(ProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {

        activity.loadingDialog.getWindow().setGravity(Gravity.BOTTOM);
        // loadingDialog is reused, so its content view is replaced on every click before any
        // findViewById lookup runs.
        activity.loadingDialog.setContentView(R.layout.phonecode_dialog);
        activity.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.loadingDialog.show();

        TextView done = (TextView) activity.loadingDialog.findViewById(R.id.Sselect_done);
        TextView cancel = (TextView) activity.loadingDialog.findViewById(R.id.Sselect_cancel);
        FrameLayout phonecode_dialog_layout = (FrameLayout) activity.loadingDialog.findViewById(R.id.phonecode_dialog);

        activity.wheelView = (WheelView) activity.loadingDialog.findViewById(R.id.cc_wheel);
        activity.wheelView.setSkin(WheelView.Skin.Holo);

        PhoneCodeAdapter phoneCodeAdapter = new PhoneCodeAdapter(activity);
        activity.wheelView.setWheelAdapter(phoneCodeAdapter);
        activity.wheelView.setWheelSize(5);
        activity.wheelView.setWheelData(activity.loadCountryCodes());
        // The selection is applied after setWheelData, so the index refers to the country list
        // just loaded.
        activity.wheelView.setSelection(activity.selectedCountryIndex);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.DKGRAY;
        // Sets the style's text colour to dark gray and its background to 0 before applying it.
        style.backgroundColor = 0;
        activity.wheelView.setStyle(style);

        activity.wheelView.setOnWheelItemSelectedListener(new PhoneCodeWheelListener(this));
        done.setOnClickListener(new PhoneCodeDoneListener(this));
        cancel.setOnClickListener(new PhoneCodeCancelListener(this));

        // On tablets the wheel size and selection are applied again after the style and listeners
        // are set.
        if (activity.getResources().getBoolean(R.bool.isTablet))
        {
            activity.wheelView.setWheelSize(5);
            activity.wheelView.setSelection(activity.selectedCountryIndex);
        }
    }
}
