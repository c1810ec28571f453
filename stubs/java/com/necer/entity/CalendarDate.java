// Stand-in for NCalendar (not served): a day of the calendar with its lunar date.
package com.necer.entity;

import org.joda.time.LocalDate;

public class CalendarDate {
    public LocalDate localDate;
    public Lunar lunar;
}
