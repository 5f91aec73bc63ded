/*
 * Draws a six-week month grid on which the user marks the first day and length of a menstrual
 * period, stepping between months with two arrows. The shared state is the shown month and year,
 * the start day counted in the shown month's numbering, and the period length. onSizeChanged runs
 * initView, which sets the geometry, paints and today's month and then calls initDate for that
 * month's day counts. onDraw and onTouchEvent read those values, so they rely on a size change
 * having happened first. Touches change the start, length or shown month and redraw, and getData
 * pages back to today's month before it builds a MenstruationModel.
 */
package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.ICalendarDataChanged;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.utils.CalendarUtils;

public class InputDataCalendarView extends View implements ICalendarDataChanged {

    /**
     * The grid is six rows of seven columns, kept as floats so the layout divisions below stay
     * fractional.
     */
    private static final float COUNT_ROW_CALENDAR = 6f;
    private static final float COUNT_COLUMN_CALENDAR = 7f;

    private String mMonthName;
    private Paint mBackgroundPaint;
    private Paint mBackgroundShadowPaint;
    private Paint mTextPaint;
    private Paint mDayOfWeekPaint;
    private Paint mCircleSelectPaint;
    private Paint mPrevNextMonthTextPaint;
    private Paint mCircleSelectNextPrevPaint;


    // Width in pixels of view
    private float mWidth;

    // Height in pixels of view
    private float mHeight;

    // Current day (today)
    private int mCurrentDay;

    // Current monthNumber (today)
    private int mCurrentMonth;

    // Current year (today)
    private int mCurrentYear;

    // The count of day the previous month
    private int mPrevMonthDayCount;

    // The count of day the current month
    private int mCurrentMonthDayCount;

    // Leading cells: the weekday (0 for Sunday, 1 for Monday...) of the last day of the previous
    // month
    private int mPrevMonthLastDay;

    // First day menstruation date or -1
    private int mMenstruationStartDay = -1;

    // Length menstruation
    private int mMenstruationLen = 1;

    // Cycle length menstruation
    private int mCycleMenstruation = 30;

    // Text size month in pixels
    private float mTextMonthSize;

    // Text size in pixels
    private float mTextSize;

    // The Selected month
    private int mSelectedMonth;

    // The year of the selected month
    private int mSelectedYear;

    // Top of calendar grid
    float startCalendarY;

    // Text interval
    float textStepX;
    float textStepY;
    /**
     * Fourteen text sizes tall: two per grid row plus two more.
     */
    float calendarHeight;

    // Shadow padding
    private float mShadowPadding = 2;

    // LeftRight Padding
    private float mLeftRightPadding = 16;

    // BottomPadding
    private float mBottomPadding = 16;

    // TopPadding
    private float mTopPadding = 16;

    // TopTitlePadding
    private float mTopTitlePadding = 24;

    // ArrowTopMargin
    private float mArrowTopMargin;

    // ArrowLeftRightMargin
    private float mArrowLeftRightMargin;

    // ArrowWidth
    private float mArrowWidth;

    // ArrowHeight
    private float mArrowHeight;

    public InputDataCalendarView(Context context) {
        super(context);
    }

