/*
 * Reads a file's text on a background thread via JsonUtil.getJsonToStr; the result is an empty
 * string when the file is missing or unreadable.
 */
package com.quaratia.fair.sdk.common;

import android.os.AsyncTask;

public class DTReadFileTask extends AsyncTask<Void,Void,String> {

    private String filePath;

    public DTReadFileTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected String doInBackground(Void... params) {
        return JsonUtil.getJsonToStr(filePath);
    }
}
