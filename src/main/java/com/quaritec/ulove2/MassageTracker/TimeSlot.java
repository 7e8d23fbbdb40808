/*
 * Value object holding a label, start and end times as longs, and an int type. All four are set
 * once in the constructor, which does not check them, and after that they can only be read through
 * getters.
 */
package com.quaritec.ulove2.MassageTracker;

public class TimeSlot {
    private long startTime;
    private long endTime;
    private int type;
    private String label;
    public TimeSlot(String label, long startTime, long endTime, int type){
        this.label = label;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public long getStartTime() {
        return startTime;
    }
}
