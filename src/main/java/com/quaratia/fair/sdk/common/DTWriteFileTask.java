/*
 * Writes JSON text to a file on a background thread: FileUtil.createFile runs first, then
 * JsonUtil.writeStrToJson, whose success flag is logged on the main thread.
 */
package com.quaratia.fair.sdk.common;

import android.os.AsyncTask;

public class DTWriteFileTask extends AsyncTask<Void,Void,Boolean> {

    private String jsonStr;
    private String filePath;

    public DTWriteFileTask(String jsonStr, String filePath) {
        this.jsonStr = jsonStr;
        this.filePath = filePath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FileUtil.createFile(filePath);
        return JsonUtil.writeStrToJson(jsonStr,filePath);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // false covers every write failure caught inside writeStrToJson.
        if (aBoolean){
            DTLog.d(filePath +"写入成功！");
        }else {
            DTLog.d(filePath +"写入失败！");
        }
    }
}
