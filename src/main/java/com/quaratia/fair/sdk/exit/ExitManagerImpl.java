package com.quaratia.fair.sdk.exit;

import android.app.Activity;

import com.quaratia.fair.sdk.api.manager.ExitManager;
import com.quaratia.fair.sdk.api.manager.callback.ExitCallback;
import com.quaratia.fair.sdk.exit.view.ExitDialog;

/**
 * 退出处理
 */
public class ExitManagerImpl implements ExitManager {

    private ExitDialog exitDialog;
    private static volatile ExitManagerImpl mInstance = null;

    /**
     * Lazily creates the single instance. Method-level synchronization serializes every caller.
     */
    public static synchronized ExitManagerImpl getInstance() {
        if (mInstance == null) {
            synchronized (ExitManagerImpl.class) {
                if (mInstance == null) {
                    mInstance = new ExitManagerImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void exit(Activity activity, ExitCallback callback) {

		// A dialog that is showing now is shown again; otherwise a new one is built on this
		// activity, with this callback.
		if(exitDialog == null || !exitDialog.isShowing()){
			exitDialog = new ExitDialog(activity,callback);
		}
		exitDialog.show();
    }


}
