// Stand-in for NCalendar (not served): how taps select dates.
package com.necer.enumeration;

public enum SelectedModel {
    SINGLE_SELECTED, MULTIPLE
}
