package com.altarix.mobile.commonlib.support.utils.threadmanager;

/**
 * A single task waiting in ThreadUtility's queue, with its priority.
 */
public class TaskSingleUnit {
    SingleTask thread;
    TASK_PRIORITY priority;

    public TaskSingleUnit(SingleTask aThread, TASK_PRIORITY aPriority) {
        thread = aThread;
        priority = aPriority;
    }
}
