/*
 * Collects device facts: build strings, screen size and class, OS level, app version and
 * identifiers. getIMEI walks a fallback chain. It tries the telephony device id when
 * READ_PHONE_STATE is granted, then the Wi-Fi MAC, then a pseudo id built from build fields. getSN
 * falls back from the SIM serial to ANDROID_ID. Every method is static and keeps no state, reading
 * the Context or Build on each call.
 */
package com.quaratia.gamesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class DeviceUtil {
    public static String getProduction(){
        String board = Build.BOARD;
        String manufacturer = Build.MANUFACTURER;
        // Board and manufacturer are joined with two spaces between them.
        return  board+"  "+manufacturer;
    }
    public static String getWindowSize(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float width = dm.widthPixels;//获取手机屏幕宽度
        float height = dm.heightPixels;//获取手机屏幕高度
        // The pixel counts are floats, so the text reads like "1080.0*1920.0".
        return width+"*"+height;
    }
    public static int  getDeviceType(Context context){

        // Masks out the screen-size bits. LARGE and XLARGE give 2, while small, normal and
        // undefined give 1.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(screenSize>=Configuration.SCREENLAYOUT_SIZE_LARGE){
            return 2;
        }else{
            return 1;
        }

    }
    public static String getIMEI(Context context) {
        String szImei = "";
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked through PackageManager for this package, so getDeviceId is
        // called only when READ_PHONE_STATE is granted. Otherwise szImei stays empty and the
        // fallbacks run.
        boolean permission = (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()));
        if (permission) {
            szImei = TelephonyMgr.getDeviceId();
            LogUtils.d("getIMEI:" + szImei);
        }
        // A blank result or the fixed zero string moves on to the Wi-Fi MAC.
        if (TextUtils.isEmpty(szImei) || szImei.equals("0000000000000")) {
            szImei = getMacAddress(context);

        }
        // Android 6 and later answer every app with the same placeholder MAC.
        if (TextUtils.isEmpty(szImei) || szImei.equals("02:00:00:00:00:00")) {
            // getUniquePseudoId always returns 15 characters, so from here on szImei is non-empty.
            szImei = getUniquePseudoId();

        }

        LogUtils.d("getIMEI:" + szImei);
        if (szImei == null || "".equals(szImei)) {
            szImei = "isFake";
        }

        return szImei;
    }


    /**
     * ANDROID_ID is read without any permission check.
     */
    public static String getAndroidId(Context context) {
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        LogUtils.d("getAndroidId:" + m_szAndroidID);
        return m_szAndroidID;
    }


    private static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A null MAC counts as empty in getIMEI's check, which then moves on to the pseudo id.
        String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
        LogUtils.d("getMacAddress" + m_szWLANMAC);
        return m_szWLANMAC;
    }

    /**
     * 根据设备信息拼出伪唯一ID
     */
    public static String getUniquePseudoId() {
        // The id is the fixed prefix "35" followed by 13 digits, each the length of a Build string
        // mod 10. For example, a BOARD of "msm8998" (7 characters) contributes 7. Devices whose
        // build strings have the same lengths get the same id, and no permission is needed.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND
                .length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE
                .length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST
                .length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER
                .length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT
                .length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length()
                % 10) + (Build.USER.length() % 10);
        LogUtils.d("getUniquePsuedoId" + m_szDevIDShort);
        return m_szDevIDShort;
    }

    /**
     * 得到设备序列号，如果获取不到，返回AndroidId
     */
    public static String getSN(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String SimSerialNumber = "";
        boolean permissionFlag;
        // This is the same PackageManager permission check as in getIMEI; without the permission
        // the SIM serial is never read.
        permissionFlag = (PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                .checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()));

        if (permissionFlag) {
            SimSerialNumber = tm.getSimSerialNumber();
        }
        // An empty serial or the text "Unknown" falls back to ANDROID_ID.
        if (TextUtils.isEmpty(SimSerialNumber) || SimSerialNumber.equals("Unknown")) {
            SimSerialNumber = getAndroidId(context);
        }

        LogUtils.d("getSN:" + SimSerialNumber);
        return SimSerialNumber;
    }


    public static int getSysVersion(){
        return Build.VERSION.SDK_INT;
    }
    public static String getModelName(){
        return Build.MODEL;
    }
    public static String getSoftVersion(Context ctx){

        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }
}
