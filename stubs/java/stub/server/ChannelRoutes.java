package stub.server;

import static stub.server.PlatformServer.fail;
import static stub.server.PlatformServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the platform server stand-in: the paths of the channel layer (com.quaratia.gamesdk):
 * device registration, client params, the channel login exchange and game orders. State is kept
 * in memory: a device gets one id per set of details, a channel user one game user id, and an
 * order can only be made for a game user the exchange knows. The game server is a different host
 * from the platform's in life; here it answers under /game (config.json's gamebaseurl), apart from
 * the platform's paths of the same name.
 */
class ChannelRoutes {

    private static final String GAME = "/game";

    /** device details -> deviceId */
    private static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** channel user id (oid) -> game user id (uid) */
    private static final Map<String, String> APP_USERS = new ConcurrentHashMap<>();
    /** orderNum -> order, unpaid */
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** client params handed to every client */
    private static final Map<String, String> CLIENT_PARAMS = new ConcurrentHashMap<>();

    static void register() {
        CLIENT_PARAMS.put("payOpen", "1");
        CLIENT_PARAMS.put("floatOpen", "1");

        PlatformServer.route(GAME + "/api/sys/device/register", (req, headers) -> {
            if (isEmpty(req.getString("imei")) || isEmpty(req.getString("deviceModel"))) {
                return fail("设备信息不完整");
            }
            String details = req.getString("imei") + "|" + req.getString("serialNumber") + "|"
                    + req.getString("deviceModel") + "|" + req.getString("windSize") + "|"
                    + req.getString("osVersion") + "|" + req.getString("deviceType");
            String deviceId;
            synchronized (DEVICES) {
                deviceId = DEVICES.get(details);
                if (deviceId == null) {
                    deviceId = "D" + (DEVICES.size() + 1);
                    DEVICES.put(details, deviceId);
                }
            }
            JSONObject data = new JSONObject();
            data.put("deviceId", deviceId);
            return ok(data);
        });

        PlatformServer.route(GAME + "/api/sys/properties/client", (req, headers) -> {
            JSONArray obj = new JSONArray();
            for (Map.Entry<String, String> e : CLIENT_PARAMS.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("key", e.getKey());
                item.put("value", e.getValue());
                obj.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("obj", obj);
            return ok(data);
        });

        PlatformServer.route(GAME + "/api/user/appuser/validAndUpAppuser", (req, headers) -> {
            String oid = req.getString("oid");
            String token = req.getString("token");
            if (isEmpty(oid) || !AccountRoutes.issued(oid, token)) {
                return fail("登录校验失败");
            }
            String uid;
            synchronized (APP_USERS) {
                uid = APP_USERS.get(oid);
                if (uid == null) {
                    uid = String.valueOf(10000 + APP_USERS.size() + 1);
                    APP_USERS.put(oid, uid);
                }
            }
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("oid", oid);
            return ok(data);
        });

        PlatformServer.route(GAME + "/api/deal/order/createOrder", (req, headers) -> {
            if (!APP_USERS.containsValue(String.valueOf(req.getString("userId")))) {
                return fail("用户不存在");
            }
            Double price = req.getDouble("goodsPrice");
            if (price == null || price <= 0) {
                return fail("商品价格有误");
            }
            String orderNum = "G" + System.currentTimeMillis() + (ORDERS.size() + 1);
            JSONObject order = new JSONObject(req);
            order.put("orderNum", orderNum);
            ORDERS.put(orderNum, order);
            JSONObject obj = new JSONObject();
            obj.put("orderNum", orderNum);
            obj.put("notifyUrl", "http://127.0.0.1:" + PlatformServer.port() + GAME + "/api/deal/order/notify");
            JSONObject data = new JSONObject();
            data.put("obj", obj);
            return ok(data);
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