    public InputDataCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputDataCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height is taken as 0.8 of the width whatever h is, matching onMeasure. initView runs on
     * every size change, so each one also resets the shown month and year to today's.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = w * 0.8f;
        initView();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Asks for a height of 0.8 of the given width with the parent's height mode, e.g. 800 for a
     * width of 1000.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int calculatedHeight = (int) (widthSize * 0.8f);

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calculatedHeight, heightMode));
    }

    /**
     * Recalculates the data of the selected month and shifts the menstruation start
     *
     * @param isNextMonth - is next or prev month, null to keep the menstruation start
     */
    private void initDate(Boolean isNextMonth) {
        // Keeps the selected month in the range 0..11 after the arrows step past either end, moving
        // to the next or previous year.
        if (mSelectedMonth > 11) {
            mSelectedMonth = 0;
            mSelectedYear++;
        } else if (mSelectedMonth < 0) {
            mSelectedMonth = 11;
            mSelectedYear--;
        }

        // When January is selected, month -1 is December of the year before.
        Calendar c = new GregorianCalendar(mSelectedYear, mSelectedMonth - 1, 1);
        mPrevMonthDayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, mPrevMonthDayCount);
        // The Calendar.DAY_OF_WEEK (1..7 from Sunday) of the previous month's last day, minus one,
        // is the count of leading cells before day 1 under the Monday-first weekday labels.
        mPrevMonthLastDay = c.get(Calendar.DAY_OF_WEEK) - 1;

        c = new GregorianCalendar(mSelectedYear, mSelectedMonth, 1);
        mCurrentMonthDayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        mMonthName = CalendarUtils.getNameOfMonth(mSelectedMonth, true, getResources());

        // Moving to another month re-expresses the start in the new month's numbering by one
        // cycle. Forward: start 10, cycle 30, a 31-day month left gives 10 + 30 - 31 = 9. Back:
        // start 10, cycle 30, a 31-day month reached gives 10 + 31 - 30 = 11. A null argument
        // keeps the start unchanged.
        if (isNextMonth != null && mMenstruationStartDay != -1) {
            if (isNextMonth) {
                mMenstruationStartDay += mCycleMenstruation - mPrevMonthDayCount;
            } else {
                mMenstruationStartDay += mCurrentMonthDayCount - mCycleMenstruation;
            }

            // A result outside 1..mCurrentMonthDayCount is moved by one more cycle. Example: start
            // 2, cycle 28, forward from a 31-day month gives -1, and adding 28 gives 27.
            if (mMenstruationStartDay < 1) {
                mMenstruationStartDay += mCycleMenstruation;
            } else if (mMenstruationStartDay > mCurrentMonthDayCount)
                mMenstruationStartDay -= mCycleMenstruation;
        }
    }

    public MenstruationModel getData() {
        MenstruationModel result = null;
        if (mMenstruationStartDay != -1) {
            // Steps the view back or forward month by month so the start day refers to today's
            // month. This changes mSelectedMonth without a redraw.
            while (mCurrentYear * 12 + mCurrentMonth < mSelectedYear * 12 + mSelectedMonth) {
                mSelectedMonth--;
                initDate(false);
            }
            while (mCurrentYear * 12 + mCurrentMonth > mSelectedYear * 12 + mSelectedMonth) {
                mSelectedMonth++;
                initDate(true);
            }
            // The year comes from a new Calendar instance rather than mCurrentYear, and the month
            // is today's because the loops above end on it.
            result = new MenstruationModel(mMenstruationStartDay, mMenstruationLen, mCycleMenstruation, mCurrentMonth, Calendar.getInstance().get(Calendar.YEAR));
        }
        return result;
    }

    /**
     * Sets up the layout from the current size and resets the shown month to today's, keeping the
     * stored start and length as they are.
     */
    private void initView() {
        Calendar c = Calendar.getInstance();
        mCurrentMonth = c.get(Calendar.MONTH);
        mSelectedMonth = mCurrentMonth;
        mCurrentYear = c.get(Calendar.YEAR);
        mSelectedYear = mCurrentYear;
        mCurrentDay = c.get(Calendar.DAY_OF_MONTH);

        initDate(null);

        // Uses the smaller side less both side paddings, split into 16. Example: width 1000,
        // height 800 gives (800 - 32) / 16 = 48, so calendarHeight = 48*12 + 96 = 672, textStepX =
        // 1000/8 = 125 and textStepY = (672 + 96) / 9, about 85.3.
        mTextSize = ((mWidth < mHeight ? mWidth : mHeight) - (mLeftRightPadding * 2)) / 16;
        mTextMonthSize = mTextSize;
        // The top padding and the shadow strip are rebuilt from the text size, overriding their
        // field defaults.
        mTopPadding = mTextSize;
        mShadowPadding = mTextSize / 10;
        calendarHeight = mTextSize * COUNT_ROW_CALENDAR * 2 + mTextSize * 2;

        // The width is split into eight steps, so the seven column centres fall at 1..7 steps with
        // one step of margin on each side. The arrows use the same step as their side margin.
        textStepX = mWidth / (COUNT_COLUMN_CALENDAR + 1);
        textStepY = (calendarHeight + mTextSize * 2) / (COUNT_ROW_CALENDAR + 3);

        mArrowTopMargin = mTopPadding;
        mArrowLeftRightMargin = mWidth / (COUNT_COLUMN_CALENDAR + 1);
        mArrowWidth = mTextSize * 1.5f;
        mArrowHeight = mTextSize * 1.5f;

        // Two text heights below the top padding leave room for the month title and the arrows.
        startCalendarY = mTopPadding + 2 * mTextSize;

        mBackgroundPaint = new Paint();
        mBackgroundShadowPaint = new Paint();
        mTextPaint = new Paint();
        mDayOfWeekPaint = new Paint();
        mCircleSelectPaint = new Paint();
        mPrevNextMonthTextPaint = new Paint();
        mCircleSelectNextPrevPaint = new Paint();

        mBackgroundPaint.setColor(getResources().getColor(R.color.background_calendar_color));
        mBackgroundShadowPaint.setColor(getResources().getColor(R.color.shadow_calendar_color));
        mTextPaint.setColor(getResources().getColor(R.color.text_calendar_current_color));
        mDayOfWeekPaint.setColor(getResources().getColor(R.color.text_calendar_current_color));
        mCircleSelectPaint.setColor(getResources().getColor(R.color.calendar_select_back_color));
        mPrevNextMonthTextPaint.setColor(getResources().getColor(R.color.text_calendar_color));
        mCircleSelectNextPrevPaint.setColor(getResources().getColor(R.color.calendar_men_next_prev));
        mTextPaint.setTextSize(mTextSize);
        mDayOfWeekPaint.setTextSize(mTextSize);
        mTextPaint.setStrokeWidth(mTextSize / 8);
        mPrevNextMonthTextPaint.setTextSize(mTextSize);

        resetDayTextSize();
    }

    // Reset font size for days of the week
    private void resetDayTextSize() {
        // The longest weekday label is measured with the day-number paint, and only the weekday
        // paint is shrunk.
        float curWidth = 0;
        final String[] arrayDaysOfWeek = getResources().getStringArray(R.array.day_of_week);
        float cellWidth = mWidth / (COUNT_COLUMN_CALENDAR + 1);
        for (int i = 0; i < arrayDaysOfWeek.length; i++) {
            float tempWidth = mTextPaint.measureText(arrayDaysOfWeek[i]);
            if (tempWidth > curWidth)
                curWidth = tempWidth;
        }

        // When the longest label takes more than 80% of a cell, the size is scaled so it takes
        // exactly 80%. Example: cell 125, label 150, text size 48 gives 48 * (125/150) / 1.25 =
        // 32, and the label becomes 100 wide.
        if (curWidth > (cellWidth * 0.8f)) {
            float averageResize = cellWidth / curWidth;
            mDayOfWeekPaint.setTextSize(mTextSize * (averageResize / 1.25f));
        }
    }

    /**
     * The shadow, background, title and arrows are drawn first, then the day grid and the weekday
     * labels on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = mWidth / 2;
        Bitmap arrow;

        // The background is drawn mShadowPadding shorter than the shadow rectangle, so only a
        // strip at the bottom shows the shadow colour.
        canvas.drawRect(0, 0, mWidth, mHeight, mBackgroundShadowPaint);
        canvas.drawRect(0, 0, mWidth, mHeight - mShadowPadding, mBackgroundPaint);
        canvas.drawText(mMonthName, centerX - mTextPaint.measureText(mMonthName) / 2, mTopPadding + mTextSize, mTextPaint);

        // The arrow bitmaps are decoded and scaled on every draw. The next arrow is only decoded
        // when the back arrow was, so a failed first decode leaves both arrows undrawn.
        arrow = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_back);
        if (arrow != null) {
            arrow = Bitmap.createScaledBitmap(arrow, (int) mArrowWidth, (int) mArrowHeight, true);
            RectF rectF = new RectF(mArrowLeftRightMargin, mArrowTopMargin, mArrowLeftRightMargin + mArrowWidth, mArrowTopMargin + mArrowHeight);
            canvas.drawBitmap(arrow, null, rectF, null);
            arrow = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_next);
        }

        if (arrow != null) {
            arrow = Bitmap.createScaledBitmap(arrow, (int) mArrowWidth, (int) mArrowHeight, true);
            float arrowRightAnchorX = mWidth - mArrowLeftRightMargin;
            RectF rectF = new RectF(arrowRightAnchorX - mArrowWidth, mArrowTopMargin, arrowRightAnchorX, mArrowTopMargin + mArrowHeight);
            canvas.drawBitmap(arrow, null, rectF, null);
        }

        // currentDay keeps counting past the month's last day, so trailing cells carry numbers
        // above mCurrentMonthDayCount for the period test.
        int currentDay = 0;
        int tempPrevMonthLastDay = mPrevMonthLastDay;

        for (int i = 0; i < COUNT_ROW_CALENDAR; i++) {
            for (int j = 0; j < COUNT_COLUMN_CALENDAR; j++) {
                if (tempPrevMonthLastDay > 0) {
                    // The pre-decrement numbers the leading cells in ascending order. Example:
                    // three leading cells after a 30-day month show 30-2 = 28, then 29, then 30,
                    // and the counter ends at 0.
                    String currentDayString = String.valueOf(mPrevMonthDayCount - --tempPrevMonthLastDay);
                    float x = ((j + 1) * textStepX) - (mTextPaint.measureText(currentDayString) / 2);
                    float y = startCalendarY + 2 * mTextSize + ((i + 1) * textStepY);
                    // In this month's numbering the leading cell is day -tempPrevMonthLastDay (0 for
                    // the previous month's last day). It is marked when it lies in the period one
                    // cycle before the start.
                    if (mMenstruationStartDay != -1 &&
                            mMenstruationStartDay - mCycleMenstruation <= -tempPrevMonthLastDay &&
                            mMenstruationStartDay - mCycleMenstruation + mMenstruationLen - 1 >= -tempPrevMonthLastDay) {
                        // Text x is the left edge, so half the text width is added back to centre
                        // the circle. Lifting y by a third of the text size moves it from the
                        // baseline towards the digits.
                        canvas.drawCircle(x + (mTextPaint.measureText(currentDayString) / 2), y - (mTextSize / 3), mTextSize / 1.2f, mCircleSelectNextPrevPaint);
                    }
                    canvas.drawText(currentDayString, x, y, mPrevNextMonthTextPaint);
                } else {
                    if (currentDay < mCurrentMonthDayCount) {
                        currentDay++;
                        String currentDayString = String.valueOf(currentDay);
                        float x = ((j + 1) * textStepX) - (mTextPaint.measureText(currentDayString) / 2);
                        float y = startCalendarY + 2 * mTextSize + ((i + 1) * textStepY);
                        if (mMenstruationStartDay != -1 &&
                                currentDay >= mMenstruationStartDay &&
                                currentDay <= mMenstruationStartDay + mMenstruationLen - 1) {
                            canvas.drawCircle(x + (mTextPaint.measureText(currentDayString) / 2), y - (mTextSize / 3), mTextSize / 1.2f, mCircleSelectPaint);
                        }
                        canvas.drawText(currentDayString, x, y, mTextPaint);
                    } else {
                        // The shown number restarts at 1 for the next month. A circle here means
                        // the current period runs past the month end: start 29, length 5 in a
                        // 30-day month covers 31..33, marking trailing 1, 2 and 3.
                        String currentDayString = String.valueOf(++currentDay - mCurrentMonthDayCount);
                        float x = ((j + 1) * textStepX) - (mTextPaint.measureText(currentDayString) / 2);
                        float y = startCalendarY + 2 * mTextSize + ((i + 1) * textStepY);
                        if (mMenstruationStartDay != -1 &&
                                currentDay >= mMenstruationStartDay &&
                                currentDay <= mMenstruationStartDay + mMenstruationLen - 1) {
                            canvas.drawCircle(x + (mTextPaint.measureText(currentDayString) / 2), y - (mTextSize / 3), mTextSize / 1.2f, mCircleSelectNextPrevPaint);
                        }
                        canvas.drawText(currentDayString, x, y, mPrevNextMonthTextPaint);
                    }
                }
            }
        }

        // The label array must hold at least seven entries, and the labels sit one text height
        // below the grid top, above the first row.
        final String[] arrayDaysOfWeek = getResources().getStringArray(R.array.day_of_week);
        for (int i = 0; i < COUNT_COLUMN_CALENDAR; i++) {
            canvas.drawText(arrayDaysOfWeek[i],
                    ((i + 1) * textStepX) - mDayOfWeekPaint.measureText(arrayDaysOfWeek[i]) / 2,
                    startCalendarY + mTextSize,
                    mDayOfWeekPaint);
        }
    }

    /**
     * Only ACTION_DOWN does anything. Returning true for every event keeps the rest of the gesture
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // select new touch date
                float x = event.getX();
                float y = event.getY();

                // Each arrow's hit box is the arrow rectangle grown by half a text size on every
                // side. The next arrow's box is the same box mirrored from the right edge.
                if (x >= mArrowLeftRightMargin - mTextSize / 2 &&
                        x <= mArrowLeftRightMargin  + mArrowWidth + mTextSize / 2 &&
                        y >= mArrowTopMargin - mTextSize / 2 &&
                        y <= mArrowTopMargin + mArrowHeight + mTextSize / 2) { // click on back arrow
                    mSelectedMonth--;
                    initDate(false);
                    invalidate();
                } else if (x <= mWidth - (mArrowLeftRightMargin - mTextSize / 2) &&
                        x >= mWidth - (mArrowLeftRightMargin + mArrowWidth + mTextSize / 2) &&
                        y >= mArrowTopMargin - mTextSize / 2 &&
                        y <= mArrowTopMargin + mArrowHeight + mTextSize / 2) { // click on next arrow
                    mSelectedMonth++;
                    initDate(true);
                    invalidate();
                } else {
                    boolean isClick = false;
                    int i = 0;
                    // Hit tests use the width of a two-digit number for every cell, so each cell
                    // box is centred a little off for one-digit days. Each box reaches one text
                    // size around that point and the row baseline.
                    float sizeTextDay = mTextPaint.measureText("00");
                    int tempPrevMonthLastDay = mPrevMonthLastDay;
                    // The leading cells of the first row are tried first. On a miss the loop ends
                    // with i equal to mPrevMonthLastDay, which is the column of day 1 for the scan
                    // below.
                    while (tempPrevMonthLastDay > 0 && !isClick) {
                        x = ((i + 1) * textStepX) - sizeTextDay / 2;
                        y = startCalendarY + 2 * mTextSize + ((0 + 1) * textStepY);
                        if (event.getX() >= x - mTextSize &&
                                event.getX() <= x + mTextSize &&
                                event.getY() >= y - mTextSize &&
                                event.getY()  <= y + mTextSize) {
                            isClick = true;
                        } else {
                            i++;
                            tempPrevMonthLastDay--;
                        }
                    }
                    if (isClick) {
                        mSelectedMonth--;
                        // The counter left at the hit is mPrevMonthLastDay - i. Example: three
                        // leading cells after a 30-day month, hit at i = 0, give 30 - 3 + 1 = 28,
                        // the number drawn there. initDate(null) then keeps 28 in the month just
                        // selected.
                        mMenstruationStartDay = (mPrevMonthDayCount - tempPrevMonthLastDay) + 1;
                        initDate(null);
                        invalidate();
                    } else {
                        // countDay is the day number of the cell being tested. Both loops stop at
                        // a hit or once countDay passes the last day, leaving i and j just after
                        // the month's last cell.
                        int countDay = 1;
                        int j;
                        for (j = 0; j < COUNT_ROW_CALENDAR && !isClick && mCurrentMonthDayCount >= countDay; j++) {
                            for (; i < COUNT_COLUMN_CALENDAR && !isClick && mCurrentMonthDayCount >= countDay; i++) {
                                x = ((i + 1) * textStepX) - sizeTextDay / 2;
                                y = startCalendarY + 2 * mTextSize + ((j + 1) * textStepY);
                                if (event.getX() >= x - mTextSize &&
                                        event.getX() <= x + mTextSize &&
                                        event.getY() >= y - mTextSize &&
                                        event.getY() <= y + mTextSize) {
                                    isClick = true;
                                } else {
                                    countDay++;
                                }
                            }
                            // Once a row is finished, i is 7 and the test becomes whether days
                            // remain. A mid-row stop fails it, so i stays at the column after the
                            // last day.
                            if (!isClick && j < COUNT_ROW_CALENDAR - 1 && mCurrentMonthDayCount >= countDay + (COUNT_COLUMN_CALENDAR - i)) {
                                i = 0;
                            }
                        }
                        if (isClick) {
                            // Tapping the day after the period lengthens it, and tapping its last
                            // day shortens it down to one day. Any other day moves the start and
                            // keeps the length. Example: start 10, length 5: tap 15 gives length
                            // 6, tap 14 gives length 4, tap 3 gives start 3. No upper limit
                            // applies here.
                            if (mMenstruationStartDay + mMenstruationLen == countDay) {
                                mMenstruationLen++;
                                invalidate();
                            } else if (mMenstruationStartDay + mMenstruationLen - 1 == countDay && mMenstruationLen > 1) {
                                mMenstruationLen--;
                                invalidate();
                            } else {
                                mMenstruationStartDay = countDay;
                                invalidate();
                            }
                        } else {
                            // Continue from the cell after the last day of the month
                            for (j--; j < COUNT_ROW_CALENDAR && !isClick; j++) {
                                for (; i < COUNT_COLUMN_CALENDAR && !isClick; i++) {
                                    x = ((i + 1) * textStepX) - sizeTextDay / 2;
                                    y = startCalendarY + 2 * mTextSize + ((j + 1) * textStepY);
                                    if (event.getX() >= x - mTextSize &&
                                            event.getX() <= x + mTextSize &&
                                            event.getY() >= y - mTextSize &&
                                            event.getY() <= y + mTextSize) {
                                        isClick = true;
                                    } else {
                                        countDay++;
                                    }
                                }
                                if (j < COUNT_ROW_CALENDAR - 1) {
                                    i = 0;
                                }
                            }
                            if (isClick) {
                                mSelectedMonth++;
                                // Trailing cells continue the count past the month end, so
                                // subtracting the day count gives the next month's day. Example:
                                // 30-day month, first trailing cell, countDay 31, start 1.
                                mMenstruationStartDay = countDay - mCurrentMonthDayCount;
                                initDate(null);
                                invalidate();
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The new cycle length is used by later month steps in initDate and by the marks in the
     * leading cells. The stored start day is not moved.
     */
    @Override
    public void setCycle(int cycle) {
        mCycleMenstruation = cycle;
        invalidate();
    }
}
