/*
 * Draws a month grid that marks period days and a three-day ovulation window as small dots under
 * the day numbers, and in edit mode lets taps set a period's start and length. Days of the shown
 * month are numbered 1 to its length, zero and negatives are the preceding month's trailing cells
 * and larger numbers the following month's, all inside a 42-cell grid. initDate supplies the
 * current-month start, lengths and saved per-month models. The current and later months project
 * the cycle from mMenstruationSelectedStart, while earlier months draw from their
 * PrevMenstruationModel. Arrow taps switch month and then call onClick(ClickedElementType) to
 * rebase the selected start.
 */
package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.sql.SQLException;
import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.ICircleCalendarClick;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.models.PrevMenstruationModel;

public class CycleCalendarView extends CalendarBaseView implements CalendarBaseView.OnClickListener {

    /**
     * Baseline of the first bottom text line, 18 text heights from the top; the second line sits
     * one text height lower.
     */
    private float mYBottomText;
    /**
     * Period start as a current-month day number, possibly outside 1..month length;
     * Integer.MIN_VALUE means no start is known.
     */
    private int mMenstruationStart;
    /**
     * Label and day count, drawn centered under the grid; index 1 is rebuilt by
     * getDayToMenstruationCount after every change.
     */
    private String[] mBottomText;

    private int mMenstruationLen;
    private int mLutealPhaze;                                      //лютеинновая фаза
    private int mCycleLen;
    /**
     * Start rebased into the shown month's numbering; onClick shifts it per month switch, and
     * isEditModeOn and initDate reset it to mMenstruationStart.
     */
    private int mMenstruationSelectedStart;

    private Paint mMenstruationPaint;
    private Paint mPrevNextMenstruationPaint;
    private Paint mOvulationPaint;
    private Paint mPrevNextOvulationPaint;

    /**
     * Ovulation dots are drawn on this many days, beginning luteal-phase days before each period
     * start.
     */
    public static final int OVULATION_LEN = 3;

    /**
     * Earliest saved month, or the current month when nothing is saved; edit-mode navigation and
     * resetEditMode use it as the lower limit.
     */
    private int mMinMonth;
    private int mMinYear;

    private ICircleCalendarClick mICalendarClick;
    /**
     * Searched by getPrevModel; edits change these models in place before they are saved.
     */
    private List<PrevMenstruationModel> mPrevMenstruationModelList;

    public CycleCalendarView(Context context) {
        super(context);
    }

    public CycleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        isEditModeAlwaysOn(false);
        isEditModeOn(false);
        setBottomLayerShowing(true);
        setIsDrawBottomLine(true);
        setBottomTextCountLine(2);
        setOnClickListener(this);
        // Every count and drawing path checks for MIN_VALUE and draws no cycle marks while it is
        // set.
        mMenstruationStart = Integer.MIN_VALUE;
        mMenstruationSelectedStart = mMenstruationStart;
        // Built after the start is set, so with the period length still zero the count line shows
        // the dash form.
        mBottomText = new String[]{
                getResources().getString(R.string.day_to_menstruation),
                getDayToMenstruationCount(),};

