/*
 * Runs single tasks one at a time and multi tasks at the same time on AsyncTask executors, or on
 * the caller's thread when async is off. The static flag and queue are shared by all callers. The
 * flag marks whether a single task is running, and the queue holds waiting tasks with their
 * priority. Each single task's end listener starts the next waiting task, or clears the flag once
 * the queue is empty.
 */
package com.altarix.mobile.commonlib.support.utils.threadmanager;

import android.os.AsyncTask;

import com.altarix.mobile.commonlib.support.log.Logger;

import java.util.ArrayList;

public class ThreadUtility {
	public static boolean is_sinlge_task_running = false;

	public static ArrayList<TaskSingleUnit> tasks = null;

	public static void startSingleTask(final SingleTask task) {
		startSingleTask(task, true, TASK_PRIORITY.DEFAULT_PRIORITY);
	}

	public static void startSingleTask(final SingleTask task, boolean runAsync) {
		startSingleTask(task, runAsync, TASK_PRIORITY.DEFAULT_PRIORITY);
	}

	/**
	 * 添加一个任务到后台， 后台任务是顺序执行的
	 *
	 * @param async
	 * @param runAsync
	 * @param aPriority
	 */
	public static void startSingleTask(final SingleTask async, boolean runAsync, TASK_PRIORITY aPriority) {
		if (tasks == null) {
			tasks = new ArrayList<TaskSingleUnit>();
		}
		if (runAsync) {
			// Set before execution so the end hook is in place. It detaches itself, then starts
			// the best waiting task while leaving the flag true during the handoff.
			async.setOnOperatetionEndListener(new SingleTask.onOperatetionEnd() {
				@Override
				public void onEnd(SingleTask aThread) {
					aThread.setOnOperatetionEndListener(null);

					if (tasks.size() != 0) {
						int index = getMaxIndex();
						tasks.get(index).thread.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						tasks.remove(index);
					} else {
						is_sinlge_task_running = false;
					}
				}
			});

			// When the flag is already set, the task is queued instead, so async single tasks do
			// not overlap.
			if (!is_sinlge_task_running) {
				is_sinlge_task_running = true;
				async.executeOnExecutor(android.os.AsyncTask.SERIAL_EXECUTOR);
			} else {
				tasks.add(new TaskSingleUnit(async, aPriority));
				Logger.loggerAppTimeCost("add task s:" + tasks.size() + " " + aPriority);
			}
		} else {
			// Inline run: the end callback fires once, with the caught exception or with null.
			try {
				async.runOperate();
			} catch (Exception e) {
				Logger.e(e);
				async.onOperatedEnd(e);
				return;
			}
			async.onOperatedEnd(null);
		}

	}

	/**
	 * 获取优先级最大的大任务
	 */
	private static int getMaxIndex() {
		int index = 0;
		if (tasks != null && tasks.size() != 0) {
			int count = tasks.size();

			TASK_PRIORITY priority = TASK_PRIORITY.LOW_PRIORITY;

			// Scans from the first entry on, taking an entry only when its priority compares
			// exactly 1 above the best so far. That best starts at LOW_PRIORITY, and index 0 is
			// the fallback, so the oldest of the highest priority runs first.
			for (int i = 0; i < count; i++) {
				if (tasks.get(i) != null && tasks.get(i).priority != null
						&& tasks.get(i).priority.compareTo(priority) == 1) {
					index = i;
					priority = tasks.get(i).priority;
				}
			}

		}
		return index;
	}

	/**
	 * 添加一个任务到后台， 可以有多个后台任务并发执行
	 *
	 * @param multiTask
	 */
	public static void startMultiTask(MultiTask multiTask) {
		startMultiTask(multiTask, true);
	}

	public static void startMultiTask(MultiTask multiTask, boolean asyncRun) {
		if (asyncRun) {
			try {
				multiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				multiTask.doInThread();
			} catch (Exception e) {
				Logger.e(e);
				multiTask.onThreadEndCall(e);
				return;
			}
			multiTask.onThreadEndCall(null);
		}
	}

}
