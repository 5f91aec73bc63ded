/*
 * Draws a month grid of six rows by seven columns, Monday first, with the neighbouring months'
 * days filling the spare cells. It marks the current day, the menstruation days and a three-day
 * ovulation window for every cycle that reaches the grid. initDate stores a start day in the
 * current month together with the period length, cycle length and luteal phase, and reinitDate
 * shifts that start into whichever month the arrow images page to. Drawing and hit testing share
 * one unit, mSizeText, which initSizes derives from the width, so onMeasure or onSizeChanged must
 * run before onDraw and onTouchEvent place anything sensibly. In edit mode, taps on day cells move
 * the start or change the period length and report the result to the ICircleCalendarClick
 * listener.
 */
package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.ICircleCalendarClick;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.utils.CalendarUtils;

public class CalendarView extends View {
    
    /**
     * Six rows of seven cells give 42 grid cells, indexed as row * 7 + column by both the drawing
     * and the touch code.
     */
    private int mCountRow = 6;
    
    private int mCountColumn = 7;

    private String mMonthName;

    private int mWidth;

    private int mHeight;

    /**
     * Base unit for every position and size in onDraw and onTouchEvent: three quarters of the
     * width divided by 15, so each of the seven columns spans two units with one unit left over.
     */
    private float mSizeText;
    
    private Paint mTextPaint;

    private Paint mMenstruationTextPaint;

    private Paint mOvulationColorPaint;

    /**
     * When true, taps on day cells edit the period; when false, only the two arrow images respond.
     */
    private boolean mIsEditMode = false;

    private Paint mCurrentDayColorPaint;
    
    private Paint mNextPrevMenstColorPaint;

    private Paint mNextPrevTextPaint;

    private Paint mNextPrevOvulColorPaint;

    private Paint mBottomTextPaint;

    private Paint mBackgroundPaint;

    private Paint mDayOfWeekPaint;
    
    /**
     * Days in the selected month; reinitDate reads the old value before replacing it.
     */
    private int mDayCountMonth;
    /**
     * Number of leading cells holding the previous month's days, from 1 to 7; it is also the cell
     * index of day 1.
     */
    private int mPrevDayCount;
    
    /**
     * Month (0-based, as in Calendar) and year on screen; they differ from the current ones only
     * after paging.
     */
    private int mSelectedMonth;
    private int mSelectedYear;

    /**
     * Days in the month before the selected one, used for the leading numbers and for shifting the
     * start when paging back.
     */
    private int mPrevDayCountMonth;

    private int mCurrentDay;

    private int mCurrentMonth;

    private int mCurrentYear;

    /**
     * Day of the current month on which a period starts, or -1 when none is set; onDraw and
     * onTouchEvent test for -1 before drawing or editing cycles.
     */
    private int mMenstruationStart = -1;

    private int mMenstruationLen;

    private int mCycleLen;

    /**
     * The ovulation window is drawn this many cells before each period start.
     */
    private int mLutealPhaze;

    /**
     * Period start expressed in the selected month's days; it may fall below 1 or past the month's
     * end, because only its grid position matters.
     */
    private int mMenstruationSelectedStart;

    /**
     * Optional listener told of each edit in onTouchEvent; it may be null.
     */
    private ICircleCalendarClick calendarClick;
    
