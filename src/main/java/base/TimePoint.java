/*
 * Copies a Date's epoch milliseconds at construction, so later changes to that Date don't reach
 * millis.
 */
package base;

import java.util.Date;

public final class TimePoint {

    public final long millis;

    public TimePoint(Date date) {
        millis = date.getTime();
    }
}
