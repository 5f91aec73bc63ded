/*
 * Robolectric tests of the cycle-settings screen, the reminder-settings screen, the number-list
 * adapter and the minute-tick reminder notifications. Cycle rows are written through the DAO for
 * the current month, screens are opened and saved, and the stored MenstruationModel is checked
 * with stored(). Notification checks store a cycle whose reminders are due at the current minute
 * and deliver ACTION_TIME_TICK, then read the ids of active notifications. Each of these steps
 * repeats until the clock's minute has not turned in between, so the result belongs to the minute
 * the reminders were set for.
 */
package miracle.women.calendar;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import miracle.women.calendar.adapters.NumberSelectionRecyclerAdapter;
import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.recievers.ServiceReceiver;
import miracle.women.calendar.services.CalendarService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 to 16: cycle settings [7], reminders [12] and the reminder notifications. */
public class SettingsAndRemindersTest extends AppTestBase {

    /**
     * This overloads the base helper with explicit cycle values. The row is dated to the current
     * month and year from the clock, in 0-based months.
     */
    private MenstruationModel storeCycle(int start, int len, int luteal, int cycle) throws Exception {
        Calendar now = Calendar.getInstance();
        MenstruationModel model = new MenstruationModel(start, len, luteal, cycle, now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        db().getMenstruationDAO().create(model);
        return model;
    }

    private String shown(int spinnerId) {
        return String.valueOf(((Spinner) view(spinnerId)).getSelectedItem());
    }

    private int color(int colorId) {
        return activity.getResources().getColor(colorId);
    }

    private void launchToGridCalendar() {
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
    }

    @Test
    public void cycleSettingsArePresetFromTheStoredCycleAndSaved() throws Exception {
        storeCycle(5, 7, 17, 35);                    // the last value of each range
        launchToGridCalendar();
        open(7);
        assertEquals(color(R.color.large_text_color), ((TextView) view(R.id.len_text_view)).getCurrentTextColor());
        assertEquals("7", shown(R.id.monthly_spinner));
        assertEquals("35", shown(R.id.cycle_spinner));
        assertEquals("17", shown(R.id.luteal_spinner));
        ((Spinner) view(R.id.cycle_spinner)).setSelection(30 - 21);
        click(R.id.save_button);
        assertTrue(screen() instanceof CalendarFragment);
        MenstruationModel model = stored();
        // The start day is not on this screen, yet saving keeps the stored 5.
        assertEquals(5, model.getStartMenstruation());
        assertEquals(7, model.getLenMenstruation());
        assertEquals(30, model.getCycleLength());
        assertEquals(17, model.getLutealLen());

        // With nothing stored the first values are shown and saved.
        db().getMenstruationDAO().deleteBuilder().delete();
        open(7);
        click(R.id.save_button);
        model = stored();
        assertEquals(3, model.getLenMenstruation());
        assertEquals(21, model.getCycleLength());
        assertEquals(10, model.getLutealLen());
    }

    @Test
    public void savedCycleSettingsDropTheRecordsFromTheCycleMonthOn() throws Exception {
        launchToGridCalendar();
        db().getMenstruationDAO().create(new MenstruationModel(5, 5, 14, 28, 5, 2024));     // June 2024
        int[][] monthAndYear = {{7, 2023}, {4, 2024}, {5, 2024}, {6, 2024}, {3, 2025}};
        for (int[] record : monthAndYear) {
            db().getPrevMenstruationDAO().create(new PrevMenstruationModel(5, 5, 14, 28, record[0], record[1]));
        }
        open(7);
        click(R.id.save_button);
        Set<Integer> kept = new TreeSet<>();
        for (PrevMenstruationModel record : db().getPrevMenstruationDAO().getPrevMenstruationModels(false)) {
            // Each record is keyed as year × 12 + month, so records compare in calendar order.
            // With the cycle at month 5, month 4 of the same year and month 7 of the year before
            // sort earlier and are kept. Months 5 and 6 and the next year's month 3 are dropped.
            kept.add(record.getCurrentYearNumber() * 12 + record.getCurrentMonthNumber());
        }
        assertEquals(ids(2023 * 12 + 7, 2024 * 12 + 4), kept);
    }

    @Test
    public void aNumberListHighlightsOnlyTheLastPick() {
        launch();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NumberSelectionRecyclerAdapter adapter = new NumberSelectionRecyclerAdapter(5, 3, activity);  // 3..7
        list.setAdapter(adapter);
        // The list is measured and laid out on each pass, because getChildAt sees only laid-out
        // rows. Rows 1 and 2 are values 4 and 5, since the range starts at 3. The final -1 pass
        // only lays out again, so rebound rows show the current highlight.
        for (int row : new int[] {1, 2, -1}) {                  // pick 4, then 5, then lay out again
            list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 360, 640);
            if (row >= 0) {
                list.getChildAt(row).findViewById(R.id.number_text_view).performClick();
            }
        }
        int highlighted = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A highlighted row is recognised by having a background. Exactly one must have one
            // after two picks, so the first pick's highlight was cleared.
            highlighted += list.getChildAt(i).getBackground() != null ? 1 : 0;
        }
        assertEquals(1, highlighted);
        assertEquals(5, adapter.getSelectedNumber());
    }

    private void pickTime(int labelId, int hour, int minute) {
        click(labelId);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker's hour and minute, and the positive button then reports them
        // to the screen's time listener.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void remindersKeepTheirTimesAndSwitches() throws Exception {
        storeCycle(5, 5, 14, 28);
        launchToGridCalendar();
        open(12);
        assertEquals(color(R.color.calendar_text_color), ((TextView) view(R.id.ovulation_switch)).getCurrentTextColor());
        pickTime(R.id.monthly_start_text_view, 7, 45);
        pickTime(R.id.ovulation_text_view, 21, 5);
        // Hours and minutes are shown with two digits each, so 7:45 becomes "07:45" and 21:05
        // keeps its leading zero in the minutes.
        assertEquals("07:45", ((TextView) view(R.id.monthly_start_text_view)).getText().toString());
        assertEquals("21:05", ((TextView) view(R.id.ovulation_text_view)).getText().toString());
        // Clicking a switch toggles it. Starting from off, these two are turned on, and the
        // pre-menstruation reminder stays off.
        click(R.id.monthly_start_switch);
        click(R.id.ovulation_switch);
        click(R.id.save_button);
        assertTrue(screen() instanceof CalendarFragment);

        MenstruationModel model = stored();
        assertTrue(model.getReminderMenstruation().isReminderOn());
        assertEquals(7, model.getReminderMenstruation().getReminderHours());
        assertEquals(45, model.getReminderMenstruation().getReminderMinutes());
        assertTrue(model.getReminderOvulation().isReminderOn());
        assertEquals(21, model.getReminderOvulation().getReminderHours());
        assertFalse(model.getReminderPreMenstruation().isReminderOn());

        // Reopening reads the saved model back. The switches and times must match what was saved,
        // not what was last on screen.
        open(12);
        assertTrue(((SwitchCompat) view(R.id.monthly_start_switch)).isChecked());
        assertFalse(((SwitchCompat) view(R.id.monthly_through_switch)).isChecked());
        assertEquals("21:05", ((TextView) view(R.id.ovulation_text_view)).getText().toString());
    }

    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Stores a cycle whose reminders are set to this minute, the first three as given. */
    private Calendar storeRemindedNow(int start, int cycle, int luteal, boolean pre, boolean onStart, boolean ovulation) throws Exception {
        // Every cycle row is removed first, so the receiver sees only the one stored here. The
        // menstruation length is fixed at 5.
        db().getMenstruationDAO().deleteBuilder().delete();
        Calendar now = Calendar.getInstance();
        MenstruationModel model = new MenstruationModel(start, 5, luteal, cycle, now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        model.getReminderPreMenstruation().setIsReminderOn(pre);
        model.getReminderMenstruation().setIsReminderOn(onStart);
        model.getReminderOvulation().setIsReminderOn(ovulation);
        model.getReminderPreMenstruation().setReminderTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        model.getReminderMenstruation().setReminderTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        model.getReminderOvulation().setReminderTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        db().getMenstruationDAO().create(model);
        return now;
    }

    private static boolean stillTheSameMinute(Calendar then) {
        Calendar now = Calendar.getInstance();
        // Day, hour and minute are compared. A rollover between storing and checking means the
        // reminders were due in a different minute than the tick, so the caller retries.
        return now.get(Calendar.DAY_OF_MONTH) == then.get(Calendar.DAY_OF_MONTH)
                && now.get(Calendar.HOUR_OF_DAY) == then.get(Calendar.HOUR_OF_DAY)
                && now.get(Calendar.MINUTE) == then.get(Calendar.MINUTE);
    }

    private Set<Integer> posted() {
        Set<Integer> ids = new TreeSet<>();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            ids.add(notification.getId());
        }
        return ids;
    }

    /** The notifications one minute tick posts for the cycle (stored afresh if the minute turns). */
    private Set<Integer> tick(int start, int cycle, int luteal, boolean pre, boolean onStart, boolean ovulation) throws Exception {
        Calendar then;
        Set<Integer> ids;
        do {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            then = storeRemindedNow(start, cycle, luteal, pre, onStart, ovulation);
            // The receiver is called directly with a tick intent, so no service or registration is
            // involved.
            new ServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_TICK));
            ids = posted();
        } while (!stillTheSameMinute(then));
        return ids;
    }

    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(java.util.Arrays.asList(ids));
    }

    @Test
    public void theReceiverPicksTheDayOfEachReminder() throws Exception {
        int day = today();
        // The reminder day is counted from the next start. A start three days ahead makes today
        // the three-day-before day, and a start 14 days ahead with a luteal length of 14 makes
        // today ovulation day.
        assertEquals(ids(202), tick(day + 3, 28, 14, true, true, true));       // 3 days before
        assertEquals(ids(203), tick(day, 28, 14, true, true, true));           // the first day
        assertEquals(ids(204), tick(day + 14, 28, 14, true, true, true));      // ovulation ahead
        // A start already passed this month counts from the next one, a cycle later (a start of
        // -1 would mean unset, so the cycle is chosen to avoid it).
        int cycle = day + 3 - 28 == -1 ? 29 : 28;
        assertEquals(ids(202), tick(day + 3 - cycle, cycle, 14, true, true, true));
        cycle = day + 14 - 28 == -1 ? 29 : 28;
        assertEquals(ids(204), tick(day + 14 - cycle, cycle, 14, true, true, true));
        // Only reminders that are on are posted, and only on their day.
        assertEquals(ids(), tick(day, 28, 14, true, false, true));
        // Four days ahead is one day past the three-day reminder, so no reminder matches today.
        assertEquals(ids(), tick(day + 4, 28, 14, true, true, true));
    }

    @Test
    public void theRunningServicePostsTheReminderOnTheMinuteTick() throws Exception {
        launchToGridCalendar();
        // Launching the activity starts the service, and that intent is replayed into a service
        // built by Robolectric. Creating and starting it makes it post its foreground
        // notification.
        Intent started = shadowOf(activity).getNextStartedService();
        CalendarService service = Robolectric.buildService(CalendarService.class, started).create().startCommand(0, 1).get();
        assertEquals(201, shadowOf(service).getLastForegroundNotificationId());
        Calendar then;
        do {
            then = storeRemindedNow(today(), 28, 14, false, true, false);
            // The tick goes out as a broadcast, so it reaches only the receiver the running
            // service registered. Idling delivers it on the main looper.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            ShadowLooper.idleMainLooper();
        } while (!stillTheSameMinute(then));
        // contains is used, not equals, because the foreground notification is also active.
        assertTrue(posted().contains(203));
    }
}
