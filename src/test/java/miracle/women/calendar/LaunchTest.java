package miracle.women.calendar;

import org.junit.Test;
import org.robolectric.Shadows;

import miracle.women.calendar.fragments.InputDataFragment;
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
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
        assertEquals(CalendarService.class.getName(),
                Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
