/*
 * Initializes the SDK: init copies debug mode, app key, secret and channel settings into the
 * global Constants, restores the stored device id and token, and sets up the cache and HTTP layer.
 * With a network, it fetches client parameters on a background task and then, on the main thread,
 * compares stored device info with the current device, registering the device again when the info
 * is missing or changed. Results go through the InitCallback kept in a field: onSuccess after the
 * device step or at once when offline, onError when configuration cannot be read. Client-parameter
 * responses set feature switches in Constants and isToPay.
 */
package com.quaratia.fair.sdk.api.impl.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quaratia.fair.sdk.api.dto.BaseReqDto;
import com.quaratia.fair.sdk.api.dto.ClientDto;
import com.quaratia.fair.sdk.api.dto.req.DeviceReqDto;
import com.quaratia.fair.sdk.api.dto.resp.ClientParamRespDto;
import com.quaratia.fair.sdk.api.manager.InitManager;
import com.quaratia.fair.sdk.api.manager.callback.InitCallback;
import com.quaratia.fair.sdk.api.service.InitService;
import com.quaratia.fair.sdk.common.CacheManager;
import com.quaratia.fair.sdk.common.CommonUtils;
import com.quaratia.fair.sdk.common.DTLog;
import com.quaratia.ad.utils.DeviceUtil;
import com.quaratia.fair.sdk.common.JsonUtil;
import com.quaratia.fair.sdk.common.NetUtil;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.http.HttpUtils;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化实现类
 */
public final class InitManagerImpl implements InitManager {

    /**
     * Created lazily by getInstance; the method is synchronized so concurrent first calls build a
     * single instance.
     */
    private static InitManagerImpl mInstance;
    /**
     * Replaced by each init call and used later by the asynchronous registration callbacks, so a
     * newer init also becomes the target of pending reports.
     */
    private InitCallback initCallback;

    private static InitService initServiceApi = new InitServiceImpl();
    /**
     * Static, and replaced by each client-params response that is parsed.
     */
    private static ClientDto clientDto = new ClientDto();
    private ClientParamRespDto clientParamRespDto;
    /**
     * Set true only when a client-params response has webpay equal to "1"; a parse exception
     * resets it to false, while a later response without that entry leaves it unchanged.
     */
    public  boolean  isToPay = false;//是否支持拉起H5支付

    public static synchronized InitManagerImpl getInstance() {
        if (mInstance == null) {
            mInstance = new InitManagerImpl();
        }
        return mInstance;
    }

    @Override
    public void onlineInit(final Activity app, InitCallback initCallback) {
        // Online and single-mode init differ only in the flag stored in Constants.IS_SINGLE.
        init(app, false, initCallback);
    }


    @Override
    public void singleInit(final Activity app, InitCallback initCallback) {
        init(app, true, initCallback);
    }

