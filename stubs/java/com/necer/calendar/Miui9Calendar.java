// Stand-in for NCalendar (not served): the month calendar the layouts place; all behaviour is BaseCalendar's.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class Miui9Calendar extends BaseCalendar {
    public Miui9Calendar(Context context) {
        super(context);
    }

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
