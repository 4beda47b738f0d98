/*
 * Reads SDK settings from the app's manifest meta-data and from the ConfigSDK store, and holds
 * process-wide SDK state: the app Context, the login and auth users, custom params and the record
 * manager. init must run first. It stores the Context that saveUser and getUser pass to
 * Sharedpreference, and it fills the Constants fields other classes read. getManifestMeta prefers
 * meta-data and falls back to ConfigSDK, while getConfigData does the reverse. Users move between
 * memory and preferences through saveUser and getUser.
 */
package com.quaratia.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.commons.Sharedpreference;
import com.quaratia.gamesdk.model.record.DefaultRecordManagerImpl;
import com.quaratia.gamesdk.model.record.RecordManager;
import com.quaratia.gamesdk.model.user.User;

public class CommonUtils {

	public static String getChannel(Context context) {
		return getManifestMeta(context, "channelCode");
	}

	public static boolean getChannelMode(Context context) {
		String channelMode = getManifestMeta(context, "channelsMode");
		// Only the exact text "true" enables the mode. null, "TRUE" or "1" all give false.
		if (TextUtils.equals(channelMode, "true"))
			return true;
		return false;
	}

	public static String getMediaChannel(Context context) {
		return getManifestMeta(context, "mediaChannelCode");
	}

	public static String getAppKey(Context context) {
		return getConfigData(context, "accesskeyID");
	}

	public static String getAppSecret(Context context) {
		return getConfigData(context, "accessKeySecret");
	}

	public static String getChannelLabel(Context context) {
		String label = getManifestMeta(context, "channelLabel");
		// Falls back to "fair" only when neither meta-data nor ConfigSDK has the key. An empty
		// string is returned as is.
		return label == null ? "fair" : label;
	}

	public static String getChannelVersion(Context context) {
		String version = getManifestMeta(context, "channelVersion");
		return version == null ? "1.0" : version;
	}

	/**
	 * Meta-data wins here, and its value is returned through toString, so numeric meta-data such
	 * as 3 becomes "3". A missing key, a missing metaData bundle or a lookup failure falls through
	 * to getConfig.
	 */
	public static String getManifestMeta(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object obj = null;
			if (appInfo.metaData != null) {
				obj = appInfo.metaData.get(key);
			}
			if (obj == null) {
				return getConfig(context, key);
			}
			LogUtils.d("meta key = " + key + " value : " + obj.toString());

			return obj.toString();

		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("NameNotFoundException : not found meta key = " + key);
		}

