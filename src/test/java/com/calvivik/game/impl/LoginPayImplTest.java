/*
 * Runs LoginImpl and PayImpl end to end under Robolectric: init, visitor login with the channel
 * token exchange, logout, a failed exchange, the exit dialog, role-data checks and pay through the
 * platform's pay page. The game's SDKListener is a dynamic proxy that records each call as the
 * method name plus its arguments, so the event lists show both order and values. setUp clears the
 * SDK singletons and the login flag, starts PlatformServer and builds MainActivity. init must
 * report onInitSuccess before any login, exit or pay call. The helpers wait for dialogs and
 * asynchronous results with waitFor rather than fixed sleeps.
 */
package com.calvivik.game.impl;

import static com.quaratia.fair.sdk.FairTestSupport.metaData;
import static com.quaratia.fair.sdk.FairTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.calvivik.game.MainActivity;
import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.fair.sdk.FairSDK;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.service.DatabaseManager;
import com.quaratia.fair.sdk.account.view.LoginDialog;
import com.quaratia.fair.sdk.account.view.RegisterDialog;
import com.quaratia.fair.sdk.api.impl.init.InitManagerImpl;
import com.quaratia.fair.sdk.exit.ExitManagerImpl;
import com.quaratia.fair.sdk.exit.view.ExitDialog;
import com.quaratia.ad.commons.EnvironmentSDK;
import com.quaratia.gamesdk.model.extData.ExtData;
import com.quaratia.gamesdk.model.user.User;
import com.quaratia.gamesdk.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.FairRoutes;
import stub.server.PayRoutes;
import stub.server.PlatformServer;

/** Login, role data, exit and pay as the game calls them, through LoginImpl and PayImpl. */
@RunWith(RobolectricTestRunner.class)
public class LoginPayImplTest {

    /** Thrown by the listener's onChannelExit: after it the exit ends the process. */
    static class ProcessWouldEnd extends RuntimeException {
    }

