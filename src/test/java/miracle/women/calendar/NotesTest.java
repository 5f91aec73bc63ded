/*
 * Robolectric tests of the day-note screen, the notes calendar and how the note DAO stores list
 * fields. Notes are either written through the DAO with store() before launch, or created by
 * tapping icons in the day screen's RecyclerViews. They are read back with stored() by day,
 * 0-based month and year. The date fields are captured from the clock once per test instance, so
 * date() strings and stored keys match what the app shows for today. panel() folds the notes
 * calendar's info area into one string for comparison.
 */
package miracle.women.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter.TypeAdapter;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.views.CalendarNotesView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NotesTest extends AppTestBase {

    /**
     * Calendar.MONTH is 0-based, so month runs from 0 to 11. It is passed unchanged to the DAO and
     * to date().
     */
    private final Calendar now = Calendar.getInstance();
    private final int day = now.get(Calendar.DAY_OF_MONTH);
    private final int month = now.get(Calendar.MONTH);
    private final int year = now.get(Calendar.YEAR);

    /**
     * scrollToPosition plus an idle makes the row lay out first. findViewHolderForAdapterPosition
     * returns null for a row that is not laid out, and the click would then fail.
     */
    private void tap(int list, int position) {
        RecyclerView recyclerView = view(list);
        recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void touch(CalendarNotesView calendar, float x, float y) {
        // Only an ACTION_DOWN event with zero times is sent. The assertions after each touch show
        // the view acts on the down event alone.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private void touchDay(CalendarNotesView calendar, int d) {
        // getNumberCenterX and getNumberCenterY give the centre of a day's number, so a day can be
        // tapped without knowing the grid geometry.
        touch(calendar, calendar.getNumberCenterX(d), calendar.getNumberCenterY(d));
    }

    private static String date(int d, int m, int y) {
        // The label is built as in "3 " + month name + " " + year. getMonths() is indexed by the
        // same 0-based month, so month 1 gives the second month name.
        return d + " " + DateFormatSymbols.getInstance().getMonths()[m] + " " + y;
    }

    private NoteModel stored(int d, int m, int y) {
        return db().getNotesDAO().getNoteModel(d, m, y);
    }

    private void store(int d, int m, int y, int sex, String text) throws Exception {
        NoteModel note = new NoteModel();
        note.setDay(d);
        note.setMonth(m);
        note.setYear(y);
        // A negative sex value leaves the sex list empty. This is how a note with no icon data is
        // stored.
        if (sex >= 0) {
            note.setData(TypeAdapter.SEX, sex);
        }
        note.setNoteText(text);
        db().getNotesDAO().create(note);
    }

    /** Date label, note text and the text of the first icon shown under the notes calendar. */
    private String panel() {
        RecyclerView icons = view(R.id.note_recycler_view);
        // "-" stands for a panel with no icons. The first icon's label is read only when the
        // adapter has at least one item.
        String first = icons.getAdapter().getItemCount() == 0 ? "-" : String.valueOf(((TextView)
                icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view)).getText());
        return ((TextView) view(R.id.date_text_view)).getText() + "|"
                + ((TextView) view(R.id.note_text_view)).getText() + "|" + first;
    }

    @Test
    public void dayNoteSavesEachToggleAtOnceAndTheTextOnBack() {
        launch();
        open(15);
        assertEquals(date(day, month, year), title());
        // Each tap writes to the database at once, so the later assertions read the stored note
        // without leaving the screen. Mood 0 is tapped twice and ends up absent, leaving only 3 in
        // the list.
        tap(R.id.sex_recycler_view, 1);
        tap(R.id.mood_recycler_view, 0);
        tap(R.id.mood_recycler_view, 3);
        tap(R.id.mood_recycler_view, 0);
        tap(R.id.excreta_recycler_view, 2);
        tap(R.id.symptom_recycler_view, 4);
        tap(R.id.event_recycler_view, 1);
        NoteModel note = stored(day, month, year);
        List<Integer> one = Collections.singletonList(1);
        assertEquals(Arrays.asList(one, Collections.singletonList(3), Collections.singletonList(2),
                Collections.singletonList(4), one),
                Arrays.asList(note.getSex(), note.getMoods(), note.getExcretas(), note.getSymptoms(), note.getEvents()));
        // The typed text is not written by the taps. It stays empty until the screen is left.
        assertEquals("", note.getNoteText());

        ((EditText) view(R.id.note_edit_text)).setText("Felt tired");
        // Back is what saves the text. The note count of 1 shows the same row is updated, not a
        // second one added.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Felt tired", stored(day, month, year).getNoteText());
        assertEquals(1, db().getNotesDAO().getNotesModels().size());

        open(15);
        assertEquals("Felt tired", ((EditText) view(R.id.note_edit_text)).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.toolbar_color),
                ((TextView) view(R.id.sex_text)).getCurrentTextColor());
    }

    @Test
    public void dayNoteIsStoredUnderTheDateItWasOpenedFor() {
        launch();
        Bundle other = new Bundle();
        // The day screen takes its date from the fragment bundle keys "day", "month" and "year",
        // set before open().
        other.putInt("day", 3);
        other.putInt("month", 1);
        other.putInt("year", year - 1);
        activity.setFragmentBundle(other);
        open(15);
        assertEquals(date(3, 1, year - 1), title());
        tap(R.id.sex_recycler_view, 2);
        assertEquals(Collections.singletonList(2), stored(3, 1, year - 1).getSex());
        // Nothing may be written under today's date while another date is open.
        assertNull(stored(day, month, year));

        // Without the year the whole date falls back to today.
        other.remove("year");
        activity.setFragmentBundle(other);
        open(15);
        assertEquals(date(day, month, year), title());
        tap(R.id.mood_recycler_view, 1);
        assertEquals(Collections.singletonList(1), stored(day, month, year).getMoods());
        // The note from the first open keeps an empty mood list. The mood tap went to today's note
        // only.
        assertEquals(Collections.emptyList(), stored(3, 1, year - 1).getMoods());
    }

    @Test
    public void noteListsSurviveTheDatabaseRoundTrip() throws Exception {
        launch();
        // The day is left unset. The note is read back under today's day of month, so the model's
        // default day is expected to be today's.
        NoteModel note = new NoteModel();
        note.setMonth(10);
        note.setYear(year - 1);
        note.setData(TypeAdapter.SEX, 2);
        // The three SEX calls with 2, 0 and 2 leave only 0 after the round trip, and EVENT set
        // once keeps 2.
        note.setData(TypeAdapter.SEX, 0);
        note.setData(TypeAdapter.SEX, 2);
        note.setData(TypeAdapter.EVENT, 2);
        note.setData(TypeAdapter.TABLET, 1);
        db().getNotesDAO().createOrUpdate(note);
        NoteModel read = stored(day, 10, year - 1);
        assertEquals(Arrays.asList(Collections.singletonList(0), Collections.emptyList(), Collections.singletonList(2)),
                Arrays.asList(read.getSex(), read.getMoods(), read.getEvents()));

        // Setting EVENT 2 again on the read-back model removes it. That turns the list empty, and
        // the assertion checks the removal survives the next write.
        read.setData(TypeAdapter.EVENT, 2);
        read.setData(TypeAdapter.SYMPTOM, 3);
        db().getNotesDAO().createOrUpdate(read);
        read = stored(day, 10, year - 1);
        assertEquals(Arrays.asList(Collections.emptyList(), Collections.singletonList(3)),
                Arrays.asList(read.getEvents(), read.getSymptoms()));
        // These lookups are by month and year and by year alone. The single note is found under
        // its own month and year and not under the same month of the current year.
        assertEquals(1, db().getNotesDAO().getNoteModels(10, year - 1).size());
        assertEquals(0, db().getNotesDAO().getNoteModels(10, year).size());
        assertEquals(1, db().getNotesDAO().getNoteModels(year - 1).size());
    }

    @Test
    public void notesCalendarPinsNoteDaysAndShowsTheTappedDay() throws Exception {
        // other and empty are kept off today's date, so the three notes of this month fall on
        // three distinct days. Today 5 gives other 6, and today 20 gives empty 21.
        int other = day == 5 ? 6 : 5;
        int empty = day == 20 ? 21 : 20;
        store(day, month, year, 1, "today text");
        store(other, month, year, 2, "other text");
        store(empty, month, year, -1, "");
        // The (month + 1) % 12 wrap puts this note in next month, moving to the next year after
        // month 11. It must not show in the current month's grid.
        store(other, (month + 1) % 12, month == 11 ? year + 1 : year, 0, "next month");
        launch();
        open(17);
        assertEquals("Notes calendar", title());
        assertEquals("Today|today text|Protected", panel());

        CalendarNotesView calendar = view(R.id.calendar_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
        calendar.draw(canvas);
        // split on "drawable/pin" yields one piece more than the number of pins drawn. Three
        // pieces mean two pins for this month, though three notes are stored for it.
        assertEquals(3, Shadows.shadowOf(canvas).getDescription().split("drawable/pin").length);

        touchDay(calendar, other);
        assertEquals(date(other, month, year) + "|other text|Unprotected", panel());
        touchDay(calendar, empty);
        assertEquals(date(empty, month, year) + "||-", panel());
        // A day of the previous month leaves the label but clears the note.
        touchDay(calendar, other);
        // Tapping other first puts a note in the panel. The next check then proves day 0 clears
        // it.
        touchDay(calendar, 0);
        assertEquals(date(other, month, year) + "||-", panel());

        // The point lies at the centre of a square of size width/20 × 1.5 near the top right. With
        // a 360-pixel width: size 27, x = 300 − 13.5 = 286.5, y = 18 + 13.5 = 31.5. The next
        // assertion shows this touch moves the grid to the following month.
        float size = calendar.getWidth() / 20f * 1.5f;
        touch(calendar, calendar.getWidth() * 5 / 6f - size / 2, calendar.getWidth() / 20f + size / 2);
        touchDay(calendar, other);
        assertEquals(date(other, (month + 1) % 12, month == 11 ? year + 1 : year) + "|next month|No sex", panel());
    }
}
