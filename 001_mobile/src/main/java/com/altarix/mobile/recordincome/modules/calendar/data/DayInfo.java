package com.altarix.mobile.recordincome.modules.calendar.data;

/**
 * What kind of day a date is in the mainland China public-holiday schedule.
 */
public class DayInfo {
    private final boolean holiday;
    private final boolean deferred;

    public DayInfo(boolean aHoliday, boolean aDeferred) {
        holiday = aHoliday;
        deferred = aDeferred;
    }

    /** A statutory holiday (休), including the days moved next to it. */
    public boolean isHoliday() {
        return holiday;
    }

    /** A weekend day worked instead (调休上班, 班). */
    public boolean isDeferred() {
        return deferred;
    }
}
