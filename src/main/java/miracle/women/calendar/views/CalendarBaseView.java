package miracle.women.calendar.views;

import android.content.Context;
import android.content.res.Resources;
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
import miracle.women.calendar.interfaces.IGraphicConstants;

/**
 * Class created for draw calendar layer
 *
 */
public class CalendarBaseView extends View {

    /** width of our view. */
    private int mWidth = 100;
	/** number rows of draw calendar. */
    public static final int ROW_COUNT = 6;
    /** numer columns of draw calendar. */
    public static final int COLUMN_COUNT = 7;
    /**
     * Tells OnClickListener.onClick(ClickedElementType) which month arrow was tapped.
     */
    public enum ClickedElementType {
    	NEXT_MONTH, PREV_MONTH
    }
    /** height of calendar. */
    private int mHeight;
    /** count of rows in our calendar. */
    private int mCountRow = ROW_COUNT;
    /** count of numbers in row. */
    private int mCountColumn = COLUMN_COUNT;
    /** height for current text size. */
    private float mSizeText;
    /** height for current bottom text size. */
    private float mBottomSizeText;
    /** flag, that indicates whether days of calendar can be clicked. */
    private boolean mIsEditMode = true;
    /** flag, that indicates whether edit mode is always on. */
    private boolean mIsEditModeAlwaysOn = true;
    /** flag, that indicates if show layer under calendar.**/
    private boolean mIsBottomLayerShowing = false;
    /** flag, that indicates, should we draw line after days of week. */
    private boolean mIsDrawTopLine = true;
    /** flag, that indicates, should we draw line under calendar. */
    private boolean mIsDrawBottomLine = false;

    /** save current year for compare with selected. */
    private int mCurrentYear;
    /** save current month for compare with selected. */
    private int mCurrentMonth;
    /** save current day for draw circle near it. */
    private int mCurrentDay;

    /** selected month for drawing. */
    private int mSelectedMonth;
    /** save current year for drawing. */
    private int mSelectedYear;
    /** count of days in current month. */
    private int mDayCountMonth;
    /** name of current month(need if user click to next month). **/
    private String mMonthName;
    /** count days drawed in previous month(for correct get day from onTouch method). **/
    private int mPrevDayCount;
    /** count of days in previous month. **/
    private int mPrevDayCountMonth;

    private OnClickListener mOnClickListener;

    private Paint mTextPaint;
    private Paint mDayOfWeekPaint;
    private Paint mCurrentDayColorPaint;
    private Paint mNextPrevTextPaint;
    private Paint mBottomTextPaint;
    private Paint mBackgroundPaint;

    /**
     * for hadling events in class.
     */
	public interface OnClickListener {

		/**handling events of days clicks on calendar.
		 * @param day - day of month
		 * @param month - month number. in year
		 * @param year - current year as four digit number
		 */
		public void onClick(int day, int month, int year);

		/**handling events of forward and back clicks.
		 * @param enumValue - who we clicked on
		 */
		public void onClick(ClickedElementType enumValue);
	}

	/**
     * getter for witdh.
     * @return mWidth - view width
     */
	public int getWidthView() {
		return mWidth;
	}

	/**
     * getter for hight.
     * @return mHeight - view height
     */
	public int getHeightView() {
		return mHeight;
	}

	 /**
     * getter for day count.
     * @return mDayCountMonth - day count in month
     */
	public int getCountDayMonth() {
		return mDayCountMonth;
	}

	/**
	 * getter for previous max day count.
	 * @return mPrevDayCountMonth - day count
	 */
	public int getPrevCountDayMonth() {
		return mPrevDayCountMonth;
	}

	/**
	 * getter for previous day count.
	 * @return prev day count
	 */
	public int getPrevDayDrawingCount() {
		return mPrevDayCount;
	}

	/**
	 * getter for current day.
	 * @return mCurrentDay - current day number
	 */
	public int getCurrentDay() {
		return mCurrentDay;
	}

	/**
	 * getter for current month.
	 * @return current month num.
	 */
	public int getCurrentMonth() {
		return mCurrentMonth;
	}

	/**
	 * getter for current year.
	 * @return current year num.
	 */
	public int getCurrentYear() {
		return mCurrentYear;
	}

