/*
 * Supplies patches to Robust. fetchPatchList asks the server, with a blocking call, for the patch
 * list of VERSION_CODE and maps each entry to a Patch stored under files/robust. ensurePatchExist
 * downloads a patch only when its local file is missing. verifyPatch compares the file's MD5 with
 * the listed value. The list request and the download both block, so they must run off the main
 * thread.
 */
package com.quaratia.fair.sdk.hotfix;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.quaratia.fair.sdk.common.CommonUtils;
import com.quaratia.fair.sdk.common.DTLog;
import com.quaratia.fair.sdk.common.JsonUtil;
import com.quaratia.fair.sdk.http.HttpUtils;
import com.quaratia.httputils.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热更补丁：向服务端取 VERSION_CODE 的补丁列表，下载到本地并校验 md5
 */
public class HotFixImpl extends PatchManipulate {

    /**
     * A mutable static read at fetch time, so it has to be set before fetchPatchList runs.
     */
    public static String VERSION_CODE = "";
    public static final String PATCH_LIST_URL = "/api/sys/patch/list";

    @Override
    protected List<Patch> fetchPatchList(Context context) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("versionCode", VERSION_CODE);
        try {
            // 补丁在 SDK 初始化之前获取，应用 key 直接带在参数里
            params.put("appKey", CommonUtils.getAppKey(context));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the list is still requested, just without appKey.
            e.printStackTrace();
        }
        Response<String> response = HttpUtils.getSync(PATCH_LIST_URL, params);
        // A failed result returns null rather than an empty list.
        if (!JsonUtil.getJsonSuccess(response.body())) {
            DTLog.e("补丁列表获取失败：" + JsonUtil.getResultMessage(response.body()));
            return null;
        }
        File dir = new File(context.getFilesDir(), "robust");
        dir.mkdirs();
        List<Patch> patches = new ArrayList<>();
        // A missing list array gives an empty, non-null patch list.
        JSONArray list = JSON.parseObject(response.body()).getJSONObject("data").getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            Patch patch = new Patch();
            patch.setName(item.getString("name"));
            patch.setUrl(item.getString("url"));
            patch.setMd5(item.getString("md5"));
            // The local file is named after the patch, so two entries with the same name share one
            // file.
            patch.setLocalPath(new File(dir, item.getString("name")).getAbsolutePath());
            patches.add(patch);
        }
        return patches;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(patch.getLocalPath());
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                md5.update(buf, 0, n);
            }
            in.close();
            // %032x restores the leading zeros that BigInteger drops: a digest starting with byte
            // 0x0f prints as 31 hex digits and is padded back to 32. Case is ignored in the
            // comparison.
            return String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(patch.getMd5());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        File file = new File(patch.getLocalPath());
        // An existing file is taken as already downloaded, with no content check at this point.
        if (file.exists()) {
            return true;
        }
        try {
            InputStream in = new URL(patch.getUrl()).openStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A partial file is deleted so the next attempt downloads it again instead of finding
            // it present.
            file.delete();
            return false;
        }
    }
}
