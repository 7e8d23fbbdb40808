/*
 * Stand-in for com.google.android.gms.tasks.Task (play-services-tasks). The AAR is served, but it
 * needs play-services-basement, and the code calls only addOnSuccessListener on an already
 * finished task. This task holds a result from the start and hands it to each success listener on
 * the main thread, as the real one does.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
