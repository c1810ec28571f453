// Stand-in for NCalendar (not served): what a painter may ask of the calendar it draws for.
package com.necer.calendar;

import org.joda.time.LocalDate;

import java.util.List;

public interface ICalendar {
    List<LocalDate> getAllSelectDateList();
}
