package com.quaratia.gamesdk.model.pay.order;

import static com.quaratia.gamesdk.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quaratia.gamesdk.model.user.DefaultExchangeChannelManagerImpl;
import com.quaratia.gamesdk.model.user.ExchangeChannelCallback;
import com.quaratia.gamesdk.model.user.User;
import com.quaratia.gamesdk.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultOrderManagerImplTest {

    private String result;

    private void createOrder(Context app, Order order) throws Exception {
        result = null;
        new DefaultOrderManagerImpl().createOrder(app, order, new OrderCallback() {
            @Override
            public void onSuccess(String orderNumber, String notifyUrl) {
                result = orderNumber + " " + notifyUrl;
            }

            @Override
            public void onFail() {
                result = "fail";
            }
        });
        await(() -> result != null);
    }

    private void exchange(Context app, User user) throws Exception {
        result = null;
        new DefaultExchangeChannelManagerImpl().exchange(app, user, new ExchangeChannelCallback() {
            @Override
            public void onSuccess(User user, Object custom) {
                result = "ok " + custom;
            }

            @Override
            public void onFail(String message, Object custom) {
                result = message + " " + custom;
            }
        }, "c1");
        await(() -> result != null);
    }

    @Test
    public void orderOnlyForAUserTheExchangeKnows() throws Exception {
        PlatformServer.start();
        Context app = RuntimeEnvironment.getApplication();
        CommonUtils.init(app);
        Order order = new Order();
        order.setUserId("nobody");
        order.setGoodsCode("gem60");
        order.setGoodsName("60钻石");
        order.setGoodsPrice(6);
        order.setGoodsNumber(1);
        createOrder(app, order);
        assertEquals("fail", result);

        User user = new User();
        user.setChannelUserId("p-1");
        exchange(app, user); // no token
        assertEquals("登录校验失败 c1", result);
        user.setToken("t-1");
        exchange(app, user);
        assertEquals("ok c1", result);
        assertEquals(user.getUserId(), CommonUtils.getUser().getUserId());

        order.setUserId(user.getUserId());
        createOrder(app, order);
        assertTrue(result, result.matches("G\\S+ http://127.0.0.1:\\d+/game/api/deal/order/notify"));
        order.setGoodsPrice(0);
        createOrder(app, order);
        assertEquals("fail", result);
    }
}
