/*
 * Draws a horizontal row of filled circles, one for each of mCount positions, with the circle at
 * mFocus in the focus color and the rest in the normal color. Each setter stores its value and
 * calls invalidate, so the next draw uses it. When the parent does not fix a size exactly,
 * onMeasure asks for just enough room for the row, capped by the size offered.
 */
package com.prilador;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FlowIndicator extends View {

    private int mCount = 4;// 默认的数量
    private int mSpace = 5;// 各个小圆之间的间隔，单位px
    private int mRadius = 4;// 小圆的半径 ，单位px
    private int mNormalColor = Color.WHITE; // 默认的颜色
    private int mFocusColor = Color.RED; // 获得焦点的颜色
    private int mFocus;// 当前获得焦点的位置

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A position outside 0 to mCount - 1 leaves every circle in the normal color.
     */
    public void setFocus(int position) {
        mFocus = position;
        invalidate();
    }

    /**
     * invalidate only redraws, so the measured width is recomputed only on a later layout pass.
     */
    public void setCount(int count) {
        mCount = count;
        invalidate();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setNormalColor(int normal) {
        mNormalColor = normal;
        invalidate();
    }

    public void setFocusColor(int focus) {
        mFocusColor = focus;
        invalidate();
    }

    public void setSpace(int space) {
        mSpace = space;
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measuredWidth(widthMeasureSpec), measuredHeight(heightMeasureSpec));
    }

    private int measuredHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // The wanted height is one diameter plus the top and bottom padding offsets.
            result = getTopPaddingOffset() + getBottomPaddingOffset() + mRadius * 2;
            result = Math.min(result, size);
        }
        return result;
    }

    private int measuredWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // With the defaults, 4 circles of radius 4 spaced 5 apart need 4*8 + 3*5 = 47 px plus
            // the side offsets.
            result = getLeftPaddingOffset() + getRightPaddingOffset() + mCount * 2
                    * mRadius + (mCount - 1) * mSpace;
            result = Math.min(result, size);
        }
        return result;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < mCount; i++) {
            paint.setColor((i == mFocus) ? mFocusColor : mNormalColor);
            // Centers are one diameter plus the gap apart; with the defaults the third circle (i =
            // 2) sits at offset + 4 + 13*2 = 30.
            canvas.drawCircle(getLeftPaddingOffset() + mRadius
                            + (mRadius * 2 + mSpace) * i, getHeight() / 2, mRadius,
                    paint);
        }
    }

}
