package com.velvera.ipmi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.velvera.ipmi.text.Command;

import org.junit.Test;

/**
 * A background task (what the text tool's "task run" starts) runs through BTaskManager
 * and ends with its exit code and the messages its command printed.
 */
public class BTaskManagerTest {

    @Test(timeout = 20000)
    public void taskEndsWithExitCodeAndMessage() throws Exception {
        BTaskManager manager = BTaskManager.getInstance();
        BTaskFlow task = BTaskFactory.createBTaskFlow("127.0.0.1", "ADMIN", "ADMIN",
                new String[][] {{"noSuchCommand", "$TASK_ID"}});
        manager.execute(task);
        assertTrue(Arrays.asList(manager.getKeys()).contains(task.taskID));
        while (task.state != BTaskFlow.STATE_END)
            Thread.sleep(20);

        assertEquals("End", task.getStateString());
        assertEquals(Command.STATUS_COMMAND_NOT_FOUND, task.exitCode);
        assertTrue(task.getMessage(), task.getMessage().contains("Invalid command"));
        assertTrue(task.endTime >= task.startTime && task.startTime > 0);

        manager.removeAllEndBTask();
        assertNull(manager.getBTask(task.taskID));
    }
}
