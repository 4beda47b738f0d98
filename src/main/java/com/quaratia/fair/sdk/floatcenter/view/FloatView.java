/*
 * Construction does all setup in a fixed order; after that the button reacts only to touch and to
 * the hide timer. A drag moves the window by rewriting wmParams.x and y, and a release snaps it
 * and restarts the timer. A release within 50 px of the press opens the dialog from
 * GameCenterView. Once the timer hides the button, touches go to htouchListener, whose first press
 * only undoes the offset. The dot state set through setDotStatus blocks hiding, and destoryFloat
 * cancels the timer, closes the dialog and removes the view.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.StatusUtil;
import com.quaratia.fair.sdk.floatcenter.utils.IFloatUI;

/**
 * A draggable floating button added to the Activity's window as a panel. On release it snaps to
 * the top, left or right edge. After 2 s idle it shifts half its height off that edge, and a tap
 * opens the game-center dialog.
 */
public class FloatView implements IFloatUI, View.OnClickListener {

    /**
     * With LEFT|TOP gravity, x and y are pixel offsets of the button's top-left corner from the
     * screen's top-left. Drag and release rewrite them, and updateViewLayout applies them.
     */
    private WindowManager.LayoutParams wmParams;
    /**
     * Finger offset inside the button at press time. It is subtracted while moving so the button
     * keeps the same spot under the finger instead of jumping to put its corner there.
     */
    private float xInView;
    private float yInView;
    /**
     * Press position and latest position on screen, both with statusBarHeight subtracted; release
     * compares them to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    /**
     * The window manager of the Activity that built this FloatView.
     */
    private WindowManager wManager;
    private View mParentView;
    /**
     * Display size read once at construction and used for snapping; updateViewPosition reads the
     * display again instead of using these.
     */
    private int screenWidth;
    private int screenHeights;
    /**
     * Static, so every FloatView shares it and each new one overwrites it; it is subtracted from
     * every raw y coordinate.
     */
    private static int statusBarHeight =  0;// 状态栏的高度
    private Dialog mGameCenterDialog;
    private CountDownTimer mHideTimer;
    /**
     * Half of this is how far the hide timer shifts the button.
     */
    private int viewHeight;
    /**
     * Set when the timer hides the button and cleared by the next press through htouchListener.
     */
    private boolean isHidden = false;
    /**
     * Edge the button last snapped to (LEFT 0, RIGHT 1, TOP 2); it chooses the hide direction.
     */
    private static final int LEFT = 0, RIGHT = LEFT + 1, TOP = RIGHT + 1;
    private int mHintLocation = LEFT;//显示半圆的位置
    private Activity mActivity;
    /**
     * While true, the timer's finish does nothing, so a button showing the dot stays fully in
     * view.
     */
    private boolean dotStatus;
    private ImageView floatIV;
    private TextView floatDot;

    public FloatView(Activity activity) {
        this.mActivity = activity;
        initView();
    }

    /**
     * Order matters: initFloat adds the view using the wmParams built first, floatBtnEvent needs
     * floatIV from initFloat, and initTimer needs viewHeight from initFloat.
     */
    private void initView() {
        initFloatWindowManage();
        initFloat();
        floatBtnEvent();
        initTimer();
        initFloatLayout();
    }

