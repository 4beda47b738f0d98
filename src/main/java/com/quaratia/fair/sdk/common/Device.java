package com.quaratia.fair.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class Device {

    public static String getProduction() {
        return Build.BOARD + "  " + Build.MANUFACTURER;
    }

    public static String getWindowSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 平板 2，手机 1
     */
    public static int getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * 有电话权限时取设备号，否则取 ANDROID_ID，都没有时按硬件信息拼出
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        String imei = "";
        if (hasPhonePermission(context)) {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(imei)) {
            imei = getAndroidId(context);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = getPsuedoId();
        }
        return imei;
    }

    /**
     * 序列号，取不到时返回 ANDROID_ID，再取不到时按硬件信息拼出
     */
    @SuppressLint("HardwareIds")
    public static String getSN(Context context) {
        String sn = "";
        if (hasPhonePermission(context)) {
            try {
                sn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(sn) || sn.equals("Unknown")) {
            sn = getAndroidId(context);
        }
        if (TextUtils.isEmpty(sn)) {
            sn = getPsuedoId();
        }
        return sn;
    }

    /**
     * 按硬件信息拼出的伪唯一 ID
     */
    private static String getPsuedoId() {
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
    }

    public static int getSysVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static boolean hasPhonePermission(Context context) {
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                .checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
    }
}
