/*
 * Calls FairSDK directly, the way a channel layer does, and covers pay checks, order creation and
 * state, and the floating game-center button with its account actions, feedback and web pages.
 * setUp clears the account singletons and the login flag, builds a plain Activity, sets the host,
 * puts three client params and runs an online init, then waits for isToPay. The login callbacks
 * record into login and the pay callback into pay. The helpers drive the login and register
 * dialogs, find the float button among the window manager's views, create taps and drags, and idle
 * the main looper so posted work runs before each assertion.
 */
package com.quaratia.fair.sdk;

import static com.quaratia.fair.sdk.FairTestSupport.onlineInit;
import static com.quaratia.fair.sdk.FairTestSupport.setHost;
import static com.quaratia.fair.sdk.FairTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.service.DatabaseManager;
import com.quaratia.fair.sdk.account.view.BackPswDialog;
import com.quaratia.fair.sdk.account.view.BindPhoneDialog;
import com.quaratia.fair.sdk.account.view.LoginDialog;
import com.quaratia.fair.sdk.account.view.RegisterDialog;
import com.quaratia.fair.sdk.account.view.SwitchAccountDialog;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.api.impl.init.InitManagerImpl;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.floatcenter.view.WebViewActivity;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;
import com.quaratia.pay.sdk.common.callback.PayCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stub.server.FairRoutes;
import stub.server.PayRoutes;