    private void initFloatWindowManage() {
        wManager = mActivity.getWindowManager();
        screenWidth = wManager.getDefaultDisplay().getWidth();
        final int screenHeigth = wManager.getDefaultDisplay().getHeight();
        screenHeights = wManager.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        // A panel window is attached to the Activity's window, and FLAG_NOT_FOCUSABLE leaves key
        // input with the Activity.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The Activity is made fullscreen here, before initFloat reads the window flags, so that
        // check takes the fullscreen branch and statusBarHeight becomes 0 on this path.
        mActivity.getWindow().setFlags(

                WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.x = 0;
        // The button starts at the left edge, halfway down; on a 1920 px tall display y is 960.
        wmParams.y = screenHeigth / 2;
        // 设置悬浮窗口长宽数据
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initFloat() {
        GameCenterView.getFloatData(mActivity);
        viewHeight = StatusUtil.dip2px(mActivity, 50);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        mParentView = inflater.inflate(ResourcesUtils.getLayoutId(mActivity, "dt_float_layout"), null);
        floatIV = (ImageView) mParentView.findViewById(ResourcesUtils.getId(mActivity, "xygame_float_iv"));
        floatDot = (TextView) mParentView.findViewById(ResourcesUtils.getId(mActivity, "xygame_float_dot_tv"));

        //获取当前窗口属性
        WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            //全屏显示的情况下
            statusBarHeight = 0;
        }else {
            //非全屏状态下，获取statusBar高度
            statusBarHeight = StatusUtil.getStatusBarHeight(mActivity);
        }
        // Adding the view makes it visible, and it must come before every updateViewLayout call,
        // which needs an attached view.
        wManager.addView(mParentView, wmParams);

    }

    private int length;

    /**
     * Each call replaces mHideTimer with a one-shot timer that reaches onFinish 2 s after start.
     */
    private void initTimer() {
        length = viewHeight / 2;
        mHideTimer = new CountDownTimer(2000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // On finish the image gets a translation whose start and end are equal, so with
                // fillAfter it jumps to the offset and stays; the 10 s duration shows no motion.
                // If viewHeight is 150, length is 75: TOP shifts the button up 75, LEFT shifts it
                // left 75 and RIGHT shifts it right 75. htouchListener then takes over the
                // touches.
                if (!dotStatus) {
                    isHidden = true;
                    if (mHintLocation == TOP) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -length, -length);
                        translateAnimation.setDuration(10000);
                        translateAnimation.setFillAfter(true);
                        floatIV.startAnimation(translateAnimation);
                        floatIV.setOnTouchListener(htouchListener);
                        wManager.updateViewLayout(mParentView, wmParams);
                    } else if (mHintLocation == LEFT) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(-length, -length, 0, 0);
                        translateAnimation.setDuration(10000);
                        translateAnimation.setFillAfter(true);
                        floatIV.startAnimation(translateAnimation);
                        floatIV.setOnTouchListener(htouchListener);
                        wManager.updateViewLayout(mParentView, wmParams);
                    } else {
                        TranslateAnimation translateAnimation = new TranslateAnimation(length, length, 0, 0);
                        translateAnimation.setDuration(10000);
                        translateAnimation.setFillAfter(true);
                        floatIV.startAnimation(translateAnimation);
                        floatIV.setOnTouchListener(htouchListener);
                        wManager.updateViewLayout(mParentView, wmParams);
                    }
                }
            }

        };
    }

    private View.OnTouchListener touchListener;
    private View.OnTouchListener htouchListener;

    @SuppressLint("ClickableViewAccessibility")
    private void floatBtnEvent() {
        // Returns true for every event, consuming the whole gesture, and drives dragging through
        // the three event handlers.
        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        floatEventDown(event);
                        break;

                    case MotionEvent.ACTION_UP:
                        floatEventUp();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        floatEventMove(event);
                        break;

                    default:
                        break;
                }
                return true;
            }


        };

        floatIV.setOnTouchListener(touchListener);
        htouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press that reaches a hidden button only clears the offset and isHidden. The
                // rest of that gesture takes the else branch, where move and release run without a
                // fresh floatEventDown and so measure from the previous press.
                if (isHidden) {
                    final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                    translateAnimation.setDuration(10000);
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);
                    floatIV.setOnTouchListener(htouchListener);
                    isHidden = false;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            floatEventDown(event);
                            break;

                        case MotionEvent.ACTION_UP:
                            floatEventUp();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            floatEventMove(event);
                            break;

                        default:
                            break;
                    }
                    // A zero translation is applied after each event, so the image stays unshifted
                    // while this listener remains installed.
                    final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                    translateAnimation.setDuration(10000);
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);
                    floatIV.setOnTouchListener(htouchListener);
                }
                return true;
            }


        };

        floatIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHintLocation == LEFT) {
                    final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                    translateAnimation.setDuration(10000);
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);
                    floatIV.setOnTouchListener(touchListener);
                } else {
                    final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                    translateAnimation.setDuration(10000);
                    translateAnimation.setFillAfter(true);
                    floatIV.startAnimation(translateAnimation);
                    floatIV.setOnTouchListener(touchListener);
                }
                wManager.updateViewLayout(mParentView, wmParams);
                floatIV.setOnTouchListener(touchListener);
            }
        });
    }

    /**
     * Switches the background drawable and cancels the hide timer so the button cannot hide in the
     * middle of a drag.
     */
    private void floatEventDown(MotionEvent event) {
        xInView = event.getX();
        yInView = event.getY();
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY() - statusBarHeight;
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - statusBarHeight;
        floatIV.setBackgroundResource(ResourcesUtils.getDrawable(mActivity, "dt_float_btn_show_icon"));
        mHideTimer.cancel();
    }

    private void floatEventMove(MotionEvent event) {
        xInScreen = event.getRawX();
        yInScreen = event.getRawY() - statusBarHeight;

        // The open game-center dialog is dismissed only when both x and y changed; a purely
        // horizontal or vertical move keeps it.
        if (xInScreen != xDownInScreen && yInScreen != yDownInScreen) {

            removeBigWindow();

        }
        // With statusBarHeight 0, a press 20,30 inside the button and the finger now at 300,500
        // put the button's corner at 280,470.
        wmParams.x = (int) (xInScreen - xInView);
        wmParams.y = (int) (yInScreen - yInView);
        updateViewPosition();
    }

    /**
     * 抬起时的事件
     */
    private void floatEventUp() {

        // The top quarter is checked before the left/right split. On a 1080x1920 display, y below
        // 480 snaps to the top with x kept; otherwise x below 540 snaps to 0 as LEFT; otherwise x
        // becomes 1180, which updateViewPosition clamps to 1008.
        if (yInScreen < screenHeights / 4) {
            wmParams.y = 0;
            mHintLocation = TOP;
        } else if (xInScreen < screenWidth / 2) {
            wmParams.x = 0;

            mHintLocation = LEFT;

        } else {
            wmParams.x = screenWidth + 100;

            mHintLocation = RIGHT;
        }

        floatIV.setBackgroundResource(ResourcesUtils.getDrawable(mActivity, "dt_float_btn_hide_icon"));
        // Restarting here begins the 2 s countdown to hiding after every release.
        mHideTimer.start();
        updateViewPosition();
        // A release within 50 px of the press on both axes counts as a tap; the snap has already
        // been applied by then.
        if (xInScreen == xDownInScreen && yInScreen == yDownInScreen || (Math.abs(xInScreen - xDownInScreen) < 50.0 && Math.abs(yInScreen - yDownInScreen) < 50.0)) {
            openMenu();
        }
    }

    private void initFloatLayout() {
    }

    /**
     * The timer is cancelled after showing, so the button stays unhidden while the dialog is open;
     * the next release starts it again.
     */
    private void openMenu() {
        initMenu();
        if (mHintLocation == RIGHT) {
            openRightMenu();
        } else {
            openLeftMenu();
        }
        mHideTimer.cancel();
    }

    private void initMenu() {
        // A new dialog is requested on every tap, replacing the earlier reference.
        mGameCenterDialog = GameCenterView.showGameCenterDialog(mActivity);

        // The timer that the tap started is stopped before initTimer replaces it.
        mHideTimer.cancel();
        initTimer();
    }

    /**
     * Left and right open the same dialog; a null result from GameCenterView is skipped.
     */
    private void openLeftMenu() {
        if (mGameCenterDialog != null) {
            mGameCenterDialog.show();
        }
    }

    private void openRightMenu() {
        if (mGameCenterDialog != null) {
            mGameCenterDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clamps only the right side: x may not exceed the display width minus one fifteenth of it,
     * e.g. 1080 - 72 = 1008. The display width is read on each call.
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        if (wmParams.x > wManager.getDefaultDisplay().getWidth() - wManager.getDefaultDisplay().getWidth() / 15) {
            wmParams.x = wManager.getDefaultDisplay().getWidth() - wManager.getDefaultDisplay().getWidth() / 15;
        }
        wManager.updateViewLayout(mParentView, wmParams);  //刷新显示
    }

    /**
     * Clearing the reference after dismissing makes later calls, such as further drag moves, skip
     * it.
     */
    private void removeBigWindow() {
        if (mGameCenterDialog != null && mGameCenterDialog.isShowing()) {
            mGameCenterDialog.dismiss();
            mGameCenterDialog = null;
        }
    }

    /**
     * The timer is cancelled first so onFinish cannot act on a removed view. Any exception is
     * swallowed, so calling this after the view was already removed fails silently.
     */
    public void removeAllWindow() {
        try {
            mHideTimer.cancel();
            removeBigWindow();
            if (mGameCenterDialog != null && mGameCenterDialog.isShowing()) {
                mGameCenterDialog.dismiss();
                mGameCenterDialog = null;
            }
            wManager.removeViewImmediate(mParentView);
        } catch (Exception e) {

        }
    }

    @Override
    public void destoryFloat() {
        removeAllWindow();
    }

    /**
     * Showing the dot blocks future hiding but does not bring back a button the timer has already
     * hidden.
     */
    public void setDotStatus(boolean isShow) {
        invalidateDot(isShow);
    }

    private void invalidateDot(boolean isShow) {
        if (isShow)
            floatDot.setVisibility(View.VISIBLE);
        else
            floatDot.setVisibility(View.GONE);
        this.dotStatus = isShow;
    }
}
