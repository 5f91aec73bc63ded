/*
 * Callback for a day range within a month, and for toggling edit mode.
 */
package miracle.women.calendar.interfaces;

public interface ICircleCalendarClick {

    void setDataChanged(int fromDay, int toDay, int monthNumber);

    void setIsEditMode(boolean isEditMode);

}
