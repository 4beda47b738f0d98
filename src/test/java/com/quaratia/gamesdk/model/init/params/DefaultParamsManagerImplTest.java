/*
 * Tests DefaultParamsManagerImpl.getParams against the stub server and against an address on the
 * local host where the request fails. A successful fetch writes params.json in the doc cache.
 * After that, a failed fetch reads the file back instead of logging that no cache exists. The
 * server URL is swapped inside ConfigSDK's private map and restored in finally, because that map
 * is shared with other tests.
 */
package com.quaratia.gamesdk.model.init.params;

import static com.quaratia.gamesdk.Waits.await;
import static com.quaratia.gamesdk.Waits.drainAsyncTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.gamesdk.utils.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultParamsManagerImplTest {

    /**
     * Set to null before each call and then to "success" or "fail" by the callback, which is how
     * getParams knows when to stop waiting.
     */
    private String result;

    private void getParams(Context app) throws Exception {
        result = null;
        new DefaultParamsManagerImpl().getParams(app, new ParamsCallback() {
            @Override
            public void onSuccess() {
                result = "success";
            }

            @Override
            public void onFail() {
                result = "fail";
            }
        });
        await(() -> result != null);
        drainAsyncTasks(); // the cache write or read that follows
    }

    private boolean noCacheLogged() {
        // True when the manager has logged, under the "DT" tag, that no clientParams cache exists.
        return ShadowLog.getLogsForTag("DT").stream().anyMatch(l -> l.msg.equals("无 clientParams 本地缓存！"));
    }

    @Test
    public void paramsCachedAndReadBackWhenServerUnreachable() throws Exception {
        PlatformServer.start();
        Context app = RuntimeEnvironment.getApplication();
        File cache = new File(CacheUtil.getCacheDir(app, CacheUtil.CACHE_TYPE_DOC) + "/params.json");
        // The private "map" field of the ConfigSDK instance, so a put changes the base URL that
        // the manager reads.
        Map<String, String> config = ReflectionHelpers.getField(ConfigSDK.instance(app), "map");
        String server = config.get("gamebaseurl");
        try {
            config.put("gamebaseurl", "http://127.0.0.1:9");
            getParams(app);
            assertEquals("fail", result);
            // No cache exists yet, so the failure is logged as having no cache.
            assertTrue(noCacheLogged());

            config.put("gamebaseurl", server);
            getParams(app);
            assertEquals("success", result);
            // The successful fetch wrote the server's params, including the payOpen key, to
            // params.json.
            assertTrue(new String(Files.readAllBytes(cache.toPath()), "UTF-8").contains("\"key\":\"payOpen\""));

            // Clears the logs, so the "no cache" message from the first failure cannot satisfy the
            // last check.
            ShadowLog.clear();
            config.put("gamebaseurl", "http://127.0.0.1:9");
            getParams(app);
            assertEquals("fail", result);
            assertFalse(noCacheLogged()); // read back from params.json
        } finally {
            config.put("gamebaseurl", server);
        }
    }
}
