/*
 * Registers the device with the game backend when the saved device profile is missing or differs
 * from the current one; otherwise it reports success at once. register loads the saved device id
 * into Constants.DEVICE_ID, gathers current values from DeviceUtil and compares them with those
 * saved in Sharedpreference. saveDeviceInfo stores the new values, posts them as JSON on an
 * AsyncTask and, when the reply reports success, saves the returned id through setDeviceId. Each
 * register call ends in exactly one onSuccess.
 */
package com.quaratia.gamesdk.model.init.device;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.commons.Sharedpreference;
import com.quaratia.gamesdk.utils.DTHttpUtils;
import com.quaratia.gamesdk.utils.DeviceUtil;
import com.quaratia.gamesdk.utils.JsonUtil;
import com.quaratia.gamesdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDeviceManagerImpl implements DeviceManager {
    @Override
    public void register(final Context context, final DeviceCallback deviceCallback) {
        // Must run before the check below, which treats an empty Constants.DEVICE_ID as a device
        // that was never registered.
        loadDeviceId(context);
        String d_windSize = DeviceUtil.getWindowSize(context);
        String d_deviceProduct = DeviceUtil.getProduction();
        int d_deviceType = DeviceUtil.getDeviceType(context);
        final String d_imei = DeviceUtil.getIMEI(context);
        final String d_osVersion = "" + DeviceUtil.getSysVersion();
        final String d_serialNumber = DeviceUtil.getSN(context);
        final String d_deviceModel = DeviceUtil.getModelName();

        // Values saved by the last registration. The empty-string defaults mark a first run, and
        // deviceType defaults to 1.
        String windSize = Sharedpreference.getInstance().getString(context, "windSize", "");
        int deviceType = Sharedpreference.getInstance().getInt(context, "deviceType", 1);
        String imei = Sharedpreference.getInstance().getString(context, "imei", "");
        String osVersion = Sharedpreference.getInstance().getString(context, "osVersion", "");
        String serialNumber = Sharedpreference.getInstance().getString(context, "serialNumber", "");
        String deviceModel = Sharedpreference.getInstance().getString(context, "deviceModel", "");

        // Any missing piece forces a registration, including an empty device id left by an earlier
        // failed request. A failed registration is therefore retried on the next call even though
        // the other values were already saved. deviceType is not part of this check.
        if (TextUtils.isEmpty(Constants.DEVICE_ID) || TextUtils.isEmpty(windSize) ||
            TextUtils.isEmpty(imei) || TextUtils.isEmpty(osVersion) ||
            TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(deviceModel))
        {
            //第一次设备注册
            saveDeviceInfo(context, d_deviceProduct, d_windSize, d_deviceType, d_imei, d_osVersion, d_serialNumber, d_deviceModel, deviceCallback);
            return;
        }
        //下次设备信息比较
        if (d_windSize.equals(windSize) &&
                d_deviceType == deviceType &&
                d_imei.equals(imei) &&
                d_osVersion.equals(osVersion) &&
                d_serialNumber.equals(serialNumber) &&
                d_deviceModel.equals(deviceModel)
                ) {
            //相同的设备
            LogUtils.d("设备信息未发生变化！");
            // The values match, so no request is made and the callback fires synchronously on the
            // caller's thread. deviceProduct is not compared, so a change to it alone never leads
            // to re-registration.
            deviceCallback.onSuccess();
        } else {
            //不同的设备信息: 重新注册
            saveDeviceInfo(context, d_deviceProduct, d_windSize, d_deviceType, d_imei, d_osVersion, d_serialNumber, d_deviceModel, deviceCallback);
        }

    }

    /**
     * Writes the new values to preferences before the request is made, so they are kept even when
     * the request fails; only the device id depends on the server reply.
     */
    private void saveDeviceInfo(Context context, String deviceProduct, String windSize, int deviceType, String imei, String osVersion, String serialNumber, String deviceModel, DeviceCallback deviceCallback) {

        Sharedpreference.getInstance().putString(context, "deviceProduct", deviceProduct);

        Sharedpreference.getInstance().putString(context, "windSize", windSize);
        Sharedpreference.getInstance().putInt(context, "deviceType", deviceType);
        Sharedpreference.getInstance().putString(context, "imei", imei);
        Sharedpreference.getInstance().putString(context, "osVersion", osVersion);
        Sharedpreference.getInstance().putString(context, "serialNumber", serialNumber);
        Sharedpreference.getInstance().putString(context, "deviceModel", deviceModel);

        final Device device = new Device();
        device.setDeviceProduct(deviceProduct);
        device.setWindSize(windSize);
        device.setDeviceType(deviceType);
        device.setImei(imei);
        device.setOsType("andorid");
        device.setOsVersion(osVersion);
        device.setSerialNumber(serialNumber);
        device.setDeviceModel(deviceModel);

        // The JSON and the POST run in doInBackground, off the main thread; onPostExecute then
        // runs on the main thread, applies the reply and calls back.
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String deviceJson = "";

                if (null != device) {
                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.put("deviceProduct", device.getDeviceProduct());
                        jobj.put("windSize", device.getWindSize());
                        jobj.put("deviceType", device.getDeviceType());
                        jobj.put("imei", device.getImei());
                        jobj.put("osVersion", device.getOsVersion());
                        jobj.put("serialNumber", device.getSerialNumber());
                        jobj.put("deviceModel", device.getDeviceModel());
                        jobj.put("osType", "andorid");
                        deviceJson = jobj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // deviceJson is empty only when building it threw. The task then returns null, and
                // onPostExecute still runs with that null.
                if (TextUtils.isEmpty(deviceJson)) {
                    return null;
                }

                // A non-empty gamebaseurl config entry takes precedence over Constants.BASE_URL,
                // and the register path is appended to whichever base is used.
                String baseUrl = ConfigSDK.instance(context).get("gamebaseurl");

                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = Constants.BASE_URL;
                }


                String deviceUrl = baseUrl + "/api/sys/device/register";
                return DTHttpUtils.sendByPost(deviceUrl, deviceJson);
            }

            @Override
            protected void onPostExecute(String deviceResult) {

                // getJsonSuccess receives the raw reply, which is null when no request was made.
                // On success the id is read from data.deviceId; a reply without it throws, is
                // caught and is logged as a failed registration.
                if(JsonUtil.getJsonSuccess(deviceResult))
                {
                    try {
                        JSONObject jsonObject = new JSONObject(deviceResult);
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        String deviceId = dataJson.getString("deviceId");

                        setDeviceId(context, deviceId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e("设备信息注册失败！");
                    }
                }
                else
                {
                    LogUtils.e("设备信息注册失败！");
                }

                // onSuccess is called on every outcome, including a failed or unreadable reply, so
                // callers carry on either way; onFail is never called in this class.
                deviceCallback.onSuccess();
            }
        };

        task.execute();
    }

    private void loadDeviceId(Context context) {
        // An empty string comes back when no id has been saved, which makes register take the
        // registration path.
        String deviceId = Sharedpreference.getInstance().getString(context, "deviceId", "");
        LogUtils.d("read deviceId:" + deviceId);
        Constants.DEVICE_ID = deviceId;
    }

    private void setDeviceId(Context context, String deviceId) {
        // Updates the static for this run and the preference for later launches, so loadDeviceId
        // returns this id next time.
        Constants.DEVICE_ID = deviceId;
        Sharedpreference.getInstance().putString(context, "deviceId", deviceId);
    }
}
