/*
 * Turns Robust's progress reports into log lines: list and patch results at info level, notices at
 * debug and exceptions at error.
 */
package com.quaratia.fair.sdk.hotfix.common;

import com.meituan.robust.Patch;
import com.quaratia.fair.sdk.common.DTLog;

import java.util.List;

/**
 * 热更执行结果：记录日志
 */
public class RobustCallBack implements com.meituan.robust.RobustCallBack {

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
        // A null patch list is logged with a count of 0.
        DTLog.i("补丁列表获取" + (result ? "成功" : "失败") + "，数量：" + (patches == null ? 0 : patches.size()));
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
        DTLog.i("补丁" + patch.getName() + "获取" + (result ? "成功" : "失败"));
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        DTLog.i("补丁" + patch.getName() + "加载" + (result ? "成功" : "失败"));
    }

    @Override
    public void logNotify(String log, String where) {
        DTLog.d(where + "：" + log);
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        // The throwable is logged through its toString, which gives the class and message but no
        // stack trace.
        DTLog.e(where + "：" + throwable);
    }
}
