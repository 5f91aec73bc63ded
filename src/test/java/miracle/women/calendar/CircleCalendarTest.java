/*
 * Robolectric tests of CircleCalendarView on the circle calendar screen. Taps on day numbers, on
 * the edit control above the centre and on the month arrows are checked against the stored cycle
 * records. Positions and sizes come from the view's private fields and methods by reflection.
 * Before each tap the ring is drawn onto a small bitmap so that its day spacing is set. Arcs are
 * counted by drawing onto a Canvas subclass that counts drawArc calls of one colour.
 */
package miracle.women.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import miracle.women.calendar.fragments.CalendarNotesFragment;
import miracle.women.calendar.fragments.CircleCalendarFragment;
import miracle.women.calendar.fragments.GraphsFragment;
import miracle.women.calendar.fragments.NoteCreateFragment;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.views.CircleCalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CircleCalendarTest extends AppTestBase {

    /**
     * The current month as read when the test object is built, used for all month arithmetic
     * below.
     */
    private final Calendar today = Calendar.getInstance();
    private CircleCalendarView ring;

    /** Stores the cycle of this month, with the circle calendar chosen, and starts the app. */
    private void startWith(int start, int len) throws Exception {
        storeCycle(start, len);
        // Marking the type choice shown skips the chooser, and the unset type leads to the circle
        // screen.
        prefs().setCalendarSelectionShown(true);
        launch();
        ring = view(R.id.circle_calendar_view);
    }

    /**
     * Reads a numeric private field of the ring by name and widens it to float. A name that does
     * not match a field makes getDeclaredField throw NoSuchFieldException.
     */
    private float get(String field) throws Exception {
        Field f = CircleCalendarView.class.getDeclaredField(field);
        f.setAccessible(true);
        return ((Number) f.get(ring)).floatValue();
    }

    /**
     * The position methods take a 0-based day index, so day 12 is passed as 11. The result is the
     * X or Y of that day's number.
     */
    private float position(String method, int day) throws Exception {
        Method m = CircleCalendarView.class.getDeclaredMethod(method, int.class);
        m.setAccessible(true);
        return (Float) m.invoke(ring, day - 1);
    }

    private void tap(float x, float y) {
        // The ring spaces its days when it is drawn, as the screen does before every tap.
        ring.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // A single ACTION_DOWN at time 0 is the whole tap; no ACTION_UP follows, and the
        // assertions show that the ring acts on the down event alone.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private void tapDay(int day) throws Exception {
        tap(position("getNumberPositionX", day), position("getNumberPositionY", day));
    }

    private void tapEdit() throws Exception {
        // The edit control is straight above the centre, at a distance of numbersRadius.
        tap(ring.getWidth() / 2f, ring.getHeight() / 2f - get("numbersRadius"));
    }

    private void arrow(boolean next) throws Exception {
        // The arrow point lies half an arrow size inside the X padding, on the right of centre for
        // next and on the left for previous, and above the centre by the Y padding plus half a
        // size. With padding 100 and size 40, next is at centre + 80 and previous at centre − 80.
        float padding = get("mPrevNextMonthPaddingX"), half = get("mPrevNextMonthSizeX") / 2;
        tap(ring.getWidth() / 2f + (next ? padding - half : half - padding),
                ring.getHeight() / 2f - get("mPrevNextMonthPaddingY") - half);
    }

    /** Counts the arcs of one colour that the ring draws. */
    private int arcs(int colorId) {
        final int color = activity.getResources().getColor(colorId);
        // A one-element array lets the anonymous Canvas raise the count, because captured locals
        // must be effectively final.
        final int[] arcs = {0};
        // The override counts arcs and draws nothing. Only the paint colour is compared, so every
        // arc in that colour adds one.
        ring.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                if (paint.getColor() == color) {
                    arcs[0]++;
                }
            }
        });
        return arcs[0];
    }

    @Test
    public void circleCalendarEditsTheRingAndOpensScreensFromItsButtons() throws Exception {
        startWith(5, 5);
        assertTrue(screen() instanceof CircleCalendarFragment);
        // Outside edit mode a day tap leaves the start at 5.
        tapDay(12);
        assertEquals(5, stored().getStartMenstruation());

        // In edit mode, tapping day 10, just after the period's days 5 to 9, lengthens it to 6.
        // Tapping day 20, away from the period, moves the start there and keeps the length.
        tapEdit();
        tapDay(10);
        assertEquals(6, stored().getLenMenstruation());
        tapDay(20);
        assertEquals(20, stored().getStartMenstruation());
        assertEquals(6, stored().getLenMenstruation());
        // A second tap on the edit control leaves edit mode, so tapping day 12 changes nothing.
        tapEdit();
        tapDay(12);
        assertEquals(20, stored().getStartMenstruation());

        // Each button opens its own screen, and open(2) brings back the circle calendar between
        // them.
        click(R.id.task_fab);
        assertTrue(screen() instanceof CalendarNotesFragment);
        open(2);
        click(R.id.schedule_fab);
        assertTrue(screen() instanceof GraphsFragment);
        open(2);
        click(R.id.add_task_fab);
        assertTrue(screen() instanceof NoteCreateFragment);
    }

    @Test
    public void tapsInEditModeLengthenShortenOrMoveThePeriod() throws Exception {
        // Days 3 to 4 are the period. Tapping 5 lengthens it to 3. Tapping 5 again, now the last
        // day, shortens it to 2, and tapping 4 shortens it to 1. Tapping 3, the only day left,
        // gives length 0. Tapping 9 then moves the start with length 0, and tapping 9 again gives
        // length 1.
        startWith(3, 2);
        tapEdit();
        tapDay(5);
        assertEquals(3, stored().getLenMenstruation());
        tapDay(5);
        tapDay(4);
        assertEquals(1, stored().getLenMenstruation());
        tapDay(3);
        assertEquals(0, stored().getLenMenstruation());
        tapDay(9);
        assertEquals(9, stored().getStartMenstruation());
        assertEquals(0, stored().getLenMenstruation());
        tapDay(9);
        assertEquals(1, stored().getLenMenstruation());
    }

    @Test
    public void monthArrowsAndPastMonthEdits() throws Exception {
        int month = today.get(Calendar.MONTH);
        // The past record is stored in month − 1 of the same year, so it is only made when this
        // month is not January. It covers days 8 to 21.
        if (month > 0) {
            db().getPrevMenstruationDAO().create(new PrevMenstruationModel(8, 14, 14, 28,
                    month - 1, today.get(Calendar.YEAR)));
        }
        startWith(5, 5);
        tapEdit();
        // In edit mode the next arrow stops at this month. Outside edit mode the previous arrow
        // goes back one month, and it stops at January (0).
        arrow(true);
        assertEquals(month, (int) get("mNumberSelectedMonth"));
        tapEdit();
        arrow(false);
        assertEquals(Math.max(month - 1, 0), (int) get("mNumberSelectedMonth"));
        if (month > 0) {
            // The next cycle's ovulation (8 + 28 - 14 = 22) falls in the recorded month.
            assertEquals(1, arcs(R.color.sector_ovulation_color));
            tapEdit();
            // Day 21 is the record's last day, so tapping it shortens the period to 13 days.
            // Tapping 21 again lengthens it back to 14, and tapping 2 then moves the start to 2
            // with the length kept. This month's cycle stays at day 5.
            tapDay(21);
            PrevMenstruationModel record = db().getPrevMenstruationDAO().queryForAll().get(0);
            assertEquals(8, record.getStartMenstruation());
            assertEquals(13, record.getLenMenstruation());
            tapDay(21);
            tapDay(2);
            record = db().getPrevMenstruationDAO().queryForAll().get(0);
            assertEquals(2, record.getStartMenstruation());
            assertEquals(14, record.getLenMenstruation());
            assertEquals(5, stored().getStartMenstruation());
            // Two next taps in edit mode bring the ring back to this month and no further.
            arrow(true);
            arrow(true);
            assertEquals(month, (int) get("mNumberSelectedMonth"));
            tapEdit();
        }
        // Outside edit mode the next arrow goes past this month, and it stops at December (11).
        arrow(true);
        assertEquals(Math.min(month + 1, 11), (int) get("mNumberSelectedMonth"));
    }
}
