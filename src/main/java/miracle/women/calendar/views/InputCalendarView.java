package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import miracle.women.calendar.R;
import miracle.women.calendar.models.MenstruationModel;

/**
 * Lets the user mark one menstruation range; a start of -1 means nothing is marked.
 */
public class InputCalendarView extends CalendarBaseView implements CalendarBaseView.OnClickListener {
    private Paint mMenstruationPaint;
    private int mMenstruationLen;
    private int mMenstruationStart;
    private int mMenstruationMonth;
    private int mMenstruationYear;

    public InputCalendarView(Context context) {
        super(context);
    }

    public InputCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMenstruationStart() {
        return mMenstruationStart;
    }

    public int getMenstruationLen() {
        return mMenstruationLen;
    }

    @Override
    protected void init() {
        super.init();
        isEditModeAlwaysOn(true);
        setBottomLayerShowing(false);
        setIsDrawBottomLine(false);
        setOnClickListener(this);
        // -1 marks that no start day is chosen yet.
        mMenstruationStart = -1;
        mMenstruationPaint = new Paint();
        mMenstruationPaint.setColor(getResources().getColor(R.color.calendar_select_back_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The range circles are drawn before the base view so its content is painted on top of
        // them.
        doDraw(canvas);
        super.onDraw(canvas);
    }

    private void doDraw(Canvas canvas) {
        if (mMenstruationLen > 0 &&
                ((mMenstruationMonth == getSelectedMonth() && mMenstruationYear == getSelectedYear()) || // input set
                        (mMenstruationMonth + 1 == getSelectedMonth() && mMenstruationYear == getSelectedYear()) || // NEXT GRID
                        (mMenstruationMonth == 11 && getSelectedMonth() == 0 && mMenstruationYear + 1 == getSelectedYear()))) // PREV DECEMBER
        {
            int menstruationStart = mMenstruationStart;
            // A range stored in the month before the shown one (December before January too) is
            // shifted into grid indices of 0 or less. Example: start 29 in a 31-day month gives -2.
            if (mMenstruationMonth == getSelectedMonth() - 1 || (mMenstruationMonth == 11 && getSelectedMonth() == 0)) { // PREV GRID
                menstruationStart -= getPrevCountDayMonth();
            }
            for (int i = menstruationStart; i < mMenstruationLen + menstruationStart; i++) {
                // Only indices inside the visible 6x7 grid (42 cells) and its leading cells get a
                // circle.
                if (-getPrevDayDrawingCount() < i && i < 42)
                    canvas.drawCircle(getNumberCenterX(i), getNumberCenterY(i), getHeightText() / 1.5f, mMenstruationPaint);
            }
        }
    }

    @Override
    public void onClick(ClickedElementType elementType) {

    }

    public MenstruationModel getData() {
        MenstruationModel result = new MenstruationModel(mMenstruationStart, mMenstruationLen);
        result.setCurrentMonthNumber(mMenstruationMonth);
        result.setCurrentYearNumber(mMenstruationYear);
        // A start of 0 or less is still in the next month's numbering, so it is converted back.
        // Example: start -2 after a 31-day month gives day 29 of the month before (December of
        // the year before for January).
        if (mMenstruationStart <= 0 && mMenstruationLen > 0) {
            result.setStartMenstruation(mMenstruationStart + getPrevCountDayMonth());
            result.setCurrentMonthNumber(mMenstruationMonth > 0 ? mMenstruationMonth - 1 : 11);
            result.setCurrentYearNumber(mMenstruationMonth > 0 ? mMenstruationYear : mMenstruationYear - 1);
        }
        return result;
    }


    @Override
    public void onClick(int clickedDay, int month, int year) {
        if (mMenstruationStart > 0 && mMenstruationLen > 0 &&
                ((mMenstruationMonth == month - 1 && mMenstruationYear == year) ||
                        (mMenstruationMonth == 11 && month == 0 && mMenstruationYear + 1 == year))) {
            // This is the day after the range end, counted in the clicked month. Example: start
            // 30, length 3, previous month 31 days gives day 2.
            if (clickedDay == mMenstruationStart + mMenstruationLen - getPrevCountDayMonth()) {
                mMenstruationLen++;
            } else if (clickedDay == mMenstruationStart + mMenstruationLen - getPrevCountDayMonth() - 1) {
                if (mMenstruationLen == 1) {
                    mMenstruationLen = -1;
                } else if (mMenstruationLen > 1) {
                    mMenstruationLen--;
                }
            }
        } else if (clickedDay < 0 && mMenstruationLen < 1) {
            // A leading cell is stored as a day of the previous month (December of the year before
            // for January). Example: -2 after a 30-day month gives 28.
            mMenstruationStart = getPrevCountDayMonth() + clickedDay;
            mMenstruationMonth = month > 0 ? month - 1 : 11;
            mMenstruationYear = month > 0 ? year : year - 1;
            mMenstruationLen = 1;
        } else if (mMenstruationLen < 1) {
            mMenstruationStart = clickedDay;
            mMenstruationLen = 1;
            mMenstruationMonth = month;
            mMenstruationYear = year;
        } else if (mMenstruationStart + mMenstruationLen - 1 == clickedDay) {
            // Removing the only remaining day clears both start and length.
            if (mMenstruationLen <= 1) {
                mMenstruationStart = -1;
                mMenstruationLen = -1;
            } else {
                mMenstruationLen--;
            }
        } else if (mMenstruationStart + mMenstruationLen == clickedDay && mMenstruationLen < 14) {
            // The range grows only up to 14 days here.
            mMenstruationLen++;
        } else {
            mMenstruationStart = clickedDay;
            if (mMenstruationLen < 1) {
                mMenstruationLen = 1;
            }
            // A start of 0 or less is a leading cell: it becomes a day of the previous month, with
            // the month wrapping from January back to December of the year before.
            if (mMenstruationStart < 1) {
                mMenstruationStart += getPrevCountDayMonth();
                mMenstruationMonth = month - 1;
                mMenstruationYear = year;
                if (mMenstruationMonth < 0) {
                    mMenstruationMonth = 11;
                    mMenstruationYear--;
                }
            } else {
                mMenstruationMonth = month;
                mMenstruationYear = year;
            }
        }
        invalidate();
    }
}
