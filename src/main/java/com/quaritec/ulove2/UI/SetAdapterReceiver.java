/*
 * Reattaches HistoryActivity's purchasedList and trialList to adapters held by globalPool when a
 * broadcast carries a true "set adapter" extra. Any intent that reaches this receiver is handled,
 * and only that extra decides what happens. Each list is handled on its own: it is skipped if the
 * list view or its adapter (dataSyncManager or bleStateHolder) is null. Otherwise the adapter is
 * notified of changes and then set on the list.
 */
package com.quaritec.ulove2.UI;

import timber.log.Timber;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaritec.ulove2.raynet.globalPool;


class SetAdapterReceiver extends BroadcastReceiver
{
    final HistoryActivity activity;

    SetAdapterReceiver(HistoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean set_adapter = intent.getBooleanExtra("set adapter", false);

        Timber.tag("Set Adapter").d(String.valueOf(set_adapter) + " received ");

        if (set_adapter)
        {
            if (activity.purchasedList != null && ((globalPool)activity.getApplicationContext()).dataSyncManager != null)
            {
                ((globalPool)activity.getApplicationContext()).dataSyncManager.notifyDataSetChanged();
                activity.purchasedList.setAdapter(((globalPool)activity.getApplicationContext()).dataSyncManager);
            }

            if (activity.trialList != null && ((globalPool)activity.getApplicationContext()).bleStateHolder != null)
            {
                ((globalPool)activity.getApplicationContext()).bleStateHolder.notifyDataSetChanged();
                activity.trialList.setAdapter(((globalPool)activity.getApplicationContext()).bleStateHolder);
            }
        }
    }
}
