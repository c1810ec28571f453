// Stand-in for NCalendar (not served): whether the calendar shows a month or a week.
package com.necer.enumeration;

public enum CalendarState {
    MONTH, WEEK
}
