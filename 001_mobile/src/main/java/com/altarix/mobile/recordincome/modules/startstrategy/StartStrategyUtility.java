/*
 * Runs the registered startup steps in order, driven by end events. Each startStrategy call starts
 * the first single step that has not finished, plus any non-single steps right after it, and arms
 * a timeout; every StrategyStepEndEvent, received on the main thread, calls startStrategy again to
 * move on. The instance is a lazily built singleton registered with EventCenter, and lastStep plus
 * one pending timeout runnable are the state shared between calls.
 */
package com.altarix.mobile.recordincome.modules.startstrategy;

import android.os.Handler;

import com.altarix.mobile.commonlib.events.EventCenter;
import com.altarix.mobile.commonlib.support.log.Logger;
import com.altarix.mobile.recordincome.common.events.StrategyStepEndEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartStrategyUtility {

    private static StartStrategyUtility mStartStrategyUtility;

    /**
     * 每个step的最大运行时间，超过这个时间，就跳过，避免卡死
     */
    public static int maxStepTime = 20000;

    public ArrayList<BaseStep> steps;

    // 如果超过了一个step的最大执行时间，强制执行下一个step
    Handler forceCloseStep = new Handler();
    private Runnable forceCloseStepRunnable;


    public static StartStrategyUtility getInstance() {
        if (mStartStrategyUtility == null) {
            mStartStrategyUtility = new StartStrategyUtility();
            EventCenter.register(mStartStrategyUtility);
        }
        return mStartStrategyUtility;
    }

    public ArrayList<BaseStep> getSteps() {
        if (steps == null) {
            steps = new ArrayList<>();
        }
        return steps;
    }

    public void setSteps(ArrayList steps) {
        this.steps = steps;
    }

    public void addStep(BaseStep aUnit) {
        getSteps().add(aUnit);
    }

    public void startStrategy() {
        // Example: steps A (single), B (not single), C (single). The first call runs A and B and
        // stops at C; when A ends, A is finished and B is skipped, so C runs. An end event from B
        // while A still runs breaks at A.
        for (int i = 0; i < getSteps().size(); i++) {
            if (getSteps().get(i).isSingleStep && !getSteps().get(i).taskFinished) {
                // Already running: an end event that comes after its step's timeout starts
                // nothing twice.
                if (getSteps().get(i) == lastStep) {
                    break;
                }
                Logger.loggerAppTimeCost(getSteps().get(i)
                        .getClass().getSimpleName() + "start");
                getSteps().get(i).doTask();
                lastStep = getSteps().get(i);
                // Getting the handler cancels the previous timeout, so at most one timeout from
                // this loop is pending.
                final Handler tmpHandler = getForceCloseStep();
                // 超时后强制结束当前步骤并继续下一步
                mLastRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // After maxStepTime ms an unfinished step is marked done and the next one
                        // starts; a late end event then finds that one running.
                        if (StartStrategyUtility.this.lastStep != null && (StartStrategyUtility.this.lastStep == null || !StartStrategyUtility.this.lastStep.taskFinished)) {
                            Logger.e("StartStrategy", StartStrategyUtility.this.lastStep.getClass().getSimpleName() + " step isInterceptEvent cost too much time");
                            StartStrategyUtility.this.lastStep.taskFinished = true;
                            startStrategy();
                        }
                    }
                };
                tmpHandler.postDelayed(mLastRunnable, maxStepTime);
                // Non-single steps get no timeout and are not waited for; the batch stops at the
                // next single step.
                for (int j = i + 1; j < getSteps().size(); j++) {// 执行同批任务中的其他任务
                    if (getSteps().get(j).isSingleStep) {
                        break;
                    } else {
                        Logger.loggerAppTimeCost(getSteps().get(j)
                                .getClass().getSimpleName() + "start");
                        getSteps().get(j).doTask();
                    }
                }
                break;
            }
        }
    }

    public BaseStep lastStep;
    private Runnable mLastRunnable;

    /**
     * Creates the handler if it is null and removes the last timeout runnable before returning it;
     * callers post the new timeout right after.
     */
    public Handler getForceCloseStep() {
        if (forceCloseStep == null) {
            forceCloseStep = new Handler();
        }
        if (mLastRunnable != null) {
            try {
                forceCloseStep.removeCallbacks(mLastRunnable);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return forceCloseStep;
    }

    /**
     * 步骤结束事件，继续执行下一步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLastStepEndEvent(StrategyStepEndEvent anEvent) {
        startStrategy();
    }
}
