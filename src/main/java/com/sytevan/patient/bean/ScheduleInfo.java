/*
 * Serializable time slot with a long id, start and end times as Strings, and an int status.
 * Nothing checks that endTime follows startTime, and status has no fixed set of values here; it is
 * 0 until set.
 */
package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 医生的预约时间段
 */
public class ScheduleInfo implements Serializable {
    private long id;
    private String startTime;
    private String endTime;
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
