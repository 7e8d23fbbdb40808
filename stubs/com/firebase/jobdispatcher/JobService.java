/*
 * Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher, not served): the
 * Service base of a scheduled job. The code schedules no job, so nothing here starts one.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
