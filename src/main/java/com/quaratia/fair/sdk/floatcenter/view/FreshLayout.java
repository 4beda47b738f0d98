/*
 * Pull-down-to-refresh container: child 0 is a header inflated in the constructor and hidden by a
 * negative top margin equal to its height, and child 1, a ListView or ScrollView from layout, is
 * the content. onInterceptTouchEvent takes a gesture only when the content is at its top and the
 * finger moves more down than sideways; onTouchEvent then moves the header's margin with the drag.
 * On release one shared Runnable, posted through the Handler, steps the margin upward; if a step
 * lands near zero it calls onFreshing and waits there until cancelRefresh reposts it to hide the
 * header. While isRuning is set, both touch methods consume every event.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.calvivik.game.impl.ResourcesUtils;

public class FreshLayout extends LinearLayout {
    //头部视图
    private LinearLayout headView;
    /**
     * Null until the first onLayout runs init(); the touch and animation code change its topMargin
     * in place and reapply it.
     */
    private LinearLayout.LayoutParams headerLayoutParams;
    /**
     * Recomputed by initAbleToPul on every intercepted event when the content is a ListView; the
     * ScrollView path does not use it.
     */
    private boolean ableToPul;
    private ListView listView;
    private ScrollView scrollView;

    //header的初始高度
    private int hideHeaderHeight;

    //刷新
    private MyOnFreshListener myOnFreshListener;
    private float xDown;
    private float yDown;
    /**
     * Raw Y of the last ACTION_DOWN; both touch methods measure the drag from it, so distance
     * carries over once onTouchEvent takes the gesture.
     */
    private float iyDown;

    /**
     * Created on the constructing thread; every animation step goes through it, so
     * onDetachedFromWindow can drop them in one call.
     */
    private Handler handler = new Handler();

    public FreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headView = (LinearLayout) LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutId(context, "leftslip_view_head"), null);
        // Measure specs of 0 are UNSPECIFIED, giving the header's natural height before any
        // layout; its negation hides it exactly, e.g. a 60 px header gives -60.
        headView.measure(0, 0);
        hideHeaderHeight = -headView.getMeasuredHeight();
        // Added first, as child 0, so children declared in XML follow it and the content sits at
        // index 1, which init() requires.
        addView(headView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerLayoutParams == null) {
            init();
        }
    }

    public void setOnFreshListener(MyOnFreshListener myOnFreshListener) {
        this.myOnFreshListener = myOnFreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the header animates, or waits shown after onFreshing, every gesture is taken here
        // so the content cannot scroll.
        if (isRuning) {
            return true;
        }
        if (listView != null) {
            initAbleToPul();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iyDown = ev.getRawY();
                yDown = ev.getRawY();
                xDown = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = ev.getRawY();
                float xMove = ev.getRawX();

                // Measured from ACTION_DOWN, not the previous move, so the test below covers the
                // whole gesture so far.
                int dy = (int) (yMove - iyDown);
                int dx = (int) (xMove - xDown);
                boolean istoup;
                if (listView != null) {
                    if (listView instanceof LeftSlipListView) {
                        if (((LeftSlipListView) listView).isScrolling()) {
                            return false;
                        }
                    }
                    istoup = ableToPul;
                } else {
                    istoup = scrollView.getScrollY() == 0;
                }
                //向下滑动，并且列表滑动到顶部
                if (dy > 0 && istoup) {
                    //垂直滑动距离大于水平滑动
                    if (dy > Math.abs(dx)) {
                        // Example: dy 30, dx -12 takes the gesture; dy 30, dx 40 stays with the
                        // child as a sideways swipe.
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRuning) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = event.getRawY();
                int distance = (int) (yMove - iyDown);
                if (distance < 0) {
                    // Dragging back up to within 5 px of the hidden margin snaps the header shut
                    // and rewrites the event as ACTION_UP; this path posts no animation.
                    if (headerLayoutParams.topMargin > (hideHeaderHeight - 5) && headerLayoutParams.topMargin < (hideHeaderHeight + 5)) {
                        headerLayoutParams.topMargin = hideHeaderHeight;
                        headView.setLayoutParams(headerLayoutParams);
                        event.setAction(MotionEvent.ACTION_UP);
                        return true;
                    }
                }
                // The header follows a third of the finger travel in integer arithmetic: a 300 px
                // drag on a 60 px header gives 1200 / 12 = 100, then 100 - 60 = 40.
                float y = distance * 4 / 12 + hideHeaderHeight;
                headerLayoutParams.topMargin = (int)y;
                headView.setLayoutParams(headerLayoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // The return animation starts 100 ms after release; runnable then reposts itself
                // step by step.
                handler.postDelayed(runnable, 100);
                break;
        }
        return false;
    }

    private void init() {
        headerLayoutParams = (LinearLayout.LayoutParams) headView.getLayoutParams();
        headerLayoutParams.topMargin = hideHeaderHeight;
        headView.setLayoutParams(headerLayoutParams);
        // Child 1 picks the mode; any other type, or no second child, throws.
        if (getChildAt(1) instanceof ScrollView) {
            scrollView = (ScrollView) getChildAt(1);
        } else if (getChildAt(1) instanceof ListView) {
            listView = (ListView) getChildAt(1);
        } else {
            throw new IllegalArgumentException("下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
        }
    }

    private boolean isCancel;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending step so runnable does not touch the header after the view leaves the
        // window.
        handler.removeCallbacks(runnable);
    }

    public void cancelRefresh() {
        // isCancel allows one scheduled hide per refresh; runnable clears it when it calls the
        // listener.
        if (!isCancel) {
            Log.e("tttext", "cabn");
            handler.postDelayed(runnable, 500);
            isCancel = true;
        }
    }

    private void initAbleToPul() {
        headView.setVisibility(View.VISIBLE);
        View firstChild = listView.getChildAt(0);
        // A list with no child views counts as at the top.
        if (firstChild == null) {
            ableToPul = true;
            return;
        } else {
            int firstVisiblePos = listView.getFirstVisiblePosition();
            if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
                ableToPul = true;
            } else {
                // Once the header is partly shown, pulling stays allowed so the drag can keep
                // moving it.
                if (hideHeaderHeight != headerLayoutParams.topMargin) {
                    ableToPul = true;
                } else {
                    ableToPul = false;
                }
            }
        }
    }

    private boolean isRuning;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Cleared only where the header is back at hideHeaderHeight, so after onFreshing
            // touches stay blocked until cancelRefresh hides it.
            isRuning = true;
            if (headerLayoutParams != null) {
                if (headerLayoutParams.topMargin == hideHeaderHeight) {
                    headView.setLayoutParams(headerLayoutParams);
                    isRuning = false;
                    return;
                }
                int flag_Y = 10;
                // For a 60 px header: 40 px steps while the margin is 180 or more, 20 px between
                // 60 and 180, 10 px otherwise, slowing near zero.
                if (headerLayoutParams.topMargin >= -hideHeaderHeight * 3) {
                    flag_Y = 40;
                } else if (headerLayoutParams.topMargin < -hideHeaderHeight * 3 && headerLayoutParams.topMargin > -hideHeaderHeight) {
                    flag_Y = 20;
                }
                if (flag_Y == 10) {
                    // Only 10 px steps check overshoot: from -55, -65 would pass -60, so the
                    // margin snaps to -60 and the animation ends.
                    if ((headerLayoutParams.topMargin - flag_Y) < hideHeaderHeight) {
                        isRuning = false;
                        headerLayoutParams.topMargin = hideHeaderHeight;
                        headView.setLayoutParams(headerLayoutParams);
                        return;
                    }
                }
                headerLayoutParams.topMargin = headerLayoutParams.topMargin - flag_Y;
                headView.setLayoutParams(headerLayoutParams);
                // A step landing strictly within one step of zero pins the header shown and fires
                // the refresh. From 40: 30, 20, 10, then 0 triggers; from 0 the first step reaches
                // -10, outside, so it slides on up to -60.
                if (headerLayoutParams.topMargin > -flag_Y && headerLayoutParams.topMargin < flag_Y) {
                    headerLayoutParams.topMargin = 0;
                    headView.setLayoutParams(headerLayoutParams);
                    if (myOnFreshListener != null) {
                        myOnFreshListener.onFreshing();
                        isCancel = false;
                    }
                } else {
                    handler.post(runnable);

                }
            }
        }
    };

    /**
     * The implementation has to lead to cancelRefresh, since the header stays shown and touches
     * stay blocked until then.
     */
    public interface MyOnFreshListener {
        void onFreshing();
    }
}
