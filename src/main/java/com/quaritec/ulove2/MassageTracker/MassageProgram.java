package com.quaritec.ulove2.MassageTracker;

/**
 * One massage of a plan's history as the history list shows it: the massage name, its start date
 * and its start time, as stored with the plan.
 */
public class MassageProgram {
    private final String programName;
    private final long startDate;
    private final String startTime;

    public MassageProgram(String programName, long startDate, String startTime) {
        this.programName = programName;
        this.startDate = startDate;
        this.startTime = startTime;
    }

    public String getProgramName() {
        return programName;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }
}
