/*
 * Draws a twelve-bar chart: each entry of mValues becomes a bar labelled below with a short month
 * name from resources and above with its value, plus a rotated label at the top left. onMeasure
 * stores the measured size and calls initSizes, which derives padding, bar width, unit height and
 * text sizes; onDraw lays out everything from those numbers. Bars use a fixed 0 to MAX_VALUE
 * scale.
 */
package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import miracle.women.calendar.R;

public class GraphView extends View {
    public static final int COUNT_COLUMN = 12;
    /**
     * Full height of the scale; larger values extend past the top padding.
     */
    public static final int MAX_VALUE = 35;

    private float mPadding;
    private float mBarHeightPoint;
    private float mBarWidth;

    private String mTopLeftText;
    private String[] mBottomText;
    private Paint mTextPaint;
    private Paint mLeftTextPaint;
    private Paint mBottomTextPaint;
    private Paint mLinesPaint;
    private Paint mBarPaint;
    /**
     * Must hold at least COUNT_COLUMN entries, as onDraw reads indices 0 to 11.
     */
    private int[] mValues;

    private int mWidth;
    private int mHeight;

    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        initSizes();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTopLeftText(int data) {
        // Only stores the text; no redraw is requested here.
        mTopLeftText = String.valueOf(data);
    }

    private void init() {
        mTopLeftText = "2017";
        // The array must have at least COUNT_COLUMN names, one per bar.
        mBottomText = getResources().getStringArray(R.array.short_month_array);
        mValues = new int[COUNT_COLUMN];
        mTextPaint = new Paint();
        mLeftTextPaint = new Paint();
        mBottomTextPaint = new Paint();
        mLinesPaint = new Paint();
        mBarPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.text_color));
        mLeftTextPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mBottomTextPaint.setColor(getResources().getColor(R.color.text_color));
        mLinesPaint.setColor(getResources().getColor(R.color.shadow_calendar_color));
        mBarPaint.setColor(getResources().getColor(R.color.bar_graph_color));
    }

    public void setValues(int[] data) {
        // Keeps the caller's array itself, so later changes to it show on the next draw.
        mValues = data;
    }

    private void initSizes() {
        // A value of 35 spans the height minus both paddings, the month labels' row under the bars
        // and the value label over them (one bar width each). The width splits into 24 slots, each
        // bar one slot followed by one empty slot. Example: 480×724 gives padding 12, bar width 19
        // and 19.3 px per unit. Text size follows the bar width; month labels use half of it.
        mPadding = mWidth / 40f;
        mBarWidth = (mWidth - mPadding * 2) / (COUNT_COLUMN * 2f);
        mBarHeightPoint = (mHeight - mPadding * 2 - mBarWidth * 2) / MAX_VALUE;
        mTextPaint.setTextSize(mBarWidth);
        mLeftTextPaint.setTextSize(mBarWidth);
        mBottomTextPaint.setTextSize(mBarWidth / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Pivot for the label: its baseline sits one text size from the left edge, and after the
        // -90° turn it reads upward ending two paddings below the top.
        float tempY = mTextPaint.measureText(mTopLeftText) + mPadding * 2;
        float tempX = mTextPaint.getTextSize();
        canvas.rotate(-90, tempX, tempY);
        canvas.drawText(mTopLeftText, tempX, tempY, mLeftTextPaint);
        canvas.restore();
        // Left edge of the first bar, half a bar width in from the padding; bar i starts 2·i bar
        // widths further right.
        float currentXValuePoint = mPadding + mBarWidth - mBarWidth / 2f;
        // Bar bottoms sit one text size above the bottom padding, leaving room for the month
        // labels below.
        float currentYValuePoint = mHeight - mPadding - mTextPaint.getTextSize();
        for (int tempI = 0; tempI < COUNT_COLUMN; tempI++) {
            String tempIValuesPoint = String.valueOf(mValues[tempI]);
            //рисуем нижний текст
            canvas.drawText(mBottomText[tempI], currentXValuePoint + tempI * mBarWidth * 2 + mBarWidth / 2f -
                    mBottomTextPaint.measureText(mBottomText[tempI]) / 2f, currentYValuePoint + mBottomTextPaint.getTextSize(), mBottomTextPaint);
            //рисуем значение над баром
            canvas.drawText(tempIValuesPoint, currentXValuePoint + tempI * mBarWidth * 2 + mBarWidth / 2f -
                            mBottomTextPaint.measureText(tempIValuesPoint) / 2f,
                    currentYValuePoint - mValues[tempI] * mBarHeightPoint - mBottomTextPaint.getTextSize(), mBottomTextPaint);
            //рисуем бары
            canvas.drawRect(currentXValuePoint + tempI * mBarWidth * 2,
                    currentYValuePoint - mValues[tempI] * mBarHeightPoint,
                    currentXValuePoint + tempI * mBarWidth * 2 + mBarWidth,
                    currentYValuePoint,
                    mBarPaint);
        }
        //рисуем линиии
        canvas.drawLine(currentXValuePoint, mPadding, currentXValuePoint, currentYValuePoint, mLinesPaint);
        // The horizontal axis ends at the right edge of the last bar.
        canvas.drawLine(currentXValuePoint, currentYValuePoint,
                currentXValuePoint + (COUNT_COLUMN - 1) * mBarWidth * 2 + mBarWidth, currentYValuePoint, mLinesPaint);
    }
}
