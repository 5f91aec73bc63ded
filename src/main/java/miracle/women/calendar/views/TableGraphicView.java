/*
 * Draws a year chart as a grid with one column per month and one row per day, coloring each
 * month's menstruation days and the three-day window before them. Recorded and predicted entries
 * use different colors. The constructors build the paints, and onMeasure passes the size to
 * initSizes, which sets cell geometry and on the first call runs initData to fix the year range
 * and month labels. setData keeps the caller's list and appends predicted monthly entries up to
 * the last year of the range, and onDraw paints only the entries whose year equals mCurrentYear.
 * prevNextYear moves that year and recomputes mMonthLenghts, which setData and onDraw both read.
 */
package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.models.PrevMenstruationModel;

public class TableGraphicView extends View {
    /**
     * One header row plus 31 day rows; the view's height is split into ROW_COUNT + 2 cells so a
     * legend row fits below the table.
     */
    private static final int ROW_COUNT = 32;
    /**
     * One day-number column plus twelve month columns.
     */
    private static final int COLUMN_COUNT = 13;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mMenstruationPaint;
    private Paint mOvulationPaint;
    private Paint mOvulationStartPaint;
    private Paint mNextMenstruationPaint;
    private Paint mNextOvulationPaint;
    private Paint mNextOvulationStartPaint;
    private Paint mBackgroundPaint;

    private float mCellHeight;
    private float mCellWidth;
    private float mHeightTable;
    private float mTextSize;
    private int mWidth;
    private int mHeight;

    /**
     * Set by the first initData call; later calls keep the year range and only recompute data for
     * mCurrentYear.
     */
    private boolean mIsInit;

    /**
     * Day counts of the twelve months of mCurrentYear, with a 0-based month index as in
     * Calendar.MONTH and the models' month numbers.
     */
    private int[] mMonthLenghts;
    private String[] mRowValues;
    private int mCurrentYear;
    private int mMaxYear;
    private int mMinYear;
    private String mTopLeftText;

    /**
     * The list passed to setData, including the predicted entries setData appends to it, each with
     * id -1.
     */
    private List<PrevMenstruationModel> mPrevMenstruationModelList;

    public TableGraphicView(Context context) {
        super(context);
        initPaints();
    }

    public TableGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TableGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, whatever the measure mode, and all cell geometry
        // in onDraw derives from them.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        initSizes();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stays within mMinYear..mMaxYear; at a bound the call does nothing and nothing is redrawn.
     */
    public void prevNextYear(boolean isNextYear) {
        if (mCurrentYear < mMaxYear && isNextYear) {
            mCurrentYear++;
            initData();
            invalidate();
        } else if (mCurrentYear > mMinYear && !isNextYear) {
            mCurrentYear--;
            initData();
            invalidate();
        }
    }

    public int getCurrentYear() {
        return mCurrentYear;
    }

    public int getMinYear() {
        return mMinYear;
    }

    public int getMaxYear() {
        return mMaxYear;
    }

