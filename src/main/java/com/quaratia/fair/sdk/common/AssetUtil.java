/*
 * Opens the asset named by ASSET_FILE_CMEG, loads it into a local Properties object, closes the
 * stream and then clears the loaded entries.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetUtil {

    public static final String ASSET_FILE_CMEG = "ttdj.properties";
    public static final String WEIXIN_ID = "wx_id";

    public static void initConfig(Context context){
        try {
            InputStream in = context.getAssets().open(ASSET_FILE_CMEG);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            // 清空配置
            properties.clear();
        } catch (IOException e) {
            // A missing asset or read error is printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
