/*
 * Reacts to connectivity broadcasts. On CONNECTIVITY_ACTION it reads the network state and records
 * whether any network is up in Constants.NET_IS_CONNECT. When a network is available but no
 * deviceId is stored in preferences, it calls CommonGameSDK.init to run SDK setup again.
 */
package com.quaratia.gamesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.quaratia.gamesdk.CommonGameSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.commons.Sharedpreference;
import com.quaratia.fair.sdk.common.NetUtil;

public class NetReceiverUtil extends BroadcastReceiver {
    /**
     * 监听网络变化
     * 1、当前环境没有连接网络
     * 2、网络有变化，也就是wifi和gprs切换,wifi之间的切换
     * 3、wifi热点状态变化也会收到该广播
     * 4、飞行模式开启的时候，关闭wifi也会收到广播,关闭飞行模式也会收到广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            int netWorkState = NetUtil.getNetWorkState(context);
            netChange(context,netWorkState);
        }
    }

    /**
     * 网络变化，网络可用时若尚无deviceId则重新初始化SDK
     * @param context 上下文
     * @param netWorkState 网络状态，-1表示无网络
     */
    private void netChange(Context context, int netWorkState) {
        LogUtils.d("网络状态变化："+netWorkState);
        if(netWorkState!=NetUtil.NETWORK_NONE){
            Constants.NET_IS_CONNECT = true;
            // An empty stored deviceId triggers init. So every broadcast with a live network calls
            // init again for as long as no deviceId is stored.
            String deviceId = Sharedpreference.getInstance().getString(context,"deviceId","");
            if(TextUtils.isEmpty(deviceId)){
                CommonGameSDK.init(context);
            }
        }else{
            Constants.NET_IS_CONNECT = false;
        }

    }
}
