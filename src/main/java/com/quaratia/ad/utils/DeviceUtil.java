/*
 * Collects device facts from Build, display resources, telephony, Wi-Fi and secure settings,
 * mostly as strings for reporting. The identifier getters chain fallbacks: getIMEI tries the
 * telephony device id, then the Wi-Fi MAC, then a value built from Build field lengths, and getSN
 * tries the SIM serial, then the Android ID. Telephony values are read only when READ_PHONE_STATE
 * is granted, as the package manager reports it.
 */
package com.quaratia.ad.utils;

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

/**
 * 获取设备信息类
 */
public class DeviceUtil {

	/**
	 * 获取手机型号信息
	 *
	 * @return
	 */
	public static String getProduction() {
		// Board and manufacturer joined by two spaces.
		return Build.BOARD + "  " + Build.MANUFACTURER;
	}

	/**
	 * 获取手机分辨率
	 *
	 * @param context
	 * @return
	 */
	public static String getWindowSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float x = dm.widthPixels;
		float y = dm.heightPixels;
		// The pixel sizes are floats, so the result reads like "1080.0*1920.0".
		return x + "*" + y;
	}

	/**
	 * 获取设备类型，1 手机，2平板
	 *
	 * @param context
	 * @return
	 */
	public static int getDeviceType(Context context) {
		int deviceType = 1;
		// Keeps only the size bits of screenLayout; large and xlarge count as tablet (2), every
		// other size, undefined included, as phone (1).
		int screenSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		switch (screenSize) {
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				deviceType = 2;
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				deviceType = 1;
				break;
			default:
				deviceType = 1;
				break;
		}
		return deviceType;
	}
    /**
     * 获取IMEI号，取不到时依次用MAC地址、伪唯一ID代替。
     */
    public static String getIMEI(Context context) {
        String imei_imsi_sn = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is requested only with the permission; without it the chain starts at the
        // MAC address.
        if (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())) {
            imei_imsi_sn = mTelephonyMgr.getDeviceId();
            LogUtils.d("getIMEI:" + imei_imsi_sn);
        }

        if (TextUtils.isEmpty(imei_imsi_sn) || imei_imsi_sn.equals("0000000000000")) {
            imei_imsi_sn = getMacAddress(context);
        }

        // Android 6 and later answer every app with the same placeholder MAC.
        if (TextUtils.isEmpty(imei_imsi_sn) || imei_imsi_sn.equals("02:00:00:00:00:00")) {
            imei_imsi_sn = getUniquePseudoId();
        }
        LogUtils.d("getIMEI:" + imei_imsi_sn);
        return (imei_imsi_sn == null || "".equals(imei_imsi_sn)) ? "isFake" : imei_imsi_sn;

    }

    public static String getAndroidId(Context context) {
        // Read from secure settings; may be null, and the value is logged on each call.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtils.d("getAndroidId:" + androidId);
        return androidId;
    }

    private static String getMacAddress(Context context) {
        String m_szWLANMAC = null;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Uses the MAC from the current Wi-Fi connection info; getIMEI handles the placeholder
        // value.
        m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
        LogUtils.d("getMacAddress" + m_szWLANMAC);
        return m_szWLANMAC;
    }

    public static String getUniquePseudoId() {
        // "35" followed by 13 digits, each the last decimal digit of one Build field's length; a
        // BOARD of 12 characters adds "2". The result is always 15 characters and the same on
        // devices whose fields have equal lengths.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        LogUtils.d("getUniquePsuedoId" + m_szDevIDShort);
        return m_szDevIDShort;
    }

    //SIM卡序列号，取不到时用Android ID代替
    public static String getSN(Context context) {
        String sn = "";
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM serial is read only with READ_PHONE_STATE granted; an empty result or "Unknown"
        // falls back to the Android ID.
        if (PackageManager.PERMISSION_GRANTED == context
                .getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
                        context.getPackageName())) {
            sn = mTelephonyMgr.getSimSerialNumber();
        }
        if (TextUtils.isEmpty(sn) || sn.equals("Unknown")) {
            sn = getAndroidId(context);
        }
        LogUtils.d("getSN:" + sn);
        return sn;
    }

    /**
     * 系统版本号
     *
     * @return
     */
    public static int getSysVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 手机型号
     *
     * @return String
     */
    public static String getModelName() {
        return Build.MODEL;
    }

    /**
     * 返回当前程序版本名
     */
    public static String getSoftVersion(Context ctx) {
        // Version name of this app's own package.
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
