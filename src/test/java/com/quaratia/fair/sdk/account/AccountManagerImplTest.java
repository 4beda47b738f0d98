/*
 * Drives the account dialogs end to end. Each test calls AccountManagerImpl.login with a recording
 * Events callback, finds the dialog that is showing, types into its fields and clicks its buttons
 * by resource name. It then checks toasts, callbacks, stored preferences and the history database
 * against what the local server recorded. setUp rebuilds the singletons and reruns the init, so
 * every test starts logged out with phone binding requested. The helpers share the activity and
 * the current events field, so replacing events changes which callback later logins report to.
 */
package com.quaratia.fair.sdk.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quaratia.fair.sdk.FairTestSupport.onlineInit;
import static com.quaratia.fair.sdk.FairTestSupport.setHost;
import static com.quaratia.fair.sdk.FairTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.calvivik.game.utils.SaveData;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.common.AccountHistoryBean;
import com.quaratia.fair.sdk.account.service.DatabaseManager;
import com.quaratia.fair.sdk.account.view.AgreeDialog;
import com.quaratia.fair.sdk.account.view.AuthDialog;
import com.quaratia.fair.sdk.account.view.BackPswDialog;
import com.quaratia.fair.sdk.account.view.BindPhoneDialog;
import com.quaratia.fair.sdk.account.view.LoginDialog;
import com.quaratia.fair.sdk.account.view.RegisterDialog;
import com.quaratia.fair.sdk.account.view.ResetPswDialog;
import com.quaratia.fair.sdk.account.view.SwitchAccountDialog;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.callback.LoginDataCallback;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stub.server.AccountRoutes;
import stub.server.FairRoutes;

