/*
 * Orders live in memory under numbers "FO" plus a counter starting at 1001, so the first is
 * FO1001, and they start WAITING_PAYMENT. payFair hands out a page URL for an order until pay()
 * marks it SUCCESS, after which it refuses. queryOrder returns the stored order, status included.
 * A goodsPrice that does not parse, such as "abc", or is not above zero, such as "0", is rejected.
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the platform server stand-in: pay orders (created, handed to the provider's page, queried)
 * and the game center's feedback. The provider's page is billing and is not
 * rebuilt: an order stays unpaid unless a test pays it through {@link #pay}.
 */
public class PayRoutes {

    public static final String WAITING = "WAITING_PAYMENT";
    public static final String SUCCESS = "SUCCESS";

    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> FEEDBACKS = new CopyOnWriteArrayList<>();
    private static final AtomicLong NEXT = new AtomicLong(1000);

    static void register() {
        PlatformServer.route("/api/deal/order/createFairOrder", (req, headers) -> {
            if (isEmpty(req.getString("userId"))) {
                return PlatformServer.fail("请先登录");
            }
            double price;
            try {
                price = Double.parseDouble(req.getString("goodsPrice"));
            } catch (Exception e) {
                return PlatformServer.fail("商品金额有误");
            }
            if (price <= 0) {
                return PlatformServer.fail("商品金额有误");
            }
            String orderNum = "FO" + NEXT.incrementAndGet();
            JSONObject order = new JSONObject(true);
            order.put("orderNum", orderNum);
            order.put("transactionId", req.getString("transactionId"));
            order.put("userId", req.getString("userId"));
            order.put("goodsName", req.getString("goodsName"));
            order.put("goodsPrice", price);
            order.put("goodsNumber", req.getString("goodsNumber"));
            order.put("notifyUrl", req.getString("payNotifyUrl"));
            order.put("status", WAITING);
            ORDERS.put(orderNum, order);
            JSONObject data = new JSONObject(true);
            data.put("orderNum", orderNum);
            data.put("notifyUrl", order.getString("notifyUrl"));
            return PlatformServer.ok(data);
        });
        PlatformServer.route("/api/deal/order/payFair", (req, headers) -> {
            JSONObject order = ORDERS.get(String.valueOf(req.getString("orderNum")));
            if (order == null) {
                return PlatformServer.fail("订单不存在");
            }
            if (SUCCESS.equals(order.getString("status"))) {
                return PlatformServer.fail("订单已支付");
            }
            JSONObject data = new JSONObject(true);
            data.put("orderNum", order.getString("orderNum"));
            data.put("payWayCode", req.getString("payWayCode"));
            data.put("payUrl", "http://127.0.0.1:" + PlatformServer.port() + "/pay/page?orderNum=" + order.getString("orderNum"));
            return PlatformServer.ok(data);
        });
        PlatformServer.route("/api/deal/order/client/queryOrder", (req, headers) -> {
            JSONObject order = ORDERS.get(String.valueOf(req.getString("orderNum")));
            if (order == null) {
                return PlatformServer.fail("订单不存在");
            }
            return PlatformServer.ok(order);
        });
        // The provider's page: only says what it is; paying happens through pay().
        PlatformServer.route("/pay/page", (req, headers) -> "<html><body>支付页（替身）：订单 "
                + req.getString("orderNum") + "</body></html>");

        PlatformServer.route("/api/sys/feedback/add", (req, headers) -> {
            if (isEmpty(req.getString("content"))) {
                return PlatformServer.fail("反馈信息不能为空");
            }
            FEEDBACKS.add(req);
            return PlatformServer.ok(null);
        });
    }

    /** The test's own payment of an order; false for an unknown order. */
    public static boolean pay(String orderNum) {
        JSONObject order = ORDERS.get(orderNum);
        if (order == null) {
            return false;
        }
        order.put("status", SUCCESS);
        return true;
    }

    public static JSONObject order(String orderNum) {
        return ORDERS.get(orderNum);
    }

    public static List<JSONObject> feedbacks() {
        return FEEDBACKS;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
