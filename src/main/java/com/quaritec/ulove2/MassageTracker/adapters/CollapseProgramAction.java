/*
 * Touch listener for an expanded program row's left button that, on release, collapses that row
 * back to its closed state.
 */
package com.quaritec.ulove2.MassageTracker.adapters;

import com.quaritec.ulove2.R;
import com.quaritec.ulove2.Utils.PressFeedbackTouchListener;

class CollapseProgramAction extends PressFeedbackTouchListener {
    final ProgramListAdapter adapter;
    final ProgramListAdapter.ProgramViewHolder holder;
    final int position;

    CollapseProgramAction(ProgramListAdapter adapter, int backgroundResourcePress, int backgroundResourceRelease, ProgramListAdapter.ProgramViewHolder holder, int position) {
        super(backgroundResourcePress, backgroundResourceRelease);
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onRelease() {
        holder.downloadIcon.setImageResource(R.drawable.arrow);
        holder.descriptionLayout.removeAllViews();
        // Clearing the flag makes the next click on this row in ProgramListAdapter expand it again
        // instead of collapsing it.
        adapter.programs.get(position).modified = false;
    }
}
