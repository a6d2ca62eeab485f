/*
 * ViewPager that turns to the next page every five seconds while attached to a window. Attaching
 * starts a single-thread scheduler. Each tick checks lifeCycle and the touch flag on that thread,
 * then posts the page change to the UI thread. onTouchEvent sets the touch flag so the pager does
 * not advance under a finger, and detaching shuts the scheduler down.
 */
package com.valmetec.yourbike.widget.banners;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Carousel extends ViewPager {

    /**
     * Set from outside: 0 lets ticks advance the page, 2 stops the scheduler, and any other value
     * skips ticks.
     */
    private int lifeCycle = 0;
    private ScheduledExecutorService scheduler;
    private boolean touching = false;

    public Carousel(Context context) {
        super(context);
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void stopScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }

        scheduler = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Shuts down any scheduler left from an earlier attach, so only one runs.
        this.stopScheduler();

        // advance to the next page every 5 seconds
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                switch (lifeCycle) {
                case 0:
                    if (touching || getAdapter() == null || getAdapter().getCount() <= 1) {
                        return;
                    } 
                    
                    post(new Runnable() {

                        @Override
                        public void run() {
                            // Wraps to the first page after the last: with 3 pages, index 2
                            // becomes (2+1)%3 = 0.
                            int currentItem = (getCurrentItem() + 1) % getAdapter().getCount();
                            setCurrentItem(currentItem);
                        }
                    });

                    break;

                case 2:
                    stopScheduler();
                }
            }

        }, 5000, 5000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScheduler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       switch(ev.getAction()){
           case MotionEvent.ACTION_DOWN:
           case MotionEvent.ACTION_MOVE:
               touching = true;
               break;
           case MotionEvent.ACTION_UP:
           case MotionEvent.ACTION_CANCEL:
               touching = false;
               break;
       }
        
        return super.onTouchEvent(ev);
    }

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
    }
}
