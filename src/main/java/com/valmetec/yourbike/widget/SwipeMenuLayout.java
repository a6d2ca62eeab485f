/*
 * Shows its first child across the full screen width and places any further children to its right
 * as a menu, revealed by scrolling this layout horizontally. dispatchTouchEvent tracks the finger,
 * scrolls while a horizontal drag is under way, and on release animates to open or closed by fling
 * speed or by distance. Two static fields are shared by every instance: a flag for the touch in
 * progress and the one menu currently open, which the next down on any instance closes. onMeasure
 * computes how far the layout can scroll, and onLayout assigns contentView, which the touch code
 * needs.
 */
package com.valmetec.yourbike.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class SwipeMenuLayout extends ViewGroup {

	/** 标记了touch事件 */
	private static boolean touchInProgress;

	/**
	 * The one open menu across all instances; set by openMenu and cleared when a later down closes
	 * it or when it is detached.
	 */
	private static SwipeMenuLayout openedMenu;

	/** 内容view */
	private View contentView;

	/** 屏幕宽度，决定了本view的宽度 */
	private int screenWidth;

	/** 滑动的最大width */
	private int maxScrollX;

	/** 滑动的范围大于这个值的时候为由关闭到展开，小于的时候由展开到关闭 */
	private int scrollThreshold;

	private int touchSlop;

	private int maxFlingVelocity;

	/**
	 * 上一次touch的位置
	 */
	private PointF downPoint;

	/**
	 * 是否正在拖拽menu
	 */
	private boolean dragging;

	/**是否可以滑动*/
	private boolean swipeEnabled = true;

	private VelocityTracker velocityTracker;

	/** 标记为第一次点中的手指的id */
	private int pointerId;

	/**
	 * Set when this gesture's down closed an open menu; that gesture then neither drags nor
	 * settles, and onInterceptTouchEvent takes its up in the content area.
	 */
	private boolean tapHandled;

	public SwipeMenuLayout(Context context) {
		this(context, null);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTouchConfig(context);
	}

	/**
	 * Second pass: gives each visible child an exact height equal to this layout's measured
	 * height, so MATCH_PARENT children fill the tallest one.
	 */
	private void measureChildrenHeight(int childCount, int widthMeasureSpec) {
		int expandHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != GONE) {
				measureChildWithMargins(childView, widthMeasureSpec, 0, expandHeightSpec, 0);
			}
		}
	}

	private void initTouchConfig(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		downPoint = new PointF();
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 *打开菜单
	 */
	public void openMenu() {
		openedMenu = this;
		// Animates scrollX to maxScrollX over 200 ms; closeMenu animates towards 0 the same way
		// but leaves openedMenu to its callers.
		ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), maxScrollX);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(200).start();
	}

	/**
	 *关闭菜单
	 */
	public void closeMenu() {
		ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(200).start();
	}

	/**
	* 开启和关闭滑动功能。
	*/
	public void setSwipeEnable(boolean enable) {
		swipeEnabled = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) {
			return super.dispatchTouchEvent(ev);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		VelocityTracker tracker = velocityTracker;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tapHandled = false;
				if (!touchInProgress) {
					touchInProgress = true;
					downPoint.set(ev.getRawX(), ev.getRawY());
					pointerId = ev.getPointerId(0);
					// 关闭已经打开的menu
					if (openedMenu != null) {
						openedMenu.closeMenu();
						openedMenu = null;
						tapHandled = true;
						dragging = false;
						this.getParent().requestDisallowInterceptTouchEvent(true);
					}
				} else {
					return super.dispatchTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tapHandled) {
					float dx = downPoint.x - ev.getRawX();
					float dy = downPoint.y - ev.getRawY();
					// A drag starts only when the horizontal move passes touchSlop and is more
					// than three times the vertical one: dx 30 with dy 8 qualifies (if touchSlop
					// is under 30), dx 30 with dy 12 does not.
					if (!dragging && !(Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 3)) {
						break;
					}
					if (!dragging) {
						contentView.setEnabled(false);
						dragging = true;
						// 请求父view不要拦截touch事件。
						this.getParent().requestDisallowInterceptTouchEvent(true);
					}
					// downPoint is moved after each step, so dx is the move since the last event;
					// a finger moving left gives positive dx and reveals the menu, and the result
					// is clamped to 0..maxScrollX.
					scrollBy((int) dx, 0);
					if (getScrollX() < 0) {
						scrollTo(0, 0);
					}
					if (getScrollX() > maxScrollX) {
						scrollTo(maxScrollX, 0);
					}
					downPoint.set(ev.getRawX(), ev.getRawY());
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (!tapHandled && pointerId == ev.getPointerId(0)) {
					// Velocity is in pixels per second, capped at the system maximum; with the
					// menu out by more than touchSlop, a fling left faster than 1000 opens it and
					// any other fast release closes it.
					tracker.computeCurrentVelocity(1000, maxFlingVelocity);
					float velocityX = tracker.getXVelocity(pointerId);
					if (Math.abs(velocityX) > 1000 && Math.abs(getScrollX()) > touchSlop) {
						if (velocityX < -1000) {
							openMenu();
						} else {
							closeMenu();
						}
					} else {
						// Slow releases settle by position: menu widths 80 and 120 give maxScrollX
						// 200 and threshold 120, so releasing at 150 opens and at 100 closes.
						if (Math.abs(getScrollX()) > scrollThreshold) {
							openMenu();
						} else {
							closeMenu();
						}
					}
					releaseVelocityTracker();
					contentView.setEnabled(true);
				}
				touchInProgress = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// measureChildWithMargins and the cast in onMeasure both need MarginLayoutParams.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 如果打开的是自己，先关闭
		if (this == openedMenu) {
			openedMenu.closeMenu();
			openedMenu = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 菜单已展开或本次按下关闭了菜单时，拦截内容区的点击
				if ((getScrollX() != 0 || tapHandled) && ev.getRawX() < getWidth() - getScrollX()) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int left = getPaddingLeft();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == GONE) {
				continue;
			}
			if (i == 0) {
				// contentView占满全屏
				contentView = childView;
				childView.layout(left, getPaddingTop(), left + screenWidth, getPaddingTop() + childView.getMeasuredHeight());
				left += screenWidth;
			} else {
				childView.layout(left, getPaddingTop(), left + childView.getMeasuredWidth(), getPaddingTop()
						+ childView.getMeasuredHeight());
				left += childView.getMeasuredWidth();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Rebuilt on each measure as the sum of the widths of visible children after index 0.
		maxScrollX = 0;
		int elementTotalHeight = 0;
		// 是否需要重新测量
		boolean remeasure = false;
		// getMode()获取关于宽度或者高度的操作模式（根据标志位）
		boolean exactly = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == GONE) {
				continue;
			}
			// 1.利用measureChildWithMargins来测量子控件；
			measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
			// 2.取得控件(包括该控件的内/外边距)在y方向上的最大高度，赋给elementTotalHeight；
			elementTotalHeight = Math.max(elementTotalHeight, childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			// 3.高度不确定且该控件为MATCH_PARENT时，需要重新测量
			if (!exactly && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				remeasure = true;
			}

			// 4.计算maxScrollX
			if (i > 0) {
				maxScrollX += childView.getMeasuredWidth();
			}
		}
		setMeasuredDimension(screenWidth, elementTotalHeight);
		scrollThreshold = (int) (maxScrollX * 0.6F);
		if (remeasure) {
			// 保证了view的高度是以其中高度最大(所占空间最大)的那个控件的高度
			measureChildrenHeight(childCount, widthMeasureSpec);
		}
	}

}
