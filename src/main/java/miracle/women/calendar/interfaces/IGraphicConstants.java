/*
 * Resource ids for drawables, colours and a dialog style, mostly wrapped in single-entry arrays.
 * The fragments shown index BUTTON_BACK_COLOR, BUTTON_TEXT_COLOR and SPLASH_DRAWABLE with the
 * current theme number, so with one entry per array that number must be 0. The adapter icon arrays
 * differ: they list one icon per option, and each is paired with a selected-state array that holds
 * the matching icon at the same position.
 */
package miracle.women.calendar.interfaces;

import miracle.women.calendar.R;

public interface IGraphicConstants {

    /**
     * Seven rows of one icon each; the trailing comma before the closing brace adds no element.
     */
    int[][] NAVIGATION_ICONS = {{R.drawable.notes_graphics}, {R.drawable.navigation_graphics}, {R.drawable.navigation_settings},
            {R.drawable.navigation_reminders}, {R.drawable.navigation_password},
            {R.drawable.navigation_appearance_calendar}, {R.drawable.navigation_delete},};

    /**
     * These five rows equal the last five of NAVIGATION_ICONS, leaving out the two graphics
     * entries.
     */
    int[][] CIRCLE_NAVIGATION_ICONS = {{R.drawable.navigation_settings},{R.drawable.navigation_reminders}, {R.drawable.navigation_password},
            {R.drawable.navigation_appearance_calendar}, {R.drawable.navigation_delete},};

    int[] CALENDAR_SELECT_ICON = {R.drawable.ic_calendar_select};

    int[] PASSWORD_FRAGMENT_BACKGROUND = {R.drawable.back_pass_fragment};

    int[] CALENDAR_INPUT_ICON = {R.drawable.calendar_icon};

    int[] PREV_ARROW_ICON = {R.drawable.circle_calendar_back};

    int[] NEXT_ARROW_ICON = {R.drawable.circle_calendar_next};

    /**
     * There are three sex options; codes 1 and 2 counted in SexualActsFragment sit at the
     * protected and unprotected icon positions here.
     */
    int[] SEX_ADAPTER_ICON_IDS = {R.drawable.no_sex, R.drawable.protected_sex,
            R.drawable.no_protected};

    /**
     * Each selected array matches the one above it position for position: three sex, five mood,
     * five symptom, three excretion and three event icons.
     */
    int[] SEX_SEL_ADAPTER_ICON_IDS = {R.drawable.no_sex_selected, R.drawable.protected_sex_selected,
            R.drawable.no_protected_on};

    int[] MOOD_ADAPTER_ICON_IDS = {R.drawable.happy, R.drawable.sad,
    R.drawable.changeable, R.drawable.playful, R.drawable.evil};

    int[] MOOD_SEL_ADAPTER_ICON_IDS = {R.drawable.happy_on, R.drawable.sad_on,
            R.drawable.changeable_on, R.drawable.playful_on, R.drawable.evil_on};

    int[] SYMPTOM_ADAPTER_ICON_IDS = {R.drawable.headache, R.drawable.abdominal_pain,
    R.drawable.nausea, R.drawable.backache, R.drawable.chest_pain};

    int[] SYMPTOM_SEL_ADAPTER_ICON_IDS = {R.drawable.headache_on, R.drawable.abdominal_pain_on,
            R.drawable.nausea_on, R.drawable.backache_on, R.drawable.chest_pain_on};

    int[] EXCRETRA_ADAPTER_ICON_IDS = {R.drawable.small_selection, R.drawable.average, R.drawable.plentiful};

    int[] EXCRETRA_SEL_ADAPTER_ICON_IDS = {R.drawable.small_selection_on, R.drawable.average_on,
            R.drawable.plentiful_on};

    int[] EVENT_ADAPTER_ICON_IDS = {R.drawable.climate_change, R.drawable.stress, R.drawable.disease};

    int[] EVENT_SEL_ADAPTER_ICON_IDS = {R.drawable.climate_change_on, R.drawable.stress_on,
            R.drawable.disease_on};

    /**
     * This points to the same colour resource as CALENDAR_TEXT_COLOR.
     */
    int[] NAVIGATION_TEXT_COLOR = {R.color.calendar_text_color};

    int[] INPUT_FRAGMENT_TEXT_COLOR = {R.color.input_fragment_text_color};

    int[] INPUT_FRAGMENT_CAL_TEXT_COLOR = {R.color.input_fragment_cal_text_color};

    int[] LARGE_TEXT_COLOR = {R.color.large_text_color};

    int[] SMALL_TEXT_COLOR = {R.color.small_text_color};

    int[] CALENDAR_TEXT_COLOR = {R.color.calendar_text_color};

    int[] CALENDAR_TEXT_EDIT_COLOR = {R.color.calendar_text_edit_color};

    int[] CALENDAR_MENST_TEXT_COLOR = {R.color.menstruation_text_color};

    int[] CALENDAR_MENST_TEXT_EDIT_COLOR = {R.color.menstruation_text_edit_color};

    int[] ANIMATION_BACK_DRAWABLE = {R.drawable.animation_back_gradient};

    /**
     * The floating button colour reuses the menstruation text colour.
     */
    int[] CALENDAR_FAB_COLOR = {R.color.menstruation_text_color};

    int[] BUTTON_BACK_COLOR = {R.color.back_color_button};

    /**
     * Button text and password screen text both use toolbar_color.
     */
    int[] BUTTON_TEXT_COLOR = {R.color.toolbar_color};

    int[] PASSWORD_FRAGMENT_TEXT_COLOR = {R.color.toolbar_color};

    int[] CHECKBOX_TEXT_COLOR = {R.color.colorAccent};

    int[] INPUT_CALENDAR_FRAGMENT_DRAWABLE = {R.drawable.input_calendar_gradient};

    int[] CALENDAR_FRAGMENT_DRAWABLE = {R.drawable.calendar_gradient};

    int[] CALENDAR_FRAGMENT_BACK_DRAWABLE = {R.drawable.calendar_fragment_back};

    int[] ANIMATION_FRAGMENT_BACK_DRAWABLE = {R.drawable.animation_drawable};

    int[] SPLASH_DRAWABLE = {R.drawable.splash};

    int[] NAV_HEADER_DRAWABLE = {R.drawable.navigation_header};

    int[] DIALOG_THEME = {R.style.DialogTheme};

}
