/*
 * Click handler for the Maintain choice in the guide. It calls hideBlueMasks on the activity with
 * the stored view, swaps in the Maintain selected icon, makes the check mark and caption visible,
 * and writes the Maintain title and description into the shared text views.
 */
package com.quaritec.ulove2.MassageTracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaritec.ulove2.R;

class SelectMaintainListener implements View.OnClickListener
{
    final MassageTrackerGuideActivity activity;
    final View view;
    final ImageView icon;
    final ImageView check;
    final TextView caption;
    final TextView title;
    final TextView description;

    SelectMaintainListener
    (
        MassageTrackerGuideActivity activity,
        View view,
        ImageView icon,
        ImageView check,
        TextView caption,
        TextView title,
        TextView description
    )
    {
        this.activity = activity;
        this.view = view;
        this.icon = icon;
        this.check = check;
        this.caption = caption;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onClick(View view)
    {
        // The field, not the onClick parameter of the same name, is passed here.
        activity.hideBlueMasks(this.view);
        icon.setImageDrawable(activity.getDrawable(R.drawable.maintain_selected));
        check.setVisibility(View.VISIBLE);
        caption.setVisibility(View.VISIBLE);
        title.setText(activity.getString(R.string.maintain));
        description.setText(activity.getString(R.string.maintain_desc));
    }
}