		return getConfig(context, key);
	}

	public static String getConfigData(Context context, String key) {
		try {

			// ConfigSDK wins here: meta-data is consulted only when the config value is null or
			// empty. If meta-data also lacks the key, getConfig's null or empty value is returned.
			if (TextUtils.isEmpty(getConfig(context, key))) {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// 顺序不能颠倒，否则还是会优先读取Metadata
				Object obj = null;
				if (appInfo.metaData != null) {
					obj = appInfo.metaData.get(key);
				}
				if (obj == null) {
					return getConfig(context, key);
				}
				LogUtils.d("meta key = " + key + " value : " + obj.toString());
				return obj.toString();
			}
			return getConfig(context, key);

		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("NameNotFoundException : not found meta key = " + key);
		}

		return getConfig(context, key);
	}

	public static String getConfig(Context context, String key) {
		LogUtils.d("key : " + key + " value : "
				+ ConfigSDK.instance(context).get(key));

		return ConfigSDK.instance(context).get(key);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Stored by reference and kept until setCustomParams replaces it.
	 */
	private static Object xmCustomParams;

	public static void setCustomParams(Object customParams) {
		xmCustomParams = customParams;
	};

	public static Object getCustomParams() {
		return xmCustomParams;
	};

	/**
	 * 获取App版本号
	 */
	public static String getAppVersionName(Context context) {
		// A lookup failure leaves pkg null, so the method returns "1.0".
		PackageInfo pkg = null;
		try {
			pkg = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pkg != null) {
			return pkg.versionName;
		}
		return "1.0";
	}

	/**
	 * 获取游戏的版本号
	 */
	public static String getGameVersion(Context context) {
		String version = getManifestMeta(context, "gameVersion");
		return version == null ? "1.0" : version;
	}

	/**
	 * APP的界面方向
	 */
	public static boolean isLandscape = true;

	/**
	 * Set by init or setContext. saveUser and getUser hand it to Sharedpreference, so it must be
	 * set before either runs.
	 */
	public static Context appContext;

	public static void setContext(Context context){
		appContext = context;
	}

	public static Context getAppContext(){
		return appContext;
	}

	private static User mloginUser;



	/**
	 * A user without a userId, or no user, is kept as the login user, one with a userId as the auth
	 * user. Flag "" persists token, uid and oid. Flag "1" clears all preferences. Any other flag
	 * only updates memory.
	 */
	public static void saveUser(User user,String flag ){
		// Only one slot changes per call, and the other keeps its old value. A user with an empty
		// uid updates mloginUser, while the exchange result carrying a uid sets mAuthUser. A null
		// user clears mloginUser.
		if (user == null || TextUtils.isEmpty(user.getUserId())){
			mloginUser = user;
		}else {
			mAuthUser = user;
		}
		Sharedpreference share = Sharedpreference.getInstance();
		// flag must not be null. A null user with flag "" writes nothing to preferences.
		if(user !=null && flag.equals("")) {
			share.putString(appContext, "token", user.getToken());
			share.putString(appContext, "uid", user.getUserId());
			share.putString(appContext, "oid", user.getChannelUserId());
		}else if(flag.equals("1")){
			share.clean(appContext);
		}
	}
	
	 public static User getUser(){
	        
	        Sharedpreference share = Sharedpreference.getInstance();

		 // Each call builds a new User from preferences, with missing keys read as empty strings.
		 // Channel code, media channel and app key come from Constants, not from storage.
		 User user= new User();
		 user.setChannelCode(Constants.CHANNEL_ID);
		 user.setMediaChannelCode(Constants.MEDIA_CHANNEL_CODE);
		 user.setToken(share.getString(appContext,"token",""));
		 user.setUserId(share.getString(appContext,"uid",""));
		 user.setChannelUserId(share.getString(appContext,"oid",""));
		 user.setAppKey(Constants.APPKEY);
		return user;
	    }

	public static void init(Context context){
		// appContext is set first because getConfig and the manifest readers need the Context
		// passed here. Each Constants field takes its value at this call.
		appContext = context;
		Constants.APP_SECRET = getAppSecret(context);
		Constants.APPKEY = getAppKey(context);
		Constants.CHANNEL_ID = getChannel(context);
		Constants.MEDIA_CHANNEL_CODE = getMediaChannel(context);
		Constants.APP_VERSION = getAppVersionName(context);
		Constants.GAME_VERSION = getGameVersion(context);
		Constants.CHANNEL_VERSION = getChannelVersion(context);
		Constants.CHANNEL_LABEL = getChannelLabel(context);
	}

	private static User mAuthUser;

	public static User getmAuthUser() {

		return mAuthUser;
	}

	/**
	 * The parameter is not used. The method returns the last user that saveUser stored without a
	 * userId.
	 */
	public static User getloginUser(User user) {
		return mloginUser;
	}

	private static RecordManager recordManager;

	/**
	 * Loads className by reflection, which requires a public no-arg constructor. A missing class,
	 * an abstract type or an inaccessible constructor is logged and replaced by
	 * DefaultRecordManagerImpl. A class that is not a RecordManager throws ClassCastException from
	 * the cast, which is not caught. The result is also kept for getRecordManager.
	 */
	public static RecordManager createRecordManager(String className) {
		RecordManager record = null;
		try {
			Class<?> clazz = Class.forName(className);
			record = (RecordManager) clazz.newInstance();
		} catch (ClassNotFoundException e) {
			LogUtils.w("no join record" + e.getMessage());
		} catch (InstantiationException e) {
			LogUtils.w("no join record" + e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtils.w("no join record" + e.getMessage());
		}
		if (record == null) {
			record = new DefaultRecordManagerImpl();
		}
		recordManager = record;
		return record;
	}

	/**
	 * null until createRecordManager has run.
	 */
	public static RecordManager getRecordManager() {
		return recordManager;
	}

}
