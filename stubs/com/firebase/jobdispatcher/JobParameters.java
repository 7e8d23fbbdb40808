/*
 * Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher, not served): the
 * code uses it only as a parameter type.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
}
