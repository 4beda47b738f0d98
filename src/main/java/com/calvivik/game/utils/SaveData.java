/*
 * Stores and reads single string values in a named private SharedPreferences file, so a value
 * saved under a file name and key comes back from getSettingNote with the same pair.
 */
package com.calvivik.game.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData {

    public static void saveSettingNote(Context context,String saveFileName,String keyName, String keyValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(keyName, keyValue);
        // commit writes to disk before returning, so the value can be read back at once.
        editor.commit();
    }

    public static String getSettingNote(Context context,String saveFileName,String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
        // Gives null when the key was never saved.
        return sharedPreferences.getString(keyName, null);
    }

}