	/**
	 * getter for current selected month.
	 * @return current selected month num.
	 */
	public int getSelectedMonth() {
		return mSelectedMonth;
	}

	/**
	 * getter for current selected year.
	 * @return current selected year num.
	 */
	public int getSelectedYear() {
		return mSelectedYear;
	}

	/**
	 * getter for text size.
	 * @return current text size.
	 */
	protected float getHeightText() {
		return mSizeText;
	}

	/**
	 * getter for bottom text size.
	 * @return current bottom text size.
	 */
	protected float getHeightBottomText() {
		return mBottomSizeText;
	}
	/**
	 * getter for width intended string.
	 * @param str - string for that need know width
	 * @return current string width
	 */
	protected float getWidthText(String str) {
		return mTextPaint.measureText(str);
	}

	/**
	 * getter for TextPaint.
	 * @return mTextPaint - text paint variable
	 */
	protected Paint getTextPaint() {
		return mTextPaint;
	}

	/**
	 * setter for text paint color.
	 * @param color - color resource id
	 */
	protected void setTextPaintColor(int color) {
		// color is a resource id that is resolved here, not an ARGB value.
		mTextPaint.setColor(getResources().getColor(color));
	}

	/**
	 * getter for Bottom text paint.
	 * @return mBottomTextPaint - bottom text paint
	 */
	protected Paint getBottomTextPaint() {
		return mBottomTextPaint;
	}

	/**
	 * set need we draw line under calendar or not.
	 * @param shouldDraw - true, if we want draw line
	 */
	public void setIsDrawBottomLine(boolean shouldDraw) {
		mIsDrawBottomLine = shouldDraw;
	}

	/**
	 * get flag if layer under calendar showing.
	 * @return true if it is
	 */
    public boolean isBottomLayerShowing() {
		return mIsBottomLayerShowing;
	}

    /**
     * need that for reservation place on screen for show bottom text.
     * @param isShowing - shows it or not
     */
	public void setBottomLayerShowing(boolean isShowing) {
		// Height only changes at the next initSizes, meaning the next measure or size change.
		// Nothing here requests a new layout. The same applies to setBottomTextCountLine.
		mIsBottomLayerShowing = isShowing;
	}

	/**
	 * getter for bottom text count line.
	 * @return bottom text line count
	 */
	public int getBottomTextCountLine() {
		return mBottomTextCountLine;
	}

	/**
	 * setter for setBottomTextCountLine.
	 * @param bottomTextCountLine - count lines bottom text
	 */
	public void setBottomTextCountLine(int bottomTextCountLine) {
		mBottomTextCountLine = bottomTextCountLine;
	}

	/** count bottom text line, need for sizes of final view. */
	private int mBottomTextCountLine = 2;

	/**edit mode on.
	 * @param isEditModeOn - true if need switch on edit mode
	 */
	public void isEditModeOn(boolean isEditModeOn) {
		// Ignored while edit mode is locked on. Otherwise the view first jumps back to the current
		// month, then the flag changes.
		if (!mIsEditModeAlwaysOn) {
			reinitDate(null);
			mIsEditMode = isEditModeOn;
		}
	}

	/**edit mode on, without refresh.
	 * @param isEditModeOn - true if need switch on edit mode
	 */
	public void isEditModeOnNotRefresh(boolean isEditModeOn) {
		// Same guard as isEditModeOn, but the shown month is left as it is.
		if (!mIsEditModeAlwaysOn) {
			mIsEditMode = isEditModeOn;
		}
	}

	/**
	 * getter for isEditMode. I need that because ontouch get this value to understand
	 * is it need to hendle this event or not.
	 * @return true, if we are in edit mode.
	 */
	public boolean isEditMode() {
		return mIsEditMode;
	}

	/** need for edit mode always on. */
	public void isEditModeAlwaysOn(boolean isEditMode) {
		mIsEditModeAlwaysOn = isEditMode;
		// Locking on forces edit mode on. Unlocking leaves the mode as it was.
		if (isEditMode) {
			mIsEditMode = true;
		}
	}

	/**
	 * Create a new CalendarBaseView with the given context
	 * @param context - existing context
	 */
	public CalendarBaseView(Context context) {
		super(context);
		init();
	}

