/*
 * Robolectric tests of the account screens that MainActivity.switchFragment opens by number: sign
 * in (1), mode choice (3), the profile form with its cover picker (4) and password restore (9),
 * plus the e-mail rule in TextUtils. Each test starts a fresh app through AppTestBase.launch and
 * opens a screen with open. It then types into fields and clicks views by id, and checks the
 * fragment in the frame, the toolbar title or the text and count of toasts.
 */
package miracle.women.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import miracle.women.calendar.fragments.ForgotPasswordFragment;
import miracle.women.calendar.fragments.InputDataFragment;
import miracle.women.calendar.fragments.ModeSelectionFragment;
import miracle.women.calendar.fragments.ProfileSettingCreateFragment;
import miracle.women.calendar.fragments.SelectCalendarFragment;
import miracle.women.calendar.utils.TextUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class AccountScreensTest extends AppTestBase {

    @Test
    public void signInLeadsToModeProfileAndForgotScreens() {
        launch();
        // From sign in, skip leads to mode selection, log in leads to the profile form and forgot
        // password leads to its own screen. The test reopens screen 1 before each button.
        open(1);
        assertEquals("Sign in", title());
        click(R.id.skip);
        assertTrue(screen() instanceof ModeSelectionFragment);
        open(1);
        click(R.id.log_in);
        assertTrue(screen() instanceof ProfileSettingCreateFragment);
        assertEquals("Profile", title());
        open(1);
        click(R.id.forgot_password);
        assertTrue(screen() instanceof ForgotPasswordFragment);
        open(1);
        // Back on the sign-in screen must leave an alert dialog showing, which is read from the
        // last dialog Robolectric recorded.
        activity.onBackPressed();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void modeSelectionNeedsAChoice() {
        launch();
        open(3);
        assertEquals("Choose a mode", title());
        // Next with no mode chosen keeps screen 3 and shows a toast. Choosing the plan mode lets
        // Next move on.
        click(R.id.next_button);
        assertEquals("Please choose a mode", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ModeSelectionFragment);
        click(R.id.mode_plan_radio);
        click(R.id.next_button);
        // The calendar [2]; on a fresh install it first asks for the calendar type
        assertTrue(screen() instanceof SelectCalendarFragment);
    }

    @Test
    public void profileFormChecksItsFields() {
        launch();
        open(4);
        // Apply on an empty form is refused with the empty-field toast.
        click(R.id.apply_button);
        assertEquals("Something is empty", ShadowToast.getTextOfLatestToast());
        // Each pair is an e-mail and a confirmation. The first address has no dot zone after the
        // domain; the second pair confirms a password other than abcd.
        String[][] wrong = {{"anna@mail", "abcd"}, {"anna@mail.com", "abce"}};
        for (String[] c : wrong) {
            fill(c[0], "Anna", "abcd", c[1]);
            click(R.id.apply_button);
            assertEquals("Password or email wrong", ShadowToast.getTextOfLatestToast());
        }
        // A valid form shows no toast, so success is checked by the toast count staying the same,
        // not by the text of the latest toast.
        int toasts = ShadowToast.shownToastCount();
        fill("anna@mail.com", "Anna", "abcd", "abcd");
        click(R.id.apply_button);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A blank user name alone is enough to be refused, even with a valid address and matching
        // passwords.
        fill("anna@mail.com", "", "abcd", "abcd");
        click(R.id.apply_button);
        assertEquals("Something is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileCoverIsPickedFromTheGallery() {
        launch();
        open(4);
        // The drawable from before the pick is kept so the test can tell that the picked image
        // replaced it.
        ImageView cover = view(R.id.cover_imageview);
        Drawable before = cover.getDrawable();
        click(R.id.cover_imageview);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // An 8 by 8 PNG is registered on the shadow content resolver under the URI that is
        // returned as the pick, so the screen can read real image bytes without a gallery.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(activity.getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The result goes back to the activity as RESULT_OK with the picked URI as data, as the
        // gallery would send it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotSame(before, cover.getDrawable());
    }

    @Test
    public void forgotPasswordChecksTheEmail() {
        launch();
        // An address without a dot zone keeps the restore screen and shows a toast; a valid one
        // leads to the data input screen.
        open(9);
        assertEquals("Restore password", title());
        ((EditText) view(R.id.email_edit_text)).setText("anna@mail");
        click(R.id.restore_button);
        assertEquals("Invalid e-mail address", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ForgotPasswordFragment);
        ((EditText) view(R.id.email_edit_text)).setText("anna@mail.com");
        click(R.id.restore_button);
        assertTrue(screen() instanceof InputDataFragment);
    }

    @Test
    public void emailAddressNeedsNameAtDomainDotZone() {
        // Accepted: underscore, hyphen and dot in the name, hyphens and subdomains in the domain,
        // and letters of either case.
        assertTrue(TextUtils.isEmailAddress("anna@mail.com"));
        assertTrue(TextUtils.isEmailAddress("anna_k-1@my-mail.org"));
        assertTrue(TextUtils.isEmailAddress("anna.k@mail.com"));
        assertTrue(TextUtils.isEmailAddress("anna@mail.example.com"));
        assertTrue(TextUtils.isEmailAddress("Anna@Mail.COM"));
        // Refused: empty, no @, no zone, an empty name, domain or zone, a trailing or inner space
        // and a doubled @. Each address is passed as the assert message, so a failure names it.
        String[] wrong = {"", "anna", "anna@mail", "anna.mail.com", "@mail.com", "anna@.com",
                "anna@mail.", "anna@mail.com ", "an na@mail.com", "anna@@mail.com"};
        for (String email : wrong) {
            assertFalse(email, TextUtils.isEmailAddress(email));
        }
    }

    /**
     * Views are found in the activity on every call, so the profile form must be the current
     * screen when this runs.
     */
    private void fill(String email, String userName, String password, String confirm) {
        ((EditText) view(R.id.email_edit_text)).setText(email);
        ((EditText) view(R.id.username_edit_text)).setText(userName);
        ((EditText) view(R.id.pass_edit_text)).setText(password);
        ((EditText) view(R.id.conf_pass_edit_text)).setText(confirm);
    }
}
