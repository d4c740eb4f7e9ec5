package com.altarix.mobile.recordincome.common.events;

/**
 * The record lists should reload their data.
 */
public class UpdateDetailListEvent {
}