        mMenstruationPaint = new Paint();
        mPrevNextMenstruationPaint = new Paint();
        mOvulationPaint = new Paint();
        mPrevNextOvulationPaint = new Paint();
        // The full colors mark days of the shown month, the unsel colors mark neighbouring months'
        // cells.
        mMenstruationPaint.setColor(getResources().getColor(R.color.sector_menstruation_color));
        mOvulationPaint.setColor(getResources().getColor(R.color.evacuation_text_color));
        mPrevNextMenstruationPaint.setColor(getResources().getColor(R.color.calendar_menstr_unsel_color));
        mPrevNextOvulationPaint.setColor(getResources().getColor(R.color.calendar_ovulation_unsel_color));
    }

    public void resetEditMode() {
        // The color is chosen from the mode before the toggle below, so it matches the mode being
        // entered.
        setTextPaintColor(isEditMode() ?
                IGraphicConstants.CALENDAR_TEXT_COLOR[0] : IGraphicConstants.CALENDAR_TEXT_EDIT_COLOR[0]);
        // Months after the current one, or before mMinYear/mMinMonth, toggle through isEditModeOn;
        // months inside that range use isEditModeOnNotRefresh.
        if (getSelectedYear() > getCurrentYear() ||
                (getSelectedYear() == getCurrentYear() && getSelectedMonth() > getCurrentMonth()) ||
                (getSelectedYear() <= mMinYear && (getSelectedYear() != mMinYear || getSelectedMonth() < mMinMonth))) {
            isEditModeOn(!isEditMode());
        } else {
            isEditModeOnNotRefresh(!isEditMode());
        }
        invalidate();
    }

    private String getDayToMenstruationCount() {
        // Example: start 3, today 20, cycle 28 gives -17, wrapped below to 11, shown as "11" plus
        // the day text.
        int tempDay = mMenstruationStart - getCurrentDay();
        String result = "- " + getResources().getString(R.string.day_text);
        // Without a period length or a set start the count is shown as a dash, and so is a start
        // already past when there is no cycle length to wrap it forward by.
        if (mMenstruationLen < 1 || mMenstruationStart == Integer.MIN_VALUE || (tempDay < 0 && mCycleLen < 1)) {
            return result;
        }
        // Terminates because a negative tempDay only reaches here with mCycleLen of at least 1.
        while (tempDay < 0) {
            tempDay += mCycleLen;
        }
        return tempDay + " " + getResources().getString(R.string.day_text);
    }

    @Override
    protected void initSizes() {
        super.initSizes();
        mYBottomText = getHeightText() * 18f;
    }

    /**
     * Until this runs the start is MIN_VALUE and both lengths are zero, so no cycle marks are
     * drawn.
     */
    public void initDate(int startMenstruation, int menstruationLen, int lutealLen, int cycleLen, ICircleCalendarClick circleCalendarClick, List<PrevMenstruationModel> prevMenstruationModelList) {
        mICalendarClick = circleCalendarClick;
        mPrevMenstruationModelList = prevMenstruationModelList;
        if (prevMenstruationModelList == null || prevMenstruationModelList.size() < 1) {
            mMinMonth = getCurrentMonth();
            mMinYear = getCurrentYear();
        } else {
            // Keeps the earliest year among the models and the smallest month seen within that
            // year, starting past every model's year so that the first one is taken.
            mMinYear = Integer.MAX_VALUE;
            for (PrevMenstruationModel prevMenstruationModel : prevMenstruationModelList) {
                if (mMinYear > prevMenstruationModel.getCurrentYearNumber()) {
                    mMinYear = prevMenstruationModel.getCurrentYearNumber();
                    mMinMonth = prevMenstruationModel.getCurrentMonthNumber();
                } else if (mMinYear == prevMenstruationModel.getCurrentYearNumber()) {
                    if (mMinMonth > prevMenstruationModel.getCurrentMonthNumber()) {
                        mMinMonth = prevMenstruationModel.getCurrentMonthNumber();
                    }
                }
            }
        }
        mMenstruationStart = startMenstruation;
        mMenstruationLen = menstruationLen;
        if (lutealLen < 1) {
            // A missing luteal length defaults to half the cycle, e.g. 28 gives 14; a zero cycle
            // gives 0.
            mLutealPhaze = cycleLen / 2;
        } else {
            mLutealPhaze = lutealLen;
        }
        mCycleLen = cycleLen;
        mMenstruationSelectedStart = mMenstruationStart;
        mBottomText[1] = getDayToMenstruationCount();
        invalidate();
    }

    @Override
    public void isEditModeOn(boolean isEditModeOn) {
        // Set before super so any redraw from it starts from the saved start, dropping earlier
        // month-switch rebasing.
        mMenstruationSelectedStart = mMenstruationStart;
        super.isEditModeOn(isEditModeOn);
        // On leaving edit mode while the current month is shown, mMenstruationStart is brought
        // near the month's days.
        if (!isEditModeOn && getSelectedMonth() == getCurrentMonth() && getSelectedYear() == getCurrentYear() && mCycleLen > 0 && mMenstruationLen > 0) {
            if (mMenstruationStart > getCountDayMonth()) {
                // A start past the month end falls back into 1..mCycleLen, e.g. 45 with cycle 28
                // becomes 17.
                while (mMenstruationStart - mCycleLen > 0) {
                    mMenstruationStart -= (mCycleLen);
                }
            } else if (mMenstruationStart < 1) {
                // A start before day 1 moves to the last occurrence whose next start is on or past
                // the last day, e.g. -40, cycle 28, 30-day month gives -12 then 16.
                while (mMenstruationStart + mCycleLen < getCountDayMonth()) {
                    mMenstruationStart += (mCycleLen);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doDraw(canvas);
    }

    private void doDraw(Canvas canvas) {
        if (mBottomText[0] != null) {
            canvas.drawText(mBottomText[0], getWidth() / 2f - getWidthText(mBottomText[0]) / 2f, mYBottomText, getBottomTextPaint());
        }
        if (mBottomText[1] != null) {
            canvas.drawText(mBottomText[1], getWidth() / 2f - getWidthText(mBottomText[1]) / 2f, mYBottomText + getHeightText(), getBottomTextPaint());
        }
        int tempMenstruationStart = mMenstruationSelectedStart;
        // Months before the current one draw from their saved PrevMenstruationModel. With no
        // usable model nothing beyond the bottom text is drawn.
        if (getSelectedYear() < getCurrentYear() || (getSelectedYear() == getCurrentYear() && getSelectedMonth() < getCurrentMonth())) {
            PrevMenstruationModel currentModel=getPrevModel();
            if (currentModel == null || currentModel.getLenMenstruation() <= 0 ||
                    currentModel.getStartMenstruation() == Integer.MIN_VALUE) {
                return;
            }
            tempMenstruationStart = currentModel.getStartMenstruation();
            if (currentModel.getCycleLength() > 0) {
                // Steps back while the previous occurrence's last period day, start + len - cycle
                // - 1, is still a visible cell, so drawing begins at the earliest visible period.
                while (tempMenstruationStart + currentModel.getLenMenstruation() - currentModel.getCycleLength() > -getPrevDayDrawingCount()) {
                    tempMenstruationStart -= currentModel.getCycleLength();
                }
            }
            // Draws each occurrence whose start lies within the 42 cells; its ovulation days come
            // first, then its period days.
            while (tempMenstruationStart + getPrevDayDrawingCount() < 42) {
                for (int tempI = tempMenstruationStart - currentModel.getLutealLen();
                     tempI < tempMenstruationStart - currentModel.getLutealLen() + OVULATION_LEN; tempI++) {
                    // Cell test: visible cells run from 1 - getPrevDayDrawingCount() up to 42 -
                    // getPrevDayDrawingCount().
                    if (-getPrevDayDrawingCount() < tempI &&
                            getPrevDayDrawingCount() + tempI <= 42) {
                        // Cells at or before 0, or after the month's last day, belong to a
                        // neighbouring month and get the dimmer paint.
                        if ((tempI > -getPrevDayDrawingCount() && tempI <= 0)||tempI>getCountDayMonth()) {
                            canvas.drawCircle(getNumberCenterX(tempI), getNumberCenterY(tempI) + getHeightText(), getHeightText() / 5f, mPrevNextOvulationPaint);
                        } else {
                            canvas.drawCircle(getNumberCenterX(tempI), getNumberCenterY(tempI) + getHeightText(), getHeightText() / 5f, mOvulationPaint);
                        }
                    }
                }
                for (int tempI = tempMenstruationStart; tempI < currentModel.getLenMenstruation() + tempMenstruationStart; tempI++) {
                    if (-getPrevDayDrawingCount() < tempI &&
                            getPrevDayDrawingCount() + tempI <= 42) {
                        if ((tempI > -getPrevDayDrawingCount() && tempI <= 0)||tempI>getCountDayMonth()) {
                            canvas.drawCircle(getNumberCenterX(tempI), getNumberCenterY(tempI) + getHeightText(), getHeightText() / 5f, mPrevNextMenstruationPaint);
                        } else {
                            canvas.drawCircle(getNumberCenterX(tempI), getNumberCenterY(tempI) + getHeightText(), getHeightText() / 5f, mMenstruationPaint);
                        }
                    }
                }
                // Without a cycle length the saved period is drawn once.
                if (currentModel.getCycleLength() <= 0) {
                    break;
                }
                tempMenstruationStart += currentModel.getCycleLength();
            }
            // The next occurrence's period starts past the grid, but its ovulation days, luteal
            // days earlier, may still land on visible cells.
            for (int tempI = tempMenstruationStart - currentModel.getLutealLen();
                 tempI < tempMenstruationStart - currentModel.getLutealLen() + OVULATION_LEN; tempI++) {
                if (-getPrevDayDrawingCount() < tempI &&
                        getPrevDayDrawingCount() + tempI <= 42) {
                    if ((tempI > -getPrevDayDrawingCount() && tempI <= 0)||tempI>getCountDayMonth()) {
                        canvas.drawCircle(getNumberCenterX(tempI), getNumberCenterY(tempI) + getHeightText(), getHeightText() / 5f, mPrevNextOvulationPaint);
                    } else {
                        canvas.drawCircle(getNumberCenterX(tempI), getNumberCenterY(tempI) + getHeightText(), getHeightText() / 5f, mOvulationPaint);
                    }
                }
            }
            return;
        }
        // The current and later months draw from the fields and need a cycle length to repeat by.
        if (mCycleLen <= 0 || mMenstruationLen <= 0 || tempMenstruationStart == Integer.MIN_VALUE) {
            return;
        }
        // Example: start 25, length 5, cycle 28, 3 leading cells gives 2 > -3, so start becomes
        // -3; cells -2..1 are then drawn.
        while (tempMenstruationStart + mMenstruationLen - mCycleLen > -getPrevDayDrawingCount()) {
            tempMenstruationStart -= mCycleLen;
        }
        // Continuing that example: occurrences at -3 and 25 are drawn; 53 stops the loop since 53
        // + 3 is not below 42.
        while (tempMenstruationStart + getPrevDayDrawingCount() < 42) {
            for (int i = tempMenstruationStart - mLutealPhaze; i < tempMenstruationStart - mLutealPhaze + OVULATION_LEN; i++) {
                if (-getPrevDayDrawingCount() < i &&
                        getPrevDayDrawingCount() + i <= 42) {
                    if ((i > -getPrevDayDrawingCount() && i <= 0)||i>getCountDayMonth()) {
                        canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i) + getHeightText(), getHeightText() / 5f, mPrevNextOvulationPaint);
                    } else {
                        canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i) + getHeightText(), getHeightText() / 5f, mOvulationPaint);
                    }
                }
            }
            for (int i = tempMenstruationStart; i < mMenstruationLen + tempMenstruationStart; i++) {
                if (-getPrevDayDrawingCount() < i &&
                        getPrevDayDrawingCount() + i <= 42) {
                    if ((i > -getPrevDayDrawingCount() && i <= 0)||i>getCountDayMonth()) {
                        canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i) + getHeightText(), getHeightText() / 5f, mPrevNextMenstruationPaint);
                    } else {
                        canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i) + getHeightText(), getHeightText() / 5f, mMenstruationPaint);
                    }
                }
            }
            tempMenstruationStart += mCycleLen;
        }
        // For the start of 53 with luteal length 14, ovulation days 39..41 are tested and only 39
        // passes the cell check.
        for (int i = tempMenstruationStart - mLutealPhaze; i < tempMenstruationStart - mLutealPhaze + OVULATION_LEN; i++) {
            if (-getPrevDayDrawingCount() < i &&
                    getPrevDayDrawingCount() + i <= 42) {
                if ((i > -getPrevDayDrawingCount() && i <= 0)||i>getCountDayMonth()) {
                    canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i) + getHeightText(), getHeightText() / 5f, mPrevNextOvulationPaint);
                } else {
                    canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i) + getHeightText(), getHeightText() / 5f, mOvulationPaint);
                }
            }
        }
    }

    /**
     * Returns the model matching the selected month and year; with duplicates the last in the list
     * wins, and null means none is saved.
     */
    private PrevMenstruationModel getPrevModel() {
        PrevMenstruationModel returnModel = null;
        if (mPrevMenstruationModelList != null && mPrevMenstruationModelList.size() > 0) {
            for (PrevMenstruationModel currentModel : mPrevMenstruationModelList) {
                if (currentModel.getCurrentMonthNumber() == getSelectedMonth() && currentModel.getCurrentYearNumber() == getSelectedYear()) {
                    returnModel = currentModel;
                }
            }
        }
        return returnModel;
    }

    @Override
    public void onClick(ClickedElementType clickedElementType) {
        // Month switches shift the selected start into the new month's day numbering; there is
        // nothing to shift without a period, nor a cycle length to shift by.
        if (mMenstruationLen <= 0 || mCycleLen <= 0 || mMenstruationStart == Integer.MIN_VALUE) {
            return;
        }
        switch (clickedElementType) {
            case NEXT_MONTH:
                // Example: start 20 in a 31-day month, cycle 28: 20 - 31 = -11, then +28 gives 17
                // in the new month.
                mMenstruationSelectedStart -= getPrevCountDayMonth();
                while (mMenstruationSelectedStart < 1) {
                    mMenstruationSelectedStart += mCycleLen;
                }
                break;
            case PREV_MONTH:
                // Example: start 5, newly shown month of 30 days, cycle 28: 35, then -28 gives 7;
                // the loop leaves the result at or below cycle + 1.
                mMenstruationSelectedStart += getCountDayMonth();
                while (mMenstruationSelectedStart - mCycleLen > 1) {
                    mMenstruationSelectedStart -= mCycleLen;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void nextPrevMonth(float x, float y) {
        if (isEditMode()) {
            float tRect = getHeightText() * 1.5f;
            // In edit mode, going back stops at mMinYear/mMinMonth and going forward at the current
            // month.
            if ((getSelectedYear() > mMinYear || getSelectedMonth() > mMinMonth) &&
                    (x >= getWidthView() / 6f && x <= (getWidthView() / 6f + tRect)) &&
                    ((y >= getHeightText() && y <= (getHeightText() + tRect)))) {
                // The month switch through reinitDate happens before the start is rebased in
                // onClick.
                reinitDate(false);
                onClick(ClickedElementType.PREV_MONTH);
            } else if ((getSelectedYear() < getCurrentYear() || getSelectedMonth() < getCurrentMonth()) &&
                    (x >= (getWidthView() - getWidthView() / 6f - tRect) && x <= (getWidthView() - getWidthView() / 6f)) &&
                    ((y >= getHeightText() && y <= (getHeightText() + tRect)))) {
                reinitDate(true);
                onClick(ClickedElementType.NEXT_MONTH);
            }
        } else {
            float tRect = getHeightText() * 1.5f;
            if ((x >= getWidthView() / 6f && x <= (getWidthView() / 6f + tRect)) &&
                    (y >= getHeightText() && y <= (getHeightText() + tRect))) {
                reinitDate(false);
                onClick(ClickedElementType.PREV_MONTH);
            } else if ((x >= (getWidthView() - getWidthView() / 6f - tRect) &&
                    x <= (getWidthView() - getWidthView() / 6f)) &&
                    ((y >= getHeightText() && y <= (getHeightText() + tRect)))) {
                reinitDate(true);
                onClick(ClickedElementType.NEXT_MONTH);
            }
        }
    }

    @Override
    public void onClick(int day, int month, int year) {
        // Day taps only edit while edit mode is on.
        if (!isEditMode()) {
            return;
        }
        // Months other than the current one edit the saved model for that month; without one the
        // tap changes nothing.
        if (getSelectedYear() != getCurrentYear() || getSelectedMonth() != getCurrentMonth()) {
            PrevMenstruationModel currentModel = getPrevModel();
            if (currentModel != null) {
                // Tap rules, shared with the current-month branch: no period starts a one-day
                // period; the last day shrinks it; the day after extends it; any other day moves
                // the start.
                if (currentModel.getLenMenstruation() < 1) {
                    currentModel.setLenMenstruation(1);
                    currentModel.setStartMenstruation(day);
                } else if (currentModel.getStartMenstruation() + currentModel.getLenMenstruation() - 1 == day) {
                    if (currentModel.getLenMenstruation() == 1) {
                        // Removing the only day stores -1, which the length checks elsewhere treat
                        // as no period.
                        currentModel.setLenMenstruation(-1);
                    } else {
                        currentModel.setLenMenstruation(currentModel.getLenMenstruation() - 1);
                    }
                } else if (currentModel.getStartMenstruation() + currentModel.getLenMenstruation() == day) {
                    // Extension stops at 14 days.
                    if (currentModel.getLenMenstruation() < 14) {
                        currentModel.setLenMenstruation(currentModel.getLenMenstruation() + 1);
                    }
                } else {
                    currentModel.setStartMenstruation(day);
                }
                try {
                    // A failed save is only logged; the model keeps its in-memory change.
                    HelperFactory.getHelper().getPrevMenstruationDAO().createOrUpdate(currentModel);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mMenstruationLen < 1) {
                mMenstruationLen = 1;
                mMenstruationStart = day;
                mMenstruationSelectedStart = day;
            } else if (mMenstruationStart + mMenstruationLen - 1 == day) {
                if (mMenstruationLen == 1) {
                    mMenstruationLen = -1;
                } else {
                    mMenstruationLen = mMenstruationLen - 1;
                }
            } else if (mMenstruationStart + mMenstruationLen == day) {
                if (mMenstruationLen < 14) {
                    mMenstruationLen = mMenstruationLen + 1;
                }
            } else {
                mMenstruationStart = day;
                mMenstruationSelectedStart = day;
            }
            // Reports the current-month change to the listener passed to initDate, which must not
            // be null here.
            mICalendarClick.setDataChanged(mMenstruationStart, mMenstruationLen, mCycleLen);
        }
        // Both branches end by refreshing the countdown and redrawing.
        mBottomText[1] = getDayToMenstruationCount();
        invalidate();
    }

}
