package com.altarix.mobile.recordincome.common.events;

/**
 * A start step has finished; StartStrategyUtility then runs the next one.
 */
public class StrategyStepEndEvent {
}
