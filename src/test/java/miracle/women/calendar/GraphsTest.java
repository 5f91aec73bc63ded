/*
 * Seeds stored cycles and notes, opens the graphs screens and reads their results from text views
 * and from what the custom graph views draw on a Robolectric ShadowCanvas. The year and month
 * fields are read from the current date, so the seeded records and the expected labels move with
 * the clock. predictedRects counts the year-table cells painted in the predicted-period colour.
 * The acts test reads the drawn text events in the order the graph draws them.
 */
package miracle.women.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Calendar;

import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter.TypeAdapter;
import miracle.women.calendar.fragments.GraphsFragment;
import miracle.women.calendar.fragments.MyMenstruationFragment;
import miracle.women.calendar.fragments.SexualActsFragment;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.models.PrevMenstruationModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GraphsTest extends AppTestBase {

    /**
     * Current year and zero-based month, read when the test instance is built.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private final int month = Calendar.getInstance().get(Calendar.MONTH);

    private String text(int id) {
        // String.valueOf turns the CharSequence from getText into a String that assertEquals can
        // compare.
        return String.valueOf(((TextView) view(id)).getText());
    }

    /** Year label and the visibility of the previous and next arrows, e.g. "2026 <>". */
    private String years() {
        // "2017 >" means only the next arrow is visible, and "2026 <" means only the previous one.
        return text(R.id.year_text_view) + " "
                + (((View) view(R.id.prev_month)).getVisibility() == View.VISIBLE ? "<" : "")
                + (((View) view(R.id.next_month)).getVisibility() == View.VISIBLE ? ">" : "");
    }

    private ShadowCanvas draw(int id) {
        View graph = view(id);
        // Draws the view into a bitmap of the view's own size; the canvas shadow records each draw
        // call for inspection.
        Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        return Shadows.shadowOf(canvas);
    }

    /** Counts the cells of predicted periods in the year table. */
    private int predictedRects() {
        int predicted = activity.getResources().getColor(R.color.menstruation_graph);
        ShadowCanvas table = draw(R.id.table_graphic_view);
        int predictedRects = 0;
        for (int i = 0; i < table.getRectPaintHistoryCount(); i++) {
            // A cell counts only when its paint colour equals the menstruation_graph colour
            // exactly.
            predictedRects += table.getDrawnRect(i).paint.getColor() == predicted ? 1 : 0;
        }
        return predictedRects;
    }

    /**
     * Builds a note on day d of zero-based month m in year y.
     */
    private void note(int d, int m, int y, int... sex) throws Exception {
        NoteModel note = new NoteModel();
        note.setDay(d);
        note.setMonth(m);
        note.setYear(y);
        for (int code : sex) {
            // Calls setData once for each code passed in.
            note.setData(TypeAdapter.SEX, code);
        }
        db().getNotesDAO().create(note);
    }

    @Test
    public void graphsOpenMyMenstruationAndSexualActs() {
        launch();
        open(18);
        assertEquals("Graphs", title());
        click(R.id.my_menstruation_text_view);
        assertTrue(screen() instanceof MyMenstruationFragment);
        assertEquals("My periods", title());
        activity.onBackPressed();
        assertTrue(screen() instanceof GraphsFragment);
        click(R.id.my_acts_text_view);
        assertTrue(screen() instanceof SexualActsFragment);
        assertEquals("Sexual activity", title());
        activity.onBackPressed();
        assertTrue(screen() instanceof GraphsFragment);
    }

    @Test
    public void myMenstruationAveragesStoredCyclesAndStepsYearsWithinRange() throws Exception {
        // Going by the averages below, the first two arguments are start and length, the fourth is
        // the cycle length and the last two are the month and year.
        db().getPrevMenstruationDAO().create(new PrevMenstruationModel(20, 5, 14, 28, 10, year - 1));
        db().getPrevMenstruationDAO().create(new PrevMenstruationModel(3, 4, 15, 30, 0, year));
        storeCycle(10, 6);
        launch();
        open(19);
        // (5 + 4 + 6) / 3 and (28 + 30 + 28) / 3, truncated.
        assertEquals("5", text(R.id.menstruation_len_text_view));
        assertEquals("28", text(R.id.cycle_len_text_view));
        // The current year starts with both arrows visible.
        assertEquals(year + " <>", years());

        click(R.id.next_month);
        assertEquals((year + 1) + " <>", years());
        assertTrue(predictedRects() >= 12);
        click(R.id.next_month);
        click(R.id.next_month);
        // After three steps forward only the previous arrow is left, so year + 2 is the last
        // reachable year.
        assertEquals((year + 2) + " <", years());

        // From year + 2 down to 2016 this clicks two more times than it takes to reach 2017, so
        // the assertion shows the arrow stops there.
        for (int y = year + 2; y >= 2016; y--) {
            click(R.id.prev_month);
        }
        assertEquals("2017 >", years());
    }

    @Test
    public void predictionsFollowOnFromALastRecordOfTheYearBefore() throws Exception {
        // The only record is in month 11, December, of last year.
        db().getPrevMenstruationDAO().create(new PrevMenstruationModel(20, 5, 14, 28, 11, year - 1));
        launch();
        open(19);
        assertTrue(predictedRects() >= 12);
    }

    @Test
    public void sexualActsCountThisYearsNotesPerMonth() throws Exception {
        note(3, 0, year, 1);
        note(9, 0, year, 1, 2);
        note(4, 5, year, 2);
        note(5, 5, year, 0);
        note(6, 5, year - 1, 1);
        launch();
        open(20);
        // Codes 1 and 2 each add one act (four in all, two of each), code 0 adds none, and last
        // year's note is left out.
        assertEquals("4", text(R.id.total_text_view));
        assertEquals("2", text(R.id.protected_text_view));
        assertEquals("2", text(R.id.undefended_text_view));
        // After the year label each month draws its name, then its count.
        ShadowCanvas graph = draw(R.id.acts_graphic_view);
        assertEquals(String.valueOf(year), graph.getDrawnTextEvent(0).text);
        StringBuilder counts = new StringBuilder();
        for (int m = 0; m < 12; m++) {
            // Text event 0 is the year, then each month draws its name and its count, so the
            // counts sit at 2, 4, … 24.
            counts.append(graph.getDrawnTextEvent(2 + 2 * m).text).append(' ');
        }
        // Three acts in January (codes 1, 1, 2) and one in June (code 2).
        assertEquals("3 0 0 0 0 1 0 0 0 0 0 0 ", counts.toString());
    }
}
