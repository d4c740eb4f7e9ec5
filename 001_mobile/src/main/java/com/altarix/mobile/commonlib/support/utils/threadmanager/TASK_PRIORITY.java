package com.altarix.mobile.commonlib.support.utils.threadmanager;

/**
 * Priority of a queued single task. The order matters: ThreadUtility picks a waiting task whose
 * priority compares 1 above LOW_PRIORITY.
 */
public enum TASK_PRIORITY {
    LOW_PRIORITY,
    DEFAULT_PRIORITY
}
