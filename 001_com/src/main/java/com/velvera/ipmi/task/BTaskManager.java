package com.velvera.ipmi.task;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Runs the background tasks (BTaskFlow), each in its own thread, at most
 * "size" of them at a time; the others wait in order. Tasks stay until removed.
 */
public class BTaskManager {
	private static BTaskManager instance = new BTaskManager();

	LinkedHashMap<String, BTaskFlow> tasks = new LinkedHashMap<String, BTaskFlow>();
	Hashtable<String, BTaskVariable> variables = new Hashtable<String, BTaskVariable>();
	LinkedList<BTaskFlow> waiting = new LinkedList<BTaskFlow>();
	int running = 0;
	int size = 10;

	private BTaskManager() {
	}

	public static BTaskManager getInstance() {
		return instance;
	}

	public synchronized void execute(BTaskFlow taskFlow) {
		tasks.put(taskFlow.taskID, taskFlow);
		waiting.add(taskFlow);
		schedule();
	}

	synchronized void schedule() {
		while (running < size && !waiting.isEmpty()) {
			final BTaskFlow taskFlow = waiting.removeFirst();
			running++;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						taskFlow.run();
					} finally {
						synchronized (BTaskManager.this) {
							running--;
							schedule();
						}
					}
				}
			}, "BTask-" + taskFlow.taskID);
			thread.start();
		}
	}

	public synchronized BTaskFlow getBTask(String taskID) {
		return tasks.get(taskID);
	}

	public synchronized String[] getKeys() {
		return tasks.keySet().toArray(new String[tasks.size()]);
	}

	/**
	 * Removes a task; a waiting one will not run. A running one runs to its end.
	 */
	public synchronized void removeBTask(String taskID) {
		BTaskFlow taskFlow = tasks.remove(taskID);
		if (taskFlow != null)
			waiting.remove(taskFlow);
		if (taskFlow == null || taskFlow.state != BTaskFlow.STATE_RUN)
			variables.remove(taskID);
	}

	/**
	 * Removes all the tasks that have ended.
	 */
	public synchronized void removeAllEndBTask() {
		Iterator<BTaskFlow> iterator = tasks.values().iterator();
		while (iterator.hasNext()) {
			BTaskFlow taskFlow = iterator.next();
			if (taskFlow.state == BTaskFlow.STATE_END) {
				iterator.remove();
				variables.remove(taskFlow.taskID);
			}
		}
	}

	public synchronized int getSize() {
		return size;
	}

	/**
	 * Sets the number of tasks that may run at the same time.
	 */
	public synchronized void setSize(int size) {
		this.size = size;
		schedule();
	}

	public void putBTaskVariable(String taskID, BTaskVariable variable) {
		variables.put(taskID, variable);
	}

	public BTaskVariable getBTaskVariable(String taskID) {
		return variables.get(taskID);
	}
}
