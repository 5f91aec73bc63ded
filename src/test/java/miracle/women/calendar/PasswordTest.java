/*
 * Robolectric tests of creating, changing, restoring and deleting the app password, and of the
 * password prompt at start-up. Screens are reached with open() and fields filled with type(). The
 * outcome is judged from the latest toast text, the password row the DAO returns and the password
 * flag in prefs; the tests expect the flag and the row to change together. Dialog flows take the
 * newest dialog from ShadowDialog, press its buttons directly, then idle the main looper so posted
 * work finishes.
 */
package miracle.women.calendar;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.CreateChangePassFragment;
import miracle.women.calendar.fragments.InputPasswordFragment;
import miracle.women.calendar.fragments.PasswordSettingFragment;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.PasswordModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTestBase {

    private static final String WRONG_INPUT = "Please check the data you entered";

    @Test
    public void createPasswordWithCodeWord() {
        launch();
        open(5);
        // A three-character password gets its own length message, not the general wrong-input
        // toast. The screen stays put and no flag is set.
        type(R.id.current_pass_edittext, "123");
        type(R.id.codeword_edittext, "cat");
        click(R.id.save_button);
        assertEquals("The password must be 4 characters long", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof CreateChangePassFragment);
        assertFalse(prefs().isAppPasswordExist());

        // Only the password field is retyped. The code word "cat" typed earlier is still in its
        // field and is saved with it.
        type(R.id.current_pass_edittext, "1234");
        click(R.id.save_button);
        assertTrue(prefs().isAppPasswordExist());
        assertStored("1234", "cat");
        assertTrue(screen() instanceof PasswordSettingFragment);
    }

    @Test
    public void createNeedsPasswordAndCodeWord() {
        launch();
        open(5);
        // An empty password yields the wrong-input toast, not the length message. Emptiness is
        // checked before length.
        String[][] cases = {{"", "cat"}, {"1234", ""}};
        for (String[] c : cases) {
            type(R.id.current_pass_edittext, c[0]);
            type(R.id.codeword_edittext, c[1]);
            click(R.id.save_button);
            assertEquals(WRONG_INPUT, ShadowToast.getTextOfLatestToast());
            assertNull(db().getPasswordDAO().getPasswordModel());
            assertFalse(prefs().isAppPasswordExist());
        }
    }

    @Test
    public void changeNeedsRightCurrentAndMatchingNewPasswords() throws Exception {
        launch();
        storePassword("1234", "cat");
        open(5);
        // With a password stored, the create screen shows its change section. The same screen is
        // reused for changing.
        assertEquals(View.VISIBLE, ((View) view(R.id.change_password_layout)).getVisibility());
        // The four rejected cases are: a wrong current password, a confirmation that differs, a
        // three-character new password, and an empty code word. Each must leave the old row
        // untouched.
        String[][] wrong = {{"9999", "5678", "5678", "dog"}, {"1234", "5678", "5679", "dog"},
                {"1234", "567", "567", "dog"}, {"1234", "5678", "5678", ""}};
        for (String[] c : wrong) {
            change(c);
            assertEquals(WRONG_INPUT, ShadowToast.getTextOfLatestToast());
            assertStored("1234", "cat");
            assertTrue(screen() instanceof CreateChangePassFragment);
        }
        // Only a correct current password, a matching four-character new password and a code word
        // together replace the row. The screen then moves to password settings.
        change(new String[]{"1234", "5678", "5678", "dog"});
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertStored("5678", "dog");
        assertTrue(screen() instanceof PasswordSettingFragment);
    }

    @Test
    public void passwordSettingsRestoreChangeAndDelete() throws Exception {
        launch();
        storePassword("1234", "cat");
        open(6);
        click(R.id.restore_pass_textview);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText codeWord = (EditText) dialog.findViewById(R.id.codeword_edittext);
        TextView shown = (TextView) dialog.findViewById(R.id.password_textview);
        // The restore dialog updates as the code word is typed, with no button press. A wrong word
        // shows an empty string, and the right one shows the stored password.
        codeWord.setText("dog");
        assertEquals("", shown.getText().toString());
        codeWord.setText("cat");
        assertEquals("1234", shown.getText().toString());
        dialog.dismiss();

        click(R.id.change_pass_textview);
        assertTrue(screen() instanceof CreateChangePassFragment);
        assertEquals("Current password", ((TextView) view(R.id.current_pass_textview)).getText().toString());
        // Back from the change screen returns to password settings, because it was opened from
        // there.
        activity.onBackPressed();
        assertTrue(screen() instanceof PasswordSettingFragment);

        // A wrong entry in the delete dialog is rejected with a toast. The flag and the screen
        // both stay as they were.
        delete("1243");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().isAppPasswordExist());
        assertTrue(screen() instanceof PasswordSettingFragment);

        delete("1234");
        assertFalse(prefs().isAppPasswordExist());
        assertNull(db().getPasswordDAO().getPasswordModel());
        assertTrue(screen() instanceof CreateChangePassFragment);
        // After deletion the create screen hides its change section, because no password exists
        // any more.
        assertEquals(View.GONE, ((View) view(R.id.change_password_layout)).getVisibility());
    }

    @Test
    public void passwordAtLaunchOpensTheMainScreen() throws Exception {
        // A stored cycle whose start day is unknown ("I don't know")
        db().getMenstruationDAO().create(new MenstruationModel(Integer.MIN_VALUE, -1, 21, 0, 2024));
        storePassword("1234", "cat");
        prefs().setCalendarSelectionShown(true);
        prefs().setIsCircleCalendar(false);
        launch();
        assertTrue(screen() instanceof InputPasswordFragment);

        // A wrong password keeps the prompt on screen and shows a toast.
        type(R.id.pass_edit_text, "1243");
        click(R.id.sign_in);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof InputPasswordFragment);

        // The forgot-password dialog reveals the stored password from the code word, just like the
        // restore dialog in settings.
        click(R.id.forgot_password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.codeword_edittext)).setText("cat");
        assertEquals("1234", ((TextView) dialog.findViewById(R.id.password_textview)).getText().toString());
        dialog.dismiss();

        type(R.id.pass_edit_text, "1234");
        click(R.id.sign_in);
        // Virtual time is advanced three seconds after sign-in. Delayed work posted on the main
        // looper then runs before the calendar screen is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen() instanceof CalendarFragment);
    }

    private void storePassword(String password, String codeWord) throws Exception {
        db().getPasswordDAO().create(new PasswordModel(password, codeWord));
        // The row and the flag are set together, matching what the app itself does on save.
        prefs().setAppPasswordExist(true);
    }

    private void assertStored(String password, String codeWord) {
        PasswordModel stored = db().getPasswordDAO().getPasswordModel();
        assertEquals(password, stored.getPassword());
        assertEquals(codeWord, stored.getCodeWord());
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * The fields go in the fixed order: current, new, confirmation, code word. Each is set before
     * save is clicked.
     */
    private void change(String[] fields) {
        type(R.id.current_pass_edittext, fields[0]);
        type(R.id.new_pass_edittext, fields[1]);
        type(R.id.conf_new_pass_edittext, fields[2]);
        type(R.id.codeword_edittext, fields[3]);
        click(R.id.save_button);
    }

    private void delete(String password) {
        // The delete dialog is the newest one, and its positive button submits the typed password.
        // Idling lets any resulting navigation finish.
        click(R.id.delete_pass_textview);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.delete_edittext)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
