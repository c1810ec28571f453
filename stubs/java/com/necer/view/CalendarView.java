// Stand-in for NCalendar (not served): the page (one month) being drawn.
package com.necer.view;

import org.joda.time.LocalDate;

public interface CalendarView {
    /** A day of the month shown. */
    LocalDate getPivotDate();
}
