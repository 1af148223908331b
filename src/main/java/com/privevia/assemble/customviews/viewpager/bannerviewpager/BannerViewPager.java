/*
 * A ViewPager for looping banners that starts near the middle of a huge virtual position range and
 * then moves forward one page every 3000 ms. setAdapter takes the real page count from the static
 * BannerPagerAdapter.count, jumps to a position that maps to page zero, and starts the timer. Each
 * timer tick posts the page change through a Handler onto the view's thread. Touch handling pauses
 * the timer on a down event and restarts it on up or cancel. Window attach and detach also start
 * and stop the same task.
 */
package com.privevia.assemble.customviews.viewpager.bannerviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privevia.assemble.scheduler.ScheduledTask;
import com.privevia.assemble.scheduler.TaskScheduler;

public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
        init();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int pageCount;

    // Jumps near the middle of the virtual range, onto a position that maps to the first page
    public void scrollToMiddle(){
        // Integer.MAX_VALUE / 2 is 1073741823. With pageCount 3 it steps down to 1073741822
        // (remainder 2), then 1073741821 (remainder 1), then 1073741820 (remainder 0), which is
        // selected.
        int position = Integer.MAX_VALUE / 2;
        // Any pageCount consecutive integers hold one multiple of pageCount, so the loop always
        // finds a stop. With pageCount 0 the loop body never runs, so no modulo by zero happens
        // and the page is not moved.
        for(int i = 0; i<pageCount ;i++){
            position --;
            if(position%pageCount == 0){
                setCurrentItem( position);
                return ;
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter){
        super.setAdapter(adapter);
        // BannerPagerAdapter.count is static, so it must be set before this call. Otherwise
        // pageCount keeps a stale or zero value.
        pageCount = BannerPagerAdapter.count;
        scrollToMiddle();
        startAutoScroll();
    }

    private ScheduledTask autoScrollTask;
    Handler handler = new Handler();
    public void startAutoScroll(){
        // This guard stops a second timer from starting while the previous task still reports that
        // it is running, for example when several touch-up events arrive.
        if(autoScrollTask!=null && autoScrollTask.isRunning()){
            return ;
        }
        autoScrollTask = new ScheduledTask() {
            @Override
            protected void execute() {
                // The scheduler callback may run off the UI thread, so the page change is posted
                // to handler rather than called directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentItem(getCurrentItem()+1);
                    }
                });
            }
        };
        // The same 3000 ms value is passed for both timing arguments, so the first move and every
        // later one come 3000 ms apart.
        TaskScheduler.getInstance().schedule(autoScrollTask, 3000L, 3000L);
    }

    public void stopAutoScroll(){
        TaskScheduler.getInstance().cancel(autoScrollTask);
    }

    /**
     * The timer runs only while the pager is on screen, so a closed screen is not kept alive by it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts only if setAdapter has already created a task, so a pager with no
        // adapter does not start scrolling on attach.
        if (autoScrollTask != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is cancelled before super runs, so no more page changes are posted once the
        // pager leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private void init() {

    }

    private boolean scrollEnabled = true;
    public void setScrollEnabled(boolean scrollEnabled){
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    @SuppressWarnings("all")
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Lifting or cancelling a touch resumes scrolling even when scrolling is disabled, because
        // this check runs before scrollEnabled is read.
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            startAutoScroll();
        }
        // When scrollEnabled is false, touches are neither consumed nor passed to ViewPager's drag
        // handling.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A down event can arrive before any child takes the gesture, so the timer pauses
                // here while the user may be dragging.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        // If this returns false, the pager never takes the gesture from its children, and swiping
        // between pages stays disabled.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
