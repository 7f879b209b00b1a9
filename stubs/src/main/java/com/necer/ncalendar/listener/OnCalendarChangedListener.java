// Stand-in for NCalendar (com.necer.ncalendar): told of the selected date.
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnCalendarChangedListener {
    void onCalendarChanged(DateTime dateTime);
}
