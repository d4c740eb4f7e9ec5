package com.altarix.mobile.recordincome.common.events;

import java.util.Calendar;

/**
 * The add-record page is closed after a save. It travels inside
 * GlobalDataChangedEvent.evt_addrecord, telling the detail list whether to animate the new row and
 * which date to move to.
 */
public class CloseAddRecordEvent {

    /** Whether the list plays the count-up animation on the saved record. */
    public boolean isNeedAnimate;
    /** The date of the saved record; the list moves to it. May be null. */
    public Calendar calendarCur;

    public CloseAddRecordEvent() {
    }

    public CloseAddRecordEvent(boolean isNeedAnimate, Calendar calendarCur) {
        this.isNeedAnimate = isNeedAnimate;
        this.calendarCur = calendarCur;
    }
}
