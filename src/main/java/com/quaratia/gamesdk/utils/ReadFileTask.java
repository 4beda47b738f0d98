/*
 * Reads a file's contents into a string on a background thread via AsyncTask, handing the read to
 * JsonUtil.getJsonToStr.
 */
package com.quaratia.gamesdk.utils;

import android.os.AsyncTask;

public class ReadFileTask extends AsyncTask<Void, Void, String> {

    private String filePath;

    public ReadFileTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return JsonUtil.getJsonToStr(this.filePath);
    }
}
