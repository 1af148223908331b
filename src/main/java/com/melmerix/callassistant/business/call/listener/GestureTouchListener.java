/*
 * Touch listener that reports two gestures to an OnGestureListener. A double tap is two presses
 * less than 500 ms apart. A vertical swipe is judged only by the net movement between press and
 * release. The press coordinates are kept in fields so that the release can be compared against
 * them.
 */
package com.melmerix.callassistant.business.call.listener;

import android.view.MotionEvent;
import android.view.View;

import com.privevia.assemble.util.LogUtil;

/**
 * 封装双击、竖直滑动手势识别监听：
 * 1.两次按下间隔小于500ms视为双击
 * 2.滑动时只需判断手势最终的位移范围来确定是否为滑动手势
 */
public class GestureTouchListener implements View.OnTouchListener {

    private OnGestureListener listener;

    /**
     * Counts presses since the last double tap or reset; after each press is handled it is back to
     * 0 or 1.
     */
    private int clickCount = 0;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    private final int doubleTapInterval = 500;

    private float downY, downX;//滑动时按下时的屏幕坐标

    public GestureTouchListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            downX = event.getRawX();

            LogUtil.log("OnGestureListener - ACTION_DOWN");
            event.getX();
            clickCount++;
            if (1 == clickCount) {
                //第一次点击
                firstClickTime = System.currentTimeMillis();
            } else if (2 == clickCount) {
                secondClickTime = System.currentTimeMillis();

                // Example: presses at 1000 ms and 1300 ms fire onDoubleTap and reset the count.
                // Presses at 1000 ms and 1700 ms make the second press the new first one, so a
                // third press at 1900 ms fires.
                if (secondClickTime - firstClickTime < doubleTapInterval) {
                    if (listener != null) {
                        listener.onDoubleTap();
                    }
                    //两次点击小于500ms 也就是连续点击
                    clickCount = 0;
                    firstClickTime = 0;
                } else {
                    //非连续点击
                    firstClickTime = secondClickTime;
                    clickCount = 1;
                }
                secondClickTime = 0;
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            LogUtil.log("OnGestureListener - ACTION_UP");

            float upY = event.getRawY();
            float upX = event.getRawX();

            LogUtil.log("OnGestureListener - upY:" + upY + ", downY:" + downY);
            LogUtil.log("OnGestureListener - upX:" + upX + ", downX:" + downX);

            // Raw screen coordinates are used, and the absolute values accept movement up or down.
            // Example: down at y 400 and up at y 700 with an x drift of 40 gives |dy| 300 > 250
            // and |dx| 40 < 100, so onSwipeDown fires; an x drift of 120 would not fire it.
            float dy = upY - downY;
            float dx = upX - downX;

            //滑动时判断y/x的位移大小，注意dx/dy为负的情况
            if (Math.abs(dy) > 250 && Math.abs(dx) < 100) {
                //若手指竖直位移大于一定范围以及当前点击事件无明显的x轴方向变化则认为是滑动
                if (listener != null) {
                    listener.onSwipeDown();
                }
            }
        }
        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }

    public interface OnGestureListener {
        void onDoubleTap();

        void onSwipeDown();
    }
}
