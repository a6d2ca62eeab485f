package com.valmetec.indicator.buildins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.valmetec.indicator.DensityUtil;

/**
 * A row of circle outlines, one per page, with a filled circle on the current page that slides
 * along as the pager scrolls. Tapping a circle reports its index.
 */
public class CircleNavigator extends View {

    private int circleCount;
    private int radius;
    private int circleColor = Color.WHITE;
    private final int strokeWidth;
    private final int spacing;
    private int currentIndex;
    private float currentOffset;
    private OnCircleClickListener circleClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator(Context context) {
        super(context);
        radius = DensityUtil.dip2px(context, 3);
        strokeWidth = DensityUtil.dip2px(context, 1);
        spacing = DensityUtil.dip2px(context, 8);
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    /** Re-measures and redraws after the count or sizes changed. */
    public void notifyDataSetChanged() {
        if (currentIndex >= circleCount) {
            currentIndex = 0;
            currentOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        currentOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        currentOffset = 0;
        invalidate();
    }

    /** Once the pager settles, the filled circle rests on the current page. */
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            currentOffset = 0;
            invalidate();
        }
    }

    private float centerX(int index) {
        return getPaddingLeft() + strokeWidth + radius + index * (2 * radius + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + 2 * strokeWidth
                + circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        int height = getPaddingTop() + getPaddingBottom() + 2 * strokeWidth + 2 * radius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(centerX(i), cy, radius, paint);
        }
        if (circleCount > 0) {
            float x = centerX(currentIndex) + currentOffset * (2 * radius + spacing);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < circleCount; i++) {
                if (Math.abs(event.getX() - centerX(i)) < Math.abs(event.getX() - centerX(nearest))) {
                    nearest = i;
                }
            }
            circleClickListener.onClick(nearest);
        }
        return true;
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
