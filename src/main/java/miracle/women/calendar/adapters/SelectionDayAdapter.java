/*
 * Builds a fixed row of square day cells for the numbers mStartNumber to mStartNumber + mLength -
 * 1 and adds them to a caller's LinearLayout; it is not a list adapter. Each cell's view id is its
 * day number. onClick uses that id to move a single highlight, made of a selected text colour and
 * a theme background, and getSelectedId returns the number or -1. setEnabled(false) blocks clicks
 * and drops any selection. Cells are built once in the constructor, so addViewsToLayout only
 * places them.
 */
package miracle.women.calendar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class SelectionDayAdapter implements View.OnClickListener, IGraphicConstants {
    private Context mContext;
    private int mStartNumber;
    private int mLength;
    private LinearLayout[] mLayouts;
    /**
     * Day number of the highlighted cell, or -1 for none.
     */
    private int mSelectedId;
    private int mNumberTheme = 0;
    private int mWidthElementPx;
    private boolean mIsClickable;

    public SelectionDayAdapter(int startNumber, int length, Context context) {
        this.mStartNumber = startNumber;
        this.mLength = length;
        this.mContext = context;
        // One eighth of the screen width. A 1080 px screen gives 135 px cells, and 135 / 5.0 = 27
        // for the text size.
        this.mWidthElementPx = context.getResources().getDisplayMetrics().widthPixels / 8;
        mSelectedId = -1;
        mIsClickable = true;
        init();
    }

    private void init() {
        mNumberTheme = SharedPreferences.getSharedPreferences().getAppTheme();
        // A length of 0 gives an empty array, and addViewsToLayout then adds nothing.
        mLayouts = new LinearLayout[mLength];
        for (int i = 0; i < mLength; i++) {
            LinearLayout currentLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.number_selection_item, null);
            // With a width of 0 the cells keep the sizes from their layout file.
            if (mWidthElementPx > 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidthElementPx, mWidthElementPx);
                currentLayout.setLayoutParams(layoutParams);
            }
            // The view id holds the day number shown in it
            currentLayout.setId(mStartNumber + i);
            TextView currentTextView = (TextView) currentLayout.findViewById(R.id.number_text_view);
            currentTextView.setText(String.valueOf(mStartNumber + i));
            currentTextView.setTextColor(mContext.getResources().getColor(R.color.input_text_color));
            currentTextView.setTextSize(mWidthElementPx / 5.0f);
            currentLayout.setOnClickListener(this);
            mLayouts[i] = currentLayout;
        }
    }

    public int getSelectedId() {
        return mSelectedId;
    }

    @Override
    public void onClick(View v) {
        // While disabled, clicks leave the highlight and mSelectedId untouched.
        if (mIsClickable) {

            // Selection is tracked by day number. A positive value indexes mLayouts at id -
            // mStartNumber, so start 1 with day 5 gives index 4. -1 means no selection.
            if (mSelectedId > 0) {
                TextView currentTextView = (TextView) mLayouts[mSelectedId - mStartNumber].findViewById(R.id.number_text_view);
                currentTextView.setTextColor(mContext.getResources().getColor(R.color.input_text_color));
                mLayouts[mSelectedId - mStartNumber].setBackgroundResource(0);
            }
            mSelectedId = v.getId();
            if (mSelectedId > 0) {
                TextView currentTextView = (TextView) mLayouts[mSelectedId - mStartNumber].findViewById(R.id.number_text_view);
                currentTextView.setTextColor(mContext.getResources().getColor(R.color.input_selected_text_color));
                mLayouts[mSelectedId - mStartNumber].setBackgroundResource(CALENDAR_SELECT_ICON[mNumberTheme]);
            }
        }
    }


    public void addViewsToLayout(LinearLayout container) {
        if (null != container && mLayouts != null) {
            for (int i = 0; i < mLayouts.length; i++) {
                // Adds cells in day order, so the row reads from mStartNumber upward.
                container.addView(mLayouts[i]);
            }
        }
    }


    public void setEnabled(boolean isClickable) {
        mIsClickable = isClickable;
        // Only disabling clears the selection; enabling again starts with nothing selected.
        if (mSelectedId > 0 && !isClickable) {

            TextView currentTextView = (TextView) mLayouts[mSelectedId - mStartNumber].findViewById(R.id.number_text_view);
            currentTextView.setTextColor(mContext.getResources().getColor(R.color.input_text_color));
            mLayouts[mSelectedId - mStartNumber].setBackgroundResource(0);
            mSelectedId = -1;
        }

    }
}
