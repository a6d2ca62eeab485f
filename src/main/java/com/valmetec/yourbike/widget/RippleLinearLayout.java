/*
 * Draws a filled circle that grows from the touch point inside the clickable child that was
 * pressed, and delays that child's click. On a down event the child is found from screen
 * coordinates and startRipple records the geometry. dispatchDraw then enlarges the radius on each
 * frame and posts a delayed redraw until the circle passes maxRadius and the finger is up. The up
 * event reaches the children as a cancel, and DelayedClick clicks the target afterwards.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valmetec.yourbike.R;

import java.util.Iterator;

/**
 * 当项目点击时候，会向外扩散一个圆形。
 *
 */
public class RippleLinearLayout extends LinearLayout implements Runnable {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private View target;

	private int viewWidth;

	private int viewHeight;

	private int radius = 0;

	private int minSize;

	private int maxSize;

	/**
	 * Distance from the touch point to the farther left or right edge of the target; the circle
	 * stops growing once radius passes it.
	 */
	private int maxRadius;

	private int radiusStep;

	private float touchX;

	private float touchY;

	/**
	 * Screen position of this layout, refreshed in onLayout and on each ripple frame; subtracting
	 * it turns a child's screen position into layout coordinates.
	 */
	private int[] windowLocation = new int[2];

	private boolean revealing = false;

	/**
	 * True from down until up or cancel; while it is set, a fully grown circle stays on screen
	 * instead of finishing.
	 */
	private boolean touchActive = false;

	/** 扩散的时间 */
	private int invalidateDelay = 20;

	private DelayedClick clickTask = new DelayedClick();

	public RippleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RippleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RippleLinearLayout(Context context) {
		super(context);
		init();
	}

	/**
	 *寻找第一个被touch到的view
	 */
	private View findTouchedView(View parent, int x, int y) {
		// Returns the first match in getTouchables order for a point in raw screen coordinates, or
		// null when no clickable touchable contains it.
		for (View child : parent.getTouchables()) {
			if (isPointInView(child, x, y)) {
				return child;
			}
		}
		return null;
	}

	private void init() {
		setWillNotDraw(false);
		paint.setColor(getResources().getColor(R.color.reveal_color));
	}

	/**
	 *开始
	 */
	private void startRipple(MotionEvent event, View touchedView) {
		touchX = event.getX();
		touchY = event.getY();
		viewWidth = touchedView.getMeasuredWidth();
		viewHeight = touchedView.getMeasuredHeight();
		minSize = Math.min(viewWidth, viewHeight);
		maxSize = Math.max(viewWidth, viewHeight);
		radius = 0;
		revealing = true;
		touchActive = true;
		radiusStep = minSize / 8;
		int[] touchedViewLocation = new int[2];
		touchedView.getLocationOnScreen(touchedViewLocation);
		// Example: target left edge 50 px into the layout and touch at x 150 give relativeTouchX
		// 100 and edge distances 100 and 300, so maxRadius is 300.
		int touchedViewX = touchedViewLocation[0] - windowLocation[0];
		int relativeTouchX = (int) touchX - touchedViewX;
		int distanceToLeft = relativeTouchX;
		int distanceToRight = viewWidth - relativeTouchX;
		maxRadius = Math.max(distanceToLeft, distanceToRight);
	}

	/**
	* 判断point是否在view中
	*/
	private boolean isPointInView(View view, int x, int y) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getMeasuredWidth();
		int bottom = top + view.getMeasuredHeight();
		// Bounds come from screen position and measured size and are inclusive; a view that is not
		// clickable never matches.
		return view.isClickable() && y >= top && y <= bottom && x >= left && x <= right;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!revealing) {
			return;
		}
		if (viewWidth > 0 && target != null) {
			// Growth speeds up once the circle is wider than the short side: a 400 by 80 target
			// gives step 10, so radius goes 10, 20, 30, 40, 50, then 90, 130 and on by 40.
			if (radius > minSize / 2) {
				radius += radiusStep * 4;
			} else {
				radius += radiusStep;
			}
			getLocationOnScreen(windowLocation);
			int[] viewLocation = new int[2];
			target.getLocationOnScreen(viewLocation);
			int left = viewLocation[0] - windowLocation[0];
			int top = viewLocation[1] - windowLocation[1];
			int right = left + target.getMeasuredWidth();
			int bottom = top + target.getMeasuredHeight();
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			canvas.drawCircle(touchX, touchY, radius, paint);
			canvas.restore();
			// Within maxRadius the target area is redrawn after invalidateDelay. Past it, frames
			// stop until release; the next frame then clears revealing and posts one more redraw,
			// which returns early and so removes the circle.
			if (radius <= maxRadius) {
				postInvalidateDelayed(invalidateDelay, left, top, right, bottom);
			} else {
				if (!touchActive) {
					revealing = false; // done
					postInvalidateDelayed(invalidateDelay, left, top, right, bottom);
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		int action = event.getAction();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Only a clickable, enabled child starts a ripple; otherwise target keeps its
				// previous value and no new ripple begins.
				View touchTarget = findTouchedView(this, x, y);
				if (touchTarget != null && touchTarget.isClickable() && touchTarget.isEnabled()) {
					target = touchTarget;
					startRipple(event, touchTarget);
					postInvalidateDelayed(invalidateDelay);
				}
				break;
			// The up event reaches the children as a cancel, which ends their pressed state and
			// long-press check. The target's click comes from clickTask 20 ms later, and only if
			// the finger is still over the target.
			case MotionEvent.ACTION_UP:
				touchActive = false;
				postInvalidateDelayed(invalidateDelay);
				clickTask.event = event;
				postDelayed(clickTask, invalidateDelay);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			case MotionEvent.ACTION_CANCEL:
				touchActive = false;
				postInvalidateDelayed(invalidateDelay);
				break;
		}

		return super.dispatchTouchEvent(event);

	}


	/**
	 *获取viewgroup在屏幕中的位置
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		getLocationOnScreen(windowLocation);
	}

	/**
	 * The layout's own click runs 200 ms later through run, while true is returned at once.
	 */
	@Override
	public boolean performClick() {
		postDelayed(this, 200);
		return true;
	}

	@Override
	public void run() {
		super.performClick();
	}

	/**
	 * Posted by the up branch; it clicks the target only if the target is still enabled and the
	 * stored up event's raw position lies inside it.
	 */
	private class DelayedClick implements Runnable {
		public MotionEvent event;

		public void run() {
			if (target != null && target.isEnabled()
					&& isPointInView(target, (int) event.getRawX(), (int) event.getRawY())) {
				target.performClick();
			}
		}
	}
}