    /**
     * установив данные - вы помечаете их готовыми к отрисовке
     *
     * @param prevMenstruationModelList список всех циклов за все года
     */
    public void setData(List<PrevMenstruationModel> prevMenstruationModelList) {
        // A null or empty list returns at once, leaving any earlier list and month lengths in
        // place.
        if (prevMenstruationModelList != null && prevMenstruationModelList.size() > 0) {
            initData();
            this.mPrevMenstruationModelList = prevMenstruationModelList;
            //достраиваем календарь до максимальной даты
            int tempYear = prevMenstruationModelList.get(prevMenstruationModelList.size() - 1).getCurrentYearNumber();
            // Each appended entry is a fresh clone of the previous one, so changing it later does
            // not alter entries already in the list.
            PrevMenstruationModel model = (PrevMenstruationModel) prevMenstruationModelList.get(prevMenstruationModelList.size() - 1).clone();
            while (tempYear <= mMaxYear) {
                int day = model.getStartMenstruation();
                // Walks the months after the last model's month, shifting the start day into each
                // new month. For example, a start on the 25th of a 31-day January with a 28-day
                // cycle gives 25 - 31 = -6, then -6 + 28 = 22 for February. The month lengths are
                // those of the year initData last computed.
                for (int i = model.getCurrentMonthNumber() + 1; i < mMonthLenghts.length + 1; i++) {
                    day -= mMonthLenghts[i - 1];
                    // Adds whole cycles until the start falls on day 1 or later of the new month.
                    while (day <= 0) {
                        day += model.getCycleLength();
                    }
                    // Id -1 is what onDraw uses to tell predicted entries from recorded ones.
                    model.setId(-1);
                    // Month index 12 wraps to January of the next year, so the next pass of the
                    // outer loop starts again from month 1. The walk stops once tempYear passes
                    // mMaxYear.
                    if (i == 12) {
                        model.setCurrentMonthNumber(0);
                        tempYear++;
                        model.setCurrentYearNumber(tempYear);
                    } else {
                        model.setCurrentMonthNumber(i);
                    }
                    model.setStartMenstruation(day);
                    prevMenstruationModelList.add(model);
                    model = (PrevMenstruationModel) prevMenstruationModelList.get(prevMenstruationModelList.size() - 1).clone();
                }
            }
        }
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 before changing the month keeps Calendar from rolling over, for example
        // from the 31st into March when February is set.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (mIsInit) {
            calendar.set(Calendar.YEAR, mCurrentYear);
        } else {
            // The first call fixes the year range (2017 to two years past the system's current
            // year) and starts on the current year. Later calls only recompute for mCurrentYear.
            mMinYear = 2017;
            mMaxYear = calendar.get(Calendar.YEAR) + 2;
            mCurrentYear = calendar.get(Calendar.YEAR);
            // Twelve short month labels, read by index 0 to 11 for the header row in onDraw.
            mRowValues = getResources().getStringArray(R.array.short_month_array);
            mIsInit = true;
        }
        mTopLeftText = String.valueOf(mCurrentYear);
        mMonthLenghts = new int[12];
        for (int i = 0; i < mMonthLenghts.length; i++) {
            calendar.set(Calendar.MONTH, i);
            // getActualMaximum gives 28 or 29 for February depending on the year set above.
            mMonthLenghts[i] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }

    private void initSizes() {
        mCellWidth = mWidth / (float) COLUMN_COUNT;
        // Height is split into 34 cells: header, 31 days, legend, and one spare. mHeightTable
        // covers the first 32 cells, the header plus the day rows.
        mCellHeight = mHeight / (float) (ROW_COUNT + 2);
        mHeightTable = mHeight - mCellHeight * 2;
        // Text fills 60% of a cell's height, and the line stroke is 1/15 of the text size.
        mTextSize = mCellHeight * 0.6f;
        mTextPaint.setTextSize(mTextSize);
        mLinePaint.setStrokeWidth(mTextSize / 15);
        // Runs initData here when setData has not already done so, so onDraw has month labels and
        // the year text on its first pass.
        if (!mIsInit) {
            initData();
        }
    }

