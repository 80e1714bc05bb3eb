package dev.util;

import java.util.Calendar;
import java.util.Date;

/** Static date helpers. */
public class CalendarUtil {

    /** @return the number of whole days from <code>earlier</code> to <code>later</code> */
    public static int getDaysDifferenceInt(Date later, Date earlier) {
        // Counts fixed 24-hour days, truncated toward zero: 47 hours gives 1 and -25 hours gives
        // -1. Days that change the clock therefore count short or long.
        return (int) ((later.getTime() - earlier.getTime()) / (24L * 60 * 60 * 1000));
    }

    /** @return the date moved by the given number of days */
    public static Date incDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Rolls over month and year ends and keeps the local time of day in the default time zone.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
