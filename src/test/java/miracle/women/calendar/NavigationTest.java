/*
 * Robolectric tests of the navigation drawer, the delete-all-data dialog and back-button handling
 * in the activity. Each test sets database rows and preference flags through the AppTestBase
 * helpers before launch(), so that state is in place when the activity starts. A change of
 * calendar type after launch needs activity.refresh() before the drawer list shows it. Drawer
 * clicks go through clickDrawerRow, which opens the drawer and drains the main looper before and
 * after the click, so the fragment switch has run before screen() is checked.
 */
package miracle.women.calendar;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.CalendarNotesFragment;
import miracle.women.calendar.fragments.CreateChangePassFragment;
import miracle.women.calendar.fragments.CycleEditFragment;
import miracle.women.calendar.fragments.GraphsFragment;
import miracle.women.calendar.fragments.InputDataFragment;
import miracle.women.calendar.fragments.RemindersFragment;
import miracle.women.calendar.fragments.SelectCalendarFragment;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.models.PasswordModel;
import miracle.women.calendar.models.PrevMenstruationModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NavigationTest extends AppTestBase {

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        // The grid calendar with no password gives the seven-row list, so rows 0 to 5 map to the
        // six screens in the order of the expected array.
        launchGridCalendar();
        Class<?>[] expected = {CalendarNotesFragment.class, GraphsFragment.class, CycleEditFragment.class,
                RemindersFragment.class, CreateChangePassFragment.class, SelectCalendarFragment.class};
        for (int position = 0; position < expected.length; position++) {
            // The drawer is reopened on every pass because picking a row navigates away. The next
            // row is then clicked from whatever screen the previous one opened.
            clickDrawerRow(position);
            assertEquals(expected[position], screen().getClass());
        }
    }

    @Test
    public void drawerPositionsMapToScreensByCalendarTypeAndPassword() {
        launch();
        ListView list = view(R.id.nav_view);
        // The calendar-type flag only reaches the list after refresh(). Without the refresh the
        // adapter would still show the list built for the previous type.
        prefs().setIsCircleCalendar(false);
        activity.refresh();
        assertEquals(Arrays.asList(17L, 18L, 7L, 12L, 5L, 16L, 128L), ids(list.getAdapter()));
        // No refresh follows this flag, yet the ids change at once. This shows the adapter reads
        // the password flag each time it is asked: row 4 switches from 5 to 6, and the other rows
        // stay put.
        prefs().setAppPasswordExist(true);
        assertEquals(Arrays.asList(17L, 18L, 7L, 12L, 6L, 16L, 128L), ids(list.getAdapter()));

        // The circle calendar drops the first two entries (17 and 18), so its list has five rows
        // instead of seven.
        prefs().setIsCircleCalendar(true);
        activity.refresh();
        assertEquals(Arrays.asList(7L, 12L, 6L, 16L, 128L), ids(list.getAdapter()));
        prefs().setAppPasswordExist(false);
        assertEquals(Arrays.asList(7L, 12L, 5L, 16L, 128L), ids(list.getAdapter()));
        // The first row's label is read by inflating row 0 through the adapter. This checks the
        // circle list starts with the cycle-settings entry.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.navigation_text_view);
        assertEquals("Cycle settings", first.getText().toString());
    }

    @Test
    public void deleteAllDataEmptiesEveryTableAndReturnsToDataInput() throws Exception {
        launchGridCalendar();
        db().getPasswordDAO().create(new PasswordModel("1234", "cat"));
        prefs().setAppPasswordExist(true);
        db().getNotesDAO().create(new NoteModel());
        db().getPrevMenstruationDAO().create(new PrevMenstruationModel(3, 5, 14, 28, 0, 2024));

        // Row 6 is the last row of the seven-row grid list. Clicking it shows a confirmation
        // dialog instead of switching screens.
        clickDrawerRow(6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must cancel. The one password row survives, and the calendar screen
        // stays in front.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, db().getPasswordDAO().countOf());
        assertTrue(screen() instanceof CalendarFragment);

        clickDrawerRow(6);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming is the path that wipes the data. The looper is idled so the deletion and the
        // move to the data-input screen finish before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Every count is non-negative, so a sum of zero proves each of the five tables is empty.
        assertEquals(0, db().getPasswordDAO().countOf() + db().getMenstruationDAO().countOf()
                + db().getRemindersMenstruationDAO().countOf() + db().getNotesDAO().countOf()
                + db().getPrevMenstruationDAO().countOf());
        // The password flag in prefs must be cleared together with its table. Otherwise the app
        // would ask for a password that no longer exists.
        assertFalse(prefs().isAppPasswordExist());
        assertTrue(screen() instanceof InputDataFragment);
        assertEquals("Your cycle", title());
    }

    @Test
    public void backClosesDrawerThenScreenThenAsksToExit() throws Exception {
        launchGridCalendar();
        DrawerLayout drawer = view(R.id.drawer_layout);
        // The drawer is opened without animation so it is fully open at once. The first back press
        // then has a drawer to close.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Closing after the back press does animate, so virtual time is advanced one second.
        // computeScroll then drives the drawer's settle step until it reports closed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(screen() instanceof CalendarFragment);
        assertNull(ShadowDialog.getLatestDialog());

        // From another screen, back must return to the calendar without an exit prompt. Only back
        // on the calendar itself asks to exit.
        open(6);
        activity.onBackPressed();
        assertTrue(screen() instanceof CalendarFragment);
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Declining the exit dialog must leave the activity running. The next back press then
        // shows a fresh dialog, whose positive button finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /**
     * This prepares a grid-calendar launch. A cycle row is stored and the calendar-selection and
     * calendar-type flags are set before launch().
     */
    private void launchGridCalendar() throws Exception {
        storeCycle(5, 5);
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
    }

    /**
     * The drawer is opened with no animation and idled so its list is laid out. A click on a row
     * that has not been laid out would find no child view.
     */
    private void clickDrawerRow(int position) {
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        ListView list = view(R.id.nav_view);
        // getChildAt takes an index among the visible children. It equals the adapter position
        // only while the list is unscrolled and all rows fit. The adapter's item id is passed as
        // well, since the click handler receives it.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * This collects the adapter's item ids in row order, so whole lists can be compared. For
     * example, five rows give a five-element list.
     */
    private static List<Long> ids(ListAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }
}
