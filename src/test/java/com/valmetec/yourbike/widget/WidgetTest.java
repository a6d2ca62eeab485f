package com.valmetec.yourbike.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTestCase {

    private static long time = SystemClock.uptimeMillis();

    /** Sends one touch event at x (on the screen, 10 px below view's top), half a second after the last one. */
    private static void touch(View view, int action, int x) {
        time += 500;
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        MotionEvent event = MotionEvent.obtain(time, time, action, x, screen[1] + 10, 0);
        event.offsetLocation(-screen[0], -screen[1]);
        view.dispatchTouchEvent(event);
    }

    private static void drag(View view, int from, int to) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        touch(view, MotionEvent.ACTION_MOVE, (from + to) / 2);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void swipeMenuOpensClosesAndOpensAgain() {
        SwipeMenuLayout swipe = new SwipeMenuLayout(RuntimeEnvironment.getApplication());
        swipe.addView(new View(swipe.getContext()), new FrameLayout.LayoutParams(100, 40));
        swipe.addView(new View(swipe.getContext()), new FrameLayout.LayoutParams(120, 40));
        FrameLayout parent = new FrameLayout(swipe.getContext());
        FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(-2, -2);
        margin.leftMargin = 30;
        parent.addView(swipe, margin);
        layout(parent, 40);
        // Content and menu sit at the layout's own left edge, whatever its place in the parent.
        assertEquals(0, swipe.getChildAt(0).getLeft());
        int width = swipe.getChildAt(0).getWidth();
        assertEquals(width, swipe.getChildAt(1).getLeft());

        drag(swipe, 600, 500);
        assertEquals(120, swipe.getScrollX());
        // A tap elsewhere closes it; the next swipe opens it again.
        touch(swipe, MotionEvent.ACTION_DOWN, 100);
        touch(swipe, MotionEvent.ACTION_UP, 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, swipe.getScrollX());
        drag(swipe, 600, 500);
        assertEquals(120, swipe.getScrollX());
    }

    @Test
    public void rippleTapClicksOnceAndReleasesTheChild() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RippleLinearLayout ripple = new RippleLinearLayout(screen);
        Button button = new Button(screen);
        List<String> events = new ArrayList<>();
        button.setOnClickListener(v -> events.add("click"));
        button.setOnLongClickListener(v -> events.add("long"));
        ripple.addView(button, 200, 80);
        screen.setContentView(ripple);
        shadowOf(getMainLooper()).idle();
        touch(ripple, MotionEvent.ACTION_DOWN, 50);
        assertTrue(button.isPressed());
        touch(ripple, MotionEvent.ACTION_UP, 50);
        assertFalse(button.isPressed());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals("[click]", events.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void approveListSizesAvatarsOnce() {
        ApproveListLayout sized = new ApproveListLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.approveSize, "28dp").build());
        ApproveListLayout plain = new ApproveListLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        for (ApproveListLayout list : new ApproveListLayout[]{sized, plain}) {
            View avatar = ((RelativeLayout) list.getChildAt(0)).getChildAt(0);
            assertEquals(56, avatar.getLayoutParams().width);
        }
    }
}
