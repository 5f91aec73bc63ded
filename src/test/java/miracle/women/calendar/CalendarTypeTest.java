/*
 * Robolectric tests of the calendar-type chooser, the animation screen and the nine-step hints,
 * each started with a stored cycle of this month. Preference flags set before launch decide which
 * screen the app lands on. The tests check the screen in the frame and also the flags that the
 * screens write back. Screens 13 (animation) and 14 (hints) are opened directly so they can be
 * tested on their own.
 */
package miracle.women.calendar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import miracle.women.calendar.fragments.AnimationFragment;
import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.CircleCalendarFragment;
import miracle.women.calendar.fragments.HintsFragment;
import miracle.women.calendar.fragments.SelectCalendarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CalendarTypeTest extends AppTestBase {

    /**
     * STEPS and BUTTONS match by index: tapping BUTTONS[i] hides STEPS[i], and the first step's
     * button is okButton.
     */
    private static final int[] STEPS = {R.id.stepOne, R.id.stepTwo, R.id.stepThree, R.id.stepFour,
            R.id.stepFive, R.id.stepSix, R.id.stepSeven, R.id.stepEight, R.id.stepNine};
    private static final int[] BUTTONS = {R.id.okButton, R.id.stepTwoButton, R.id.stepThreeButton,
            R.id.stepFourButton, R.id.stepFiveButton, R.id.stepSixButton, R.id.stepSevenButton,
            R.id.stepEightButton, R.id.stepNineButton};

    private void launchWithCycle() throws Exception {
        // A period from day 5 lasting 5 days is stored before the app starts, so the launch
        // already sees a cycle.
        storeCycle(5, 5);
        launch();
    }

    private boolean checked(int id) {
        return ((CheckBox) view(id)).isChecked();
    }

    private int drawerEntries() {
        // The drawer's entry count depends on the calendar type, as asserted below: 7 with the
        // plain calendar and 5 with the circle one.
        return ((ListView) view(R.id.nav_view)).getAdapter().getCount();
    }

    @Test
    public void calendarTypeIsChosenOnceThenChangedFromTheMenu() throws Exception {
        launchWithCycle();
        // With no type choice recorded, the launch lands on the chooser. Its button reads Next and
        // the circle type starts checked.
        assertTrue(screen() instanceof SelectCalendarFragment);
        assertEquals("Next", ((TextView) view(R.id.next_save_button)).getText().toString());
        assertTrue(checked(R.id.circleCalendarCheckBox));
        assertFalse(checked(R.id.calendarCheckBox));
        // The two boxes work as a pair. Tapping a row or a box checks that type and unchecks the
        // other one.
        click(R.id.calendarLayout);
        assertFalse(checked(R.id.circleCalendarCheckBox));
        assertTrue(checked(R.id.calendarCheckBox));
        click(R.id.circleCalendarCheckBox);
        assertFalse(checked(R.id.calendarCheckBox));
        click(R.id.calendarCheckBox);
        assertFalse(checked(R.id.circleCalendarCheckBox));

        // Saving from the first-time chooser records that the choice was shown and opens the
        // animation, not the calendar.
        click(R.id.next_save_button);
        assertTrue(screen() instanceof AnimationFragment);
        assertTrue(prefs().getCalendarSelectionShown());
        assertFalse(prefs().isCircleCalendar());
        assertEquals(7, drawerEntries());

        // Three seconds let the animation move on to the hints. Tapping noTextView there leads to
        // the plain calendar.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(R.id.noTextView);
        assertTrue(screen() instanceof CalendarFragment);
        ListView menu = view(R.id.nav_view);
        // Drawer position 5 reopens the chooser, which now shows Save and has the stored type
        // checked. Saving the circle type there goes straight to the circle calendar.
        menu.performItemClick(null, 5, menu.getAdapter().getItemId(5));
        ShadowLooper.idleMainLooper();
        assertTrue(screen() instanceof SelectCalendarFragment);
        assertEquals("Save", ((TextView) view(R.id.next_save_button)).getText().toString());
        assertTrue(checked(R.id.calendarCheckBox));
        click(R.id.circleCalendarLayout);
        click(R.id.next_save_button);
        assertTrue(screen() instanceof CircleCalendarFragment);
        assertTrue(prefs().isCircleCalendar());
        assertEquals(5, drawerEntries());
    }

    @Test
    public void animationLeadsToHintsTheFirstTimeThenToTheCalendar() throws Exception {
        // These flags skip the chooser and select the plain calendar. Because the hints are not
        // yet marked shown, the animation is followed by the hints.
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launchWithCycle();
        open(13);
        // The animation screen hides the toolbar and uses an AnimationDrawable as the image's
        // background.
        assertEquals(View.GONE, ((View) view(R.id.toolbar)).getVisibility());
        assertTrue(((View) view(R.id.animation_image_view)).getBackground()
                instanceof android.graphics.drawable.AnimationDrawable);
        // Back during the animation keeps the animation screen, and the screen still moves on
        // after its delay.
        activity.onBackPressed();
        assertTrue(screen() instanceof AnimationFragment);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof HintsFragment);

        // Once the hints are marked shown, the animation leads straight to the calendar.
        prefs().setHintsShown(true);
        open(13);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof CalendarFragment);
    }

    @Test
    public void hintsWalkNineStepsThenOpenTheCalendar() throws Exception {
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launchWithCycle();
        open(14);
        // Steps one to eight each hide when their button is tapped. The flag is still false before
        // step nine and is written only by the ninth button.
        for (int step = 0; step < 8; step++) {
            assertEquals(View.VISIBLE, ((View) view(STEPS[step])).getVisibility());
            click(BUTTONS[step]);
            assertEquals(View.GONE, ((View) view(STEPS[step])).getVisibility());
        }
        assertEquals(View.VISIBLE, ((View) view(R.id.stepNine)).getVisibility());
        assertFalse(prefs().getHintsShown());
        click(R.id.stepNineButton);
        assertTrue(screen() instanceof CalendarFragment);
        assertTrue(prefs().getHintsShown());
    }

    @Test
    public void skippingOrLeavingTheHintsMarksThemShown() throws Exception {
        // The calendar type is left unset here, and the calendar reached is the circle one.
        prefs().setCalendarSelectionShown(true);
        launchWithCycle();
        open(14);
        // okButton followed by noTextView leaves the hints at the first step and still marks them
        // shown.
        click(R.id.okButton);
        click(R.id.noTextView);
        assertTrue(screen() instanceof CircleCalendarFragment);
        assertTrue(prefs().getHintsShown());

        prefs().setHintsShown(false);
        open(14);
        // Back from the hints also marks them shown and returns to the circle calendar.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(screen() instanceof CircleCalendarFragment);
        assertTrue(prefs().getHintsShown());
    }
}
