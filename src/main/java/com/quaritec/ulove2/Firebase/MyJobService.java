/*
 * Scheduled-job handler that only writes a log line. Returning false from onStartJob marks the job
 * as already finished, and returning false from onStopJob asks for no reschedule.
 */
package com.quaritec.ulove2.Firebase;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import android.util.Log;


public class MyJobService extends JobService
{
    @Override
    public boolean onStartJob(JobParameters job)
    {
        Log.d("MyJobService", "Performing long running task in scheduled job");

        return false;
    }
    @Override
    public boolean onStopJob(JobParameters job)
    {
        return false;
    }
}
