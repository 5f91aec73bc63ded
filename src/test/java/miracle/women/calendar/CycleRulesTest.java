package miracle.women.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.utils.CalendarUtils;
import miracle.women.calendar.views.InputCalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the data input rests on: rolling the start day (CalendarUtils) and the calendar taps. */
public class CycleRulesTest extends AppTestBase {

    /** Day `day` of a 0-based month, counted on past the month's end when the day is larger. */
    private static LocalDate date(int year, int month, int day) {
        return LocalDate.of(year, month + 1, 1).plusDays(day - 1);
    }

    private static void assertSameCycle(LocalDate first, int cycle, int year, int month, int day) {
        assertTrue(day >= 1);
        assertEquals(0, ChronoUnit.DAYS.between(first, date(year, month, day)) % cycle);
    }

    /**
     * Rolls day `start` of (month, year) to this month and checks that the result and every
     * record lie on the same cycle, one record for each month from (month, year) up to the last.
     */
    private void assertRolled(int month, int year, int start, int cycle) throws Exception {
        Calendar now = Calendar.getInstance();
        LocalDate first = date(year, month, start);
        int result = CalendarUtils.getStartMenstruationCurrentMonth(month, 5, start, cycle / 2, cycle, year);
        assertSameCycle(first, cycle, now.get(Calendar.YEAR), now.get(Calendar.MONTH), result);

        List<PrevMenstruationModel> records = db().getPrevMenstruationDAO().getPrevMenstruationModels(false);
        long months = ChronoUnit.MONTHS.between(date(year, month, 1), date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1));
        assertEquals(months, records.size());
        Set<Integer> seen = new HashSet<>();
        for (PrevMenstruationModel record : records) {
            int m = record.getCurrentMonthNumber();
            assertTrue(m >= 0 && m <= 11);
            assertTrue(seen.add(record.getCurrentYearNumber() * 12 + m));
            assertSameCycle(first, cycle, record.getCurrentYearNumber(), m, record.getStartMenstruation());
            if (m == month && record.getCurrentYearNumber() == year) {
                assertEquals(start, record.getStartMenstruation());
            }
        }
        assertTrue(seen.contains(year * 12 + month));
    }

    @Test
    public void startDayRollsAcrossMonthsAndYears() throws Exception {
        Calendar prev = Calendar.getInstance();
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        assertRolled(prev.get(Calendar.MONTH), prev.get(Calendar.YEAR), 25, 28);
        // Rolling the same month again adds no second record.
        CalendarUtils.getStartMenstruationCurrentMonth(prev.get(Calendar.MONTH), 5, 25, 14, 28, prev.get(Calendar.YEAR));
        assertEquals(1, db().getPrevMenstruationDAO().countOf());

        // From February of an earlier year whose February is not as long as this year's.
        db().getPrevMenstruationDAO().deleteBuilder().delete();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        while (LocalDate.of(year, 1, 1).isLeapYear() == LocalDate.now().isLeapYear()) {
            year--;
        }
        assertRolled(1, year, 10, 29);

        // A start past the month's end is already next month's period: it is rolled to start - days.
        db().getPrevMenstruationDAO().deleteBuilder().delete();
        int days = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(3, CalendarUtils.getStartMenstruationCurrentMonth(prev.get(Calendar.MONTH), 5, days + 3, 17, 35, prev.get(Calendar.YEAR)));

        // An unset start (no day known or marked) is returned as it is, with nothing recorded.
        db().getPrevMenstruationDAO().deleteBuilder().delete();
        assertEquals(Integer.MIN_VALUE, CalendarUtils.getStartMenstruationCurrentMonth(0, 5, Integer.MIN_VALUE, 14, 28, 0));
        assertEquals(-1, CalendarUtils.getStartMenstruationCurrentMonth(0, 0, -1, 10, 21, 0));
        assertEquals(0, db().getPrevMenstruationDAO().countOf());
    }

    @Test
    public void resetDataRollsAStoredCycleOfAnEarlierMonthOnly() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.set(Calendar.DAY_OF_MONTH, 1);
        then.add(Calendar.MONTH, -2);
        MenstruationModel model = new MenstruationModel(12, 4, 0, 0, then.get(Calendar.MONTH), then.get(Calendar.YEAR));
        db().getMenstruationDAO().create(model);
        CalendarUtils.resetData();
        model = db().getMenstruationDAO().getMenstruationModel();
        assertEquals(30, model.getCycleLength());       // unknown cycle and luteal get defaults
        assertEquals(15, model.getLutealLen());
        assertEquals(now.get(Calendar.MONTH), model.getCurrentMonthNumber());
        assertEquals(now.get(Calendar.YEAR), model.getCurrentYearNumber());
        assertSameCycle(date(then.get(Calendar.YEAR), then.get(Calendar.MONTH), 12), 30,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), model.getStartMenstruation());
        assertEquals(2, db().getPrevMenstruationDAO().countOf());

        // A cycle already of this month is left alone.
        int start = model.getStartMenstruation();
        CalendarUtils.resetData();
        assertEquals(start, db().getMenstruationDAO().getMenstruationModel().getStartMenstruation());
        assertEquals(2, db().getPrevMenstruationDAO().countOf());
    }

    private InputCalendarView calendar;

    private void touch(float x, float y) {
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private void tap(int... days) {
        for (int day : days) {
            touch(calendar.getNumberCenterX(day), calendar.getNumberCenterY(day));
        }
    }

    private void previousMonth() {
        float size = calendar.getWidth() * 0.05f;
        touch(calendar.getWidth() / 6f + size, 1.5f * size);
    }

    private void freshCalendar() {
        open(11);
        calendar = view(R.id.calendar_view);
    }

    /** A fresh calendar moved back to a January that shows at least two days of December. */
    private void toJanuary() {
        freshCalendar();
        while (month() != 0 || calendar.getPrevDayDrawingCount() < 2) {
            previousMonth();
        }
    }

    private void assertData(int start, int len, int month, int year) {
        MenstruationModel data = calendar.getData();
        assertEquals(start, data.getStartMenstruation());
        assertEquals(len, data.getLenMenstruation());
        if (len > 0) {
            assertEquals(month, data.getCurrentMonthNumber());
            assertEquals(year, data.getCurrentYearNumber());
        }
    }

    private int month() {
        return calendar.getSelectedMonth();
    }

    private int year() {
        return calendar.getSelectedYear();
    }

    @Test
    public void calendarTapsMarkLengthenShortenMoveAndClearThePeriod() {
        launch();
        freshCalendar();
        tap(10, 11);                         // first tap sets the start, the next day lengthens
        assertData(10, 2, month(), year());
        tap(13);                             // another day moves the start, keeping the length
        assertData(13, 2, month(), year());
        tap(14, 13);                         // the last day shortens; the only day clears
        assertData(-1, -1, 0, 0);
        for (int day = 1; day <= 15; day++) {
            tap(day);                        // 14 days at most: the 15th moves the start
        }
        assertData(15, 14, month(), year());
    }

    @Test
    public void calendarTapsOnTheDaysOfThePreviousMonth() {
        launch();
        freshCalendar();
        int prevDays = calendar.getPrevCountDayMonth();
        Calendar prev = Calendar.getInstance();
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        tap(0);                              // the leading cell of the previous month's last day
        assertData(prevDays, 1, prev.get(Calendar.MONTH), prev.get(Calendar.YEAR));
        tap(1);                              // ... and the 1st lengthens it into this month
        assertData(prevDays, 2, prev.get(Calendar.MONTH), prev.get(Calendar.YEAR));
        freshCalendar();
        tap(10, 0);                          // a marked period moved onto that leading cell
        assertData(prevDays, 1, prev.get(Calendar.MONTH), prev.get(Calendar.YEAR));

        // In January the leading cells are December of the year before.
        toJanuary();
        int january = year();
        tap(0);
        assertData(31, 1, 11, january - 1);
        tap(-1);
        assertData(30, 1, 11, january - 1);
        tap(0);                              // Dec 31 lengthens the Dec 30 period
        assertData(30, 2, 11, january - 1);
        toJanuary();
        tap(-1);
        assertData(30, 1, 11, january - 1);
    }

    @Test
    public void aPeriodMovedOntoDecemberIsDrawnInItsCellOfJanuary() {
        launch();
        toJanuary();
        tap(10, -1);
        assertData(30, 1, 11, year() - 1);
        assertEquals(Collections.singletonList(-1), markedCells());
        // Twelve months back, the same month of the year before shows no period.
        for (int i = 0; i < 12; i++) {
            previousMonth();
        }
        assertEquals(Collections.emptyList(), markedCells());
    }

    /** The grid cells that the calendar marks as period days. */
    private List<Integer> markedCells() {
        final int marked = activity.getResources().getColor(R.color.calendar_select_back_color);
        final List<Integer> cells = new ArrayList<>();
        calendar.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                if (paint.getColor() == marked) {
                    for (int day = -6; day <= 42; day++) {
                        if (x == calendar.getNumberCenterX(day) && y == calendar.getNumberCenterY(day)) {
                            cells.add(day);
                        }
                    }
                }
            }
        });
        return cells;
    }
}
