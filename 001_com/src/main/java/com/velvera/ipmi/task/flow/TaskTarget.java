/*
 * Mutable holder for one device being processed: its ip, mac, task id and a removal counter that
 * starts at zero.
 */
package com.velvera.ipmi.task.flow;

public class TaskTarget {
    public String ip;
    public String mac;
    public String taskID;
    public int removeCount;

    public TaskTarget(String ip) {
        this.ip = ip;
        this.removeCount = 0;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }


}
