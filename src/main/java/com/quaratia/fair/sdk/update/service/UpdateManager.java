/*
 * Runs the update check. Both entry points send a GET with appKey, gameVersionCode and
 * mediaChannelCode, parse the body into UpdateDataDto, and when they go ahead they give
 * UpdateManagerImpl the activity first and then the whole response. autoUpdate acts only when
 * apkPath is present and otherwise stays silent. checkUpdate acts on a success status code and
 * reports through its optional UpdateCallBack.
 */
package com.quaratia.fair.sdk.update.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.common.DTLog;
import com.quaratia.fair.sdk.constants.Keys;
import com.quaratia.fair.sdk.http.HttpUtils;
import com.quaratia.fair.sdk.update.UpdateManagerImpl;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查：向服务端查询，有新版本时弹出更新框
 */
public class UpdateManager {

    public static final String UPDATE_CHECK_URL = "/api/sys/version/check";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UpdateManager mInstance = null;

    public static UpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (UpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new UpdateManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 启动时自动检查：只在有新版本时弹框
     */
    public void autoUpdate(final Activity activity, String appKey, String gameVersionCode, String mediaChannelCode) {
        HttpUtils.sendByGet(UPDATE_CHECK_URL, params(appKey, gameVersionCode, mediaChannelCode), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UpdateDataDto dto = JSON.parseObject(response.body(), UpdateDataDto.class);
                // The status code is not checked on this path. A present apkPath alone counts as a
                // new version.
                if (dto != null && dto.getData() != null && dto.getData().getApkPath() != null) {
                    UpdateManagerImpl.getInstance().init(activity);
                    UpdateManagerImpl.update(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network errors are only logged here, because there is no caller callback.
                DTLog.e("检查更新失败：" + response.message());
            }
        });
    }

    /**
     * 手动检查：有新版本弹框，没有时提示已是最新版本
     */
    public void checkUpdate(final Activity activity, String appKey, String gameVersionCode, String mediaChannelCode, final UpdateCallBack callBack) {
        HttpUtils.sendByGet(UPDATE_CHECK_URL, params(appKey, gameVersionCode, mediaChannelCode), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UpdateDataDto dto = JSON.parseObject(response.body(), UpdateDataDto.class);
                // If the body parses to null, the HTTP message is reported; otherwise the server's
                // own message is passed on.
                if (dto == null || dto.getStatusCode() != Keys.KEY_SUCCESS) {
                    if (callBack != null) {
                        callBack.onFail(dto == null ? response.message() : dto.getMessage());
                    }
                    return;
                }
                // This runs for every success status, with or without apkPath, so the response
                // reaches UpdateManagerImpl even when there is no new version.
                UpdateManagerImpl.getInstance().init(activity);
                UpdateManagerImpl.update(response);
                if (callBack != null) {
                    // The callback gets the raw body, not the parsed object, and only after update
                    // has been called.
                    callBack.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                DTLog.e("检查更新失败：" + response.message());
                if (callBack != null) {
                    callBack.onFail(response.message());
                }
            }
        });
    }

    private Map<String, Object> params(String appKey, String gameVersionCode, String mediaChannelCode) {
        // A capacity of 3 becomes a table of 4 with a resize threshold of 3 at the default 0.75
        // load factor, so the three entries fit without rehashing.
        Map<String, Object> params = new HashMap<>(3);
        params.put("appKey", appKey);
        params.put("gameVersionCode", gameVersionCode);
        params.put("mediaChannelCode", mediaChannelCode);
        return params;
    }
}
