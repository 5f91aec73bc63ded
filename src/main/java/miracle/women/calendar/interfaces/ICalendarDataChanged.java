/*
 * Callback for passing a new cycle value to an implementer.
 */
package miracle.women.calendar.interfaces;

public interface ICalendarDataChanged {

    void setCycle(int cycle);

}
