package com.quaratia.gamesdk.utils;

import android.os.AsyncTask;

import java.io.File;

/**
 * Writes the JSON text to the file off the main thread; the result tells whether it was written.
 */
public class WriteFileTask extends AsyncTask<Void, Void, Boolean> {

    private String json;
    private String filePath;

    public WriteFileTask(String json, String filePath) {
        this.json = json;
        this.filePath = filePath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        new File(filePath).getParentFile().mkdirs();
        return JsonUtil.writeStrToJson(json, filePath);
    }
}
