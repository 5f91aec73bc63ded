/*
 * Drives the grid CycleCalendarView with synthetic taps at the points the view reports for day
 * numbers and month arrows, turning edit mode on and off through the options menu. Each test then
 * checks the stored model, records, selected month or drawn dots. startWith has to run first,
 * since it stores the cycle, picks the grid calendar, launches and caches the view in grid, which
 * the tap helpers use. daysLeft reads a private view field by reflection, and all dates are taken
 * from the current date.
 */
package miracle.women.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.NoteCreateFragment;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.views.CycleCalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GridCalendarTest extends AppTestBase {

    /**
     * Read once when the test instance is built; tests compare against its day and month.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * Set by startWith; tap helpers need it set before they run.
     */
    private CycleCalendarView grid;

    /** Stores the cycle of this month, with the grid calendar chosen, and starts the app. */
    private void startWith(int start, int len) throws Exception {
        storeCycle(start, len);
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
        grid = view(R.id.calendar_view);
    }

    private void tapDay(int day) {
        tap(grid.getNumberCenterX(day), grid.getNumberCenterY(day));
    }

    /**
     * Sends only ACTION_DOWN, then idles the main looper so that posted work has run.
     */
    private void tap(float x, float y) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the month arrow, as drawn by CalendarBaseView. */
    private void arrow(boolean next) {
        // Text size is three quarters of the width over 15 and each arrow sits one sixth in from
        // its edge; width 600 gives text 30 and sixth 100, so taps at (122.5, 52.5) for the
        // previous arrow and (477.5, 52.5) for the next.
        float text = grid.getWidthView() * 0.75f / 15, sixth = grid.getWidthView() / 6f;
        tap(next ? grid.getWidthView() - sixth - text * 0.75f : sixth + text * 0.75f, text * 1.75f);
    }

    private void editItem() {
        // Each call toggles edit mode, as the tests show, so calls come in pairs to turn it on and
        // off.
        Shadows.shadowOf(activity).clickMenuItem(R.id.edit_mode);
        ShadowLooper.idleMainLooper();
    }

    private String daysLeft() throws Exception {
        // Reads the private mBottomText array by reflection; index 1 holds the days-left text such
        // as "3 days" or "- days", and renaming the field breaks this helper.
        Field text = CycleCalendarView.class.getDeclaredField("mBottomText");
        text.setAccessible(true);
        return ((String[]) text.get(grid))[1];
    }

    @Test
    public void gridCalendarShowsEditsAndOpensTodaysNote() throws Exception {
        // One sex entry and two moods; the note list is expected to show three items.
        NoteModel note = new NoteModel();
        note.setSex(new ArrayList<>(Arrays.asList(1)));
        note.setMoods(new ArrayList<>(Arrays.asList(0, 4)));
        db().getNotesDAO().create(note);
        // The period starts three days after today, so the bottom text reads "3 days".
        startWith(today.get(Calendar.DAY_OF_MONTH) + 3, 5);

        assertTrue(screen() instanceof CalendarFragment);
        assertEquals("3 days", daysLeft());
        assertEquals(3, ((RecyclerView) view(R.id.note_recycler_view)).getAdapter().getItemCount());
        assertTrue(Shadows.shadowOf(activity).getOptionsMenu().findItem(R.id.edit_mode).isVisible());

        editItem();
        assertTrue(grid.isEditMode());
        // In edit mode, tapping day 4 moves the start there and keeps the 5-day length.
        tapDay(4);
        assertEquals(4, stored().getStartMenstruation());
        assertEquals(5, stored().getLenMenstruation());
        editItem();
        assertFalse(grid.isEditMode());

        // Once edit mode is off, the next arrow moves on one month.
        arrow(true);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.get(Calendar.MONTH), grid.getSelectedMonth());
        assertEquals(next.get(Calendar.YEAR), grid.getSelectedYear());

        click(R.id.add_note_fab);
        assertTrue(screen() instanceof NoteCreateFragment);
        // The note screen is given today's date, not the month on display.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), screen().getArguments().getInt("day"));
        assertEquals(today.get(Calendar.MONTH), screen().getArguments().getInt("month"));
    }

    @Test
    public void tapsInEditModeFollowThePeriodRulesAndSave() throws Exception {
        startWith(3, 2);
        // Outside edit mode a tap on a day changes nothing.
        tapDay(10);
        assertEquals(3, stored().getStartMenstruation());
        editItem();
        // With the period on days 3 and 4, tapping day 5 extends it to 3 days.
        tapDay(5);
        assertEquals(3, stored().getLenMenstruation());
        // Tapping the last day shortens the period, so 5 then 4 leave 1 day, and tapping the start
        // day 3 clears it to -1.
        tapDay(5);
        tapDay(4);
        assertEquals(1, stored().getLenMenstruation());
        tapDay(3);
        assertEquals(-1, stored().getLenMenstruation());
        assertEquals("- days", daysLeft());
        // With no period set, tapping day 9 starts a 1-day period, and tapping day 20 moves it
        // there.
        tapDay(9);
        assertEquals(9, stored().getStartMenstruation());
        assertEquals(1, stored().getLenMenstruation());
        tapDay(20);
        assertEquals(20, stored().getStartMenstruation());
        assertEquals(1, stored().getLenMenstruation());
        // The next start is day 20 + 28 counted from day 1, so today 10 gives (48 - 10) % 28 = 10
        // days, which is 20 - 10.
        assertEquals((48 - today.get(Calendar.DAY_OF_MONTH)) % 28 + " days", daysLeft());
    }

    @Test
    public void tapsOnAPastMonthEditItsStoredRecord() throws Exception {
        Calendar past = Calendar.getInstance();
        past.set(Calendar.DAY_OF_MONTH, 1);
        past.add(Calendar.MONTH, -1);
        // A record for the previous month, with start 8 and length 14, covering days 8 to 21.
        PrevMenstruationModel record = new PrevMenstruationModel(8, 14, 14, 28,
                past.get(Calendar.MONTH), past.get(Calendar.YEAR));
        db().getPrevMenstruationDAO().create(record);
        startWith(5, 5);
        arrow(false);
        editItem();
        assertTrue(grid.isEditMode());
        assertEquals(past.get(Calendar.MONTH), grid.getSelectedMonth());

        // Day 22 does not change the length, which stays 14.
        tapDay(22);
        record = db().getPrevMenstruationDAO().queryForId((long) record.getId());
        assertEquals(14, record.getLenMenstruation());
        // Tapping the last day 21 shortens it to 13 days; tapping day 2 then moves the start there
        // and keeps 13.
        tapDay(21);
        tapDay(2);
        record = db().getPrevMenstruationDAO().queryForId((long) record.getId());
        assertEquals(2, record.getStartMenstruation());
        assertEquals(13, record.getLenMenstruation());
        // The period now runs from 2 to 14; tapping its last day 13 times, from 14 down to 2,
        // clears it.
        for (int last = 14; last >= 2; last--) {
            tapDay(last);
        }
        assertEquals(-1, db().getPrevMenstruationDAO().queryForId((long) record.getId()).getLenMenstruation());
        tapDay(25);
        record = db().getPrevMenstruationDAO().queryForId((long) record.getId());
        assertEquals(25, record.getStartMenstruation());
        assertEquals(1, record.getLenMenstruation());
        // Editing the past record leaves the current model's start at 5.
        assertEquals(5, stored().getStartMenstruation());
    }

    @Test
    public void monthArrowsStopAtTheRecordedMonthsInEditMode() throws Exception {
        startWith(5, 5);
        int month = today.get(Calendar.MONTH);
        editItem();
        // In edit mode, with only this month recorded, neither arrow leaves the current month.
        arrow(false);
        assertEquals(month, grid.getSelectedMonth());
        arrow(true);
        assertEquals(month, grid.getSelectedMonth());
        editItem();

        // Outside edit mode the arrows move freely.
        arrow(true);
        assertEquals((month + 1) % 12, grid.getSelectedMonth());
        // Turning edit mode on brings the grid back to the current month.
        editItem();
        assertEquals(month, grid.getSelectedMonth());
        assertTrue(grid.isEditMode());
        editItem();
        arrow(false);
        // Adding 11 before % 12 wraps January back to December.
        assertEquals((month + 11) % 12, grid.getSelectedMonth());
    }

    @Test
    public void editModeReachesTheRecordsOfTheYearBefore() throws Exception {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The earliest record is 13 months back, across the year boundary.
        first.add(Calendar.MONTH, -13);
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        db().getPrevMenstruationDAO().create(new PrevMenstruationModel(8, 5, 14, 28,
                first.get(Calendar.MONTH), first.get(Calendar.YEAR)));
        db().getPrevMenstruationDAO().create(new PrevMenstruationModel(8, 5, 14, 28,
                last.get(Calendar.MONTH), last.get(Calendar.YEAR)));
        startWith(5, 5);
        editItem();
        // Fourteen taps, one more than the 13-month distance, should leave the grid on the
        // earliest record.
        for (int i = 0; i < 14; i++) {
            arrow(false);
        }
        assertEquals(first.get(Calendar.MONTH), grid.getSelectedMonth());
        assertEquals(first.get(Calendar.YEAR), grid.getSelectedYear());
        editItem();
        // Turning edit mode off and on again keeps the selected year.
        editItem();
        assertTrue(grid.isEditMode());
        assertEquals(first.get(Calendar.YEAR), grid.getSelectedYear());
    }

    /** Counts the dots of one colour that the grid draws. */
    private int dots(int colorId) {
        final int color = activity.getResources().getColor(colorId);
        // A one-element array lets the anonymous class raise the count, since it cannot assign a
        // local variable.
        final int[] dots = {0};
        // The Canvas subclass only counts drawCircle calls with exactly that colour and draws
        // nothing, so the bitmap size does not matter.
        grid.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == color) {
                    dots[0]++;
                }
            }
        });
        return dots[0];
    }

    @Test
    public void comingMonthsShowPeriodAndOvulationWithDayOneUnderItsWeekday() throws Exception {
        startWith(5, 5);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Each weekday column is one eighth of the view's width.
        float column = grid.getWidthView() / 8f;
        for (int i = 0; i < 14; i++) {
            String shown = month.getTime().toString();
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; (d + 5) % 7 maps Monday 2 to 0 and
            // Sunday 1 to 6.
            int mondayFirst = (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            assertEquals(shown, (mondayFirst + 1) * column, grid.getNumberCenterX(1), 0.5f);
            // Each of the next 14 months must draw at least five period dots and three dots in
            // evacuation_text_color.
            assertTrue(shown, dots(R.color.sector_menstruation_color) >= 5);
            assertTrue(shown, dots(R.color.evacuation_text_color) >= 3);
            arrow(true);
            month.add(Calendar.MONTH, 1);
        }
    }
}
