/*
 * Builds MainActivity's alert dialogs, each themed by picking DIALOG_THEME at the activity's
 * current theme number. The exit and delete-all dialogs go through getQuestionDialog, which
 * attaches an OK action and a Cancel that does nothing. The password dialog gets its content view
 * from a PasswordRestoreDialog, and in delete mode it asks that same object to check and remove
 * the password when OK is tapped. Each method only creates its dialog; the caller shows it.
 */
package miracle.women.calendar.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import miracle.women.calendar.R;
import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.dialogs.PasswordRestoreDialog;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

/**
 * The app's alert dialogs, themed by DIALOG_THEME for the activity's current theme.
 */
public class DialogUtils implements IConstants, IGraphicConstants {

    /**
     * OK finishes the activity that was passed in, since the listener holds on to it, so the
     * dialog should be shown on that activity.
     */
    public static AlertDialog getExitDialog(final MainActivity activity) {
        return getQuestionDialog(activity, R.string.exit_dialog_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /**
     * Empties every table and the password flag, then opens data input as the main screen.
     */
    public static AlertDialog getDeleteAllDataDialog(final MainActivity activity) {
        return getQuestionDialog(activity, R.string.delete_all_data_dialog_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tables are cleared and the password flag dropped before the main fragment is
                // reset and data input opened, so the screens built by the last two calls see the
                // empty state.
                HelperFactory.getHelper().clearAllData();
                SharedPreferences.getSharedPreferences().setAppPasswordExist(false);
                activity.resetMainFragment(false);
                activity.switchFragment(INPUT_DATA_FRAGMENT_ID);
            }
        });
    }

    /**
     * Asks the question; OK runs onYes, Cancel only closes the dialog.
     */
    private static AlertDialog getQuestionDialog(MainActivity activity, int messageId,
                                                 DialogInterface.OnClickListener onYes) {
        // The current theme number is used as an index, so it must lie inside DIALOG_THEME or
        // building the dialog throws ArrayIndexOutOfBoundsException.
        return new AlertDialog.Builder(activity, DIALOG_THEME[activity.getCurrentTheme()])
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, onYes)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Restore shows the password once the code word is typed; delete removes it when the typed
     * password is right.
     */
    public static AlertDialog getRestoreDeletePasswordDialog(final MainActivity activity, boolean isDelete) {
        // One PasswordRestoreDialog both builds the view and handles OK, so the delete check acts
        // on the view that this same instance built.
        final PasswordRestoreDialog passwordRestoreDialog = new PasswordRestoreDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, DIALOG_THEME[activity.getCurrentTheme()])
                .setTitle(isDelete ? R.string.password_title : R.string.restore_password_title)
                .setView(passwordRestoreDialog.getRestoreDeletePasswordView(activity, isDelete));
        // Only delete mode gets an OK action and a Cancel button; in restore mode OK just closes
        // the dialog.
        if (isDelete) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A false result means the typed password was wrong, and a short toast
                            // says so. The dialog closes either way, because AlertDialog buttons
                            // dismiss it after their listener runs.
                            if (!passwordRestoreDialog.deletePassword()) {
                                Toast.makeText(activity, R.string.wrong_pass_text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