    private void initPaints() {
        mTextPaint = new Paint();
        mLinePaint = new Paint();
        mMenstruationPaint = new Paint();
        mNextMenstruationPaint = new Paint();
        mOvulationPaint = new Paint();
        mNextOvulationPaint = new Paint();
        mOvulationStartPaint = new Paint();
        mNextOvulationStartPaint = new Paint();
        mBackgroundPaint = new Paint();

        mTextPaint.setColor(getResources().getColor(R.color.text_calendar_current_color));
        mLinePaint.setColor(getResources().getColor(R.color.sector_color));

        mMenstruationPaint.setStyle(Paint.Style.FILL);
        mMenstruationPaint.setColor(getResources().getColor(R.color.sector_menstruation_color));
        mNextMenstruationPaint.setStyle(Paint.Style.FILL);
        mNextMenstruationPaint.setColor(getResources().getColor(R.color.menstruation_graph));
        mOvulationPaint.setStyle(Paint.Style.FILL);
        mOvulationPaint.setColor(getResources().getColor(R.color.evacuation_text_color));
        mNextOvulationPaint.setStyle(Paint.Style.FILL);
        mNextOvulationPaint.setColor(getResources().getColor(R.color.evacuation_graph));
        mOvulationStartPaint.setStyle(Paint.Style.FILL);
        mOvulationStartPaint.setColor(getResources().getColor(R.color.evacuation_start_color));
        mNextOvulationStartPaint.setStyle(Paint.Style.FILL);
        mNextOvulationStartPaint.setColor(getResources().getColor(R.color.evacuation_start_graph));

        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(getResources().getColor(R.color.windowBackground));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //цвет фона
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mCellHeight * (ROW_COUNT + 1)), mTextSize / 2, mTextSize / 2, mBackgroundPaint);

        //надпись текущего года в левом верхнем углу
        canvas.drawText(mTopLeftText, mCellWidth / 2 - mTextPaint.measureText(mTopLeftText) / 2, mCellHeight - mTextSize / 2, mTextPaint);

        //заполняем левый столбец цифрами дней
        for (int i = 1; i < ROW_COUNT; i++) {
            String temp = String.valueOf(i);
            canvas.drawText(temp, mCellWidth / 2 - mTextPaint.measureText(temp) / 2,
                    i * mCellHeight + mCellHeight - mTextSize / 2, mTextPaint);
        }

        //рисуем короткие названия месяцев
        for (int i = 1; i < COLUMN_COUNT; i++) {
            canvas.drawText(mRowValues[i - 1], i * mCellWidth + mCellWidth / 2 -
                            mTextPaint.measureText(mRowValues[i - 1]) / 2,
                    mCellHeight - mTextSize / 2, mTextPaint);
        }

        //рисуем сектора, только если у последней записи задана длина менструации
        if (mPrevMenstruationModelList != null && mPrevMenstruationModelList.size() > 0) {
            // If the last entry has no positive period length, no sectors are drawn for any year.
            if (mPrevMenstruationModelList.get(mPrevMenstruationModelList.size() - 1).getLenMenstruation() > 0) {
                //рисуем прошедшие и предсказанные сектора текущего года
                for (int i = 0; i < mPrevMenstruationModelList.size(); i++) {
                    if (mPrevMenstruationModelList.get(i).getCurrentYearNumber() == mCurrentYear &&
                            mPrevMenstruationModelList.get(i).getStartMenstruation() > 0 &&
                            mPrevMenstruationModelList.get(i).getStartMenstruation() != Integer.MIN_VALUE) {

                        // Entries appended by setData have id -1 and get the lighter predicted
                        // paints.
                        boolean isExists = mPrevMenstruationModelList.get(i).getId() >= 0;
                        int day = mPrevMenstruationModelList.get(i).getStartMenstruation();
                        int len = mPrevMenstruationModelList.get(i).getLenMenstruation();
                        int cycle = mPrevMenstruationModelList.get(i).getCycleLength();
                        int luteal = mPrevMenstruationModelList.get(i).getLutealLen();
                        int monthStart = mPrevMenstruationModelList.get(i).getCurrentMonthNumber();
                        // Steps back whole cycles while the period one cycle earlier would still
                        // reach this month. With day 30, length 5 and cycle 10 it goes 30, 20, 10,
                        // 0, and day 0 means a period that began last month and covers days 1 to
                        // 4.
                        while (day + len - 1 - cycle > 0) {
                            day -= cycle;
                        }

                        // Each pass draws one period in this entry's month, plus the three-day
                        // window starting luteal days before it, then steps one cycle ahead.
                        while (monthStart >= 0 && monthStart <= 11 && day <= mMonthLenghts[monthStart]) {
                            int ovulationLen = 3;
                            // Row n of the grid is day n, so a rectangle from start to start +
                            // ovulationLen covers days start to start + ovulationLen - 1.
                            int start = day - luteal;
                            if (start + ovulationLen > 0) {
                                // Cuts the part of the window that falls before day 1. With start
                                // -1 the length becomes 3 + (-1) - 1 = 1, so only day 1 is drawn.
                                if (start < 0) {
                                    ovulationLen += start - 1;
                                    start = 1;
                                } else if (start == 0) {
                                    ovulationLen -= 1;
                                    start = 1;
                                }
                                canvas.drawRect(mCellWidth * (monthStart + 1), start * mCellHeight,
                                        mCellWidth * (monthStart + 1) + mCellWidth,
                                        (start + ovulationLen) * mCellHeight, isExists ?
                                                mOvulationPaint : mNextOvulationPaint);
                                // Only an uncut window gets its first day painted in the start
                                // color.
                                if (ovulationLen == 3) {
                                    canvas.drawRect(mCellWidth * (monthStart + 1), start * mCellHeight,
                                            mCellWidth * (monthStart + 1) + mCellWidth,
                                            (start + 1) * mCellHeight, isExists ?
                                                    mOvulationStartPaint : mNextOvulationStartPaint);
                                }
                            }
                            start = day;
                            int periodLen = len;
                            // With day 0 and length 5 the period becomes 4 days from day 1. Past
                            // the month's end it is cut, so a start on day 29 in a 30-day month
                            // keeps 2 days.
                            if (start <= 0) {
                                periodLen += start - 1;
                                start = 1;
                            } else if (start + periodLen - 1 > mMonthLenghts[monthStart]) {
                                periodLen = mMonthLenghts[monthStart] - start + 1;
                            }
                            canvas.drawRect(mCellWidth * (monthStart + 1), start * mCellHeight,
                                    mCellWidth * (monthStart + 1) + mCellWidth,
                                    (start + periodLen) * mCellHeight, isExists ?
                                            mMenstruationPaint : mNextMenstruationPaint);
                            day += cycle;
                        }
                        // Here day is the first period start after this month, and its window may
                        // still fall inside this month, so it is drawn without a period.
                        int ovulationLen = 3;
                        int start = day - luteal;
                        if (start + ovulationLen > 0 && start <= mMonthLenghts[monthStart]) {
                            if (start < 0) {
                                ovulationLen += start;
                                start = 1;
                            } else if (start == 0) {
                                ovulationLen -= 1;
                                start = 1;
                            } else if (start + ovulationLen > mMonthLenghts[monthStart]) {
                                ovulationLen = mMonthLenghts[monthStart] - start + 1;
                            }
                            canvas.drawRect(mCellWidth * (monthStart + 1), start * mCellHeight,
                                    mCellWidth * (monthStart + 1) + mCellWidth,
                                    (start + ovulationLen) * mCellHeight, isExists ?
                                            mOvulationPaint : mNextOvulationPaint);
                            if (start > 0) {
                                canvas.drawRect(mCellWidth * (monthStart + 1), start * mCellHeight,
                                        mCellWidth * (monthStart + 1) + mCellWidth,
                                        (start + 1) * mCellHeight, isExists ?
                                                mOvulationStartPaint : mNextOvulationStartPaint);
                            }
                        }
                    }
                }
            }
        }

        //рисуем разделительные линии
        for (int i = 1; i <= ROW_COUNT; i++) {
            // Horizontal lines run under the header and under each day row, down to the top of the
            // legend row.
            canvas.drawLine(0, i * mCellHeight, mWidth, i * mCellHeight, mLinePaint);
        }
        for (int i = 1; i < COLUMN_COUNT; i++) {
            // Vertical dividers stop at mHeightTable, so the legend row has none.
            canvas.drawLine(i * mCellWidth, 0, i * mCellWidth, mHeightTable, mLinePaint);
        }

        //рисуем легенду
        float[] textSize = new float[2];
        textSize[0] = mTextPaint.measureText(getResources().getString(R.string.menstruation_text));
        textSize[1] = mTextPaint.measureText(getResources().getString(R.string.ovulation_text));
        // Legend swatches are half a cell wide and tall, centered on the middle of the row under
        // the table. Each label starts 1.5 swatch widths after its swatch, and the next swatch
        // starts 1.5 swatch widths after the label's measured width.
        float len = mCellWidth / 2;
        float height = mCellHeight / 2;
        float spaceTop = mCellWidth / 2 - len / 2;
        float startTop = ROW_COUNT * mCellHeight + mCellHeight / 2;
        canvas.drawRect(spaceTop, startTop - height / 2, spaceTop + len, startTop + height / 2, mMenstruationPaint);
        spaceTop += 1.5f * len;
        canvas.drawText(getResources().getString(R.string.menstruation_text), spaceTop, startTop + mTextSize / 4, mTextPaint);
        spaceTop += textSize[0] + 1.5f * len;
        canvas.drawRect(spaceTop, startTop - height / 2, spaceTop + len, startTop + height / 2, mOvulationStartPaint);
        spaceTop += 1.5f * len;
        canvas.drawText(getResources().getString(R.string.ovulation_text), spaceTop, startTop + mTextSize / 4, mTextPaint);
        spaceTop += textSize[1] + 1.5f * len;
        canvas.drawRect(spaceTop, startTop - height / 2, spaceTop + len, startTop + height / 2, mOvulationPaint);
        spaceTop += 1.5f * len;
        canvas.drawText(getResources().getString(R.string.fertil_day_text), spaceTop, startTop + mTextSize / 4, mTextPaint);
    }
}
