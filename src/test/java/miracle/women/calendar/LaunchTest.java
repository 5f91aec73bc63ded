/*
 * Checks which screen start-up reaches from the splash screen, whether data input, calendar or
 * password entry, depending on the stored cycle, password and preferences. It also checks the side
 * effects of launching: the crash handler, the started service, the launch count and the
 * conversion log entries. Some tests build the activity directly instead of calling launch(), so
 * the splash can be seen before main-looper time moves on.
 */
package miracle.women.calendar;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.InputDataFragment;
import miracle.women.calendar.fragments.InputPasswordFragment;
import miracle.women.calendar.fragments.RemindersFragment;
import miracle.women.calendar.fragments.SplashFragment;
import miracle.women.calendar.models.PasswordModel;
import miracle.women.calendar.services.CalendarService;
import miracle.women.calendar.utils.CrashReportHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchGoesFromSplashToDataInput() {
        launch();
        assertTrue(screen() instanceof InputDataFragment);
        assertEquals("Your cycle", title());
        // After start-up the global uncaught-exception handler is a CrashReportHandler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
        // The first service started is CalendarService.
        assertEquals(CalendarService.class.getName(),
                Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void storedCycleGoesFromSplashToCalendar() throws Exception {
        storeCycle(5, 5);
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        // Built directly so the splash is still showing before the looper clock is advanced.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(screen() instanceof SplashFragment);
        assertEquals(View.GONE, ((View) view(R.id.toolbar)).getVisibility());

        // Advancing the clock by 3 seconds lets the splash hand over.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof CalendarFragment);
        assertEquals(View.VISIBLE, ((View) view(R.id.toolbar)).getVisibility());
        assertEquals("Women's Calendar", title());
    }

    @Test
    public void setPasswordGoesFromSplashToPasswordScreen() throws Exception {
        // A stored password plus the flag sends start-up to the password screen, with the toolbar
        // hidden.
        db().getPasswordDAO().create(new PasswordModel("1234", "cat"));
        prefs().setAppPasswordExist(true);
        launch();
        assertTrue(screen() instanceof InputPasswordFragment);
        assertEquals(View.GONE, ((View) view(R.id.toolbar)).getVisibility());
    }

    @Test
    public void everyThirdLaunchAfterTheFirstSendsAConversion() {
        List<Integer> sent = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            // The log is cleared before each launch, so each pass only sees the entries of its own
            // launch.
            ShadowLog.clear();
            launch();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ModernTracker")) {
                if (item.msg.startsWith("CONVERSION")) {
                    sent.add(i);
                }
            }
        }
        // Conversions are logged on launches 4 and 7 only.
        assertEquals(Arrays.asList(4, 7), sent);
    }

    @Test
    public void leavingTheAppDuringTheSplashWaitsForTheReturn() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Leaves the app 1 second into the splash.
        controller.pause().stop().saveInstanceState(new Bundle());      // the home button
        // Three seconds in the background do not move past the splash.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof SplashFragment);
        controller.restart().resume();
        // After the return the splash completes and leads to data input.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof InputDataFragment);
    }

    @Test
    public void aRecreatedActivityKeepsItsScreenAndCountsNoLaunch() throws Exception {
        storeCycle(5, 5);
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
        open(12);
        // The count from before recreate(); rebuilding the activity must not add a launch, and it
        // must bring back RemindersFragment.
        int launches = prefs().getLaunchCount();
        controller.recreate();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals(launches, prefs().getLaunchCount());
        assertTrue(screen() instanceof RemindersFragment);
        assertEquals("Reminders", title());
    }
}
