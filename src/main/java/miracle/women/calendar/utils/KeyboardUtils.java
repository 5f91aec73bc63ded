/*
 * Hides the soft keyboard for the activity's focused view.
 */
package miracle.women.calendar.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import miracle.women.calendar.activitys.MainActivity;

public class KeyboardUtils {
    public static void hideKeyboard(MainActivity context) {
        // Without a focused view there is no window token to pass, so nothing is done.
        if (context.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
