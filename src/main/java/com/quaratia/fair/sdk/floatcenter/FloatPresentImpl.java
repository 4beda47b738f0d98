/*
 * Singleton that owns at most one FloatView, and also remembers the activity it was shown on and a
 * show flag. showFloatBtn replaces any current button. isShowFloat toggles the button but keeps
 * the activity. destoryFloat removes the button and forgets the activity, so a later
 * isShowFloat(true) creates nothing until showFloatBtn runs again. onActivityResult only forwards
 * to FeedbackView.
 */
package com.quaratia.fair.sdk.floatcenter;

import android.app.Activity;
import android.content.Intent;

import com.quaratia.fair.sdk.floatcenter.utils.IFloatUI;
import com.quaratia.fair.sdk.floatcenter.view.FeedbackView;
import com.quaratia.fair.sdk.floatcenter.view.FloatView;

/**
 * Holds the one floating button of the game: shown after login, removed on logout.
 */
public class FloatPresentImpl {

    private static volatile FloatPresentImpl mInstance;
    private IFloatUI mFloatUI;
    private Activity mActivity;
    /**
     * Starts true; after isShowFloat(false), showFloatBtn still records the activity but creates
     * no view.
     */
    private boolean isShow = true;

    public static synchronized FloatPresentImpl getInstance() {
        if (mInstance == null) {
            synchronized (FloatPresentImpl.class) {
                if (mInstance == null) {
                    mInstance = new FloatPresentImpl();
                }
            }
        }
        return mInstance;
    }

    public void showFloatBtn(Activity activity) {
        // Clearing first removes any button left on an earlier activity; mActivity is reset there
        // and set again right after.
        destoryFloat();
        mActivity = activity;
        if (isShow) {
            mFloatUI = new FloatView(activity);
        }
    }

    /**
     * Hides the button, or shows it again on the activity it was shown on, while logged in.
     */
    public void isShowFloat(boolean isShow) {
        this.isShow = isShow;
        if (!isShow && mFloatUI != null) {
            mFloatUI.destoryFloat();
            mFloatUI = null;
        } else if (isShow && mFloatUI == null && mActivity != null) {
            mFloatUI = new FloatView(mActivity);
        }
    }

    public void destoryFloat() {
        if (mFloatUI != null) {
            mFloatUI.destoryFloat();
            mFloatUI = null;
        }
        mActivity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FeedbackView.onActivityResult(requestCode, resultCode, data);
    }
}
