/*
 * ListView that inspects each touch event and passes it on unchanged, recording whether the
 * current gesture has moved more sideways than vertically.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows are slid sideways; isScrolling is true while a sideways slide is under way,
 * so FreshLayout does not take that gesture for a pull.
 */
public class LeftSlipListView extends ListView {

    private float xDown;
    private float yDown;
    private boolean isScrolling;

    public LeftSlipListView(Context context) {
        super(context);
    }

    public LeftSlipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the measure correct even if the list itself shifts
                // during the gesture.
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                isScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once any move is more horizontal, for example 30 px across and 10 px down, the
                // flag stays true for the rest of the gesture, even if later moves turn vertical.
                if (Math.abs(ev.getRawX() - xDown) > Math.abs(ev.getRawY() - yDown)) {
                    isScrolling = true;
                }
                break;
            default:
                // UP, CANCEL and any other action end the gesture and clear the flag.
                isScrolling = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrolling() {
        return isScrolling;
    }
}