	/**
	 * Create a new CalendarBaseView with the given context and set of attributes
	 * @param context - the current context
	 * @param attrs the set of attributes
	 */
	public CalendarBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Create a new CalendarBaseView with the given context and set of attributes
	 * @param context - the current context
	 * @param attrs the set of attributes
	 * @param defStyle style
	 */
	public CalendarBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * The height passed to super is the one initSizes derives from the width, not h.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		initSizes();
		super.onSizeChanged(mWidth, mHeight, oldw, oldh);
	}

	/**
	 * for getting name of month.
	 * @param month - current month
	 * @param resources - resources needed for getting language string
	 * @return name of current month
	 */
	public String getNameOfMonth(int month, Resources resources) {
		// month is 0-based, as Calendar.MONTH. A value outside the array throws
		// ArrayIndexOutOfBoundsException.
		String monthArray[] = resources.getStringArray(R.array.month_name_array);
		return monthArray[month];
	}

	/**
	 * method need for different initializers.
	 * ATTENTION! It must be here, because it used in init method and calles in
	 * to extending class.
	 * @param isNextMonth - if null: stay current month,
	 * 					    if true: go to next month
	 * 					    if false: go to prev month.
	 */
	protected void reinitDate(Boolean isNextMonth) {
		// Months are 0-based. Going back is refused while the selected year is 1970 or earlier.
		// Going forward past fifteen years after the current year is refused too, and the month
		// and year stay as they were. The view is invalidated in every case.
		boolean isShowing = true;
		if (isNextMonth == null) {
			mSelectedMonth = mCurrentMonth;
			mSelectedYear = mCurrentYear;
		} else if (isNextMonth) {
			mSelectedMonth++;
		} else if (mSelectedMonth >= 0 && mSelectedYear > 1970) {
			mSelectedMonth--;
		} else {
			isShowing = false;
		}
		// Wrap example: month -1 of year Y becomes 11 of Y-1, and month 12 of Y becomes 0 of Y+1.
		if (mSelectedMonth < 0) {
			mSelectedYear--;
			mSelectedMonth = 11;
		} else if (mSelectedMonth > 11) {
			mSelectedMonth = 0;
			mSelectedYear++;
			if (mSelectedYear > mCurrentYear + 15) {
				isShowing = false;
				mSelectedMonth = 11;
				mSelectedYear--;
			}
		}

		if (isShowing) {
			Calendar calendar = new GregorianCalendar(mSelectedYear, mSelectedMonth, 1);
			mDayCountMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			mMonthName = getNameOfMonth(mSelectedMonth, getResources());
			// The month before January is December of the year before.
			if (mSelectedMonth - 1 >= 0) {
				calendar = new GregorianCalendar(mSelectedYear, mSelectedMonth - 1, 1);
			} else {
				calendar = new GregorianCalendar(mSelectedYear - 1, 11, 1);
			}
			mPrevDayCountMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, mPrevDayCountMonth);
			// DAY_OF_WEEK runs 1..7 from Sunday, and this value is the number of previous-month
			// days drawn ahead of day 1. For example, a previous month ending on a Tuesday (3)
			// gives 2, and one ending on a Sunday gives a whole row of 7.
			mPrevDayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (mPrevDayCount == 0) {
				mPrevDayCount = COLUMN_COUNT;
			}
		}
		invalidate();
	}

	/**
	 * method for init sizes of view.
	 */
	protected void initSizes() {
		// The text height is a twentieth of the width (0.75 / 15). For example, width 400 gives
		// text 20 and height (9 + 6 + 3) * 20 = 360. With two bottom lines it is (2 + 9 + 6 + 3) *
		// 20 = 400. The text size is truncated to int before multiplying.
		mSizeText = mWidth * 0.75f / (ROW_COUNT + 9);
		mHeight = ((mIsBottomLayerShowing ? mBottomTextCountLine + 9 : 9) + ROW_COUNT + 3) * (int) mSizeText;
		float shadowPadding = mSizeText / 4;
		mBottomSizeText = mSizeText / 1.5f;
		// The grid paints share one size, so text measured with mTextPaint but drawn with
		// mNextPrevTextPaint is still centred.
		mTextPaint.setTextSize(mSizeText);
		mDayOfWeekPaint.setTextSize(mSizeText);
		mNextPrevTextPaint.setTextSize(mSizeText);
		mBottomTextPaint.setTextSize(mBottomSizeText);
		mBackgroundPaint.setShadowLayer(shadowPadding, 15.0F, 15.0F, Color.BLACK);
		// Must follow the setTextSize calls. It measures with mTextPaint and may shrink
		// mDayOfWeekPaint, which was just reset to full size, so shrinking never compounds.
		resetDayTextSize();
	}

	/**
	 * initialise all calendar params.
	 */
	protected void init() {
		// A software layer lets the shadow layer set in initSizes render on hardware-accelerated
		// canvases, where older releases support shadow layers only on text.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Today's date must be stored before reinitDate(null) copies it into the selected month.
		// Sizes stay zero until the first measure.
		Calendar calendar = Calendar.getInstance();
		mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
		mCurrentMonth = calendar.get(Calendar.MONTH);
		mCurrentYear = calendar.get(Calendar.YEAR);
		mDayCountMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		mTextPaint = new Paint();
		mDayOfWeekPaint = new Paint();
		mCurrentDayColorPaint = new Paint();
		mNextPrevTextPaint = new Paint();
		mBottomTextPaint = new Paint();
		mBackgroundPaint = new Paint();
		mTextPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
		mDayOfWeekPaint.setColor(getResources().getColor(IGraphicConstants.CALENDAR_TEXT_COLOR[0]));
		mCurrentDayColorPaint.setColor(getResources().getColor(R.color.current_day_color));
		mNextPrevTextPaint.setColor(getResources().getColor(R.color.next_prev_text_color));
		mBottomTextPaint.setColor(getResources().getColor(R.color.calendar_text_color));
		mBackgroundPaint.setColor(getResources().getColor(R.color.calendar_background));
		mBackgroundPaint.setAntiAlias(true);
		// Subclasses that override reinitDate run here, inside the constructor, before their own
		// field initializers.
		reinitDate(null);

	}

	/**
	 * method resets days of week size such that it will be
	 * with correct length.
	 **/
	private void resetDayTextSize() {
		String [] daysOfWeek = getResources().getStringArray(R.array.day_of_week);
		float biggestDaySize = 0;
		// Example: width 400 gives cells of 50 and a limit of 40. A widest name of 60 scales the
		// text by 50 / 60 / 1.25 = 0.667, which brings that name to 40, or 80% of the cell.
		float widthGridView = mWidth / 8f;
		for (int i = 0; i < daysOfWeek.length; i++) {
			float width = mTextPaint.measureText(daysOfWeek[i]);
			if (width > biggestDaySize) {
				biggestDaySize = width;
			}
		}
		final float alpha = 0.8f;
		if (biggestDaySize > widthGridView * alpha) {
			float correctWidth = widthGridView / biggestDaySize;
			mDayOfWeekPaint.setTextSize(mSizeText * (correctWidth / 1.25f));
		}
	}

	/**
	 * Width is taken from the spec size whatever its mode. Height is replaced by the value derived
	 * from that width, keeping the parent's mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		initSizes();
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * draw calendar.
	 * @param canvas - onDraw method param
	 */
	private void drawCalendar(Canvas canvas) {
		if (mMonthName != null) {
			String viewedMonthName = mMonthName;
			// The year is appended only when it differs from the current one.
			if (mCurrentYear != mSelectedYear) {
				viewedMonthName += " " + mSelectedYear;
			}
			canvas.drawText(viewedMonthName, mWidth / 2f
					- mTextPaint.measureText(viewedMonthName) / 2f,
					2 * mSizeText, mTextPaint);
		}
		// Eight slots: day centres sit at 1/8 to 7/8 of the width. Baselines are the title at 2
		// heights, day names at 4, the first day row at 6, then every 2 heights.
		float widthGrid = (float) mWidth / 8f;

		int j = 0;
		int i;
		String day;
		for (i = 0; i < COLUMN_COUNT; i++) {
			String daysOfWeek[] = getResources().getStringArray(R.array.day_of_week);
			day = daysOfWeek[i];
			canvas.drawText(day,
					widthGrid * (i + 1) - mDayOfWeekPaint.measureText(day) / 2f,
					4 * mSizeText,
					mDayOfWeekPaint);
		}
		if (mIsDrawTopLine) {
			canvas.drawLine(mSizeText, 4.5f * mSizeText, mWidth - mSizeText,
					4.5f * mSizeText, mTextPaint);
		}
		// Cell index is day + mPrevDayCount - 1, with row = index / 7 and column = index % 7. The
		// circle centre sits at 5.65 heights, just above the 6-height baseline. getNumberCenterX/Y
		// use the same mapping.
		if (mCurrentMonth == mSelectedMonth && mCurrentYear == mSelectedYear) {
			int indexRow = (mCurrentDay + mPrevDayCount - 1) / COLUMN_COUNT;
			int indexColumn = mCurrentDay + mPrevDayCount - 1 - indexRow * COLUMN_COUNT;
			canvas.drawCircle(widthGrid * (indexColumn + 1) , 5.65f * mSizeText + indexRow
					* 2 * mSizeText, mSizeText / 1.25f, mCurrentDayColorPaint);
		}
		int prevCount = mPrevDayCount;
		for (j = 0; j < ROW_COUNT && prevCount > 0; j++) {
			for (i = 0; i < COLUMN_COUNT && prevCount > 0; i++) {
					// Fills the first row with the last mPrevDayCount days. For example, a 30-day
					// previous month with 2 leading cells shows 29 and 30.
					day = String.valueOf(mPrevDayCountMonth - prevCount + 1);
					canvas.drawText(day,
							widthGrid * (i + 1) - mTextPaint.measureText(day) / 2f,
							6 * mSizeText + j * 2 * mSizeText,
							mNextPrevTextPaint);
					prevCount--;
			}
		}
		int currentDay = 1;
		for (j = 0; j < ROW_COUNT && currentDay <= mDayCountMonth; j++) {
			// Only the first row starts after the leading cells.
			if (j == 0) {
				if (mPrevDayCount > COLUMN_COUNT) {
					i = mPrevDayCount - COLUMN_COUNT;
				} else {
					i = mPrevDayCount;
				}
			} else {
				i = 0;
			}
			for (; i < COLUMN_COUNT && currentDay <= mDayCountMonth; i++) {
					day = String.valueOf(currentDay);
					canvas.drawText(day,
							widthGrid * (i + 1) - mTextPaint.measureText(day) / 2f,
							6 * mSizeText + j * 2 * mSizeText,
							mTextPaint);
					currentDay++;
			}
		}
		currentDay = 1;
		// The row loop left j one past the last row drawn, so step back. i still points at the
		// cell after the last day, so the next month continues in that row and fills every cell up
		// to row 6.
		j--;
		for (; j < ROW_COUNT; j++) {
			for (; i < COLUMN_COUNT; i++) {
					day = String.valueOf(currentDay);
					canvas.drawText(day,
							widthGrid * (i + 1) - mTextPaint.measureText(day) / 2f,
							6 * mSizeText + j * 2 * mSizeText,
							mNextPrevTextPaint);
					currentDay++;
			}
			i = 0;
		}

		//TODO CHANGE PICTTURES ON REAL OF SIZES
		Bitmap backArrow = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_back);
		Bitmap nextArrow = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_next);

		backArrow = Bitmap.createScaledBitmap(backArrow, (int) (mSizeText * 1.5f),
				(int) (mSizeText * 1.5f), true);
		float size = mSizeText * 1.5f;
		//TODO CHANGE NUMBER ON REAL NUM (1/6)
		float x = mWidth / 6f;
		float y = mSizeText;
		RectF rec = new RectF(x, y, x + size, y + size);

		canvas.drawBitmap(backArrow, null, rec, null);

		nextArrow = Bitmap.createScaledBitmap(nextArrow, (int) (mSizeText * 1.5f),
				(int) (mSizeText * 1.5f), true);
		x = mWidth - mWidth / 6f - size;
		rec = new RectF(x, y, x + size, y + size);
		canvas.drawBitmap(nextArrow, null, rec, null);
		if (mIsDrawBottomLine) {
			// 17 heights is one height below the last row baseline (6 + 5 * 2 = 16).
			canvas.drawLine(mSizeText, 17 * mSizeText, mWidth - mSizeText,
					17 * mSizeText, mTextPaint);
		}
	}

	/**
	 * for draw your graphic with concret day.
	 * @param day - current day
	 * @return x coordinate of the center of current day
	 */
	public float getNumberCenterX(int day) {
		// day is 1-based. Values outside 1..count map onto leading or trailing cells by the same
		// formula.
		int indexRow = (mPrevDayCount + day - 1) / COLUMN_COUNT;
		int indexColumn = mPrevDayCount + day - 1 - indexRow * COLUMN_COUNT;
		float widthGrid = (float) mWidth / 8f;
		return widthGrid * (indexColumn + 1);
	}

	/**
	 * for draw your graphic with concret day.
	 * @param day - current day
	 * @return y coordinate of the center of current day
	 */
	public float getNumberCenterY(int day) {
		// Returns the current-day circle centre, not the text baseline.
		int indexRow = (mPrevDayCount + day - 1) / COLUMN_COUNT;
		return 5.65f * mSizeText + indexRow
				* 2 * mSizeText;
	}

	/**
	 * (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCalendar(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only ACTION_DOWN is handled. Returning true for every event keeps the gesture coming to
		// this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			boolean wasClicked = false;
			float touchedX = event.getX();
			float touchedY = event.getY();
			// Coordinates must be non-negative and finite, and NaN fails these comparisons.
			if (touchedX >= 0 && touchedY >= 0
					&& touchedX < Float.POSITIVE_INFINITY
					&& touchedY < Float.POSITIVE_INFINITY) {
				float widthGrid = (float) mWidth / 8f;
				if (mIsEditMode) {
					for (int i = 0; i < ROW_COUNT && !wasClicked; i++) {
						for (int j = 0; j < COLUMN_COUNT && !wasClicked; j++) {
							// Each cell's hit box spans one text height either side of the column
							// centre, and 4.75 to 6.5 heights plus 2 per row. For width 400, touch
							// (100, 140) hits row 1, column 1. With 2 leading cells that gives day
							// 7 + 1 - 2 + 1 = 7.
							if (touchedX >= (j + 1) * widthGrid - mSizeText
									&& touchedX <= (j + 1) * widthGrid
											+ mSizeText
									&& touchedY >= 4.75f * mSizeText + i * 2
											* mSizeText
									&& touchedY <= 6.5f * mSizeText + i * 2
											* mSizeText) {
								// Leading and trailing cells give day <= 0 or day >
								// getCountDayMonth(). The listener receives these values
								// unchanged, together with the 0-based selected month.
								int day = i * COLUMN_COUNT + j - mPrevDayCount + 1;
								invalidate();
								wasClicked = true;
								if (mOnClickListener != null) {
									mOnClickListener.onClick(day,
											mSelectedMonth, mSelectedYear);
								}
							}
						}
					}
				}
				// Arrows are checked on every down, whether or not a day was hit.
				nextPrevMonth(touchedX, touchedY);
			}
			break;
		default:
		}
		return true;
	}

	/**
	 * on touch event firing event and change values.
	 * @param touchedX - touch event
	 * @param touchedY - touch event
	 */
	protected void nextPrevMonth(float touchedX, float touchedY) {
		// Arrows react only when edit mode is locked on or currently off. The rectangles must
		// match the ones drawn in drawCalendar.
		if (mIsEditModeAlwaysOn || !mIsEditMode) {
			float size = mSizeText * 1.5f;
			//TODO CHANGE NUMBER ON REAL NUM
			if (touchedX >= mWidth / 6f
					&& touchedX <= mWidth / 6f + size
					&& touchedY >= mSizeText && touchedY <= mSizeText + size) {
				reinitDate(false);
				if (mOnClickListener != null) {
					mOnClickListener.onClick(ClickedElementType.PREV_MONTH);
				}
			//TODO CHANGE NUMBER ON REAL NUM
			} else if (touchedX >= mWidth - mWidth / 6f - size
					&& touchedX <= mWidth - mWidth / 6f
					&& touchedY >= mSizeText && touchedY <= mSizeText + size) {
				reinitDate(true);
				if (mOnClickListener != null) {
					mOnClickListener.onClick(ClickedElementType.NEXT_MONTH);
				}
			}
		}
	}

	/**
	 * setter for OnClickListener.
	 * @param listener - clicked listener
	 */
	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}
}
