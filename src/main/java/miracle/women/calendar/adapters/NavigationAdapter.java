/*
 * Supplies the rows of the navigation drawer list: labels from one of two string arrays, icons and
 * text colour from theme-indexed arrays. getItemId turns a row position into the screen id
 * MainActivity passes to switchFragment, or into DELETE_ALL_DIALOG_ID. init reads the theme and
 * calendar type from preferences. It runs in the constructor and again when MainActivity.refresh
 * asks the list to redraw, so a changed theme or calendar type takes effect. The circle calendar
 * menu maps positions 0 to 4 and lacks the notes and graphs entries; the other menu maps 0 to 6.
 */
package miracle.women.calendar.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class NavigationAdapter extends BaseAdapter implements IConstants, IGraphicConstants {


    private Context mContext;
    /**
     * Theme index: the second index of the icon arrays and the index of NAVIGATION_TEXT_COLOR.
     */
    private int numberThemeApp = 0;
    private boolean mIsCircleCalendar;
    /**
     * The label array chosen in init; getView reads labels from it by position.
     */
    private int mStringArrayId;

    public NavigationAdapter(Context context) {
        this.mContext = context;
        init();
    }

    public void init(){
        numberThemeApp = SharedPreferences.getSharedPreferences().getAppTheme();
        mIsCircleCalendar = SharedPreferences.getSharedPreferences().isCircleCalendar();
        if (mIsCircleCalendar) {
            mStringArrayId = R.array.circle_navigation_string_array;
        } else  {
            mStringArrayId = R.array.navigation_string_array;
        }
    }

    @Override
    public int getCount() {
        // Picks the same array as init from the same flag, so the count matches the labels getView
        // reads.
        return mContext.getResources().getStringArray(mIsCircleCalendar ? R.array.circle_navigation_string_array : R.array.navigation_string_array).length;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from the position alone in getView and getItemId, so no item object is
        // exposed.
        return null;
    }

    // Maps a menu position to the fragment id used by MainActivity.switchFragment, or to
    // DELETE_ALL_DIALOG_ID for the delete-all entry
    @Override
    public long getItemId(int position) {
        // -1 stays for any position outside the menu. The password entry is decided at click time:
        // password settings if a password exists, else password creation.
        int id = -1;
        // Positions here follow the order of the circle label array: 0 cycle edit, 1 reminders, 2
        // password, 3 calendar type, 4 delete all.
        if (mIsCircleCalendar) {
            switch (position) {
                case 0:
                    id = CYCLE_EDIT_FRAGMENT_ID;
                    break;
                case 1:
                    id = CYCLE_REMINDERS_FRAGMENT_ID;
                    break;
                case 2:
                    if (SharedPreferences.getSharedPreferences().isAppPasswordExist()) {
                        id = PASSWORD_SETTING_FRAGMENT_ID;
                    } else {
                        id = PASSWORD_EDIT_FRAGMENT_ID;
                    }
                    break;
                case 3:
                    id = SELECT_CALENDAR_FRAGMENT;
                    break;
                case 4:
                    id = DELETE_ALL_DIALOG_ID;
                    break;
            }
        } else {
            // The full menu adds notes and graphs at 0 and 1, so the shared entries move two
            // places down compared with the circle menu.
            switch (position) {
                case 0:
                    id = CALENDAR_NOTES_FRAGMENT;
                    break;
                case 1:
                    id = GRAPHS_FRAGMENT;
                    break;
                case 2:
                    id = CYCLE_EDIT_FRAGMENT_ID;
                    break;
                case 3:
                    id = CYCLE_REMINDERS_FRAGMENT_ID;
                    break;

                case 4:
                    if (SharedPreferences.getSharedPreferences().isAppPasswordExist()) {
                        id = PASSWORD_SETTING_FRAGMENT_ID;
                    } else {
                        id = PASSWORD_EDIT_FRAGMENT_ID;
                    }
                    break;
                case 5:
                    id = SELECT_CALENDAR_FRAGMENT;
                    break;
                case 6:
                    id = DELETE_ALL_DIALOG_ID;
                    break;
            }
        }

        return id;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View result = View.inflate(mContext, R.layout.navigation_item, null);
        TextView titleTextView = (TextView) result.findViewById(R.id.navigation_text_view);
        ImageView iconImageView = (ImageView) result.findViewById(R.id.navigation_icon);

        titleTextView.setTextColor(mContext.getResources().getColor(NAVIGATION_TEXT_COLOR[numberThemeApp]));

        titleTextView.setText(mContext.getResources().getStringArray(mStringArrayId)[position]);

        if (mIsCircleCalendar) {
            // Icons are indexed [position][theme]. For example, position 2 in theme 1 reads
            // CIRCLE_NAVIGATION_ICONS[2][1], so the icon rows must cover every label.
            iconImageView.setImageResource(CIRCLE_NAVIGATION_ICONS[position][numberThemeApp]);
        } else {
            iconImageView.setImageResource(NAVIGATION_ICONS[position][numberThemeApp]);
        }
        return result;
    }
}
