/*
 * Mutable holder for one timeline row: text for name, time and operator, plus three int fields.
 */
package com.ralleto.qhd.workspace.bean;

/**
 * One row of the application progress timeline: progress -1 done, 0 current, 1 pending; status picks the label.
 */
public class TimeAxis {

    private String name;
    private String time;
    private String operator;
    /**
     * As the class comment says, -1 means done, 0 current and 1 pending. An int defaults to 0, so
     * a row whose progress is never set reads as current.
     */
    private int progress;
    private int pos;
    /**
     * Defaults to 0 until set.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
