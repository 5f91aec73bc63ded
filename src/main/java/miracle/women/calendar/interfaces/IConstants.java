/*
 * Shared constants: toolbar title strings, fragment ids, a request code, the up-arrow icon and a
 * dialog id. The fragment ids are numbered so that TOOLBAR_TITLES entry n is the title for the
 * fragment with id n. For example, id 8 (password input) lines up with enter_password_title and id
 * 20 lines up with my_sexual_acts_text.
 */
package miracle.women.calendar.interfaces;

import miracle.women.calendar.R;

public interface IConstants {

    /**
     * The array has twenty-one entries at positions 0 to 20, and positions 5 and 6 share the same
     * password title string.
     */
    int[] TOOLBAR_TITLES   = {R.string.splash_title,R.string.sign_in_title, R.string.app_name, R.string.modes_title,
            R.string.profile_settings_title, R.string.password_title, R.string.password_title,
            R.string.cycle_settings_title, R.string.enter_password_title, R.string.restore_password_title,
            R.string.enter_data_title, R.string.enter_data_calendar_title, R.string.reminders_title,
            R.string.animation_title, R.string.hints_title, R.string.reminder_create_title,
            R.string.select_calendar_title, R.string.notes_calendar_title, R.string.graph_title,
            R.string.my_menstruation_calendar_title, R.string.my_sexual_acts_text};

    int SPLASH_FRAGMENT_ID = 0;
    int CALENDAR_FRAGMENT_ID = 2;
    int PROFILE_EDIT_FRAGMENT_ID = 4;
    int PASSWORD_EDIT_FRAGMENT_ID = 5;
    int PASSWORD_SETTING_FRAGMENT_ID = 6;
    int CYCLE_EDIT_FRAGMENT_ID = 7;
    int INPUT_PASS_FRAGMENT_ID = 8;
    int FORGOT_PASS_FRAGMENT_ID = 9;
    int INPUT_DATA_FRAGMENT_ID = 10;
    int INPUT_CALENDAR_FRAGMENT_ID = 11;
    int CYCLE_REMINDERS_FRAGMENT_ID = 12;
    int ANIMATION_FRAGMENT_ID = 13;
    int HINTS_FRAGMENT_ID = 14;
    int NOTE_CREATE_FRAGMENT_ID = 15;
    int SELECT_CALENDAR_FRAGMENT = 16;
    int CALENDAR_NOTES_FRAGMENT = 17;
    int GRAPHS_FRAGMENT = 18;
    int MY_MENSTRUATION_FRAGMENT = 19;
    int MY_SEXUAL_ACTS_FRAGMENT = 20;
    /**
     * Mode id 3 is declared last but fills the number between 2 and 4, matching modes_title at
     * position 3.
     */
    int MODE_FRAGMENT_ID = 3;

    int SELECT_IMAGE_REQUEST_CODE = 1;
    int HOME_AS_UP_IMAGE_ID = R.drawable.abc_ic_ab_back_mtrl_am_alpha;
    int DELETE_ALL_DIALOG_ID = 0x00000080;

}