/**
 * The account dialogs through AccountManagerImpl.login, called as FairSDK.login calls it, against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerImplTest {

    /**
     * Meets the rules checked below: six characters with upper case, lower case and digits.
     */
    private static final String PASSWORD = "Abc123";

    /** What FairSDK.login hands to AccountManagerImpl: a LoginDataCallback. */
    static class Events extends LoginDataCallback {
        final List<String> log = new ArrayList<>();
        LoginRespDto success;
        ResultDto failed;

        @Override public void onSuccess(LoginRespDto result) { success = result; log.add("success"); }
        @Override public void onFailed(ResultDto result) { failed = result; log.add("failed"); }
        @Override public void onLogout() { log.add("logout"); }
        @Override public void onChangeLogin() { log.add("change"); }
    }

    private Activity activity;
    /**
     * Replaced with a new Events after a logout so earlier results cannot satisfy later waits;
     * login() passes whichever instance is current.
     */
    private Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // a new process: the singletons start empty
        setStatic(AccountAction.class, "mInstance", null);
        setStatic(DatabaseManager.class, "mInstance", null);
        // IS_LOGIN and isYJSM are static flags that outlive a test, so they are cleared too.
        Constants.IS_LOGIN = false;
        AccountAction.isYJSM = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FairSDK.init's steps; the server asks for phone binding, not for real-name
        setHost(activity);
        // Set before onlineInit so that init picks these values up.
        FairRoutes.CLIENT_PARAMS.put("needCertified", "0");
        FairRoutes.CLIENT_PARAMS.put("toBingDingPhone", "1");
        // Every test needs a successful init before login; get(0) is the first callback that
        // arrived.
        assertEquals("success", onlineInit(activity).get(0));
    }

    @Test
    public void loginDialogChecksFieldsAndSendsNothing() throws Exception {
        login();
        LoginDialog dialog = shown(LoginDialog.class);
        assertNotNull(dialog);

        // The three toasts come in field order: an empty phone, then a seven-digit phone, then an
        // empty password.
        tap(dialog, "dt_login_btn");
        assertEquals("请填写您的登录手机号码", ShadowToast.getTextOfLatestToast());
        type(dialog, "dt_user_name_et", "1391234");
        tap(dialog, "dt_login_btn");
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(dialog, "dt_user_name_et", "13912345678");
        tap(dialog, "dt_login_btn");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(dialog, "dt_password_et", PASSWORD);
        tap(dialog, "dt_login_checkBox"); // untick: the agreement shows
        AgreeDialog agree = shown(AgreeDialog.class);
        // The agreement page must load Constants.ACCOUNT_AGREE_WEB_URL, whose path ends in
        // /agreement.html.
        WebView web = agree.findViewById(ResourcesUtils.getId(activity, "dt_agree_web"));
        assertEquals(Constants.ACCOUNT_AGREE_WEB_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(Constants.ACCOUNT_AGREE_WEB_URL.endsWith("/agreement.html"));
        tap(agree, "dt_agree_close_btn");
        tap(dialog, "dt_login_btn");
        assertEquals("请阅读并勾选产品注册服务协议", ShadowToast.getTextOfLatestToast());

        // The 300 ms sleep and idle give any request the clicks might have started time to call
        // back, so an empty log shows none was sent.
        Thread.sleep(300);
        idle();
        assertTrue(events.log.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void passwordLoginStoresTokenAndHistoryWrongPasswordFails() throws Exception {
        // A registered account, logged in and then out, so the phone exists on the server with
        // PASSWORD.
        String phone = register();
        AccountManagerImpl.getInstance().logout();
        events = new Events();

        login();
        LoginDialog dialog = shown(LoginDialog.class);
        type(dialog, "dt_user_name_et", phone);
        type(dialog, "dt_password_et", "Wrong123");
        tap(dialog, "dt_login_btn");
        // A wrong password reports onFailed with the server's message and shows the same text as a
        // toast. The dialog stays open for a retry with the right password.
        waitFor(() -> events.failed != null);
        assertEquals("密码错误", events.failed.getMessage());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(events.success);

        type(dialog, "dt_password_et", PASSWORD);
        tap(dialog, "dt_login_btn");
        waitFor(() -> events.success != null);
        assertFalse(events.success.getUid().isEmpty());
        // A success stores uid and token in Sharedpreference and writes a history row keyed by
        // account that keeps the password as typed.
        assertEquals(events.success.getUid(), Sharedpreference.getInstance().getString(activity, "uid", ""));
        assertEquals(events.success.getToken(), Sharedpreference.getInstance().getString(activity, "token", ""));
        List<AccountHistoryBean> rows = DatabaseManager.getInstance().getQueryByWhereAccount(AccountHistoryBean.class, "account", phone);
        assertEquals(PASSWORD, rows.get(0).getPassword());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registerWithCodeAndQuickRegister() throws Exception {
        String phone = register();
        assertEquals(phone, events.success.getPhone());

        // quick register: the same dialog on its own, then its back button only closes it
        AccountAction.getInstance().doShow(110);
        RegisterDialog quick = shown(RegisterDialog.class);
        String other = fillCode(quick, "dt_register_user_et", "dt_register_code_btn", "dt_register_code_et", 1);
        type(quick, "dt_register_psw_et", PASSWORD);
        tap(quick, "dt_register_btn");
        waitFor(() -> other.equals(events.success.getPhone()));
        assertFalse(quick.isShowing());
    }

    @Test
    public void registerChecksCodeAndPassword() throws Exception {
        login();
        tap(shown(LoginDialog.class), "dt_register_tv");
        RegisterDialog dialog = shown(RegisterDialog.class);
        String phone = fillCode(dialog, "dt_register_user_et", "dt_register_code_btn", "dt_register_code_et", 1);
        // "Abc12" has five characters and is refused on length; "abc123" then fails for lacking an
        // upper-case letter.
        type(dialog, "dt_register_psw_et", "Abc12");
        tap(dialog, "dt_register_btn");
        assertEquals("密码必须大于5位", ShadowToast.getTextOfLatestToast());
        type(dialog, "dt_register_psw_et", "abc123");
        tap(dialog, "dt_register_btn");
        assertEquals("密码必须同时包含大小写字母及数字", ShadowToast.getTextOfLatestToast());
        type(dialog, "dt_register_psw_et", PASSWORD);
        tap(dialog, "dt_register_checkBox"); // unticked: the agreement is asked for, nothing sent
        tap(dialog, "dt_register_btn");
        assertEquals("请阅读并勾选产品注册服务协议", ShadowToast.getTextOfLatestToast());
        // Nothing was sent, so onFailed was never called.
        assertNull(events.failed);

        tap(dialog, "dt_register_checkBox");
        // Picks a code that never equals the one the server issued: 111111 when the issued code is
        // 000000, otherwise 000000.
        type(dialog, "dt_register_code_et", "000000".equals(FairRoutes.smsCode(phone, 1)) ? "111111" : "000000");
        tap(dialog, "dt_register_btn");
        waitFor(() -> events.failed != null);
        assertEquals("验证码错误", events.failed.getMessage());
        // A wrong code is reported through onFailed and keeps the dialog showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void visitorLoginThenBindPhone() throws Exception {
        login();
        // Guest login succeeds with an empty phone, and a BindPhoneDialog shows afterwards.
        tap(shown(LoginDialog.class), "dt_login_custommer_btn");
        waitFor(() -> events.success != null);
        String uid = events.success.getUid();
        assertEquals("", events.success.getPhone());

        BindPhoneDialog bind = shown(BindPhoneDialog.class);
        assertNotNull(bind);
        // Cleared so the wait below sees only the bind result, which also arrives through
        // onSuccess.
        events.success = null;
        // Type 3 is the code kind the bind dialog uses. The bound phone keeps the same uid and is
        // stored under the phone preference.
        String phone = fillCode(bind, "dt_bind_user_et", "dt_bind_code_btn", "dt_bind_code_et", 3);
        type(bind, "dt_bind_psw_et", PASSWORD);
        tap(bind, "dt_bind_btn");
        waitFor(() -> events.success != null);
        assertEquals(uid, events.success.getUid());
        assertEquals(phone, events.success.getPhone());
        assertFalse(bind.isShowing());
        assertEquals(phone, Sharedpreference.getInstance().getString(activity, "phone", ""));
    }

    @Test
    public void forgotPasswordThenResetThenLoginWithNewOne() throws Exception {
        String phone = register();
        AccountManagerImpl.getInstance().logout();
        events = new Events();

        login();
        tap(shown(LoginDialog.class), "dt_forgotpassword_tv");
        BackPswDialog back = shown(BackPswDialog.class);
        type(back, "dt_findpsw_user_et", phone);
        tap(back, "dt_findpsw_code_btn");
        // Waits on the issued type 2 code itself rather than on a toast.
        waitFor(() -> FairRoutes.smsCode(phone, 2) != null);
        type(back, "dt_findpsw_code_et", FairRoutes.smsCode(phone, 2));
        tap(back, "dt_findpsw_btn");

        ResetPswDialog reset = shown(ResetPswDialog.class);
        // "newpw123" lacks an upper-case letter and is refused with a toast; "Newpw123" passes.
        type(reset, "dt_resetpsw_psw_et", "newpw123");
        type(reset, "dt_resetpsw_rp_psw_et", "newpw123");
        tap(reset, "dt_resetpsw_btn");
        assertEquals("密码必须同时包含大小写字母及数字", ShadowToast.getTextOfLatestToast());
        type(reset, "dt_resetpsw_psw_et", "Newpw123");
        type(reset, "dt_resetpsw_rp_psw_et", "Newpw123");
        tap(reset, "dt_resetpsw_btn");
        // The reset dialog closing marks success. The newest showing LoginDialog then accepts the
        // new password.
        waitFor(() -> !reset.isShowing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        LoginDialog dialog = shown(LoginDialog.class);
        type(dialog, "dt_user_name_et", phone);
        type(dialog, "dt_password_et", "Newpw123");
        tap(dialog, "dt_login_btn");
        waitFor(() -> events.success != null);
        assertEquals(phone, events.success.getPhone());
    }

    @Test
    public void storedTokenShowsSwitchAccountThenPickLogsIn() throws Exception {
        String phone = register();
        // the next start: a token is stored
        setStatic(AccountAction.class, "mInstance", null);
        events = new Events();
        login();
        SwitchAccountDialog dialog = shown(SwitchAccountDialog.class);
        ListView list = dialog.findViewById(ResourcesUtils.getId(activity, "dt_switch_account_lv"));
        // The list's first item is the registered phone. Clicking it reports logout, then change,
        // then success to the fresh Events.
        assertEquals(phone, list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        waitFor(() -> events.success != null);
        assertEquals(phone, events.success.getPhone());
        assertEquals("logout", events.log.get(0));
        assertEquals("change", events.log.get(1));

        // another account: the login dialog
        AccountManagerImpl.getInstance().switchAccount();
        // switchAccount shows the picker again, and its other-account button opens the login form.
        tap(shown(SwitchAccountDialog.class), "dt_switch_other_btn");
        assertTrue(shown(LoginDialog.class).isShowing());
    }

    @Test
    public void realNameAfterUnverifiedLoginIsSentAndKept() throws Exception {
        String phone = register();
        // After register() an AuthDialog is showing and the login result is not certified.
        AuthDialog auth = shown(AuthDialog.class);
        assertFalse(events.success.isCertified());
        type(auth, "dt_auth_name_et", "张三");
        // A fourteen-digit number is refused with a toast; the eighteen-digit one below is sent.
        type(auth, "dt_card_num_et", "11010119900307");
        tap(auth, "dtauth_mommit_btn");
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());

        type(auth, "dt_card_num_et", "110101199003071234");
        tap(auth, "dtauth_mommit_btn");
        // Waits first for the server to record the name and number, then for the dialog to close,
        // before checking the toast and the isAuthUser note stored under the phone.
        waitFor(() -> AccountRoutes.realName(phone) != null);
        waitFor(() -> !auth.isShowing());
        assertArrayEquals(new String[]{"张三", "110101199003071234"}, AccountRoutes.realName(phone));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("yes", SaveData.getSettingNote(activity, "isAuthUser", phone));
    }

    @Test
    public void logoutReportsAndForgetsToken() throws Exception {
        // With nothing shown and nobody logged in, logout reports no callback.
        AccountManagerImpl.getInstance().logout();
        assertTrue(events.log.isEmpty());
        login();
        // With only the login dialog shown nobody is logged in, so logout shows a toast instead.
        AccountManagerImpl.getInstance().logout();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

        register();
        AccountManagerImpl.getInstance().logout();
        // After a real login, logout is the last callback, the stored token becomes empty and
        // IS_LOGIN is cleared.
        assertEquals("logout", events.log.get(events.log.size() - 1));
        assertEquals("", Sharedpreference.getInstance().getString(activity, "token", ""));
        assertFalse(Constants.IS_LOGIN);
    }

    // ---- helpers ----

    /** As FairSDK.login calls it. */
    private void login() {
        // The third argument is passed as null. Idling lets the first dialog appear before shown()
        // looks for it.
        AccountManagerImpl.getInstance().login(activity, events, null);
        idle();
    }

    /** A new account through the login dialog's register link; logged in afterwards. */
    private String register() throws Exception {
        login();
        tap(shown(LoginDialog.class), "dt_register_tv");
        RegisterDialog dialog = shown(RegisterDialog.class);
        String phone = fillCode(dialog, "dt_register_user_et", "dt_register_code_btn", "dt_register_code_et", 1);
        type(dialog, "dt_register_psw_et", PASSWORD);
        tap(dialog, "dt_register_btn");
        waitFor(() -> events.success != null);
        return phone;
    }

    /** Types a new phone, asks for the SMS code and types the code the server issued. */
    private String fillCode(Dialog dialog, String phoneId, String sendId, String codeId, int type) throws Exception {
        // Builds an eleven-digit phone. nextInt gives 0 to 89999999, so the suffix runs from
        // 10000000 to 99999999; 0, for example, gives 13910000000. A random number makes reusing
        // an account the server already holds unlikely.
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        type(dialog, phoneId, phone);
        // Reset so the wait below cannot match the same success toast left by an earlier send in
        // the test.
        ShadowToast.reset();
        tap(dialog, sendId);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // type selects which issued code FairRoutes returns for the phone; in this file 1 is
        // register, 2 password reset and 3 bind.
        type(dialog, codeId, FairRoutes.smsCode(phone, type));
        return phone;
    }

    @SuppressWarnings("unchecked")
    private <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    private View view(Dialog dialog, String id) {
        // Resolves the id by resource name through ResourcesUtils.getId, so tests name views as
        // strings.
        return dialog.findViewById(ResourcesUtils.getId(activity, id));
    }

    /**
     * Sets the text directly without idling; the following tap runs the posted work.
     */
    private void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    private void tap(Dialog dialog, String id) {
        // Idles after the click, so the dialogs and toasts the click's main-thread work creates
        // exist when the test checks them.
        view(dialog, id).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver sets the static field; used here to empty the singletons.
        field.set(null, value);
    }
}
