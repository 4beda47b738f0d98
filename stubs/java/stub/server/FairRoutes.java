package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the platform server stand-in: the platform SDK's init, update, hot fix and SMS paths.
 * State lives in memory: the client params, the registered devices, the latest app version with
 * its download, the patches per version and the SMS codes sent. Requests must carry the app key
 * that the manifest names and a sign made with its secret; the patch list (asked for before the
 * SDK's HTTP layer is set up) names the app key as a field instead.
 */
public class FairRoutes {

    /** Client params answered by /api/sys/properties/client, in order. */
    public static final Map<String, String> CLIENT_PARAMS = new LinkedHashMap<>();
    /** Registered devices: imei + serial number -> device id. */
    public static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    public static final AtomicInteger DEVICE_REGISTRATIONS = new AtomicInteger();
    /** Latest app version code; older game versions are offered the download. */
    public static volatile int latestVersionCode = 2;
    /** Whether the latest version is a forced update: the game may not go on without it. */
    public static volatile boolean forcedUpdate = false;
    /** Patches per game version: name -> file content. */
    public static final Map<String, Map<String, byte[]>> PATCHES = new ConcurrentHashMap<>();
    /** SMS codes sent: phone + ":" + type -> code. */
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private static final byte[] APK = new byte[48 * 1024];
    private static final Random RANDOM = new Random();

    static void register() {
        CLIENT_PARAMS.put("webpay", "1");
        CLIENT_PARAMS.put("needCertified", "0");
        CLIENT_PARAMS.put("toBingDingPhone", "1");
        CLIENT_PARAMS.put("LoginTactits", "8");
        Map<String, byte[]> patches = new LinkedHashMap<>();
        patches.put("patch_1.0.1.jar", "stand-in patch for 1.0.1".getBytes(StandardCharsets.UTF_8));
        PATCHES.put("1.0.1", patches);

        PlatformServer.route("/api/sys/properties/client", (req, headers) -> {
            if (!signOk(req, headers)) {
                return PlatformServer.fail("签名错误");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : CLIENT_PARAMS.entrySet()) {
                JSONObject item = new JSONObject(true);
                item.put("key", e.getKey());
                item.put("value", e.getValue());
                list.add(item);
            }
            return PlatformServer.ok(list);
        });
        PlatformServer.route("/api/user/device/register", (req, headers) -> {
            if (!signOk(req, headers)) {
                return PlatformServer.fail("签名错误");
            }
            String imei = req.getString("imei");
            if (imei == null || imei.isEmpty()) {
                return PlatformServer.fail("设备信息不完整");
            }
            DEVICE_REGISTRATIONS.incrementAndGet();
            String deviceId = DEVICES.computeIfAbsent(imei + "|" + req.getString("serialNumber"),
                    k -> "D" + (100000 + DEVICES.size() + 1));
            JSONObject data = new JSONObject();
            data.put("deviceId", deviceId);
            return PlatformServer.ok(data);
        });
        PlatformServer.route("/api/sys/version/check", (req, headers) -> {
            if (!signOk(req, headers)) {
                return PlatformServer.fail("签名错误");
            }
            JSONObject data = new JSONObject(true);
            if (Integer.parseInt(req.getString("gameVersionCode")) < latestVersionCode) {
                data.put("versionCode", String.valueOf(latestVersionCode));
                data.put("versionName", "1." + latestVersionCode);
                data.put("apkPath", base() + "/download/fair_update.apk");
                data.put("detail", "修复已知问题，优化游戏体验");
                data.put("forced", forcedUpdate);
            }
            return PlatformServer.ok(data);
        });
        PlatformServer.route("/download/fair_update.apk", (req, headers) -> new String(APK, StandardCharsets.ISO_8859_1));
        PlatformServer.route("/api/sys/patch/list", (req, headers) -> {
            if (!String.valueOf(req.getString("appKey")).equals(manifestValue("accesskeyID"))) {
                return PlatformServer.fail("应用不存在");
            }
            String version = req.getString("versionCode");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, byte[]> e : PATCHES.getOrDefault(version, new LinkedHashMap<>()).entrySet()) {
                String path = "/download/patch/" + version + "/" + e.getKey();
                byte[] content = e.getValue();
                PlatformServer.route(path, (r, h) -> new String(content, StandardCharsets.ISO_8859_1));
                JSONObject item = new JSONObject(true);
                item.put("name", e.getKey());
                item.put("url", base() + path);
                item.put("md5", md5(content));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return PlatformServer.ok(data);
        });
        PlatformServer.route("/api/sys/sms/phone/sendnum", (req, headers) -> {
            if (!signOk(req, headers)) {
                return PlatformServer.fail("签名错误");
            }
            String phone = req.getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return PlatformServer.fail("手机号格式不正确");
            }
            SMS_CODES.put(phone + ":" + req.getString("type"), String.format("%06d", RANDOM.nextInt(1000000)));
            return PlatformServer.ok(null);
        });
    }

    /** The code last sent to this phone for this SMS type, or null. */
    public static String smsCode(String phone, int type) {
        return SMS_CODES.get(phone + ":" + type);
    }

    /**
     * The sign the SDK's HTTP layer makes: request fields plus oappkey and timestamp, sorted,
     * "k=v&" joined, the app secret appended, MD5 in upper case; the key must be the manifest's.
     */
    public static boolean signOk(JSONObject req, Map<String, List<String>> headers) throws Exception {
        String key = header(headers, "oappkey");
        if (key == null || !key.equals(manifestValue("accesskeyID"))) {
            return false;
        }
        Map<String, Object> fields = new TreeMap<>(req);
        fields.put("oappkey", key);
        fields.put("timestamp", header(headers, "timestamp"));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() != null) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append(manifestValue("accessKeySecret"));
        return md5(text.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase().equals(header(headers, "sign"));
    }

    private static String header(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String manifestValue(String name) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    private static String base() throws Exception {
        return "http://127.0.0.1:" + PlatformServer.port();
    }

    private static String md5(byte[] content) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
    }
}
