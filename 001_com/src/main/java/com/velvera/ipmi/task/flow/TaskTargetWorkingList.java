/*
 * Keeps the devices being worked on in insertion order, keyed by a string the caller supplies, and
 * lets a finished task be dropped by its task id.
 */
package com.velvera.ipmi.task.flow;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Observable;

public class TaskTargetWorkingList extends Observable {
    LinkedHashMap<String, TaskTarget> targets = new LinkedHashMap<String, TaskTarget>();

    public TaskTargetWorkingList() {
        super();
    }

    public void putTaskTarget(String ip, TaskTarget target) {
        targets.put(ip, target);
    }

    public TaskTarget getTaskTarget(String key) {
        return (TaskTarget) targets.get(key);
    }

    public boolean isContain(String key) {
        return targets.containsKey(key);
    }

    public void removeTaskTarget(String key) {
        targets.remove(key);
    }

    /**
     * Returns a snapshot of the keys in insertion order; later changes to the map do not alter it.
     */
    public String[] getKey() {
        String[] ipMacList = new String[targets.keySet().size()];
        targets.keySet().toArray(ipMacList);
        return ipMacList;
    }

    /**
     * Stops at the first target with a matching taskID. Returning straight after remove means the
     * iterator is never advanced over the changed map. Throws when no target matches.
     */
    public void removeByTaskID(String taskID) throws Exception {
        String ip;
        TaskTarget target;
        Iterator iterator = this.targets.keySet().iterator();
        while (iterator.hasNext()) {
            ip = (String) iterator.next();
            target = (TaskTarget) targets.get(ip);
            if (taskID.equals(target.taskID)) {
                targets.remove(ip);
                return;
            }
        }
        throw new Exception("taskID not found");
    }

}
