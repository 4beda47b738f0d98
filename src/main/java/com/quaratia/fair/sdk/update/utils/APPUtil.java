/*
 * Starts the system installer for an APK uri. It uses a new task because the context may not be an
 * activity, and grants read access to the uri.
 */
package com.quaratia.fair.sdk.update.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 安装包操作
 */
public class APPUtil {

    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
