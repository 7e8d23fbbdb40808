package com.quaritec.ulove2.Firebase;

import android.util.Log;

import com.firebase.jobdispatcher.t;
import com.firebase.jobdispatcher.x;

public class MyJobService extends x
{
    /**
     * Returning false reports the work as finished at once, so nothing is kept running after the
     * log line.
     */
    @Override
    public boolean a(t job)
    {
        Log.d("MyJobService", "Performing long running task in scheduled job");

        return false;
    }
    @Override
    public boolean b(t job)
    {
        return false;
    }
}
