/*
 * Drives the first data-input screen and the calendar-based input screen with taps, checkbox
 * toggles and spinner selections, then checks the model the app stored and the record it kept for
 * the previous month. Expected days and months are computed from the real current date by
 * rolledFromPrevMonth and assertOnlyRecord, so the expectations move with the month in which the
 * tests run. The tests that expect to land on CalendarFragment set the calendar-selection
 * preferences before launch().
 */
package miracle.women.calendar;

import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.InputCalendarFragment;
import miracle.women.calendar.fragments.InputDataFragment;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.views.InputCalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: the first data input [10] and the data input on a calendar [11]. */
public class DataInputTest extends AppTestBase {

    /**
     * Clicks the child at a zero-based index in a row of choices, so index 4 picks the fifth
     * entry, which is day 5 here.
     */
    private void pick(int layoutId, int index) {
        ((LinearLayout) view(layoutId)).getChildAt(index).performClick();
    }

    /**
     * setChecked notifies the box's change listener the same way a user tick does, so the screen
     * reacts as if the box were tapped.
     */
    private void check(int id, boolean checked) {
        ((CheckBox) view(id)).setChecked(checked);
    }

    /** The start day rolled from day `start` of the month before this one to this month. */
    private static int rolledFromPrevMonth(int start, int cycle) {
        // Starts from day 1 before stepping back, so the step lands in the previous month whatever
        // today's day is.
        Calendar prev = Calendar.getInstance();
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        // A start on day `start` of a month with N days returns start + cycle - N days into the
        // next month: start 5, cycle 28, a 30-day previous month gives 5 + 28 - 30 = 3.
        int result = start + cycle - prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A result of 0 or less means the next start still falls in the previous month, so whole
        // cycles are added until it reaches this month: start 1, cycle 21, 31 days gives -9, then
        // 12.
        while (result <= 0) {
            result += cycle;
        }
        return result;
    }

    /**
     * Requires exactly one record, with the raw start and length and dated to the previous month
     * and its year; months are Calendar's zero-based MONTH values.
     */
    private static void assertOnlyRecord(List<PrevMenstruationModel> records, int start, int len) {
        Calendar prev = Calendar.getInstance();
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        assertEquals(1, records.size());
        assertEquals(start, records.get(0).getStartMenstruation());
        assertEquals(len, records.get(0).getLenMenstruation());
        assertEquals(prev.get(Calendar.MONTH), records.get(0).getCurrentMonthNumber());
        assertEquals(prev.get(Calendar.YEAR), records.get(0).getCurrentYearNumber());
    }

