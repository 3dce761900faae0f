/*
 * An hour and minute with a wrapped flag that is set when rounding crosses midnight. Both rounding
 * methods change this object and also return a new copy of the result.
 */
package unnamed;

public class TimeSlot {
    private int hour;
    private int minute;
    private boolean wrapped;

    public TimeSlot() {
    }

    public TimeSlot(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        this.wrapped = false;
    }

    public TimeSlot(int hour, int minute, boolean wrapped) {
        this.hour = hour;
        this.minute = minute;
        this.wrapped = wrapped;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public TimeSlot roundUp() {
        if (minute % 5 != 0) {
            // Moves to the next multiple of five: 7:58 becomes 8:00, and 23:57 becomes 0:00 with
            // wrapped set.
            minute += 5 - (minute % 5);
            if (minute == 60) {
                minute = 0;
                hour ++;
                if (hour == 24) {
                    hour = 0;
                    wrapped = true;
                }
            }
        }
        return new TimeSlot(hour, minute, wrapped);
    }

    public TimeSlot roundDown() {
        if (minute == 59) {
            minute = 55;
            hour--;
            if (hour < 0) {
                hour = 23;
                wrapped = true;
            }
        } else {
            // The expression reduces to subtracting minute % 5, so 14 becomes 10 and 10 stays 10.
            if (minute % 5 != 0) minute -= (5 - ((5 - (minute % 5))));
        }
        return new TimeSlot(hour, minute, wrapped);
    }

    public void advanceHour() {
        hour ++;
        // Goes from 23 to 0 without setting wrapped.
        if (hour == 24) hour = 0;
    }
}