/**
 * Pay and the floating game center through FairSDK, as the channel calls it, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FairSDKPayFloatTest {

    private Activity activity;
    /**
     * One entry per LoginCallback call: success, failed, logout or change.
     */
    private final List<String> login = new ArrayList<>();
    /**
     * Pay results as a prefix plus the result, for example "created:" followed by the order
     * number.
     */
    private final List<String> pay = new ArrayList<>();

    private final PayCallback payCallback = new PayCallback() {
        @Override public void onCreateOrderSuccess(String orderNum) { pay.add("created:" + orderNum); }
        @Override public void onSuccess(Object result) { pay.add("success:" + result); }
        @Override public void onFailed(Object result) { pay.add("failed:" + result); }
        @Override public void onCancel(Object result) { pay.add("cancel:" + result); }
    };

    @Before
    public void setUp() throws Exception {
        // New AccountAction and DatabaseManager objects each test, so no stored login carries
        // over.
        setStatic(AccountAction.class, "mInstance", null);
        setStatic(DatabaseManager.class, "mInstance", null);
        Constants.IS_LOGIN = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setHost(activity);
        // The client params are put before onlineInit; the tests below depend on them, for example
        // a visitor must bind a phone before paying.
        FairRoutes.CLIENT_PARAMS.put("webpay", "1");
        FairRoutes.CLIENT_PARAMS.put("needCertified", "0");
        FairRoutes.CLIENT_PARAMS.put("toBingDingPhone", "1");
        onlineInit(activity);
        // isToPay marks init as ready for pay; every test starts from that state.
        waitFor(() -> InitManagerImpl.getInstance().isToPay);
    }

    @Test
    public void payAsksForLoginThenPhone() throws Exception {
        // Not logged in: the result is a toast and a failed callback, with no order.
        FairSDK.getInstance().pay(activity, order(6, "1"), payCallback);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        visitor();
        FairSDK.getInstance().pay(activity, order(6, "1"), payCallback);
        // A visitor without a phone is refused the same way.
        assertEquals("游客登录需在悬浮窗绑定手机号后才可以进行充值", ShadowToast.getTextOfLatestToast());
        // The failed callbacks arrive later than the toasts, so a short sleep and an idle let them
        // run before the list is checked.
        Thread.sleep(200);
        idle();
        assertEquals(Arrays.asList("failed:请先登录", "failed:游客登录需在悬浮窗绑定手机号后才可以进行充值"), pay);
    }

    @Test
    public void payReportsTheOrderNumberWhoseStateCanBeChecked() throws Exception {
        register();
        FairSDK.getInstance().pay(activity, order(6, "1"), payCallback);
        waitFor(() -> !pay.isEmpty());
        // The first pay event is the created order; its number follows the prefix.
        String orderNum = pay.get(0).substring("created:".length());
        // The order is recorded on the server under the logged-in user id.
        assertEquals(FairSDK.getInstance().getUserId(), PayRoutes.order(orderNum).getString("userId"));

        PayRoutes.pay(orderNum);
        List<String> states = new ArrayList<>();
        // After the order is marked paid, the state query returns a body whose data.status equals
        // PayRoutes.SUCCESS.
        FairSDK.getInstance().checkOrderState(activity, orderNum, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                states.add(JSON.parseObject(response.body()).getJSONObject("data").getString("status"));
            }
        });
        waitFor(() -> !states.isEmpty());
        assertEquals(PayRoutes.SUCCESS, states.get(0));
    }

    @Test
    public void payRejectedOrdersOpenNoPage() throws Exception {
        register();
        // resuming with no page open queries nothing
        FairSDK.getInstance().onPause();
        FairSDK.getInstance().onResume();
        // the server refuses a zero price: no order, no page
        FairSDK.getInstance().pay(activity, order(0, "1"), payCallback);
        // No callback is expected, so there is nothing to wait for; a fixed sleep and an idle give
        // the request time to end.
        Thread.sleep(300);
        idle();
        assertTrue(pay.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a goods number that is no number: the order is refused on the client
        ShadowToast.reset();
        FairSDK.getInstance().pay(activity, order(6, "x"), payCallback);
        waitFor(() -> "订单参数有误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void floatAfterLoginOpensCenterWithAccountActionsAndLogoutRemovesIt() throws Exception {
        // No float button exists before login.
        assertNull(floatButton());
        String phone = register();
        View button = floatButton();
        assertNotNull(button);

        Dialog center = openCenter(button);
        String uid = FairSDK.getInstance().getUserId();
        // The name is the prefix plus the uid's last six characters; a shorter uid is shown whole
        // (see visitorBindsPhoneFromCenter).
        assertEquals("用户" + uid.substring(uid.length() - 6), text(center, "tv_name"));
        assertEquals(phone, text(center, "tv_phone_num"));
        GridView grid = center.findViewById(id("gridview"));
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("意见反馈", text(cell, "text"));
        // Passing the first cell as convertView checks that a recycled cell gets the second item's
        // text.
        assertEquals("用户协议", text(grid.getAdapter().getView(1, cell, grid), "text")); // a recycled cell
        // Moving the clock 3 seconds ahead runs any hide timer still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(button.getAnimation()); // the tap's hide timer does not tuck the button away

        // Set-password opens a BackPswDialog on top of the center.
        center.findViewById(id("ll_set_password")).performClick();
        assertNotNull(shown(BackPswDialog.class));
        // Change account closes the center and opens a SwitchAccountDialog.
        center.findViewById(id("tv_change_account")).performClick();
        idle();
        assertFalse(center.isShowing());
        assertNotNull(shown(SwitchAccountDialog.class));

        // logout reaches the callback's onLogout and removes the float button.
        FairSDK.getInstance().logout();
        idle();
        assertEquals("logout", login.get(login.size() - 1));
        assertNull(floatButton());
    }

    @Test
    public void floatButtonDragsAndSnapsToAnEdge() throws Exception {
        visitor();
        View button = floatButton();
        // The snap result is read from the root view's window layout params.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getRootView().getLayoutParams();
        // Snap positions come from the display width. For example, with a width of 480 the right
        // edge is 480 - 480/15 = 448.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int dialogs = ShadowDialog.getShownDialogs().size();
        drag(button, 10, 300, 300, 320);
        assertEquals(width - width / 15, params.x); // right half: against the right edge
        drag(button, 300, 320, 100, 20);
        assertEquals(0, params.y); // top quarter: against the top
        drag(button, 100, 20, 60, 300);
        assertEquals(0, params.x); // left half: against the left edge
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // a drag opens no center
    }

    private void drag(View button, float fromX, float fromY, float toX, float toY) {
        // Down, move and up are 20 ms apart on one gesture time base. The up lands far from the
        // down point, so it counts as a drag and not a tap.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void visitorBindsPhoneFromCenter() throws Exception {
        visitor();
        // A four-character uid is written before the center opens, to check the short-name case.
        Sharedpreference.getInstance().putString(activity, "uid", "4321");
        Dialog center = openCenter(floatButton());
        assertEquals("用户4321", text(center, "tv_name")); // a uid shorter than six is shown whole
        assertEquals("绑定手机", text(center, "tv_phone_num"));
        // Without a phone, the phone row offers binding; tapping it closes the center and opens a
        // BindPhoneDialog.
        center.findViewById(id("ll_set_phone")).performClick();
        idle();
        assertFalse(center.isShowing());
        assertNotNull(shown(BindPhoneDialog.class));
    }

    @Test
    public void feedbackWithImagePostsAndItemOpensWebPage() throws Exception {
        register();
        Dialog center = openCenter(floatButton());
        GridView grid = center.findViewById(id("gridview"));
        // Item 0 opens the feedback dialog as the latest dialog.
        shadowOf(grid).performItemClick(0);
        Dialog feedback = ShadowDialog.getLatestDialog();
        View submit = feedback.findViewById(id("tv_right"));
        assertFalse(submit.isEnabled());
        ((TextView) feedback.findViewById(id("etContent"))).setText("   ");
        // Content made only of spaces is refused with a toast.
        submit.performClick();
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());

        // A 4x4 PNG in the cache directory serves as the picked image.
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 2 with RESULT_OK and the file URI is taken as the chosen feedback image,
        // which makes select_img visible.
        FairSDK.getInstance().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.VISIBLE, feedback.findViewById(id("select_img")).getVisibility());
        ((TextView) feedback.findViewById(id("etContent"))).setText("卡顿");
        ((TextView) feedback.findViewById(id("etPhone"))).setText("13900000000");
        // The current count is the index of the feedback this submit adds.
        int before = PayRoutes.feedbacks().size();
        submit.performClick();
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = PayRoutes.feedbacks().get(before);
        assertEquals("卡顿", sent.getString("content"));
        assertEquals("13900000000", sent.getString("phone"));
        // The image is sent as a non-empty img field.
        assertFalse(sent.getString("img").isEmpty());
        assertFalse(feedback.isShowing());

        // Item 1 starts WebViewActivity with the agreement URL in the url extra.
        shadowOf(grid).performItemClick(1);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.ACCOUNT_AGREE_WEB_URL, web.getStringExtra("url"));
        // Building the activity from that intent loads the URL into branch_web.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(id("branch_web"));
        waitFor(() -> Constants.ACCOUNT_AGREE_WEB_URL.equals(shadowOf(webView).getLastLoadedUrl()));
        // the page's script gets the token on the opened page's host only
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, Constants.ACCOUNT_AGREE_WEB_URL, null);
        // On the agreement page's host, user_token is Constants.HEADER_TOKEN; on any other host it
        // is null.
        assertEquals(Constants.HEADER_TOKEN, page.getAppParam("user_token"));
        client.onPageStarted(webView, "http://other.example/page.html", null);
        assertNull(page.getAppParam("user_token"));
        // a key other than back leaves the page open
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(page.isFinishing());
    }

    // ---- helpers ----

    private PayReqDto order(double price, String count) {
        PayReqDto dto = new PayReqDto();
        dto.setOrderPrice(price);
        // nanoTime gives each order a distinct number within a run.
        dto.setOrderNo("G" + System.nanoTime());
        dto.setProductName("钻石");
        dto.setGoodsId("g1");
        // The goods number is a string; "x" makes the client refuse the order.
        dto.setGoodsNumber(count);
        dto.setNotifyUrl("http://game.example/notify");
        return dto;
    }

    private void fairLogin() {
        FairSDK.getInstance().login(activity, new LoginCallback() {
            @Override public void onSuccess(LoginRespDto r) { login.add("success"); }
            @Override public void onFailed(ResultDto r) { login.add("failed"); }
            @Override public void onLogout() { login.add("logout"); }
            @Override public void onChangeLogin() { login.add("change"); }
        }, null);
        // Idles so the LoginDialog posted by login is showing.
        idle();
    }

    private void visitor() {
        fairLogin();
        shown(LoginDialog.class).findViewById(id("dt_login_custommer_btn")).performClick();
        waitFor(() -> login.contains("success"));
        shown(BindPhoneDialog.class).dismiss(); // offered at once after a visitor login
    }

    /** A new account with a phone through the login dialog's register link. */
    private String register() {
        fairLogin();
        shown(LoginDialog.class).findViewById(id("dt_register_tv")).performClick();
        idle();
        RegisterDialog dialog = shown(RegisterDialog.class);
        // A random phone number: the prefix 139 plus eight digits.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        ((TextView) dialog.findViewById(id("dt_register_user_et"))).setText(phone);
        dialog.findViewById(id("dt_register_code_btn")).performClick();
        waitFor(() -> FairRoutes.smsCode(phone, 1) != null);
        ((TextView) dialog.findViewById(id("dt_register_code_et"))).setText(FairRoutes.smsCode(phone, 1));
        ((TextView) dialog.findViewById(id("dt_register_psw_et"))).setText("Abc123");
        dialog.findViewById(id("dt_register_btn")).performClick();
        // Registration ends in a login, which the callback records.
        waitFor(() -> login.contains("success"));
        return phone;
    }

    /** The float button's image in the window, or null when there is none. */
    private View floatButton() {
        // Robolectric's window manager keeps every added view; the button is found by its image id
        // in any of them.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            View iv = view.findViewById(id("xygame_float_iv"));
            if (iv != null) {
                return iv;
            }
        }
        return null;
    }

    /** A tap: down and up on the same spot. */
    private Dialog openCenter(View button) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, count as a tap, unlike drag, whose up lands
        // elsewhere.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 600, 0));
        idle();
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center.isShowing());
        return center;
    }

    private Intent nextStarted() {
        // peek does not take the intent off the queue, so the wait keeps it for get to return.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private <T extends Dialog> T shown(Class<T> type) {
        // Idles first so a dialog posted to the main looper is showing. Unlike the shown helper in
        // LoginPayImplTest, it does not wait and returns null when nothing matches.
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    private int id(String name) {
        return ResourcesUtils.getId(activity, name);
    }

    /**
     * Separate overloads exist for Dialog and View, because a Dialog is not a View.
     */
    private String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    private String text(View view, String name) {
        return ((TextView) view.findViewById(id(name))).getText().toString();
    }

    private void idle() {
        // Runs everything already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a private static field by reflection; only fields declared on that exact class are
     * found.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
