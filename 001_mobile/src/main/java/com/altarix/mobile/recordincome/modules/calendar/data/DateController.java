/*
 * Answers whether a date is a listed holiday or a listed worked weekend day. The singleton's
 * constructor expands each holiday span into single days and parses the worked days. Both are
 * stored as yyyyMMdd integers in two sets that nothing changes afterwards. getDayInfo turns the
 * asked date into the same integer and looks it up in both sets.
 */
package com.altarix.mobile.recordincome.modules.calendar.data;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Holidays and make-up working days of mainland China, as the State Council announced them for
 * each year listed below. Dates of other years are plain days.
 */
public class DateController {

    /** Holiday spans, "yyyyMMdd-yyyyMMdd" (or one day). */
    private static final String[] HOLIDAYS = {
            // 2024
            "20240101", "20240210-20240217", "20240404-20240406", "20240501-20240505",
            "20240610", "20240915-20240917", "20241001-20241007",
            // 2025
            "20250101", "20250128-20250204", "20250404-20250406", "20250501-20250505",
            "20250531-20250602", "20251001-20251008",
            // 2026
            "20260101-20260103", "20260215-20260223", "20260404-20260406", "20260501-20260505",
            "20260619-20260621", "20260925-20260927", "20261001-20261007",
    };

    /** Weekend days that are worked (调休). */
    private static final String[] DEFERRED_WORKDAYS = {
            "20240204", "20240218", "20240407", "20240428", "20240511", "20240914", "20240929", "20241012",
            "20250126", "20250208", "20250427", "20250928", "20251011",
            "20260104", "20260214", "20260228", "20260509", "20260920", "20261010",
    };

    /**
     * Built lazily inside the synchronized getInstance, so concurrent first calls still create
     * just one instance.
     */
    private static DateController mInstance;

    private final Set<Integer> holidays = new HashSet<>();
    private final Set<Integer> deferredDays = new HashSet<>();

    public static synchronized DateController getInstance() {
        if (mInstance == null) {
            mInstance = new DateController();
        }
        return mInstance;
    }

    private DateController() {
        for (String span : HOLIDAYS) {
            // A single date splits into one element, so first and last are the same day and
            // exactly one day is added.
            String[] ends = span.split("-");
            Calendar day = toCalendar(ends[0]);
            Calendar last = toCalendar(ends[ends.length - 1]);
            // The last day is included. Calendar.add rolls over months, so 20250128-20250204 adds
            // eight days across the month end.
            while (!day.after(last)) {
                holidays.add(key(day));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        for (String d : DEFERRED_WORKDAYS) {
            // These strings already have the key's yyyyMMdd form, so they are parsed without going
            // through Calendar.
            deferredDays.add(Integer.parseInt(d));
        }
    }

    private static Calendar toCalendar(String yyyyMMdd) {
        int v = Integer.parseInt(yyyyMMdd);
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and other fields, so only year, month and day are set.
        c.clear();
        // 20240210 gives year 2024, month index 1 (Calendar months start at 0) and day 10.
        c.set(v / 10000, v / 100 % 100 - 1, v % 100);
        return c;
    }

    private static int key(Calendar aDate) {
        // The inverse of toCalendar: year 2024, month index 1 and day 10 give 2024 x 10000 + 2 x
        // 100 + 10 = 20240210.
        return aDate.get(Calendar.YEAR) * 10000 + (aDate.get(Calendar.MONTH) + 1) * 100
                + aDate.get(Calendar.DAY_OF_MONTH);
    }

    public DayInfo getDayInfo(Calendar aDate) {
        int k = key(aDate);
        // Dates outside the listed years match neither set, so both flags come back false.
        return new DayInfo(holidays.contains(k), deferredDays.contains(k));
    }
}