    /**
     * Checks that the model is dated to the current month and year.
     */
    private static void assertThisMonth(MenstruationModel model) {
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.MONTH), model.getCurrentMonthNumber());
        assertEquals(now.get(Calendar.YEAR), model.getCurrentYearNumber());
    }

    @Test
    public void firstInputSavesTheCycleRolledToThisMonthAndOpensTheCalendar() {
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
        assertTrue(screen() instanceof InputDataFragment);
        pick(R.id.scroll_start_layout, 4);            // day 5 of the previous month
        click(R.id.next_button);                      // no period length picked: stays put
        assertTrue(screen() instanceof InputDataFragment);
        // Nothing is saved while the length is missing, so stored() is still null.
        assertNull(stored());

        pick(R.id.len_layout, 1);                     // lengths run 3..7: 4 days
        ((Spinner) view(R.id.cycle_len_spinner)).setSelection(28 - 21);
        // The cycle spinner is indexed from 21, so setSelection(28 - 21) picks a 28-day cycle;
        // with the start and length now set, Next saves and moves on.
        click(R.id.next_button);

        assertTrue(screen() instanceof CalendarFragment);
        MenstruationModel model = stored();
        // Day 5 of the previous month is rolled forward by one 28-day cycle into this month.
        assertEquals(rolledFromPrevMonth(5, 28), model.getStartMenstruation());
        assertEquals(4, model.getLenMenstruation());
        assertEquals(28, model.getCycleLength());
        // 14 is half of the 28-day cycle, as 15 is for the 30-day cycle in the calendar test.
        assertEquals(14, model.getLutealLen());
        assertThisMonth(model);
        // The previous-month record keeps the raw pick, start 5 and length 4, not the rolled day.
        assertOnlyRecord(db().getPrevMenstruationDAO().getPrevMenstruationModels(false), 5, 4);
    }

    @Test
    public void unknownBoxesAndMissingPicks() {
        launch();
        // A start picked, then "unknown" ticked and unticked again: the pick is gone, Next stays.
        pick(R.id.scroll_start_layout, 9);
        // Index 0 of the length row is 3 days.
        pick(R.id.len_layout, 0);
        check(R.id.start_check_box, true);
        check(R.id.start_check_box, false);
        click(R.id.next_button);
        assertTrue(screen() instanceof InputDataFragment);
        assertNull(stored());

        // Known start, unknown length and cycle: the first length (3) and cycle (21) are saved.
        pick(R.id.scroll_start_layout, 9);
        check(R.id.len_check_box, true);
        check(R.id.cycle_len_check_box, true);
        click(R.id.next_button);
        MenstruationModel model = stored();
        // Index 9 is day 10, rolled by a 21-day cycle: with a 30-day previous month, 10 + 21 - 30
        // = 1.
        assertEquals(rolledFromPrevMonth(10, 21), model.getStartMenstruation());
        assertEquals(3, model.getLenMenstruation());
        assertEquals(21, model.getCycleLength());

        // Everything unknown: the start stays unset and the previous month is kept.
        open(10);
        check(R.id.start_check_box, true);
        check(R.id.len_check_box, true);
        check(R.id.cycle_len_check_box, true);
        click(R.id.next_button);
        model = stored();
        // An unset start is Integer.MIN_VALUE and an unset length is -1.
        assertEquals(Integer.MIN_VALUE, model.getStartMenstruation());
        assertEquals(-1, model.getLenMenstruation());
        Calendar prev = Calendar.getInstance();
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        assertEquals(prev.get(Calendar.MONTH), model.getCurrentMonthNumber());
    }

    /**
     * Sends a single ACTION_DOWN with no ACTION_UP, then idles the main looper so that work posted
     * by the touch runs before the test checks.
     */
    private void tap(InputCalendarView calendar, float x, float y) {
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the centre that the view reports for that day number.
     */
    private void tapDay(InputCalendarView calendar, int day) {
        tap(calendar, calendar.getNumberCenterX(day), calendar.getNumberCenterY(day));
    }

    @Test
    public void calendarInputSavesTheMarkedDaysAndOpensTheCalendar() {
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
        click(R.id.calendar_layout);
        assertTrue(screen() instanceof InputCalendarFragment);
        InputCalendarView calendar = view(R.id.calendar_view);
        float size = calendar.getWidth() * 0.05f;     // the view's text size
        tap(calendar, calendar.getWidth() / 6f + size, 1.5f * size);   // back to the previous month
        // Each tap on the day after the marked ones extends the period, so days 20 to 23 mark four
        // days; the repeated 23 takes it back to 3.
        tapDay(calendar, 20);
        tapDay(calendar, 21);
        tapDay(calendar, 22);
        tapDay(calendar, 23);
        tapDay(calendar, 23);                         // the last day again shortens the period
        ((Spinner) view(R.id.cycle_len_spinner)).setSelection(30 - 21);
        // The cycle spinner is indexed from 21, so 30 - 21 selects a 30-day cycle.
        click(R.id.next_button);

        assertTrue(screen() instanceof CalendarFragment);
        MenstruationModel model = stored();
        // For a 31-day previous month this is 20 + 30 - 31 = 19.
        assertEquals(rolledFromPrevMonth(20, 30), model.getStartMenstruation());
        assertEquals(3, model.getLenMenstruation());
        assertEquals(30, model.getCycleLength());
        assertEquals(15, model.getLutealLen());
        assertThisMonth(model);
        assertOnlyRecord(db().getPrevMenstruationDAO().getPrevMenstruationModels(false), 20, 3);
    }

    @Test
    public void calendarInputWithNothingMarkedSavesAnUnsetStart() throws Exception {
        launch();
        open(11);
        // The cycle-length label is expected to be in the toolbar colour before its box is ticked.
        assertEquals(activity.getResources().getColor(R.color.toolbar_color),
                ((android.widget.TextView) view(R.id.cycle_len_text_view)).getCurrentTextColor());
        check(R.id.cycle_len_check_box, true);
        click(R.id.next_button);
        MenstruationModel model = stored();
        // This path only has to leave the start at zero or below, not at a particular value.
        assertTrue(model.getStartMenstruation() <= 0);
        assertEquals(21, model.getCycleLength());
        assertThisMonth(model);
        // With no day marked, no previous-month record is written.
        assertEquals(0, db().getPrevMenstruationDAO().countOf());
    }
}
