/*
 * Completes an exit that the user has confirmed or cancelled, and reports the choice through the
 * callback. On confirm, onSuccess is called first. Then the pids of running processes whose name
 * equals the app's package name are collected, the activity is finished, and those processes are
 * killed. A finally block then kills the current process and calls System.exit, so the process
 * ends even if the lookup throws.
 */
package com.quaratia.fair.sdk.exit.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.quaratia.fair.sdk.api.manager.callback.ExitCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:退出操作
 */

public class ExitAction {

    /**
     * This lazily created shared instance is the only state the class holds.
     */
    private static volatile ExitAction mInstance = null;

    public static synchronized ExitAction getInstance() {
        if (mInstance == null) {
            synchronized (ExitAction.class) {
                if (mInstance == null) {
                    mInstance = new ExitAction();
                }
            }
        }
        return mInstance;
    }

    // 确定退出
    public void doExit(Activity activity, ExitCallback callback) {
        // The callback has to run first, because exitGameProcess ends the process and never
        // returns.
        callback.onSuccess();
        exitGameProcess(activity);

    }

    // 不确定退出
    public void noExit(Activity activity, ExitCallback callback) {
        callback.onCancel();
    }

	/** 完全退出 */
	private void exitGameProcess(Activity activity) {
		try {
			List<Integer> killids = new ArrayList<>();
			Iterator<ActivityManager.RunningAppProcessInfo> i;
			if ((i = getActivities(activity)) != null) {
				String activityPName = activity
						.getPackageName();
				while (i.hasNext()) {
					ActivityManager.RunningAppProcessInfo info;
					if ((info = i.next()).processName
							.equals(activityPName)) {
						killids.add(info.pid);
					}
				}
			}
			if (!activity.isFinishing())
				activity.finish();
			Iterator<Integer> killid = killids.iterator();
			while (killid.hasNext()) {
				int j;
				if ((j = killid.next()) != 0)
					android.os.Process.killProcess(j);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	private Iterator<ActivityManager.RunningAppProcessInfo> getActivities(
			Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
		List<ActivityManager.RunningAppProcessInfo> list = manager
				.getRunningAppProcesses();
		// A null or empty list yields a null iterator, and exitGameProcess then skips collecting
		// pids.
		if ((list != null) && (!list.isEmpty())) {
			iterator = list.iterator();
		}
		return iterator;
    }

}