    /**
     * A copy-on-write list lets waitFor read and iterate the events while the SDK is still adding
     * entries, without a ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each SDKListener call is recorded as its name plus Arrays.toString(args). For example,
     * onLogout("c2") becomes "onLogout[c2]", and a call with no arguments is recorded as the bare
     * name.
     */
    private final SDKListener listener = (SDKListener) Proxy.newProxyInstance(SDKListener.class.getClassLoader(),
            new Class<?>[]{SDKListener.class}, (proxy, method, args) -> {
                // Object methods are answered here and never recorded: equals is identity,
                // hashCode is 0 and toString is "listener".
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                }
                events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                // The throw comes after the event is recorded, so the exit flow stops where the
                // process would end and the test can catch it.
                if (method.getName().equals("onChannelExit")) {
                    throw new ProcessWouldEnd();
                }
                return null;
            });
    private ActivityController<MainActivity> game;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Nulling these fields makes the SDK build new account, database, exit and environment
        // objects, so no login or dialog state carries over between tests.
        ReflectionHelpers.setStaticField(AccountAction.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ExitManagerImpl.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EnvironmentSDK.class, "instance", null);
        com.quaratia.fair.sdk.constants.Constants.IS_LOGIN = false;
        PlatformServer.start();
        // The controller is kept so tests can later drive pause, resume and destroy on the same
        // screen.
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
    }

    private void init() {
        LoginImpl.instance().init(activity, listener);
        // init finishes asynchronously, and the later calls depend on it.
        waitFor(() -> events.contains("onInitSuccess"));
    }

    private void visitorLogin() {
        LoginImpl.instance().login("c1");
        // login shows a LoginDialog; the visitor button logs in without an account.
        shown(LoginDialog.class).findViewById(id("dt_login_custommer_btn")).performClick();
    }

    @Test
    public void initLoginExchangeThenLogout() {
        init();
        assertEquals("2001", CommonUtils.getChannel(activity)); // config.json's channelCode
        assertEquals("2001", com.quaratia.ad.utils.CommonUtils.getChannel(activity));
        visitorLogin();
        waitFor(() -> !CommonUtils.getUser().getUserId().isEmpty()); // the channel exchange is done
        User user = CommonUtils.getUser();
        // The channel user id the game keeps is the platform's user id, and the exchange returns a
        // non-empty token.
        assertEquals(FairSDK.getInstance().getUserId(), user.getChannelUserId());
        assertFalse(user.getToken().isEmpty());

        LoginImpl.instance().logout("c2");
        waitFor(() -> events.contains("onLogout[c2]"));
        // Exactly three events, in order. onSuccess carries the game-side user id, not the channel
        // one.
        assertEquals(Arrays.asList("onInitSuccess", "onSuccess[" + user.getUserId() + "]", "onLogout[c2]"), events);
        CommonUtils.saveUser(null, "1"); // no user: the kept one is forgotten
        assertEquals("", CommonUtils.getUser().getToken());
    }

    @Test
    public void failedExchangeReportsLoginFailed() {
        init();
        // The config map is changed in place and shared, so the finally block restores the game
        // server URL for later tests.
        Map<String, String> config = ReflectionHelpers.getField(ConfigSDK.instance(activity), "map");
        // An address with no game server behind it makes the token exchange fail.
        String server = config.put("gamebaseurl", "http://127.0.0.1:9");
        try {
            visitorLogin();
            // The failure passes the login tag c1 as its second argument, and no user id is
            // stored.
            waitFor(() -> events.contains("onLoginFailed[登录校验失败, c1]"));
            assertTrue(CommonUtils.getUser().getUserId().isEmpty());
        } finally {
            config.put("gamebaseurl", server);
        }
    }

    @Test
    public void exitDialogCancelKeepsGameConfirmReachesListener() {
        init();
        // exit shows an ExitDialog. Cancel only dismisses it: the activity keeps running and no
        // event is sent.
        LoginImpl.instance().exit("", "");
        Dialog dialog = shown(ExitDialog.class);
        dialog.findViewById(id("dt_exit_cancel")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("onInitSuccess"), events);

        // a new game screen: its exit shows a dialog of its own
        game.pause().stop().destroy();
        // init is called again on the new activity, so the next exit dialog belongs to it and not
        // to the destroyed one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginImpl.instance().init(activity, listener);
        LoginImpl.instance().exit("", "");
        dialog = shown(ExitDialog.class);
        // The dialog's context wraps the new activity.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        try {
            // Confirm must call onChannelExit, whose ProcessWouldEnd is the expected path.
            // Reaching fail means the listener was never called.
            dialog.findViewById(id("dt_exit_confirm")).performClick();
            fail("confirm must reach onChannelExit");
        } catch (ProcessWouldEnd expected) {
            assertEquals("onChannelExit", events.get(events.size() - 1));
        }
    }

    @Test
    public void roleDataKeptAndCheckedInDev() throws Exception {
        // With debugMode "false", role data is stored as given: role level 12 comes back as the
        // string "12".
        metaData().putString("debugMode", "false");
        init();
        LoginImpl.instance().setExtData("enterServer", "1001", "张三", 12, 3, "三区", 0, 1, "无", "");
        assertEquals("12", ExtData.getInstance().getRoleLevel());

        // The environment singleton is cleared so the next init picks up the changed debugMode.
        ReflectionHelpers.setStaticField(EnvironmentSDK.class, "instance", null);
        metaData().putString("debugMode", "true");
        init();
        // In debug mode an empty role name is refused with a toast, and no AlertDialog is shown.
        LoginImpl.instance().setExtData("levelUp", "1001", "", 13, 3, "三区", 0, 1, "无", "");
        assertEquals("roleName不能为空，请参考Demo以及文档！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog)); // refused
    }

    @Test
    public void payCreatesOrderThenPlatformPay() throws Exception {
        init();
        // Pay through the platform needs isToPay, which init sets.
        waitFor(() -> InitManagerImpl.getInstance().isToPay);
        // Pay requires an account with a phone, so a new one is registered.
        register();
        pay(0);
        waitFor(() -> events.contains("onFail[创建订单失败]")); // the game server refuses a price of 0

        pay(6);
        // payPage returns the orderNum query parameter of the page the platform opened; the price
        // recorded for that order is 6.0.
        String orderNum = payPage();
        assertEquals("6.0", PayRoutes.order(orderNum).getString("goodsPrice"));
        // Coming back from the page without paying ends in onCancel.
        backFromPayPage();
        waitFor(() -> events.contains("onCancel[支付未完成]"));

        pay(6);
        String paid = payPage();
        // PayRoutes.pay marks the order as paid; after the return from the page, onSuccess reports
        // that order number.
        assertTrue(PayRoutes.pay(paid));
        backFromPayPage();
        waitFor(() -> events.contains("onSuccess[" + paid + "]"));
    }

    private void pay(double amount) {
        // Every pay uses the same goods and game order id G-1; only the amount changes.
        PayImpl.instance(listener).pay(activity, "GameObject", "OnPay", "gem60", amount, "G-1", "钻石", 1, "60钻石", "cp", "http://game.example/notify");
    }

    /**
     * The data of the last VIEW intent seen by payPage's wait loop. It is a field because the
     * lambda cannot assign a local variable.
     */
    private Uri page;

    /** The pay page the platform opened (init's permission request is passed over). */
    private String payPage() {
        // Reset so that a page from an earlier pay is never returned.
        page = null;
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Non-VIEW intents are taken off the queue and ignored, and polling continues until a
            // VIEW intent appears.
            page = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next.getData() : page;
            return page != null;
        });
        return page.getQueryParameter("orderNum");
    }

    /** The player leaves the game for the pay page and comes back. */
    private void backFromPayPage() {
        game.pause().resume();
    }

    /** A new account with a phone through the login dialog's register link (pay needs a phone). */
    private void register() {
        LoginImpl.instance().login("c1");
        shown(LoginDialog.class).findViewById(id("dt_register_tv")).performClick();
        RegisterDialog dialog = shown(RegisterDialog.class);
        // A random suffix from 10000000 to 99999999 gives an 11-digit number starting with 137, so
        // repeated runs rarely reuse a registered phone.
        String phone = "137" + (10000000 + new Random().nextInt(90000000));
        ((TextView) dialog.findViewById(id("dt_register_user_et"))).setText(phone);
        dialog.findViewById(id("dt_register_code_btn")).performClick();
        // The code request is asynchronous, so the test waits until a code exists for this phone.
        waitFor(() -> FairRoutes.smsCode(phone, 1) != null);
        ((TextView) dialog.findViewById(id("dt_register_code_et"))).setText(FairRoutes.smsCode(phone, 1));
        ((TextView) dialog.findViewById(id("dt_register_psw_et"))).setText("Abc123");
        dialog.findViewById(id("dt_register_btn")).performClick();
        // Registering also logs in; a non-empty user id marks the end of the exchange.
        waitFor(() -> !CommonUtils.getUser().getUserId().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private <T extends Dialog> T shown(Class<T> type) {
        // Waits until a matching dialog is showing, which is why the loop below needs no lower
        // bound.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog, so the latest match is returned even when older ones
        // are still shown.
        for (int i = dialogs.size() - 1; ; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
    }

    private int id(String name) {
        // Looks up the view id by its resource name through ResourcesUtils, using the activity.
        return ResourcesUtils.getId(activity, name);
    }
}
