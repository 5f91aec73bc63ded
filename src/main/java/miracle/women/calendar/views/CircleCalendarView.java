/*
 * Draws one month as a ring of day numbers around a circle, and lets the user page through the
 * months of the current year and, in edit mode, change period data by tapping days. setData stores
 * the cycle figures and past-month records. onSizeChanged runs init to derive every radius and
 * text size from the smaller view side. initData moves the period start into the selected month's
 * day numbering, derives the ovulation start and asks for a redraw. onDraw paints period and
 * ovulation arcs, markers for today and ovulation, the numbers and the centre texts; for months
 * before the current one, the arcs and the ovulation mark come from that month's stored record
 * instead of the live fields. onTouchEvent toggles edit mode, moves between months, and turns day
 * taps into changes that go to the listener for the current month or to the database for past
 * months.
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

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.ICircleCalendarClick;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.utils.CalendarUtils;
import miracle.women.calendar.utils.TextUtils;

public class CircleCalendarView extends View {

    //region Constants
    private static final float FULL_DEGREE = 360f;

    /**
     * Angular gap, in degrees, left empty at the top of the ring for the edit button. The days
     * share the remaining 324 degrees, and day 1 sits half of this gap (18 degrees) clockwise from
     * twelve o'clock.
     */
    private static final float START_ROTATE = 36f;
    //endregion

    //region Private fields
    private int mStartMenstruation = Integer.MIN_VALUE;

    /**
     * Period length in days. Edit taps grow it only while it is below 14 and shrink it only while
     * it is above 0. onDraw draws period arcs and coloured numbers only when it is above 0.
     */
    private int mLengthMenstruation;

    /**
     * Cycle length in days; init replaces a value below 1 with 30.
     */
    private int mCycleMenstruation;

    private Paint mTextPaint;

    private Paint mCircleBackgroundPaint;

    private Paint mArcBackgroundPaint;

    private Paint mArcMenstruationPaint;

    private Paint mMenstruationTextPaint;

    private Paint mArcOvulationPaint;

    private Paint mOvulationPaint;

    private float mRadius;

    private float mTextSize;

    /**
     * Stroke width of the period and ovulation arcs.
     */
    private float mArcSize;

    /**
     * Inner edge of the band that holds the day numbers; mRadius is its outer edge.
     */
    private float mInnerRadius;

    private float centerX;

    private float centerY;

    /**
     * Radius on which the day numbers are centred, midway across the band.
     */
    private float numbersRadius;

    private float mWidth;

    private float mHeight;

    /**
     * Days between an ovulation start and the next period start: ovulation is placed at a period
     * start minus this count. It defaults to half the cycle when not given.
     */
    private int mLutealCount;

    /**
     * Today's day of the month, set only when initData runs for the current month.
     */
    private int mCurrentDay;

    /**
     * Year used to pick stored records; it is set from today's date whenever the current month is
     * loaded.
     */
    private int mCurrentYear;

    private String mCurrentDayOfWeek;

    private Paint mCurrentDayPaint;

    private Paint mCenterLinePaint;

    private Paint mCenterTextPaint;

    private Paint mEditModePaint;

    /**
     * Radius of the round edit button at the top of the ring, one twelfth of the smaller view
     * side.
     */
    private float mEditRadius;

    private Paint mEditButtonPaint;

    /**
     * Number of days in the selected month; it drives the angle step and the number loop. It is 0
     * until initData first runs.
     */
    private int mSelectedMonthCountDay;

    /**
     * Degrees between two neighbouring day numbers, recomputed at each draw because the month
     * length changes.
     */
    private float mTextDegree;

    /**
     * Zero-based month numbers as used by Calendar.MONTH. Both start at 0, and the first initData
     * call replaces them with today's month.
     */
    private int mNumberCurrentMonth;

    /**
     * The month shown. Navigation keeps it in 0..11 of mCurrentYear.
     */
    private int mNumberSelectedMonth;

    /**
     * Start of the current cycle's period in the selected month's own day numbers. It can be 0 or
     * negative (the period started in an earlier month) or past the month's last day.
     * Integer.MIN_VALUE means unset.
     */
    private int mStartSelectedMenstruation = Integer.MIN_VALUE;

    /**
     * First of the three ovulation days, in the selected month's day numbers, as derived by
     * initData.
     */
    private int mStartOvulation;

    /**
     * Arrow geometry: the back arrow's left edge sits PaddingX left of the centre and the forward
     * arrow's right edge PaddingX right of it. Both arrows end PaddingY above the centre line.
     */
    private float mPrevNextMonthPaddingX;

    private float mPrevNextMonthPaddingY;

    private float mPrevNextMonthSizeX;

    private float mPrevNextMonthSizeY;

    /**
     * Toggled by the edit button. While it is true, day taps change the period data and month
     * paging is limited.
     */
    private boolean mIsEditMode = false;

    private ICircleCalendarClick mClickListener;

    /**
     * Stored records of past months; getPrevModel picks the one for the selected month and
     * mCurrentYear.
     */
    private List<PrevMenstruationModel> mMenstruationModelList;

    /**
     * Earliest month of this year that has a record, computed in setData; paging back in edit mode
     * stops there.
     */
    private int mMinMonth;

    /**
     * Text size of the month title, twice mTextSize.
     */
    private float mCenterTextSize;
    //endregion

    //region Constructors
    public CircleCalendarView(Context context) {
        super(context);
        // A software layer lets the shadow layer given to mEditModePaint in init be drawn around
        // the edit-mode circle, which hardware-accelerated canvases draw only for text on many API
        // levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same software layer as in the one-argument constructor.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CircleCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same software layer as in the one-argument constructor.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    //endregion

    //region Public methods

    public void setData(int startMenstruation, int lengthMenstruation,
                        int lutealCount, int cycleMenstruation,
                        ICircleCalendarClick circleCalendarClick,
                        List<PrevMenstruationModel> menstruationModels) {
        // Period start as a day of the current month; Integer.MIN_VALUE leaves it unset.
        this.mStartMenstruation = startMenstruation;
        this.mLengthMenstruation = lengthMenstruation;
        this.mCycleMenstruation = cycleMenstruation;
        // A luteal count below 1 means unknown, so half the cycle is used: a 28-day cycle gives
        // 14.
        if (lutealCount < 1) {
            mLutealCount = this.mCycleMenstruation / 2;
        } else {
            mLutealCount = lutealCount;
        }
        // The listener also receives edit-mode changes and period edits from onTouchEvent.
        this.mClickListener = circleCalendarClick;
        this.mMenstruationModelList = menstruationModels;
        // initData runs first, since it loads today's month and year on the first call.
        initData(null);
        // The earliest month of this year's records, or the current month without any.
        mMinMonth = mNumberCurrentMonth;
        // Example: with current month 4 and records for months 1 and 2 of this year, mMinMonth
        // becomes 1. Records of other years are ignored.
        if (menstruationModels != null && menstruationModels.size() >= 1) {
            for (PrevMenstruationModel item : menstruationModels) {
                if (mMinMonth > item.getCurrentMonthNumber() && mCurrentYear == item.getCurrentYearNumber())
                    mMinMonth = item.getCurrentMonthNumber();
            }
        }
    }

    /**
     * Besides swapping the listener, this refreshes the month data through initData(null) and
     * requests a redraw.
     */
    public void setClickListener(ICircleCalendarClick circleCalendarClick) {
        this.mClickListener = circleCalendarClick;
        initData(null);
    }

    //endregion

    //region Private methods
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWidth = w;
        this.mHeight = h;
        // Every size depends on the view dimensions, so init runs on each size change; onDraw
        // relies on the values it sets.
        init();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init() {
        // The ring needs a cycle to place ovulation, so missing cycle data becomes 30 days with a
        // luteal count of 15.
        if (mCycleMenstruation < 1) {
            mCycleMenstruation = 30;
            mLutealCount = mCycleMenstruation / 2;
        }
        // The smaller side bounds the circle, so it fits in both directions.
        float dim;
        if (mWidth < mHeight)
            dim = mWidth;
        else
            dim = mHeight;

        // Example with a 1200 px smaller side: mEditRadius = 100, padding = 50, and mRadius =
        // (1200 - 50 - 25) / 2 = 562.5.
        mEditRadius = dim / 12;
        float viewPadding = mEditRadius / 2;

        this.mRadius = (dim - viewPadding - mEditRadius / 4) / 2;

        // The circumference, minus the length of two edit radii for the button gap, is split so
        // each day gets two text sizes of arc. With mRadius 562.5 and 30 days: (3534.3 - 200) / 60
        // ≈ 55.6. The day count used is the one at this call, and while it is still 0 the float
        // division yields positive infinity.
        mTextSize = (2 * (float) Math.PI * this.mRadius - 2 * mEditRadius) / (2 * mSelectedMonthCountDay);
        mCenterTextSize = mTextSize * 2;
        mArcSize = mTextSize / 3.5f;
        // The number band is three text sizes wide, from mInnerRadius out to mRadius.
        mInnerRadius = this.mRadius - 3 * mTextSize;
        centerX = this.mWidth / 2;
        centerY = this.mHeight / 2;
        numbersRadius = this.mRadius - (this.mRadius - this.mInnerRadius) / 2;
        // The arrows sit 0.75 of the inner radius left and right of the centre and one text size
        // above the centre line, each a square 1.5 text sizes wide.
        mPrevNextMonthPaddingX = 0.75f * this.mInnerRadius;
        mPrevNextMonthPaddingY = mTextSize;
        mPrevNextMonthSizeX = 1.5f * this.mTextSize;
        mPrevNextMonthSizeY = 1.5f * this.mTextSize;

        this.mTextPaint = new Paint();
        this.mCircleBackgroundPaint = new Paint();
        this.mArcBackgroundPaint = new Paint();
        this.mOvulationPaint = new Paint();
        this.mArcMenstruationPaint = new Paint();
        this.mMenstruationTextPaint = new Paint();
        this.mArcOvulationPaint = new Paint();
        this.mCurrentDayPaint = new Paint();
        this.mEditButtonPaint = new Paint();
        this.mEditModePaint = new Paint();
        this.mCenterLinePaint = new Paint();
        this.mCenterTextPaint = new Paint();

        this.mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
        this.mTextPaint.setTextSize(mTextSize);
        this.mCircleBackgroundPaint.setColor(getResources().getColor(R.color.inner_back_color));
        this.mCircleBackgroundPaint.setStyle(Paint.Style.STROKE);
        // The stroke is as wide as the band between mInnerRadius and mRadius. Drawn at
        // numbersRadius, the band's centre line, it fills the whole band.
        this.mCircleBackgroundPaint.setStrokeWidth(this.mRadius - this.mInnerRadius);
        this.mArcBackgroundPaint.setColor(getResources().getColor(R.color.back_color));
        this.mArcBackgroundPaint.setStyle(Paint.Style.STROKE);
        this.mArcBackgroundPaint.setStrokeWidth(mArcSize);
        this.mCurrentDayPaint.setColor(getResources().getColor(R.color.current_day_color));
        this.mOvulationPaint.setColor(getResources().getColor(R.color.evacuation_text_color));
        this.mArcMenstruationPaint.setColor(getResources().getColor(R.color.sector_menstruation_color));
        this.mArcMenstruationPaint.setStyle(Paint.Style.STROKE);
        this.mArcMenstruationPaint.setStrokeWidth(mArcSize);
        this.mMenstruationTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_MENST_TEXT_COLOR[0]));
        this.mMenstruationTextPaint.setTextSize(mTextSize);
        this.mArcOvulationPaint.setColor(getResources().getColor(R.color.sector_ovulation_color));
        this.mArcOvulationPaint.setStyle(Paint.Style.STROKE);
        this.mArcOvulationPaint.setStrokeWidth(mArcSize);
        this.mEditButtonPaint.setColor(getResources().getColor(R.color.sector_menstruation_color));
        this.mEditModePaint.setColor(getResources().getColor(R.color.shadow_color));
        this.mEditModePaint.setStyle(Paint.Style.STROKE);
        // Slightly narrower than the number band, so the shadowed edit-mode ring sits inside it.
        this.mEditModePaint.setStrokeWidth(this.mRadius - mInnerRadius - mTextSize / 2);
        // The shadow's blur radius grows with the text size; it relies on the software layer set
        // in the constructors.
        this.mEditModePaint.setShadowLayer(1.5f * mTextSize, 0, 0, getResources().getColor(R.color.shadow_color));
        this.mCenterLinePaint.setColor(getResources().getColor(R.color.text_color_center));
        this.mCenterLinePaint.setStrokeWidth(mTextSize / 12);
        this.mCenterTextPaint.setColor(getResources().getColor(R.color.text_color_center));
        this.mCenterTextPaint.setTextSize(mTextSize);

        // Derives the month data after the sizes. On the first call both month numbers are still
        // 0, so initData takes the branch that loads today's date.
        initData(null);
    }

    // isNextMonth: null - первоначальная настройка; false - предыдущий; true - следующий
    private void initData(Boolean isNextMonth) {
        // Weekday name of today, with its first letter raised by TextUtils; it does not follow the
        // selected month.
        Locale locale = getResources().getConfiguration().locale;
        SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", locale);
        mCurrentDayOfWeek = TextUtils.getStringWithUpperLetter(dayOfWeekFormat.format(new Date()), 0);
        // In edit mode, a plain refresh moves a selected month that lies after the current month
        // and before mMinMonth back to the current month.
        if (mIsEditMode && isNextMonth == null)
            if (mNumberSelectedMonth > mNumberCurrentMonth && mNumberSelectedMonth < mMinMonth)
                mNumberSelectedMonth = mNumberCurrentMonth;

        // For the current month, the selected start is reset to the stored one, and today's year,
        // month length, day and month are read afresh.
        if (mNumberCurrentMonth == mNumberSelectedMonth) {
            mStartSelectedMenstruation = mStartMenstruation;
            final Calendar c = Calendar.getInstance();
            mCurrentYear = c.get(Calendar.YEAR);
            mSelectedMonthCountDay = c.getActualMaximum(Calendar.DATE);
            mCurrentDay = c.get(Calendar.DATE);
            mNumberCurrentMonth = c.get(Calendar.MONTH);
            mNumberSelectedMonth = mNumberCurrentMonth;
        } else {
            Calendar c = Calendar.getInstance();
            // Day 1 is set before the month, so a day such as the 31st cannot roll a shorter month
            // over into the next one.
            c.set(Calendar.DATE, 1);
            c.set(Calendar.MONTH, mNumberSelectedMonth);
            // Length of the month being left, needed to shift the start across the month boundary.
            final int prevMonthCountDay = mSelectedMonthCountDay;
            mSelectedMonthCountDay = c.getActualMaximum(Calendar.DATE);

            // The shift runs only when a positive start and a cycle are known.
            if (mStartMenstruation != Integer.MIN_VALUE && mStartMenstruation > 0 && mCycleMenstruation > 0) {
                if (mLutealCount < 1)
                    mLutealCount = mCycleMenstruation / 2;

                // When isNextMonth is null (a refresh of a month other than the current one),
                // mStartSelectedMenstruation stays as it is.
                if (isNextMonth != null) {
                    if (isNextMonth) {
                        // Forward: renumber into the new month, then add whole cycles until the
                        // start falls on day 1 or later. Example: start 25 in a 31-day month with
                        // a 28-day cycle gives 25 - 31 = -6, then 22.
                        mStartSelectedMenstruation -= prevMonthCountDay;
                        while (mStartSelectedMenstruation <= 0)
                            mStartSelectedMenstruation += mCycleMenstruation;
                    } else {
                        // Backward: renumber into the earlier month by adding its length, then
                        // take off cycles while the start lies past the length of the month just
                        // left. Example: start 10 in 31-day March, back to 28-day February with a
                        // 28-day cycle: 10 + 28 = 38, then 38 - 28 = 10.
                        mStartSelectedMenstruation += mSelectedMonthCountDay;
                        while (mStartSelectedMenstruation > 0 && mStartSelectedMenstruation > prevMonthCountDay)
                            mStartSelectedMenstruation -= mCycleMenstruation;
                    }
                }
            }
        }
        // Uses the next cycle's ovulation if it starts within this month, otherwise the ovulation
        // before the current period. Example with cycle 28, luteal 14 and 30 days: start 5 gives 5
        // + 14 = 19; start 20 gives 34, past the month, so 20 - 14 = 6.
        if ((mStartSelectedMenstruation + mCycleMenstruation - mLutealCount) <= mSelectedMonthCountDay)
            mStartOvulation = mStartSelectedMenstruation + mCycleMenstruation - mLutealCount;
        else
            mStartOvulation = mStartSelectedMenstruation - mLutealCount;

        // Schedules onDraw with the new values.
        invalidate();
    }

    /**
     * Paints in layers: edit shadow and arc track, period and ovulation arcs, the number band over
     * their inner edge, the edit button, the ovulation and today markers, the day numbers, then
     * the centre texts and arrows. Later draws cover earlier ones, so this order decides what
     * stays visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One step between each pair of neighbours across 324 degrees: a 31-day month gives 324 /
        // 30 = 10.8 degrees.
        mTextDegree = (FULL_DEGREE - START_ROTATE) / (mSelectedMonthCountDay - 1);
        // arcRadius equals mRadius + mArcSize / 3, so the menstruation and ovulation arcs run just
        // outside the band of day numbers.
        final float arcRadius = numbersRadius + (mRadius - mInnerRadius) / 2 + mArcSize / 3;

        if (mIsEditMode)
            canvas.drawCircle(centerX, centerY, numbersRadius, mEditModePaint);

        // Background track under the arcs, one pixel inside arcRadius.
        canvas.drawCircle(centerX, centerY, arcRadius - 1, mArcBackgroundPaint);

        // Current and later months use the live fields; earlier months use the stored record.
        if (mNumberCurrentMonth <= mNumberSelectedMonth) {
            // Отрисовка поинтов менструации
            if (mLengthMenstruation > 0 && mStartMenstruation != Integer.MIN_VALUE) {
                RectF area = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
                float startAngel, stopAngel;
                if (mStartSelectedMenstruation <= mSelectedMonthCountDay && mStartSelectedMenstruation + mLengthMenstruation > 0) {
                    // Arc angles are canvas degrees, clockwise from the positive x axis. -72 is
                    // day 1's position (18 - 90), and the half step makes each arc begin halfway
                    // between two numbers.
                    startAngel = -START_ROTATE * 2 - mTextDegree / 2;
                    // A start at or before day 1 is drawn from day 1; the sweep is cut only where
                    // the period runs past the month's end.
                    if (mStartSelectedMenstruation > 0)
                        startAngel += mTextDegree * (mStartSelectedMenstruation - 1);

                    // Example: start 28, length 5 and 30 days: the period ends on day 32, so only
                    // days 28..30 (3 steps) are swept.
                    if (mStartSelectedMenstruation + mLengthMenstruation - 1 > mSelectedMonthCountDay) {
                        final float currentMonthLength = (mSelectedMonthCountDay - mStartSelectedMenstruation + 1f);
                        stopAngel = currentMonthLength * mTextDegree;
                    } else
                        stopAngel = mLengthMenstruation * mTextDegree;

                    canvas.drawArc(area, startAngel, stopAngel, false, mArcMenstruationPaint);
                }
                // With a start inside the month, a previous and a next period may also fall into
                // it.
                if (mStartSelectedMenstruation > 0) {
                    // The previous period begins one cycle earlier. Example: start 30, cycle 28
                    // and length 5 give days 2..6, drawn as a second arc.
                    int startPrevLastPoint = mStartSelectedMenstruation - mCycleMenstruation;
                    int endPrevLastPoint = (startPrevLastPoint + mLengthMenstruation - 1);
                    if (endPrevLastPoint > 0) {
                        startAngel = -START_ROTATE * 2 - mTextDegree / 2;
                        if (startPrevLastPoint > 0) {
                            startAngel += mTextDegree * (startPrevLastPoint - 1);
                            stopAngel = mTextDegree * (endPrevLastPoint - startPrevLastPoint + 1);
                        } else {
                            stopAngel = endPrevLastPoint * mTextDegree;
                        }
                        canvas.drawArc(area, startAngel, stopAngel, false, mArcMenstruationPaint);
                    }

                    // The next period as a zero-based index: its day number is start + cycle, so
                    // its index is start + cycle - 1. Example: start 2, cycle 28, length 5 in 31
                    // days gives index 29 (day 30), and the sweep stops at the month end after 2
                    // steps.
                    startPrevLastPoint = mStartSelectedMenstruation + mCycleMenstruation - 1;
                    if (startPrevLastPoint < mSelectedMonthCountDay) {
                        endPrevLastPoint = (startPrevLastPoint + mLengthMenstruation - 1);
                        startAngel = -START_ROTATE * 2 - mTextDegree / 2 + startPrevLastPoint * mTextDegree;
                        if (endPrevLastPoint >= mSelectedMonthCountDay) {
                            stopAngel = (mSelectedMonthCountDay - startPrevLastPoint) * mTextDegree;
                        } else {
                            stopAngel = mLengthMenstruation * mTextDegree;
                        }
                        canvas.drawArc(area, startAngel, stopAngel, false, mArcMenstruationPaint);
                    }
                }

                // Ovulation is always shown as three days.
                int lengthOvulation = 3;
                if (mStartOvulation <= mSelectedMonthCountDay && (mStartOvulation + lengthOvulation - 1) > 0) {
                    // Same clamp to day 1 as for the period arc; the angle expression equals the
                    // -72 minus half-step base used there.
                    int startCurrentOvulationPoint = mStartOvulation > 1 ? mStartOvulation : 1;
                    startAngel = START_ROTATE / 2 + mTextDegree * (startCurrentOvulationPoint - 1) - 90 - mTextDegree / 2F;

                    if ((mStartOvulation + lengthOvulation - 1) > mSelectedMonthCountDay) {
                        final float lastMonthLength = (mSelectedMonthCountDay - mStartOvulation + 1f);
                        stopAngel = lastMonthLength * mTextDegree;
                    } else {
                        // An ovulation that started before day 1 sweeps only from day 1 to its
                        // last day. Example: start -1 covers days -1..1, so one step.
                        if (mStartOvulation < 1) {
                            stopAngel = (mStartOvulation - 1 + lengthOvulation) * mTextDegree;
                        } else {
                            stopAngel = lengthOvulation * mTextDegree;
                        }
                    }
                    canvas.drawArc(area, startAngel, stopAngel, false, mArcOvulationPaint);
                }

                // Ovulation before the current period. It is drawn only when mStartOvulation took
                // the next-cycle value, so the two arcs never coincide.
                int startOvulation = mStartSelectedMenstruation - mLutealCount;
                int endOvulation = (startOvulation + lengthOvulation - 1);
                if (startOvulation != mStartOvulation && endOvulation > 0) {
                    float startOvulationAngle = -START_ROTATE * 2 - mTextDegree / 2F, stopOvulationAngle;
                    if (startOvulation > 0) {
                        startOvulationAngle += mTextDegree * (startOvulation - 1);
                        stopOvulationAngle = lengthOvulation * mTextDegree;
                    } else {
                        stopOvulationAngle = endOvulation * mTextDegree;
                    }
                    canvas.drawArc(area, startOvulationAngle, stopOvulationAngle, false, mArcOvulationPaint);
                }
            }
        } else { // Рисуем полоску месячных для предыдущих месяцев
            // Same arcs as above, built from the record's own start, length, cycle and luteal
            // count.
            PrevMenstruationModel item = getPrevModel();
            if (item != null && item.getLenMenstruation() > 0 && item.getStartMenstruation() != Integer.MIN_VALUE) {
                RectF area = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
                float startAngel, stopAngel;
                if (item.getStartMenstruation() <= mSelectedMonthCountDay && item.getStartMenstruation() + item.getLenMenstruation() > 0) {
                    startAngel = -START_ROTATE * 2 - mTextDegree / 2;
                    if (item.getStartMenstruation() > 0)
                        startAngel += mTextDegree * (item.getStartMenstruation() - 1);

                    if (item.getStartMenstruation() + item.getLenMenstruation() - 1 > mSelectedMonthCountDay) {
                        final float currentMonthLength = (mSelectedMonthCountDay - item.getStartMenstruation() + 1f);
                        stopAngel = currentMonthLength * mTextDegree;
                    } else
                        stopAngel = item.getLenMenstruation() * mTextDegree;

                    canvas.drawArc(area, startAngel, stopAngel, false, mArcMenstruationPaint);
                }
                if (item.getStartMenstruation() > 0) {
                    int startPrevLastPoint = item.getStartMenstruation() - item.getCycleLength();
                    int endPrevLastPoint = (startPrevLastPoint + item.getLenMenstruation() - 1);
                    if (endPrevLastPoint > 0) {
                        startAngel = -START_ROTATE * 2 - mTextDegree / 2;
                        if (startPrevLastPoint > 0) {
                            startAngel += mTextDegree * (startPrevLastPoint - 1);
                            stopAngel = mTextDegree * (endPrevLastPoint - startPrevLastPoint + 1);
                        } else {
                            stopAngel = endPrevLastPoint * mTextDegree;
                        }
                        canvas.drawArc(area, startAngel, stopAngel, false, mArcMenstruationPaint);
                    }

                    startPrevLastPoint = item.getStartMenstruation() + item.getCycleLength() - 1;
                    if (startPrevLastPoint < mSelectedMonthCountDay) {
                        endPrevLastPoint = (startPrevLastPoint + item.getLenMenstruation() - 1);
                        startAngel = -START_ROTATE * 2 - mTextDegree / 2 + startPrevLastPoint * mTextDegree;
                        if (endPrevLastPoint >= mSelectedMonthCountDay) {
                            stopAngel = (mSelectedMonthCountDay - startPrevLastPoint) * mTextDegree;
                        } else {
                            stopAngel = item.getLenMenstruation() * mTextDegree;
                        }
                        canvas.drawArc(area, startAngel, stopAngel, false, mArcMenstruationPaint);
                    }
                }

                int lengthOvulation = 3;
                // Shared with the ovulation dot below, so the arc and the dot agree.
                int startOvulation = getPrevOvulationStart(item);
                if (startOvulation <= mSelectedMonthCountDay && (startOvulation + lengthOvulation - 1) > 0) {
                    int startCurrentOvulationPoint = startOvulation > 1 ? startOvulation : 1;
                    startAngel = START_ROTATE / 2 + mTextDegree * (startCurrentOvulationPoint - 1) - 90 - mTextDegree / 2F;

                    if ((startOvulation + lengthOvulation - 1) > mSelectedMonthCountDay) {
                        final float lastMonthLength = (mSelectedMonthCountDay - startOvulation + 1f);
                        stopAngel = lastMonthLength * mTextDegree;
                    } else {
                        if (startOvulation < 1) {
                            stopAngel = (startOvulation - 1 + lengthOvulation) * mTextDegree;
                        } else {
                            stopAngel = lengthOvulation * mTextDegree;
                        }
                    }
                    canvas.drawArc(area, startAngel, stopAngel, false, mArcOvulationPaint);
                }

                // Ovulation before the record's period, drawn when it differs from the one above.
                int startOvulationPrev = item.getStartMenstruation() - item.getLutealLen();
                int endOvulationPrev = (startOvulationPrev + lengthOvulation - 1);
                if (startOvulation != startOvulationPrev && endOvulationPrev > 0) {
                    float startOvulationAngle = -START_ROTATE * 2 - mTextDegree / 2F, stopOvulationAngle;
                    if (startOvulationPrev > 0) {
                        startOvulationAngle += mTextDegree * (startOvulationPrev - 1);
                        stopOvulationAngle = lengthOvulation * mTextDegree;
                    } else {
                        stopOvulationAngle = endOvulationPrev * mTextDegree;
                    }
                    canvas.drawArc(area, startOvulationAngle, stopOvulationAngle, false, mArcOvulationPaint);
                }
            }
        }

        // The number band is drawn after the arcs. With stroke mArcSize at radius mRadius +
        // mArcSize / 3, an arc reaches down to mRadius - mArcSize / 6, and the band covers that
        // inner sixth.
        canvas.drawCircle(centerX, centerY, numbersRadius, mCircleBackgroundPaint);
        // The edit button sits in the gap at twelve o'clock on the numbers' circle; onTouchEvent
        // tests the square around this centre.
        canvas.drawCircle(centerX, centerY - numbersRadius, mEditRadius, mEditButtonPaint);

        // The icon is decoded and scaled at each draw, then placed in a square of side mEditRadius
        // centred on the button.
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editing_icon_on);
        if (tempBitmap != null) {
            tempBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) mEditRadius, (int) mEditRadius, true);
            float xStart = centerX - mEditRadius / 2;
            float yStart = centerY - (numbersRadius + mEditRadius / 2);
            RectF rectF = new RectF(xStart, yStart, xStart + mEditRadius, yStart + mEditRadius);
            canvas.drawBitmap(tempBitmap, null, rectF, null);
        }

        int startOvulation;
        // The ovulation dot is drawn before the numbers so the number stays on top.
        if (mNumberSelectedMonth >= mNumberCurrentMonth) {
            if (mStartOvulation <= mSelectedMonthCountDay && mStartOvulation > 0)
                canvas.drawCircle(getNumberPositionX(mStartOvulation - 1),
                        getNumberPositionY(mStartOvulation - 1),
                        mTextSize * 0.9f,
                        this.mOvulationPaint);
        } else {
            PrevMenstruationModel item = getPrevModel();
            if (item != null) {
                startOvulation = getPrevOvulationStart(item);
                // For past months the dot needs a positive start, and the record's period start
                // minus that start must not exceed the month length.
                if ((item.getStartMenstruation() - startOvulation) <= mSelectedMonthCountDay && startOvulation > 0)
                    canvas.drawCircle(getNumberPositionX(startOvulation - 1),
                            getNumberPositionY(startOvulation - 1),
                            mTextSize * 0.9f,
                            this.mOvulationPaint);
            }

        }

        // Today's marker appears only on the current month; mCurrentDay - 1 is its zero-based
        // index.
        if (mNumberSelectedMonth == mNumberCurrentMonth) {
            canvas.drawCircle(getNumberPositionX(mCurrentDay - 1),
                    getNumberPositionY(mCurrentDay - 1),
                    mTextSize * 0.9f,
                    this.mCurrentDayPaint);
        }
        float currentX, currentY;
        // i is the zero-based index, so day i + 1 is written at the position for i.
        for (int i = 0; i < mSelectedMonthCountDay; i++) {
            currentX = getNumberPositionX(i);
            currentY = getNumberPositionY(i);
            final String tempText = String.valueOf(i + 1);
            // Days start..start + length - 1 of the selected numbering get the period text colour,
            // taken from the live fields for every month.
            if (mLengthMenstruation > 0 && i >= mStartSelectedMenstruation - 1 && i < mStartSelectedMenstruation + mLengthMenstruation - 1) {
                // The text is centred by half its measured width and lowered by a third of the
                // text size so it sits roughly centred on the point.
                canvas.drawText(tempText,
                        currentX - this.mMenstruationTextPaint.measureText(tempText) / 2,
                        currentY + mTextSize / 3,
                        this.mMenstruationTextPaint);
            } else {
                canvas.drawText(tempText,
                        currentX - this.mTextPaint.measureText(tempText) / 2,
                        currentY + mTextSize / 3,
                        this.mTextPaint);
            }
        }

        // Horizontal divider through the centre, 2 / 1.5 of the inner radius long, between the
        // titles above and the countdown below.
        canvas.drawLine(centerX - mInnerRadius / 1.5F,
                centerY,
                centerX + mInnerRadius / 1.5F,
                centerY,
                this.mCenterLinePaint);

        // Month title: the month name, then today's day on the current month or a dash otherwise.
        String tempText = CalendarUtils.getNameOfMonth(mNumberSelectedMonth, false, getResources()) + " ";
        if (mNumberCurrentMonth == mNumberSelectedMonth) {
            // The day is shown when mStartMenstruation is set or no period length is given;
            // otherwise a dash.
            if (mStartMenstruation != Integer.MIN_VALUE || mLengthMenstruation < 1) {
                tempText += String.valueOf(mCurrentDay);
            } else
                tempText += "—";
        } else
            tempText += "—";
        // mCenterTextPaint serves two sizes: large for this title, then back to mTextSize for the
        // remaining texts.
        this.mCenterTextPaint.setTextSize(mCenterTextSize);
        canvas.drawText(tempText,
                centerX - this.mCenterTextPaint.measureText(tempText) / 2,
                centerY - mTextSize,
                this.mCenterTextPaint);
        this.mCenterTextPaint.setTextSize(mTextSize);
        // Baseline one text size above the top of the title line.
        canvas.drawText(mCurrentDayOfWeek,
                centerX - this.mCenterTextPaint.measureText(mCurrentDayOfWeek) / 2,
                centerY - 2 * mTextSize - mCenterTextSize,
                this.mCenterTextPaint);

        tempText = getResources().getString(R.string.day_to_menstruation);
        canvas.drawText(tempText,
                centerX - this.mCenterTextPaint.measureText(tempText) / 2,
                centerY + 1.5F * mTextSize,
                this.mCenterTextPaint);
        // Days until the next period, counted from today and the live start, whatever month is
        // shown.
        if (mLengthMenstruation > 0 && mStartMenstruation != Integer.MIN_VALUE) {
            // Example with cycle 28 and today the 20th: start 25 gives 5; start 5 gives 5 + 28 -
            // 20 = 13. If a short cycle still leaves a negative count, one more cycle is added:
            // start 1, cycle 21, today the 30th gives -8, then 13.
            if (mStartMenstruation >= mCurrentDay) {
                tempText = String.valueOf(mStartMenstruation - mCurrentDay);
            } else {
                int nextMenstruationStart = mStartMenstruation + mCycleMenstruation - mCurrentDay;
                if (nextMenstruationStart < 0)
                    nextMenstruationStart += mCycleMenstruation;
                tempText = String.valueOf(nextMenstruationStart);
            }
        } else
            tempText = "—";
        canvas.drawText(tempText,
                centerX - this.mCenterTextPaint.measureText(tempText) / 2,
                centerY + 3.0F * mTextSize,
                this.mCenterTextPaint);
        tempText = getResources().getString(R.string.day_text);
        canvas.drawText(tempText,
                centerX - this.mCenterTextPaint.measureText(tempText) / 2,
                centerY + 4.5F * mTextSize,
                this.mCenterTextPaint);

        // mPrevNextMonthPaddingY equals mTextSize, which is positive infinity when init ran before
        // any month length was known; the arrows are skipped in that case.
        if (mPrevNextMonthPaddingX != Float.POSITIVE_INFINITY &&
                mPrevNextMonthPaddingY != Float.POSITIVE_INFINITY) {
            // Back arrow everywhere but January (month 0), forward arrow everywhere but December
            // (month 11), so paging never leaves mCurrentYear.
            if (mNumberSelectedMonth > 0) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_calendar_back);
                if (tempBitmap != null) {
                    tempBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) mPrevNextMonthSizeX, (int) mPrevNextMonthSizeY, true);
                    // Left edge PaddingX left of the centre, bottom edge PaddingY above the centre
                    // line; the touch test uses the same box.
                    float xStart = centerX - mPrevNextMonthPaddingX;
                    float yStart = centerY - mPrevNextMonthSizeY - mPrevNextMonthPaddingY;
                    RectF rectF = new RectF(xStart, yStart, xStart + mPrevNextMonthSizeX, yStart + mPrevNextMonthSizeY);
                    canvas.drawBitmap(tempBitmap, null, rectF, null);
                }
            }

            if (mNumberSelectedMonth < 11) {
                tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_calendar_next);
                if (tempBitmap != null) {
                    tempBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) mPrevNextMonthSizeX, (int) mPrevNextMonthSizeY, true);
                    float xStart = (centerX + mPrevNextMonthPaddingX) - mPrevNextMonthSizeX;
                    float yStart = centerY - mPrevNextMonthSizeY - mPrevNextMonthPaddingY;
                    RectF rectF = new RectF(xStart, yStart, xStart + mPrevNextMonthSizeX, yStart + mPrevNextMonthSizeY);
                    canvas.drawBitmap(tempBitmap, null, rectF, null);
                }
            }
        }
    }

    /**
     * Returns the record for the selected month in mCurrentYear, or null. The loop keeps the last
     * match, so with duplicates the later list entry wins.
     */
    private PrevMenstruationModel getPrevModel() {
        PrevMenstruationModel result = null;
        if (mMenstruationModelList != null && mMenstruationModelList.size() > 0)
            for (PrevMenstruationModel item : mMenstruationModelList) {
                if (item.getCurrentMonthNumber() == mNumberSelectedMonth && item.getCurrentYearNumber() == mCurrentYear) {
                    result = item;
                }
            }
        return result;
    }

    /**
     * A past month's ovulation start, by the same next-cycle-or-current rule as mStartOvulation in
     * initData, applied to the stored record. The arc and the dot both use it.
     */
    private int getPrevOvulationStart(PrevMenstruationModel item) {
        // Example: start 10, cycle 30 and luteal 14 in a 31-day month give 26; start 20 gives 36,
        // past the month, so 20 - 14 = 6.
        if (item.getStartMenstruation() + item.getCycleLength() - item.getLutealLen() <= mSelectedMonthCountDay)
            return item.getStartMenstruation() + item.getCycleLength() - item.getLutealLen();
        return item.getStartMenstruation() - item.getLutealLen();
    }

    /**
     * The position angle is 18 + i * mTextDegree - 90 degrees, clockwise from the positive x axis
     * because the canvas y axis points down. Index 0 lands 18 degrees clockwise of twelve o'clock,
     * and the last index 18 degrees before it.
     */
    private float getNumberPositionX(int countDay) {
        return (float) Math.cos(Math.toRadians(START_ROTATE / 2 + mTextDegree * countDay - 90)) * numbersRadius + centerX;
    }

    /**
     * Same angle as getNumberPositionX; the sine gives the vertical offset.
     */
    private float getNumberPositionY(int countDay) {
        return (float) Math.sin(Math.toRadians(START_ROTATE / 2 + mTextDegree * countDay - 90)) * numbersRadius + centerY;
    }

    /**
     * Acts on ACTION_DOWN only and returns true for every event, so the view keeps receiving the
     * rest of each gesture. The checks run in order (edit button, back arrow, forward arrow, day
     * numbers), and the first hit ends the handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float xTouch = event.getX();
                float yTouch = event.getY();

                // A square of side 2 * mEditRadius around the edit button, which is drawn centred
                // on the top of the ring at (centerX, centerY - numbersRadius).
                if (xTouch >= centerX - mEditRadius && xTouch <= centerX + mEditRadius && yTouch >= centerY - numbersRadius - mEditRadius && yTouch <= centerY - numbersRadius + mEditRadius) {
                    // Toggling swaps the number colours between the normal and edit sets,
                    // refreshes the month data and tells the listener.
                    mIsEditMode = !mIsEditMode;
                    if (mIsEditMode) {
                        this.mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_EDIT_COLOR[0]));
                        this.mMenstruationTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_MENST_TEXT_EDIT_COLOR[0]));
                    } else {
                        this.mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
                        this.mMenstruationTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_MENST_TEXT_COLOR[0]));
                    }
                    initData(null);
                    if (mClickListener != null) {
                        mClickListener.setIsEditMode(mIsEditMode);
                    }
                    break;
                }

                // In edit mode, moving back is blocked once the selected month is mMinMonth or
                // before.
                if (!(mNumberSelectedMonth <= mMinMonth && mIsEditMode)
                        && xTouch >= centerX - mPrevNextMonthPaddingX && xTouch <= centerX - mPrevNextMonthPaddingX + mPrevNextMonthSizeX
                        && yTouch <= centerY - mPrevNextMonthPaddingY && yTouch >= centerY - mPrevNextMonthPaddingY - mPrevNextMonthSizeY) {
                    // In January the tap is used up without paging.
                    if (mNumberSelectedMonth > 0) {
                        mNumberSelectedMonth--;
                        // false shifts the start backwards across the month boundary.
                        initData(false);
                    }
                    break;
                }

                // In edit mode, paging forward stops at the current month, so edits never reach
                // future months.
                if (!(mNumberSelectedMonth >= mNumberCurrentMonth && mIsEditMode)
                        && xTouch <= centerX + mPrevNextMonthPaddingX && xTouch >= centerX + mPrevNextMonthPaddingX - mPrevNextMonthSizeX
                        && yTouch <= centerY - mPrevNextMonthPaddingY && yTouch >= centerY - mPrevNextMonthPaddingY - mPrevNextMonthSizeY) {
                    if (mNumberSelectedMonth < 11) {
                        mNumberSelectedMonth++;
                        initData(true);
                    }
                    break;
                }

                // Day taps change data only in edit mode. Each number has a square of side
                // mTextSize around its position, and isClicked stops later squares from acting on
                // the same tap.
                if (mIsEditMode) {
                    boolean isClicked = false;
                    for (int i = 0; i < mSelectedMonthCountDay; i++) {
                        if (!isClicked) {
                            if (xTouch >= getNumberPositionX(i) - mTextSize / 2 && xTouch <= getNumberPositionX(i) + mTextSize / 2
                                    && yTouch >= getNumberPositionY(i) - mTextSize / 2 && yTouch <= getNumberPositionY(i) + mTextSize / 2) {
                                if (mNumberSelectedMonth == mNumberCurrentMonth) {
                                    // The period occupies indices start - 1..start + length - 2. A
                                    // tap on the day just after it adds a day while the length is
                                    // below 14, a tap on its last day removes one, and any other
                                    // day moves the start there. Example: start 5, length 4 covers
                                    // days 5..8; tapping 9 makes the length 5, tapping 8 makes it
                                    // 3.
                                    if (i == mStartMenstruation + mLengthMenstruation - 1 && mLengthMenstruation < 14)
                                        mLengthMenstruation++;
                                    else if (i == mStartMenstruation + mLengthMenstruation - 2 && mLengthMenstruation > 0)
                                        mLengthMenstruation--;
                                    else
                                        mStartMenstruation = i + 1;
                                    // Recomputes the selected start and ovulation from the new
                                    // values before the listener sees them.
                                    initData(null);
                                    isClicked = true;
                                    if (mClickListener != null) {
                                        mClickListener.setDataChanged(mStartMenstruation, mLengthMenstruation, mCycleMenstruation);
                                    }
                                } else {
                                    // Past months edit their stored record under the same rules,
                                    // then save it.
                                    PrevMenstruationModel item = getPrevModel();
                                    if (item != null) {
                                        if (i == item.getStartMenstruation() + item.getLenMenstruation() - 1 && item.getLenMenstruation() < 14)
                                            item.setLenMenstruation(item.getLenMenstruation() + 1);
                                        else if (i == item.getStartMenstruation() + item.getLenMenstruation() - 2 && item.getLenMenstruation() > 0)
                                            item.setLenMenstruation(item.getLenMenstruation() - 1);
                                        else
                                            item.setStartMenstruation(i + 1);
                                        initData(null);
                                        isClicked = true;
                                        try {
                                            // A failed save is printed and dropped; the record
                                            // object keeps its new values.
                                            HelperFactory.getHelper().getPrevMenstruationDAO().createOrUpdate(item);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        return true;
    }
    //endregion
}
