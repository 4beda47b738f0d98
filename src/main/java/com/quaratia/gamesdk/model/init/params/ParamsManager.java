/*
 * Contract for fetching parameters asynchronously, with the result reported through a
 * ParamsCallback.
 */
package com.quaratia.gamesdk.model.init.params;

import android.content.Context;

/**
 * 获取游戏参数
 * 地址：/api/sys/properties/client
 * 方法：GET
 */
public interface ParamsManager {
	void getParams(Context context, ParamsCallback paramsCallback);
}