    /**
     * Every constructor builds the paints first, then starts with no period set and the default
     * lengths.
     */
    public CalendarView(final Context context) {
        super(context);
        init();
        initDate(null);
    }
    
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initDate(null);
    }
    
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initDate(null);
    }

    /**
     * The height passed on is the one initSizes derives from the new width, not h.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        initSizes();
        super.onSizeChanged(mWidth, mHeight, oldw, oldh);
    }

    /**
     * Defaults: no start, a 7-day period, a 30-day cycle and a luteal phase of half the cycle (15
     * days), with the current month shown.
     */
    private void initDate(ICircleCalendarClick listener) {
        mMenstruationStart = -1;
        mMenstruationLen = 7;
        mCycleLen = 30;
        mLutealPhaze = mCycleLen / 2;
        initDate(mMenstruationStart, mMenstruationLen, mLutealPhaze, mCycleLen, listener);
    }

    /**
     * Attaches the listener and resets to the defaults; initDate stores the same listener again.
     */
    public void init(ICircleCalendarClick listener) {
        calendarClick = listener;
        initDate(listener);
    }
    
    /**
     * Always shows the current month, so the selected start equals the given start; a start of -1
     * hides all cycle marks.
     */
    public void initDate(int startMenstruation, int menstruationLen, int lutealPhaze, int cycleLen, ICircleCalendarClick listener) {
        calendarClick = listener;
        Calendar calendar = Calendar.getInstance();
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mDayCountMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentYear = calendar.get(Calendar.YEAR);
        
        mSelectedMonth = mCurrentMonth;
        mSelectedYear = mCurrentYear;
        
        mMonthName = CalendarUtils.getNameOfMonth(mCurrentMonth, true, getResources());
        
        int prevMonth = (mSelectedMonth - 1 >= 1) ? mSelectedMonth - 1 : 12;
        // DAY_OF_WEEK must be read after moving to day 0, the last day of the previous month as in
        // reinitDate, and before the month is changed below, because both calls modify this one
        // calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        mPrevDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        calendar.set(Calendar.MONTH, prevMonth);
        mPrevDayCountMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        // DAY_OF_WEEK minus one is 0 only for Sunday, which is then given a whole row of 7 leading
        // cells, so day 1 sits under Monday.
        if (mPrevDayCount == 0) {
            mPrevDayCount = mCountColumn;
        }
        
        mMenstruationStart = startMenstruation;
        mMenstruationLen = menstruationLen;
        mLutealPhaze = lutealPhaze;
        mCycleLen = cycleLen;

        mMenstruationSelectedStart = startMenstruation;
        
        invalidate();
    }

    /**
     * Toggles edit mode rather than setting it. Entering it jumps back to the current month, and
     * paging is ignored while it lasts, so edits always count days in mMenstruationStart's own
     * month. It also swaps the day text colour.
     */
    public void setEditMode() {
        mIsEditMode = !mIsEditMode;
        if (mIsEditMode) {
            if (mCurrentYear != mSelectedYear || mCurrentMonth != mSelectedMonth) {
                reinitDate(null);
            }
            mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_EDIT_COLOR[0]));
        }
        else {
            mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
        }
        invalidate();
    }

    /**
     * null returns to the current month, true pages forward, false pages back. A refused move
     * (back from 1970 or earlier, or forward past December fifteen years ahead) leaves isExists
     * false, and then nothing is recomputed or redrawn.
     */
    private void reinitDate(Boolean isNextMonth) {
        boolean isExists = true;
        if (isNextMonth == null) {
            mSelectedMonth = mCurrentMonth;
            mSelectedYear = mCurrentYear;
        }
        else {
            if (isNextMonth) {
                mSelectedMonth++;
            }
            else if (mSelectedMonth >= 0 && mSelectedYear > 1970) {
                mSelectedMonth--;
            }
            else {
                isExists = false;
            }
        }
        
        // Wraps the 0-based month across year boundaries. A forward step past the fifteen-year
        // limit is undone, leaving December of the last allowed year.
        if (mSelectedMonth < 0) {
            mSelectedYear--;
            mSelectedMonth = 11;
        }
        else if (mSelectedMonth > 11) {
            mSelectedMonth = 0;
            mSelectedYear++;
            if (mSelectedYear > mCurrentYear + 15) {
                isExists = false;
                mSelectedMonth = 11;
                mSelectedYear--;
            }
        }

        if (isExists) {
            // The 1st of the new month, used only for its day count.
            Calendar calendar = new GregorianCalendar(mSelectedYear, mSelectedMonth, 1);
            if (mMenstruationStart != -1) {
                // Back on the current month the stored start is exact, so no shifting is needed.
                if (mSelectedMonth == mCurrentMonth && mCurrentYear == mSelectedYear) {
                    mMenstruationSelectedStart = mMenstruationStart;
                }
                else if (isNextMonth != null) {
                    // Going forward, subtract the days of the month being left (mDayCountMonth
                    // still holds them), then add whole cycles until the start is a positive day.
                    // Example: start 20 in a 30-day month with a 28-day cycle gives -10, then 18.
                    if (isNextMonth) {
                        mMenstruationSelectedStart = mMenstruationSelectedStart - mDayCountMonth;
                        while (mMenstruationSelectedStart <= 0) {
                            mMenstruationSelectedStart += mCycleLen;
                        }
                    }
                    else {
                        // Going back, add the days of the newly shown month (still held in
                        // mPrevDayCountMonth), then remove whole cycles until the start is no
                        // later than that month's last day. Example: start 5, a 31-day month and a
                        // 28-day cycle give 36, then 8.
                        mMenstruationSelectedStart = mMenstruationSelectedStart + mPrevDayCountMonth;
                        while (mMenstruationSelectedStart > 0 && mMenstruationSelectedStart > mPrevDayCountMonth) {
                            mMenstruationSelectedStart -= mCycleLen;
                        }
                    }
                }
            }
            
            // The counts are replaced only here, after the shifting above that depends on their
            // old values.
            mDayCountMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            mMonthName = CalendarUtils.getNameOfMonth(mSelectedMonth, true, getResources());
            Calendar prevCalendar;
            if (mSelectedMonth - 1 >= 0) {
                prevCalendar = new GregorianCalendar(mSelectedYear, mSelectedMonth - 1, 1);
            }
            else {
                prevCalendar = new GregorianCalendar(mSelectedYear - 1, 11, 1);
            }
            mPrevDayCountMonth = prevCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Moves to the last day of the previous month so that its weekday can be read.
            prevCalendar.set(Calendar.DAY_OF_MONTH, mPrevDayCountMonth);
            // Here the leading-cell count comes from the weekday of the last day of the previous
            // month. Sunday again yields 0 and becomes 7.
            mPrevDayCount = prevCalendar.get(Calendar.DAY_OF_WEEK) - 1;

            if (mPrevDayCount == 0) {
                mPrevDayCount = mCountColumn;
            }
            invalidate();
        }
    }
    
    /**
     * Example: a width of 1080 gives a unit of 1080 * 0.75 / 15 = 54, a height of 20 units = 1080,
     * and a shadow radius of 13.5.
     */
    private void initSizes() {
        mSizeText = mWidth * 0.75f / (mCountColumn * 2 + 1);
        int countPaddingHeight = 11;
        // Twenty units hold everything onDraw places: its last baseline is at 19 units.
        mHeight = (mCountRow + countPaddingHeight + 3) * (int) mSizeText;
        float shadowPadding = mSizeText / 4;
        mTextPaint.setTextSize(mSizeText);
        mDayOfWeekPaint.setTextSize(mSizeText);
        mMenstruationTextPaint.setTextSize(mSizeText);
        mOvulationColorPaint.setTextSize(mSizeText);
        mNextPrevTextPaint.setTextSize(mSizeText);
        mBottomTextPaint.setTextSize(mSizeText / 1.5f);
        mBackgroundPaint.setShadowLayer(shadowPadding, 0, 0, Color.BLACK);

        // Must follow the setTextSize calls, because it measures at the new size and may shrink
        // the label size set just above.
        resetDayTextSize();
    }

    // Shrinks the day-of-week labels when the widest one does not fit its column
    private void resetDayTextSize() {
        // Columns are centred at multiples of width / 8, so this is one column's width.
        float averageMaxWidthSize = mWidth / (mCountColumn + 1.0f);
        
        float maxWidth = 0;

        String[] dayNames = getResources().getStringArray(R.array.day_of_week);
        for (int i = 0; i < dayNames.length; i++) {
            // mTextPaint has the same size as mDayOfWeekPaint at this point, so this measures the
            // labels as they would be drawn before shrinking.
            float width = mTextPaint.measureText(dayNames[i]);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        
        // Scales so the widest label ends up at 0.8 of a column. Example: a 135 px column and a
        // 150 px label give 135 / 150 / 1.25 = 0.72 of the unit, and the label then measures 108
        // px.
        if (maxWidth > averageMaxWidthSize * .8f) {
            float sizeAverage = averageMaxWidthSize / maxWidth;
            mDayOfWeekPaint.setTextSize(mSizeText * (sizeAverage / 1.25f));
        }
    }

    /**
     * Creates one paint per colour role; text sizes are set later in initSizes, once the width is
     * known.
     */
    private void init() {
        // Uses a software layer so the shadow layer on mBackgroundPaint is drawn around the
        // background rectangle; hardware-accelerated canvases skip shadow layers on shapes on
        // older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        mTextPaint = new Paint();
        mMenstruationTextPaint = new Paint();
        mOvulationColorPaint = new Paint();
        mCurrentDayColorPaint = new Paint();
        mNextPrevMenstColorPaint = new Paint();
        mNextPrevTextPaint = new Paint();
        mNextPrevOvulColorPaint = new Paint();
        mBottomTextPaint = new Paint();
        mBackgroundPaint = new Paint();
        mDayOfWeekPaint = new Paint();
        
        mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
        mDayOfWeekPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
        mMenstruationTextPaint.setColor(getResources().getColor(R.color.sector_menstruation_color));
        mOvulationColorPaint.setColor(getResources().getColor(R.color.evacuation_text_color));
        mCurrentDayColorPaint.setColor(getResources().getColor(R.color.current_day_color));
        mNextPrevTextPaint.setColor(getResources().getColor(R.color.next_prev_text_color));
        mNextPrevMenstColorPaint.setColor(getResources().getColor(R.color.calendar_menstr_unsel_color));
        mNextPrevOvulColorPaint.setColor(getResources().getColor(R.color.calendar_ovulation_unsel_color));
        mBottomTextPaint.setColor(getResources().getColor(R.color.calendar_text_color));
        mBackgroundPaint.setColor(getResources().getColor(R.color.calendar_background));
        mBackgroundPaint.setAntiAlias(true);
    }
    
    /**
     * Takes the offered width and requests the height derived from it, keeping the parent's height
     * mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);

        initSizes();
        
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight,
                MeasureSpec.getMode(heightMeasureSpec)));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);

        // The year is appended only when paging has left the current year.
        if (mMonthName != null) {
            String temp = mMonthName;
            if (mCurrentYear != mSelectedYear) {
                temp += (" " + mSelectedYear);
            }
            canvas.drawText(temp, mWidth / 2.0f - mTextPaint.measureText(temp) / 2, 2 * mSizeText, mTextPaint);
        }
        
        int i;
        // Spacing between column centres: the width is split into eight parts, so the seven
        // centres sit at 1/8 to 7/8 of it.
        float textX = mWidth / (mCountColumn + 1.0f);
        for (i = 0; i < mCountColumn; i++) {
            String temp = getResources().getStringArray(R.array.day_of_week)[i];
            canvas.drawText(temp, (i + 1) * textX - mDayOfWeekPaint.measureText(temp) / 2, 4 * mSizeText, mDayOfWeekPaint);
        }
        // Separator under the weekday names at 4.5 units; the day rows then put their baselines at
        // 6 + 2 * row units.
        canvas.drawLine(mSizeText, 4.5f * mSizeText, mWidth - mSizeText, 4.5f * mSizeText, mTextPaint);

        // The current day is highlighted only on its own month, at cell index day + leading cells
        // - 1. Example: 3 leading cells and day 10 give index 12, which is row 1, column 5.
        if (mCurrentMonth == mSelectedMonth && mCurrentYear == mSelectedYear) {
            int vertLine = (mCurrentDay + mPrevDayCount - 1) / mCountColumn;
            int horisLine = (mCurrentDay + mPrevDayCount - 1) - mCountColumn * vertLine;
            canvas.drawCircle((1 + horisLine) * textX, (5.65f + 2 * vertLine) * mSizeText, mSizeText / 1.25f, mCurrentDayColorPaint);
        }

        int minMenstruation;
        if (mMenstruationStart != -1) {
            // Step back to the earliest cycle that still reaches into the visible grid
            minMenstruation = mMenstruationSelectedStart + mPrevDayCount - 1;
            // Steps back while the previous cycle's period would still end at cell 0 or later.
            // Example: start 25, 6 leading cells, a 7-day period and a 21-day cycle turn 30 into
            // 9, since 9 + 7 - 21 is not positive.
            while (minMenstruation + mMenstruationLen - mCycleLen > 0) {
                minMenstruation = minMenstruation - mCycleLen;
            }
            
            int ovulationLen = 3;
            // Each pass draws one cycle's period dots from its start cell, plus the ovulation
            // window mLutealPhaze cells before it, and then advances one cycle, until the start
            // passes the 42nd cell.
            while (minMenstruation < (mCountColumn * mCountRow)) {
                // A negative start gives a negative column, because integer division truncates
                // toward zero; the horisLine check skips those cells until the column climbs to
                // zero.
                int vertLine = minMenstruation / mCountColumn;
                int horisLine = minMenstruation - mCountColumn * vertLine;

                // Stops at the last row, so a period running past the grid is cut off.
                for (i = 0; i < mMenstruationLen && vertLine <= mCountRow - 1; i++) {
                    if (horisLine >= 0) {
                        // Cells of the selected month use the full colour; leading and trailing
                        // cells of the neighbouring months use the unselected paint.
                        if (minMenstruation + i >= mPrevDayCount && minMenstruation + i <= (mDayCountMonth + mPrevDayCount - 1) ) {
                            canvas.drawCircle((1 + horisLine) * textX, (6.5f + 2 * vertLine) * mSizeText, 0.2f * mSizeText, mMenstruationTextPaint);
                        }
                        else {
                            canvas.drawCircle((1 + horisLine) * textX, (6.5f + 2 * vertLine) * mSizeText, 0.2f * mSizeText, mNextPrevMenstColorPaint);
                        }
                    }
                    horisLine++;
                    if (horisLine >= mCountColumn) {
                        horisLine = 0;
                        vertLine++;
                    }
                }
                
                // Drawn only if the window's last cell, start - luteal + 2, is at cell 0 or later.
                if (minMenstruation - mLutealPhaze + ovulationLen > 0) {
                    vertLine = (minMenstruation - mLutealPhaze) / mCountColumn;
                    horisLine = minMenstruation - mLutealPhaze - mCountColumn * vertLine;

                    for (i = 0; i < ovulationLen; i++) {
                        if (horisLine >= 0) {
                            if (minMenstruation - mLutealPhaze + i >= mPrevDayCount && minMenstruation - mLutealPhaze + i <= mPrevDayCount + mDayCountMonth - 1) {
                                // The first ovulation day gets a large circle behind its number,
                                // like the current day; the other two days get small dots.
                                if (i == 0) {
                                    canvas.drawCircle((1 + horisLine) * textX, (5.65f + 2 * vertLine) * mSizeText, mSizeText / 1.25f, mOvulationColorPaint);
                                }
                                else {
                                    canvas.drawCircle((1 + horisLine) * textX, (6.5f + 2 * vertLine) * mSizeText, 0.2f * mSizeText, mOvulationColorPaint);
                                }
                            }
                            else {
                                canvas.drawCircle((1 + horisLine) * textX, (6.5f + 2 * vertLine) * mSizeText, 0.2f * mSizeText, mNextPrevOvulColorPaint);
                            }
                        }
                        horisLine++;
                        if (horisLine >= mCountColumn) {
                            horisLine = 0;
                            vertLine++;
                        }
                    }
                }
                minMenstruation += mCycleLen;
            }
    
            // The loop ends at the first cycle starting beyond the grid, but that cycle's
            // ovulation window can still fall on it. Example: a start at cell 44 with a 14-day
            // luteal phase puts the window on cells 30 to 32, in row 4; the row check keeps later
            // cells off the grid.
            if (minMenstruation - mLutealPhaze + ovulationLen > 0) {
                int vertLine = (minMenstruation - mLutealPhaze) / mCountColumn;
                int horisLine = (minMenstruation - mLutealPhaze) - mCountColumn * vertLine;

                for (i = 0; i < ovulationLen; i++) {
                    if (horisLine >= 0 && vertLine <= mCountRow - 1) {
                        if (minMenstruation - mLutealPhaze + i >= mPrevDayCount && minMenstruation - mLutealPhaze + i <= mPrevDayCount + mDayCountMonth - 1) {
                            if (i == 0) {
                                canvas.drawCircle((1 + horisLine) * textX, (5.65f + 2 * vertLine) * mSizeText, mSizeText / 1.25f, mOvulationColorPaint);
                            }
                            else {
                                canvas.drawCircle((1 + horisLine) * textX, (6.5f + 2 * vertLine) * mSizeText, 0.2f * mSizeText, mOvulationColorPaint);
                            }
                        }
                        else {
                            canvas.drawCircle((1 + horisLine) * textX, (6.5f + 2 * vertLine) * mSizeText, 0.2f * mSizeText, mNextPrevOvulColorPaint);
                        }
                    }
                    horisLine++;
                    if (horisLine >= mCountColumn) {
                        horisLine = 0;
                        vertLine++;
                    }
                }
            }
        }
        
        int j;
        // tempDay counts down, so 3 leading cells after a 31-day month show 29, 30 and 31.
        int tempDay = mPrevDayCount;
        for (j = 0; j < mCountRow && tempDay > 0; j++) {
            for (i = 0; i < mCountColumn && tempDay > 0; i++, tempDay--) {
                String temp = String.valueOf(mPrevDayCountMonth - tempDay + 1);
                canvas.drawText(temp, (i + 1) * textX - mTextPaint.measureText(temp, 0, temp.length()) / 2, (6 + 2 * j) * mSizeText, mNextPrevTextPaint);
            }
        }

        int dayNum = 1;
        // Day 1 goes in the column after the leading cells. When those fill the whole first row (7
        // cells), row 0 gets no days and day 1 starts row 1 at column 0.
        for (j = 0; j < mCountRow && dayNum <= mDayCountMonth; j++) {
            if (j == 0) {
                if (mPrevDayCount > mCountColumn) {
                    tempDay = mPrevDayCount - mCountColumn;
                }
                else {
                    tempDay = mPrevDayCount;
                }
            }
            else {
                tempDay = 0;
            }
            for (; tempDay < mCountColumn && dayNum <= mDayCountMonth; dayNum++, tempDay++) {
                String temp = String.valueOf(dayNum);
                canvas.drawText(temp, (tempDay + 1) * textX - mTextPaint.measureText(temp, 0, temp.length()) / 2, (6 + 2 * j) * mSizeText, mTextPaint);
            }
        }
        // j steps back to the row holding the last day, and tempDay is already the column after
        // it, so the next month's numbers continue from there to the end of row 5.
        for (dayNum = 1, j = j - 1; j < mCountRow; j++) {
            for (; tempDay < mCountColumn; tempDay++) {
                String temp = String.valueOf(dayNum);
                canvas.drawText(temp, (tempDay + 1) * textX - mTextPaint.measureText(temp, 0, temp.length()) / 2, (6 + 2 * j) * mSizeText, mNextPrevTextPaint);
                dayNum++;
            }
            tempDay = 0;
        }

        // The arrows are decoded and scaled on every draw; their 1.5-unit squares, a sixth of the
        // width in from each edge, match the hit areas in onTouchEvent.
        Bitmap backArrow = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_back);
        Bitmap nextArrow = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_next);

        backArrow = Bitmap.createScaledBitmap(backArrow, (int) (1.5f * mSizeText), (int) (1.5f * mSizeText), true);
        RectF rectF = new RectF(mWidth / 6.0f, mSizeText, mWidth / 6.0f + 1.5f * mSizeText, mSizeText + 1.5f * mSizeText);
        canvas.drawBitmap(backArrow, null, rectF, null);
        
        nextArrow = Bitmap.createScaledBitmap(nextArrow, (int) (1.5f * mSizeText), (int) (1.5f * mSizeText), true);
        rectF = new RectF(mWidth - mWidth / 6.0f - 1.5f * mSizeText, mSizeText, mWidth - mWidth / 6.0f, mSizeText + 1.5f * mSizeText);
        canvas.drawBitmap(nextArrow, null, rectF, null);

        // Separator at 17 units, below the last row's baseline at 16; the label and the countdown
        // sit at 18 and 19.
        canvas.drawLine(mSizeText, (2 * mCountRow + 5) * mSizeText, mWidth - mSizeText , (2 * mCountRow + 5) * mSizeText, mTextPaint);
        String temp = getResources().getString(R.string.day_to_menstruation);
        canvas.drawText(temp, mWidth / 2.0f - mBottomTextPaint.measureText(temp, 0, temp.length()) / 2, (2 * mCountRow + 6) * mSizeText, mBottomTextPaint);
        // Days from today to the start: whole cycles are added until the value is not negative.
        // Example: start 5, today 20 and a 28-day cycle give -15, then 13. The number is shown
        // only when a start is set.
        tempDay = mMenstruationStart - mCurrentDay;
        while (tempDay < 0) {
            tempDay += mCycleLen;
        }
        
        if (mMenstruationStart == -1) {
            temp = "- " + getResources().getString(R.string.day_text);
        }
        else {
            temp = tempDay + " " + getResources().getString(R.string.day_text);
        }
        canvas.drawText(temp, mWidth / 2.0f - mBottomTextPaint.measureText(temp, 0, temp.length()) / 2, (2 * mCountRow + 7) * mSizeText, mBottomTextPaint);
    }

    /**
     * Only ACTION_DOWN is acted on; returning true for every event keeps the rest of each gesture
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                float touchX = event.getX();
                float touchY = event.getY();
                if (touchX >= 0 && touchY >= 0 && touchX < Float.POSITIVE_INFINITY && touchY < Float.POSITIVE_INFINITY) {
                    float textX = mWidth / (mCountColumn + 1.0f);
                    // Paging works only outside edit mode, so the grid here always shows the
                    // current month.
                    if (mIsEditMode) {
                        for (int i = 0; i < mCountRow; i++) {
                            for (int j = 0; j < mCountColumn; j++) {
                                // Each cell's hit box spans one unit either side of its column
                                // centre, and from 4.75 to 6.5 units plus two per row, covering
                                // its number and its dot.
                                if (touchX >= (j + 1) * textX - mSizeText && touchX <= (j + 1) * textX + mSizeText
                                        && touchY >= (4.75f + i * 2) * mSizeText && touchY <= (6.5f + i * 2) * mSizeText) {
    
                                    // Day of the month under the tap. Example: 3 leading cells,
                                    // row 1 and column 2 give 7 + 2 - 3 + 1 = 7. Values below 1 or
                                    // above the month's length belong to the neighbouring months'
                                    // cells.
                                    int selectedDay = mCountColumn * i + j - mPrevDayCount + 1;
    
                                    // Tapping the last day shortens the period, the day after it extends it,
                                    // any other day of the month sets a new start
                                    if (mMenstruationStart != -1 && selectedDay == mMenstruationSelectedStart + mMenstruationLen - 1) {
                                        // The period never drops below 2 days.
                                        if (mMenstruationLen > 2) {
                                            mMenstruationLen--;
                                        }
                                    }
                                    else if (mMenstruationStart != -1 && (selectedDay == mMenstruationSelectedStart + mMenstruationLen) && mMenstruationLen < 7) {
                                        // Extension stops at 7 days; at that length a tap on the
                                        // following day falls through and sets a new start
                                        // instead.
                                        mMenstruationLen++;
                                    } else if (selectedDay > 0 && selectedDay <= mDayCountMonth) {
                                        mMenstruationStart = selectedDay;
                                        mMenstruationSelectedStart = selectedDay;
                                    }
    
                                    // The listener hears of every tap on a cell, even one that
                                    // changed nothing.
                                    if (calendarClick != null) {
                                        calendarClick.setDataChanged(mMenstruationStart, mMenstruationLen, mCycleLen);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                    else {
                        // Back and next arrows; these bounds match the rectangles drawn in onDraw.
                        float size = 1.5f * mSizeText;
                        if (touchX >= mWidth / 6.0f && touchX <= mWidth / 6.0f + size
                                && touchY >= mSizeText && touchY <= mSizeText + size) {
                            reinitDate(false);
                        }
                        else if (touchX >= mWidth - mWidth / 6.0f - size && touchX <= mWidth - mWidth / 6.0f
                                && touchY >= mSizeText && touchY <= mSizeText + size) {
                            reinitDate(true);
                        }
                    }
                }
                break;

        }
    
        return true;
    }

}