    private void init(final Activity app, final boolean isSingle, InitCallback initCallback) {
        // Globals are set first so that any later code reading Constants sees this activity and
        // mode.
        Constants.ACTIVITY = app;
        Constants.IS_SINGLE = isSingle;
        this.initCallback = initCallback;
        String debug = "";
        try {
            debug = CommonUtils.getDebugMode(app);
            // Boolean.valueOf gives true only for "true" in any letter case; for example "1" or an
            // empty string gives false.
            Constants.IS_DEBUG = Boolean.valueOf(debug);
            Constants.APP_KEY = CommonUtils.getAppKey(app);
            Constants.APP_SECRET = CommonUtils.getAppSecret(app);
            Constants.MEDIA_CHANNEL_CODE = CommonUtils.getMediaChannelCode(app);
            String versionName = CommonUtils.getAppVersionName(app);
            // Loads the stored device id and token into Constants before HTTP setup and before
            // checkDeviceInfo tests whether a device id exists.
            getDeviceId(app);//从本地获取一下deviceId
            CacheManager.getInstance().initCacheFolder(app);
            HttpUtils.initHttp(app.getApplication(), debug, Constants.APP_KEY, Constants.APP_SECRET, Constants.CHANNEL_CODE, Constants.MEDIA_CHANNEL_CODE, versionName);
        } catch (PackageManager.NameNotFoundException e) {
            DTLog.e("获取初始化参数异常:" + e.getMessage());
            // Execution continues after this, so the logging and network steps below still run
            // with whatever values were set before the exception.
            initCallback.onError("获取初始化参数异常");
        }
        DTLog.d("当前调试模式:" + debug);
        DTLog.d("APP_KEY:" + Constants.APP_KEY);
        // Only whether the secret is set is logged, never its value.
        DTLog.d("APP_SECRET:" + (TextUtils.isEmpty(Constants.APP_SECRET) ? "" : "******"));
        DTLog.d("CHANNEL_CODE:1001");
        DTLog.d("MEDIA_CHANNEL_CODE:" + Constants.MEDIA_CHANNEL_CODE);
        if (NetUtil.getNetWorkState(app) != NetUtil.NETWORK_NONE) {
            Constants.NET_IS_CONNECT = true;
            //getClientParams接口 异步获取配置信息
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Runs the client-params request off the main thread; its response is handled
                    // by the StringCallback built in getClientParams, not here.
                    getClientParams(app);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Without the key or secret init ends in onError alone. Otherwise every path
                    // through checkDeviceInfo ends in initCallback.onSuccess. It is called directly
                    // when nothing changed, or from the registration callback on success, bad
                    // response or network error.
                    if (TextUtils.isEmpty(Constants.APP_KEY) || TextUtils.isEmpty(Constants.APP_SECRET)) {
                        initCallback.onError("请先务必配置好渠道参数");
                    } else {
                        checkDeviceInfo(app);
                    }
                }
            }.execute();


        } else {
            Constants.NET_IS_CONNECT = false;
            // Offline init skips both the client-params fetch and the device check and reports
            // success at once.
            initCallback.onSuccess();
        }
    }

    public void setHost(Map<String, String> hosts) {
        // A null map leaves every host constant unchanged.
        if (hosts == null) {
            DTLog.e("请设置域名地址！");
            return;
        }
        mHost = hosts.get("base_url");
        Constants.BASE_URL = mHost;
        Constants.ACCOUNT_AGREE_WEB_URL = hosts.get("account_agree");//协议地址
        Constants.PAY_WEIXIN_H5_REFERER =  hosts.get("pay_weixin");//微信参数配置
        // Built by appending a fixed path to the pay_weixin value; if that key is absent, get
        // returns null and the string starts with "null".
        Constants.PAY_WEIXIN_H5_REDIRECT =  Constants.PAY_WEIXIN_H5_REFERER + "/wap/payment.html?url=";
    }

    /**
     * Starts empty and is overwritten by setHost with the base_url entry.
     */
    private String mHost = "";


    private void checkDeviceInfo(Context app) {
        String d_windSize = DeviceUtil.getWindowSize(app);
        String d_deviceProduct = DeviceUtil.getProduction();
        int d_deviceType = DeviceUtil.getDeviceType(app);
        String d_imei = DeviceUtil.getIMEI(app);
        String d_osVersion = DeviceUtil.getSysVersion() + "";
        String d_serialNumber = DeviceUtil.getSN(app);
        String d_deviceModel = DeviceUtil.getModelName();

        // Values written by the previous saveDeviceInfo; the empty default means they were never
        // saved.
        String imei = Sharedpreference.getInstance().getString(app, "imei", "");
        String osVersion = Sharedpreference.getInstance().getString(app, "osVersion", "");
        String serialNumber = Sharedpreference.getInstance().getString(app, "serialNumber", "");
        String deviceModel = Sharedpreference.getInstance().getString(app, "deviceModel", "");

        // A missing device id or any missing stored value forces registration, so a first run with
        // nothing stored always reports the device.
        if (TextUtils.isEmpty(Constants.HEADER_DEVICEID)
                || TextUtils.isEmpty(imei)
                || TextUtils.isEmpty(osVersion)
                || TextUtils.isEmpty(serialNumber)
                || TextUtils.isEmpty(deviceModel)) {
            saveDeviceInfo(app, d_deviceProduct, d_windSize, d_deviceType, d_imei, d_osVersion, d_serialNumber, d_deviceModel);
            return;
        }

        // Only these four values are compared; a change in product, window size or device type
        // alone does not trigger registration.
        if (d_imei.equals(imei)
                && d_osVersion.equals(osVersion)
                && d_serialNumber.equals(serialNumber)
                && d_deviceModel.equals(deviceModel)) {
            //设备信息未发生变化，无需重新上报
            DTLog.d("设备信息未发生变化！");
            initCallback.onSuccess();
        } else {
            saveDeviceInfo(app, d_deviceProduct, d_windSize, d_deviceType, d_imei, d_osVersion, d_serialNumber, d_deviceModel);
        }

    }


    //保存并注册上报设备信息
    private void saveDeviceInfo(final Context context, final String deviceProduct, String windSize, int deviceType, String imei, String osVersion, String serialNumber, String deviceModel) {

        //保存设备信息
        Sharedpreference.getInstance().putString(context, "deviceProduct", deviceProduct);
        Sharedpreference.getInstance().putString(context, "windSize", windSize);
        Sharedpreference.getInstance().putInt(context, "deviceType", deviceType);
        Sharedpreference.getInstance().putString(context, "imei", imei);
        Sharedpreference.getInstance().putString(context, "osVersion", osVersion);
        Sharedpreference.getInstance().putString(context, "serialNumber", serialNumber);
        Sharedpreference.getInstance().putString(context, "deviceModel", deviceModel);

        // Values are stored before the request is sent, so the stored snapshot is updated even
        // when registration fails; the OS type comes from Constants rather than a device query.
        DeviceReqDto deviceReqDto = new DeviceReqDto();
        deviceReqDto.setDeviceProduct(deviceProduct);
        deviceReqDto.setWindSize(windSize);
        deviceReqDto.setDeviceType(deviceType);
        deviceReqDto.setImei(imei);
        deviceReqDto.setOsType(Constants.APP_OS_TYPE);
        deviceReqDto.setOsVersion(osVersion);
        deviceReqDto.setSerialNumber(serialNumber);
        deviceReqDto.setDeviceModel(deviceModel);

        commitDeviceInfo(context, deviceReqDto);
    }

    //注册设备信息
    private void commitDeviceInfo(final Context context, DeviceReqDto deviceReqDto) {
        // Both outcomes end in initCallback.onSuccess, so a registration failure never blocks
        // init; only a success body carrying data.deviceId updates the device id.
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                if (JsonUtil.getJsonSuccess(s)) {//判断是否返回正确数据
                    try {
                        // Expects a body shaped like {"data":{"deviceId":...}}; a missing data
                        // object or deviceId throws JSONException and the previous id is kept.
                        JSONObject obj = new JSONObject(s);
                        JSONObject dataObj = obj.getJSONObject("data");
                        String deviceId = dataObj.getString("deviceId");
                        setDeviceId(context, deviceId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DTLog.e("设备信息注册失败！");
                    }
                } else {
                    DTLog.e("设备信息注册失败！");
                }
                initCallback.onSuccess();
            }

            @Override
            public void onError(Response<String> response) {
                // Success is reported before the default error handling and the log line run.
                initCallback.onSuccess();
                super.onError(response);
                DTLog.e("设备信息注册失败！");
            }
        };
        deviceReqDto.setStringCallback(callback);
        initServiceApi.registerDevice(deviceReqDto);
    }

    private void getDeviceId(Context context) {
        // The empty-string defaults mean a fresh install leaves both values empty, which makes
        // checkDeviceInfo register the device.
        String header_deviceId = Sharedpreference.getInstance().getString(context, "header_deviceId", "");
        String token = Sharedpreference.getInstance().getString(context, "token", "");
        DTLog.d("read header_deviceId:" + header_deviceId);
        Constants.HEADER_DEVICEID = header_deviceId;
        Constants.HEADER_TOKEN = token;
    }

    private void setDeviceId(Context context, String header_deviceId) {
        Constants.HEADER_DEVICEID = header_deviceId;
        // Kept in Constants for the running session and persisted so getDeviceId restores it on
        // the next init.
        Sharedpreference.getInstance().putString(context, "header_deviceId", header_deviceId);
    }

    /**
     * 获取渠道配置信息
     */
    private void getClientParams(final Activity app) {
        StringCallback callback = new StringCallback() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                try {
                    // A body that fails to parse, or that fastjson parses to null, ends in the
                    // catch below, which resets isToPay.
                    clientDto = JSON.parseObject(s, ClientDto.class);
                    if (clientDto.getData() != null) {
                        for (ClientDto.DataBean c : clientDto.getData()) {
                            // Each entry is tested against every key; a null key or value throws,
                            // is caught by the outer handler and stops the loop.
                            if (c.getKey().equals("webpay") && c.getValue().equals("1")) {
                                isToPay = true;
                            }
                            //手机号实名认证配置开关
                            if (c.getKey().equals("needCertified")) {
                                // needCertified is on only for "1"; any other value turns it off.
                                if (c.getValue().equals("1")) {
                                    Constants.isCertified = true;
                                } else {
                                    Constants.isCertified = false;
                                }
                            }
                            //绑定手机号开关
                            if (c.getKey().equals("toBingDingPhone")) {
                                // toBingDingPhone is off only for "0", so any other value, such as
                                // "2", turns it on.
                                if (c.getValue().equals("0")) {
                                    Constants.toBingDingPhone = false;
                                } else {
                                    Constants.toBingDingPhone = true;
                                }
                            }
                            //登录方式配置
                            if (c.getKey().equals("LoginTactits")) {
                                // The raw value is stored; a later entry with the same key
                                // overwrites an earlier one.
                                Constants.LOGIN_TACTICS = c.getValue();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isToPay = false;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error only logging happens; every flag keeps its previous value.
                DTLog.e("获取 clientParams 接口访问异常！读取本地缓存");
            }
        };
        initServiceApi.getClientParams(new BaseReqDto(callback));
    }

    // 渠道配置信息解析
    private void setClientParamsEntity(String s) {
        // Expects a top-level data object, which is re-serialized and parsed into
        // ClientParamRespDto to reach its obj list.
        com.alibaba.fastjson.JSONObject data = JSON.parseObject(s).getJSONObject("data");
        ClientParamRespDto clientEntity = JSON.parseObject(data.toJSONString(), new TypeReference<ClientParamRespDto>() {
        });
        List<ClientParamRespDto.ObjBean> objs = clientEntity.getObj();
        String host = "";
        for (ClientParamRespDto.ObjBean obj : objs) {
            if (obj.getKey().equals("host")) {
                host = obj.getValue();
                if (!TextUtils.isEmpty(host)) {
                }
            }
        }
        clientParamRespDto = clientEntity;
    }


}
