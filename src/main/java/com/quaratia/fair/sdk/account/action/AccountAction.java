/*
 * Drives the account flows of the SDK: it shows the login, register, password, agreement,
 * phone-binding, real-name and account-switch dialogs, sends the matching requests through the
 * account and system services, and reports results to the host through LoginCallback and
 * AuthNameCallback. It is used as a lazily created singleton that must be given an Activity and
 * callbacks through doInit before any other call, because nearly every method uses mContext and
 * loginCallback. Login-style requests share one response handler from buildAccountCallback, which
 * persists uid, token, phone and password to Sharedpreference, records the account in the history
 * database, closes open dialogs and may prompt for phone binding or real-name auth. Session state
 * is spread over instance fields, the static mPhone and isYJSM, and the global flags in Constants.
 * Token re-login goes doCheckToken, then a delayed Handler message, then checkToken.
 */
package com.quaratia.fair.sdk.account.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaratia.fair.sdk.account.common.AcJsonUtil;
import com.quaratia.fair.sdk.account.common.AccountHistoryBean;
import com.quaratia.fair.sdk.account.service.AccountServiceImpl;
import com.quaratia.fair.sdk.account.service.DatabaseManager;
import com.quaratia.fair.sdk.account.utils.UTCTimeUtils;
import com.calvivik.game.utils.SaveData;
import com.quaratia.fair.sdk.account.view.AgreeDialog;
import com.quaratia.fair.sdk.account.view.AuthDialog;
import com.quaratia.fair.sdk.account.view.BackPswDialog;
import com.quaratia.fair.sdk.account.view.BindPhoneDialog;
import com.quaratia.fair.sdk.account.view.LoginDialog;
import com.quaratia.fair.sdk.account.view.RegisterDialog;
import com.quaratia.fair.sdk.account.view.ResetPswDialog;
import com.quaratia.fair.sdk.account.view.SwitchAccountDialog;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.AccountReqDto;
import com.quaratia.fair.sdk.api.dto.req.SendSmsReqDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.api.impl.system.SMSTypeEnums;
import com.quaratia.fair.sdk.api.impl.system.SystemServiceImpl;
import com.quaratia.fair.sdk.api.manager.callback.AuthNameCallback;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;
import com.quaratia.fair.sdk.api.manager.callback.ViewCallback;
import com.quaratia.fair.sdk.api.service.AccountService;
import com.quaratia.fair.sdk.api.service.SystemService;
import com.quaratia.fair.sdk.common.DTLog;
import com.quaratia.fair.sdk.common.NetUtil;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.http.callback.StringDialogCallback;
import com.quaratia.fair.sdk.view.LoadingDialog;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;

import java.util.List;

/**
 * 包含界面展示的操作类
 */
public class AccountAction {

    /**
     * Host Activity used for every toast, dialog and preference access; doShowAuthName may replace
     * it with the Activity it is given.
     */
    private Activity mContext;
    /**
     * Last server login result; set only by buildAccountCallback, cleared by destroy, and never
     * set by the token check.
     */
    private LoginRespDto mResult;// 登录结果
    private AuthDialog authDialog;
    private LoginDialog mLoginDialog;// 登录界面
    private RegisterDialog mRegisterDialog;// 注册界面
    private BackPswDialog mBackPswDialog;// 忘记密码界面
    private ResetPswDialog mResetPswDialog;// 重置密码界面
    private AgreeDialog mAgreeDialog; // 协议页面
    private BindPhoneDialog mBindPhoneDialog; //绑定手机
    /**
     * Starts as an empty string, but destroy sets it to null.
     */
    private String mUid = ""; // 用户id
    /**
     * Static and public, so every caller shares one current phone and outside code may write it;
     * doBackPsw, doAuth and doShowAuthName read it directly.
     */
    public static String mPhone;// 用户手机号
    private String mPassword; // 用户密码
    private String mToken = "";// 用户登录token
    /**
     * Verification code stored through setCode and read by doBackPsw, which sends it with the new
     * password.
     */
    private String code; // 验证码
    private LoginCallback loginCallback;
    private AuthNameCallback authNameCallback;
    private LoadingDialog mLoadingDialog;// 显示加载条
    /**
     * Singleton created on first getInstance call; the static fields below are shared no matter
     * which instance uses them.
     */
    private static AccountAction mInstance;
    SwitchAccountDialog switchAccountDialog;
    private ViewCallback viewCallback;
    /**
     * Set by the four-argument doInit; when true, the login and register cases of doShow call
     * viewCallback.onShow instead of showing the SDK dialogs. Nothing in this class sets it back
     * to false.
     */
    private boolean isOtherLogin = false;

    /**
     * Service implementations are created once per process and shared; each request carries its
     * own StringCallback, so responses come back through the callbacks built here.
     */
    private static AccountService accountServiceApi = new AccountServiceImpl();
    private static SystemService systemServiceApi = new SystemServiceImpl();

    /**
     * Set when a server body contains the 40019 status marker; while true, the login paths skip
     * the isAuthUser lookup that would open the real-name dialog. It is reset by switchAccount and
     * by doLogout when no one is logged in.
     */
    public static boolean isYJSM = false;

    /**
     * Synchronized so two threads cannot create two instances; the Handler field is built in the
     * constructor, so the first call must come from a thread with a Looper.
     */
    public static synchronized AccountAction getInstance() {
        if (null == mInstance) {
            mInstance = new AccountAction();
        }
        return mInstance;
    }

    /**
     * Must run before any other method: it stores the Activity and callbacks and reloads uid,
     * phone, password and token saved by a previous login, each defaulting to an empty string.
     */
    public void doInit(Activity context, LoginCallback loginCallback,
                       AuthNameCallback authNameCallback) {
        this.mContext = context;
        this.loginCallback = loginCallback;
        this.authNameCallback = authNameCallback;
        mUid = Sharedpreference.getInstance().getString(mContext, "uid", "");
        mPhone = Sharedpreference.getInstance().getString(mContext, "phone",
                "");
        mPassword = Sharedpreference.getInstance().getString(mContext,
                "password", "");
        mToken = Sharedpreference.getInstance().getString(mContext, "token",
                "");
        // Opens the account history database that switchAccount, checkToken and the login callback
        // read and write.
        DatabaseManager.init(mContext);
    }
    /***************************
     *  处理其他登录方式
     **********************************/
    public void doInit(Activity context, LoginCallback loginCallback,
                       AuthNameCallback authNameCallback, ViewCallback callback) {
        // Same loading as the three-argument overload, but it switches doShow into custom-view
        // mode so the host draws its own login and register screens.
        this.isOtherLogin = true;
        this.viewCallback = callback;
        this.mContext = context;
        this.loginCallback = loginCallback;
        this.authNameCallback = authNameCallback;
        mUid = Sharedpreference.getInstance().getString(mContext, "uid", "");
        mPhone = Sharedpreference.getInstance().getString(mContext, "phone",
                "");
        mPassword = Sharedpreference.getInstance().getString(mContext,
                "password", "");
        mToken = Sharedpreference.getInstance().getString(mContext, "token",
                "");
        DatabaseManager.init(mContext);
    }

    /**
     * 注册
     */
    public void doRegister(String phone, String psw, String code) {
        // No title, and an empty success message so no toast appears; the phone and password are
        // passed so a successful register is saved like a normal login.
        StringCallback callback = this.buildAccountCallback(null, "", "", phone, psw, false);
        AccountReqDto accountReqDto = new AccountReqDto();
        accountReqDto.setPhone(phone);
        accountReqDto.setPassword(psw);
        accountReqDto.setCode(code);
        accountReqDto.setStringCallback(callback);
        accountServiceApi.register(accountReqDto);
    }

    /**
     * 登录
     */
    public void doLogin(String phone, String password) {

        // Checked before building the callback, so with no network no request is sent and
        // loginCallback is not notified.
        if (!NetUtil.isNetworkAvailable(mContext)) {
            ToastUtils.showLongToast(mContext, "请联网登录");
            return;
        }
        // The title shown by the callback's dialog includes the phone, for example
        // "欢迎用户13800000000登录..." for that number.
        StringCallback callback = this.buildAccountCallback("欢迎用户" + phone + "登录...", "", "", phone, password, false);
        AccountReqDto accountReqDto = new AccountReqDto();
        accountReqDto.setPhone(phone);
        accountReqDto.setPassword(password);
        accountReqDto.setStringCallback(callback);
        accountServiceApi.login(accountReqDto);
    }

    /**
     * 游客登录
     */
    public void doLoginForVisitor() {
        // In single mode with no network, the visitor is logged in locally without a server call:
        // the result has no token and the device "android", IS_LOGIN is set, and
        // loginCallback.onSuccess fires at once.
        if(Constants.IS_SINGLE&&!NetUtil.isNetworkAvailable(mContext)) {
            String imei =  Sharedpreference.getInstance().getString(mContext, "imei", "");
            mUid = Sharedpreference.getInstance().getString(mContext, "uid", "");
            // Prefers the uid saved by a previous login and falls back to the stored "imei" value
            // when no uid was saved.
            String uid = TextUtils.isEmpty(mUid)?imei:mUid;
            LoginRespDto result = new LoginRespDto();
            result.setUid(uid);
            result.setDevice("android");
            if (mLoginDialog != null && mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            Constants.IS_LOGIN = true;
            loginCallback.onSuccess(result);
            return;
        }
        // Passing true as the visitor flag makes the shared callback skip saving history and clear
        // the stored phone and password when the server returns no phone.
        StringCallback callback = this.buildAccountCallback("欢迎游客登录...", "", "", null, null, true);
        AccountReqDto accountReqDto = new AccountReqDto();
        accountReqDto.setStringCallback(callback);
        accountServiceApi.visitorLogin(accountReqDto);
    }

    /**
     * 游客登录
     */
    public void doLoginForVisitorByBG(Context context) {

        // Same visitor request as doLoginForVisitor but with no title, no network check and no
        // offline shortcut, so a failure always goes to loginCallback.onFailed.
        StringCallback callback = this.buildAccountCallback(null, "", "", null, null, true);
        AccountReqDto accountReqDto = new AccountReqDto();
        accountReqDto.setStringCallback(callback);
        accountServiceApi.visitorLogin(accountReqDto);
    }


    /**
     * 绑定手机
     */
    public void doBindPhone(String phone, String psw, String code) {
        // A non-empty success message makes the shared callback toast "绑定成功" after saving the new
        // phone and password as the current account.
        StringCallback callback = this.buildAccountCallback(null, "绑定成功", "", phone, psw, false);
        AccountReqDto accountReqDto = new AccountReqDto();
        // Binds the phone to the account currently logged in, identified by the uid from the last
        // login or from doInit.
        accountReqDto.setUserId(mUid);
        accountReqDto.setPhone(phone);
        accountReqDto.setPassword(psw);
        accountReqDto.setCode(code);
        accountReqDto.setStringCallback(callback);
        accountServiceApi.bindPhone(accountReqDto);
    }

    /**
     * 找回密码
     */
    public void doBackPsw(String psw) {
        // Uses the static mPhone and the code field, so setmPhone and setCode must be called with
        // the phone and verification code before this.
        AccountReqDto accountReqDto = new AccountReqDto();
        accountReqDto.setPhone(mPhone);
        accountReqDto.setPassword(psw);
        accountReqDto.setCode(code);
        accountReqDto.setStringCallback(new StringDialogCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                if (AcJsonUtil.getJsonSuccess(s)) {
                    ToastUtils.showLongToast(mContext, "修改密码成功");
                    // On success the login dialog opens before the reset dialog closes; the reset
                    // dialog must already exist through doShow(105), because it is dismissed
                    // without a null check.
                    doShow(103);
                    mResetPswDialog.dismiss();
                } else {
                    ToastUtils.showLongToast(mContext, AcJsonUtil.getResultMessage(s));
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showLongToast(mContext, "网络异常");
            }
        });
        accountServiceApi.forgotPassword(accountReqDto);
    }

    /**
     * 发送验证码
     */
    public void doSendSMS(String phone, SMSTypeEnums smsTypeEnums) {
        // Plain StringCallback, so no loading dialog appears while the SMS request runs.
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                if (AcJsonUtil.getJsonSuccess(s)) {
                    ToastUtils.showLongToast(mContext, "验证码发送成功");
                } else {// 发送失败
                    // On a failed send, the else-if chain gives showTimer(2) to only the first
                    // showing dialog, checked in the order register, back-password, bind-phone.
                    if (mRegisterDialog != null && mRegisterDialog.isShowing()) {
                        mRegisterDialog.showTimer(2);
                    } else if (mBackPswDialog != null && mBackPswDialog.isShowing()) {
                        mBackPswDialog.showTimer(2);
                    } else if (mBindPhoneDialog != null && mBindPhoneDialog.isShowing()) {
                        mBindPhoneDialog.showTimer(2);
                    }
                    ToastUtils.showLongToast(mContext, AcJsonUtil.getResultMessage(s));
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network error gets the same dialog handling as a server failure, but shows a
                // fixed "网络异常" toast instead of the server message.
                if (mRegisterDialog != null && mRegisterDialog.isShowing()) {
                    mRegisterDialog.showTimer(2);
                } else if (mBackPswDialog != null && mBackPswDialog.isShowing()) {
                    mBackPswDialog.showTimer(2);
                } else if (mBindPhoneDialog != null && mBindPhoneDialog.isShowing()) {
                    mBindPhoneDialog.showTimer(2);
                }
                ToastUtils.showLongToast(mContext, "网络异常");
            }
        };
        // The enum type is sent with the phone, so the same method serves every screen that needs
        // a code.
        SendSmsReqDto sendSmsReqDto = new SendSmsReqDto();
        sendSmsReqDto.setPhone(phone);
        sendSmsReqDto.setSmsTypeEnums(smsTypeEnums);
        sendSmsReqDto.setStringCallback(callback);
        systemServiceApi.sendSMS(sendSmsReqDto);
    }

    /**
     * 退出
     */
    public void doLogout() {
        // When no one is logged in, it only toasts and resets isYJSM, and does both only if doInit
        // has set a context; loginCallback is not called.
        if (!Constants.IS_LOGIN) {
            if (mContext != null) {
                ToastUtils.showLongToast(mContext, "您还未登录");
                isYJSM = false;
            }
            return;
        }
        if(mBindPhoneDialog != null && mBindPhoneDialog.isShowing()) {
            mBindPhoneDialog.dismiss();
        }

        // destroy runs before onLogout, so the host callback already sees IS_LOGIN false and the
        // stored uid, token and password removed.
        destroy();
        loginCallback.onLogout();
    }

    /**
     * 切换登陆
     */
    public void switchAccount() {
        // Reads every saved history row; with none, there is nothing to switch to, so the plain
        // login dialog opens instead.
        List<AccountHistoryBean> accountHistoryBeans = DatabaseManager
                .getInstance().getQueryAll(AccountHistoryBean.class);
        if (accountHistoryBeans == null || accountHistoryBeans.size() <= 0) {
            // Goes through the singleton rather than this, which is the same object once
            // getInstance has run; otherAccountLogin also fires onChangeLogin.
            AccountAction.getInstance().otherAccountLogin();
            return;
        }
        // The switch dialog is created once and reused; dismissing it when it is already showing
        // and then showing it again brings it back up.
        if (switchAccountDialog == null) {
            switchAccountDialog = new SwitchAccountDialog(mContext);
        }
        if(switchAccountDialog.isShowing()) {
            switchAccountDialog.dismiss();
        }
        isYJSM = false;
        switchAccountDialog.show();
    }
    /**
     * 绑定手机
     */
    public void setPhone() {
        // Same as doShow(108): opens the cached bind-phone dialog, or a new one if none exists.
        doShow(108);
    }
    /**
     * 认证
     */
    public void doAuth(String name, String idCardNo) {
        // Sends the current static phone with the name and ID card number; the result goes to
        // whichever authNameCallback is set when the response arrives.
        AccountReqDto accountReqDto = new AccountReqDto();
        accountReqDto.setPhone(mPhone);
        accountReqDto.setName(name);
        accountReqDto.setCardId(idCardNo);
        accountReqDto.setStringCallback(new StringDialogCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                System.out.println("============服务器返回信息："+ s);
                // The 40019 marker is handled before the success check: it sets isYJSM, closes the
                // dialog and saves isAuthUser "yes" for this phone. If the body is not also a
                // success, onFail still runs afterwards.
                if (s.contains("statusCode\":40019")) {
                    isYJSM = true;
                    System.out.println("==========当前账号已经实名了");
                    authDialog.dismiss();
                    SaveData.saveSettingNote(mContext, "isAuthUser", mPhone,
                            "yes");
                }
                // On success authDialog is nulled after it is dismissed, so the next
                // doShowAuthName builds a new dialog.
                if (AcJsonUtil.getJsonSuccess(s)) {
                    // 认证成功的回调函数
                    authNameCallback.onSuccess(s);
                    SaveData.saveSettingNote(mContext, "isAuthUser", mPhone,
                            "yes");
                    authDialog.dismiss();
                    authDialog = null;
                } else {
                    authNameCallback.onFail(AcJsonUtil.getResultMessage(s));
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                authNameCallback.onFail("网络异常");
            }
        });
        accountServiceApi.realNameAuth(accountReqDto);
    }

    /**
     * 显示界面
     *
     */
    public void doShow(int tag) {
        // Each case number opens one screen: 103 login, 106 register, 110 quick register, 104
        // forgot password, 109 quick forgot password, 107 agreement, 108 bind phone, 105 reset
        // password; any other number does nothing.
        switch (tag) {
            case 103: // 登录
                // Most cases reuse a cached dialog and dismiss it first if it is showing, so
                // calling doShow again simply shows the dialog again.
                if (mLoginDialog == null) {
                    mLoginDialog = new LoginDialog(mContext);
                }
                if(mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
                // Only the login and register cases honour custom-view mode; the others always
                // show the SDK dialog.
                if(!isOtherLogin) {
                    mLoginDialog.show();
                }else {
                    if(viewCallback!=null) viewCallback.onShow();
                }
                break;
            case 106: // 注册
                // The register cases always build a new dialog, so its boolean argument always
                // matches the case that asked for it, false for 106 and true for 110.
                if (mRegisterDialog != null) {
                    mRegisterDialog = null;
                }
                mRegisterDialog = new RegisterDialog(mContext, false);
                if(mRegisterDialog.isShowing()) {
                    mRegisterDialog.dismiss();
                }
                if(!isOtherLogin) {
                    mRegisterDialog.show();
                }else {
                    if(viewCallback!=null) viewCallback.onShow();
                }
                break;
            case 110: // 快速注册
                if (mRegisterDialog != null) {
                    mRegisterDialog = null;
                }
                mRegisterDialog = new RegisterDialog(mContext, true);
                if(mRegisterDialog.isShowing()) {
                    mRegisterDialog.dismiss();
                }
                if(!isOtherLogin) {
                    mRegisterDialog.show();
                }else {
                    if(viewCallback!=null) viewCallback.onShow();
                }
                break;
            case 104: // 忘记密码
                // The plain forgot-password dialog is cached, while case 109 below always builds a
                // new one with the extra true argument; both share the mBackPswDialog field.
                if (mBackPswDialog == null) {
                    mBackPswDialog = new BackPswDialog(mContext);
                }
                if(mBackPswDialog.isShowing()) {
                    mBackPswDialog.dismiss();
                }
                mBackPswDialog.show();
                break;
            case 109: // 快速找回密码
                if (mBackPswDialog != null) {
                    mBackPswDialog = null;
                }
                mBackPswDialog = new BackPswDialog(mContext, true);
                if(mBackPswDialog.isShowing()) {
                    mBackPswDialog.dismiss();
                }
                mBackPswDialog.show();
                break;
            case 107: // 协议
                if (mAgreeDialog == null) {
                    mAgreeDialog = new AgreeDialog(mContext);
                }
                if(mAgreeDialog.isShowing()) {
                    mAgreeDialog.dismiss();
                }
                mAgreeDialog.show();
                break;
            case 108: // 绑定手机
                // The bind-phone dialog stays cached until destroy, so doLogout and the login
                // callback can find and dismiss it.
                if (mBindPhoneDialog == null) {
                    mBindPhoneDialog = new BindPhoneDialog(mContext);
                }
                if(mBindPhoneDialog.isShowing()) {
                    mBindPhoneDialog.dismiss();
                }
                mBindPhoneDialog.show();
                break;
            case 105: // 重置密码
                if (mResetPswDialog == null) {
                    mResetPswDialog = new ResetPswDialog(mContext, false);
                }
                if(mResetPswDialog.isShowing()) {
                    mResetPswDialog.dismiss();
                }
                mResetPswDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * 认证取消
     */
    public void doCancelForAuth() {
        // Forwards to the current authNameCallback, which may be the one doShowAuthName last
        // installed rather than the one given to doInit.
        authNameCallback.onCancel("cancel autonym!");
    }


    /**
     * 认证
     */
    private void doShowAuthName(Activity myActivity,
                                AuthNameCallback authProxyCallback) {

        // 无需实名验证的号码
        if (mPhone.equals("13000000000") || mPhone.equals("13000000001")
                || mPhone.equals("13000000002") || mPhone.equals("13000000003")
                || mPhone.equals("13000000004") || mPhone.equals("13000000005")
                || mPhone.equals("13000000006") || mPhone.equals("13000000007")
                || mPhone.equals("13000000008") || mPhone.equals("13000000018")
                || mPhone.equals("13000000019") || mPhone.equals("13000000020")
                ) {
            // The listed phone numbers never see the auth dialog; each group of three gets its own
            // "Level" note, every one is stored as 22 years old, and each is marked as
            // authenticated. mPhone must not be null, since equals is called on it.
            if (mPhone.equals("13000000000") || mPhone.equals("13000000001")
                    || mPhone.equals("13000000002")) {
                SaveData.saveSettingNote(mContext, "Level", mPhone, "gaoji");// 高级
            }
            if (mPhone.equals("13000000003") || mPhone.equals("13000000004")
                    || mPhone.equals("13000000005")) {
                SaveData.saveSettingNote(mContext, "Level", mPhone, "zhongji");// 中级
            }
            if (mPhone.equals("13000000006") || mPhone.equals("13000000007")
                    || mPhone.equals("13000000008")) {
                SaveData.saveSettingNote(mContext, "Level", mPhone, "diji");// 低级
            }
            if (mPhone.equals("13000000018") || mPhone.equals("13000000019")
                    || mPhone.equals("13000000020")) {
                SaveData.saveSettingNote(mContext, "Level", mPhone, "chuji");// 初级
            }
            SaveData.saveSettingNote(mContext, "userYear", mPhone, "22");// 存为22岁
            SaveData.saveSettingNote(mContext, "isAuthUser", mPhone, "yes");// 该用户已经认证过
        } else {
            // A second set of listed numbers gets a fixed age of 17, 15 or 6 and the isAuthUser
            // mark without any dialog.
            if (mPhone.equals("13000000009") || mPhone.equals("13000000010")
                    || mPhone.equals("13000000011")) {
                SaveData.saveSettingNote(mContext, "userYear", mPhone, "17");// 存为17岁未成年
                SaveData.saveSettingNote(mContext, "isAuthUser", mPhone, "yes");// 该用户已经认证过
            } else if (mPhone.equals("13000000012")
                    || mPhone.equals("13000000013")
                    || mPhone.equals("13000000014")) {
                SaveData.saveSettingNote(mContext, "userYear", mPhone, "15");// 存为15岁未成年
                SaveData.saveSettingNote(mContext, "isAuthUser", mPhone, "yes");// 该用户已经认证过
            } else if (mPhone.equals("13000000015")
                    || mPhone.equals("13000000016")
                    || mPhone.equals("13000000017")) {
                SaveData.saveSettingNote(mContext, "userYear", mPhone, "6");// 存为6岁未成年
                SaveData.saveSettingNote(mContext, "isAuthUser", mPhone, "yes");// 该用户已经认证过
            } else { // 针对正常用户认证的相关操作
                // For every other phone, the given Activity and callback replace the shared
                // mContext and authNameCallback, so later toasts, dialogs and the doAuth result
                // use them.
                mContext = myActivity;
                authNameCallback = authProxyCallback;

                // The auth dialog is created once and reused until doAuth succeeds and nulls it.
                if (authDialog == null)
                    authDialog = new AuthDialog(myActivity);

                authDialog.show();
            }
        }

    }

    /**
     * 显示等待条
     */
    private void showLoading(String message) {
        // The loading dialog is created lazily on the current mContext; each call replaces its
        // message.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createDialog(mContext);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    /**
     * 关闭等待条
     */
    private void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next showLoading
        // builds a new dialog on whatever mContext is then.
        mLoadingDialog = null;
    }

    /**
     * 检查用户认证记录
     */
    private void checkAutonym() {
        // Acts only when the global Constants.isCertified switch is on; otherwise a login result
        // that is not certified triggers nothing here.
        if (!Constants.isCertified) {
            return;
        }
        // The callback only shows toasts; the auth result goes no further than this.
        doShowAuthName(mContext, new AuthNameCallback() {
            @Override
            public void onSuccess(String msg) {
                DTLog.i(msg);
                ToastUtils.showLongToast(mContext, "认证成功");
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showLongToast(mContext, msg);
            }

            @Override
            public void onCancel(String msg) {
                DTLog.i(msg);
                ToastUtils.showLongToast(mContext, "取消认证");
            }
        });
    }

    /**
     * 生成所有AccountCallback
     */
    private StringCallback buildAccountCallback(String title, String successMsg, String errorMsg,
                                                String phone, String password, boolean isVisitorLogin) {
        // Any open auth dialog is closed when the request is built, before the response arrives.
        if (authDialog != null) {
            authDialog.dismiss();
        }
        // StringDialogCallback shows its own dialog with the given title, and each login-style
        // request builds a fresh callback that captures its own phone, password and visitor flag.
        return new StringDialogCallback(mContext, title) {
            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // The 40019 marker is checked before success, so even a failed response can set
                // isYJSM and stop the later auth prompt.
                if (s.contains("statusCode\":40019")) {
                    isYJSM = true;
                }
                if (AcJsonUtil.getJsonSuccess(s)) {
                    LoginRespDto result = AcJsonUtil.getLoginResult(s);
                    // A success body that does not parse into a LoginRespDto is reported as a
                    // failure with "网络访问异常".
                    if (result != null) {
                        mResult = result;
                        loginCallback.onSuccess(result);
                        // loginCallback.onSuccess runs before IS_LOGIN, mUid, mToken and the
                        // stored values are updated, so code inside that callback still sees the
                        // previous session values.
                        Constants.IS_LOGIN = true;
                        // 记录登录手机号，密码，uid等信息
                        mUid = result.getUid();
                        mToken = result.getToken();
                        Sharedpreference.getInstance().putString(mContext, "uid", mUid);
                        Sharedpreference.getInstance().putString(mContext, "token", mToken);
                        Sharedpreference.getInstance().putString(mContext, "nickname", result.getNickname());
                        // The new token is copied into Constants.HEADER_TOKEN right after it is
                        // saved to preferences.
                        Constants.HEADER_TOKEN = mToken;
                        // 将登录的账号保存数据库
                        AccountHistoryBean accountHistoryBean = new AccountHistoryBean();
                        // The history row keeps the phone, token, uid and the password given to
                        // this request, with a login count of 1; it is written only in the
                        // non-visitor branch below.
                        accountHistoryBean.setAccount(result.getPhone());
                        accountHistoryBean.setToken(result.getToken());
                        accountHistoryBean.setLoginTime(UTCTimeUtils.getGMTTime());
                        accountHistoryBean.setLoginNum(1);
                        accountHistoryBean.setPassword(password);
                        accountHistoryBean.setUid(result.getUid());

                        // 退出界面
                        if (mRegisterDialog != null && mRegisterDialog.isShowing()) {
                            // Register, login and bind-phone dialogs are closed on every
                            // successful login, whichever of them started it.
                            mRegisterDialog.dismiss();
                        }
                        if (mLoginDialog != null && mLoginDialog.isShowing()) {
                            mLoginDialog.dismiss();
                        }
                        if (mBindPhoneDialog != null && mBindPhoneDialog.isShowing()) {
                            mBindPhoneDialog.dismiss();
                        }

                        // 游客登录且未绑定手机
                        if (isVisitorLogin && TextUtils.isEmpty(result.getPhone())) {
                            // A visitor with no bound phone has the stored phone and password
                            // cleared, but the static mPhone keeps its old value; the bind-phone
                            // dialog opens only when not in single mode and toBingDingPhone is
                            // set.
                            Sharedpreference.getInstance().putString(mContext, "phone", "");
                            Sharedpreference.getInstance().putString(mContext, "password", "");
                            if(!Constants.IS_SINGLE&&Constants.toBingDingPhone) {
                                doShow(108);
                            }
                        } else {
                            // Any other success, including a visitor whose account already has a
                            // phone, becomes the current account: the phone and password are saved
                            // both in memory and in preferences, and nowPhone records the phone.
                            mPhone = result.getPhone();
                            mPassword = password;
                            Sharedpreference.getInstance().putString(mContext, "phone", result.getPhone());
                            Sharedpreference.getInstance().putString(mContext, "password", mPassword);
                            Sharedpreference.getInstance().putString(mContext, "nowPhone", result.getPhone());
                            // History is written only for a non-visitor login with both an account
                            // and a password, so visitor sessions never appear in switchAccount.
                            if (!TextUtils.isEmpty(accountHistoryBean.getAccount()) && !TextUtils.isEmpty(accountHistoryBean.getPassword()) && !isVisitorLogin) {
                                DatabaseManager.getInstance().insert(accountHistoryBean);
                            }
                            // 登录成功 实名认证检查 start
                            if (!result.isCertified()) {
                                // Both this check and the isAuthUser check below can call
                                // doShowAuthName, which shares one cached authDialog, so the
                                // prompt may be shown twice on the same dialog.
                                checkAutonym();
                            }
                            if (!isYJSM) {
                                String str = SaveData.getSettingNote(mContext, "isAuthUser", mPhone);
                                System.out.println("==========str1：" + (str == null ? "null" : str));
                                // The prompt opens only when no isAuthUser note is stored for this
                                // phone; doAuth and doShowAuthName write that note.
                                if (str == null || str == "") {
                                    doShowAuthName(mContext, new AuthNameCallback() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            DTLog.i(msg);
                                            ToastUtils.showLongToast(mContext, "认证成功");
                                        }
                                        @Override
                                        public void onFail(String msg) {
                                            DTLog.i("343========:" + msg);
                                            ToastUtils.showLongToast(mContext, msg);
                                        }

                                        @Override
                                        public void onCancel(String msg) {
                                            DTLog.i(msg);
                                            ToastUtils.showLongToast(mContext, "取消认证");
                                        }
                                    });
                                }
                            }
                            // 登录成功 实名认证检查 end
                        }
                        // Only doBindPhone passes a non-empty message, so only a successful bind
                        // ends with an extra toast.
                        if (successMsg != null && !"".equals(successMsg)) {
                            ToastUtils.showLongToast(mContext, successMsg);
                        }
                    } else {
                        ToastUtils.showLongToast(mContext, "网络访问异常");
                        loginCallback.onFailed(AcJsonUtil.getResult(s));
                    }
                } else {
                    // Server-side failures show the server's message and pass the parsed ResultDto
                    // to loginCallback.onFailed.
                    ResultDto resultDto = AcJsonUtil.getResult(s);
                    ToastUtils.showLongToast(mContext, resultDto.getMessage());
                    loginCallback.onFailed(resultDto);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors have no body, so the ResultDto is built from an empty string;
                // its message is toasted and it is passed to onFailed.
                ResultDto resultDto = AcJsonUtil.getResult("");
                ToastUtils.showLongToast(mContext, resultDto.getMessage());
                loginCallback.onFailed(resultDto);
            }
        };
    }

    /**
     * Drops the dialog references without dismissing them, and clears the session in memory and in
     * preferences. The stored phone and the static mPhone are kept, while authDialog,
     * switchAccountDialog and the loading dialog are left alone.
     */
    public void destroy() {
        mLoginDialog = null;
        mRegisterDialog = null;
        mBackPswDialog = null;
        mResetPswDialog = null;
        mAgreeDialog = null;
        mBindPhoneDialog = null;
        mResult = null;
        mPassword = "";
        mUid = null;
        mToken = null;
        // Removing uid, token and password means the next doInit finds no session to resume.
        Sharedpreference.getInstance().remove(mContext, "password");
        Sharedpreference.getInstance().remove(mContext, "uid");
        Sharedpreference.getInstance().remove(mContext, "token");
        Constants.IS_LOGIN = false;
    }

    private void deleteData() {
        // Looks up history rows whose account is the stored phone and deletes the first one when
        // the query returns a list.
        if (
                DatabaseManager.getInstance().getQueryByWhereAccount(AccountHistoryBean.class, "account", Sharedpreference.getInstance().getString(mContext, "phone", "")) != null)
            DatabaseManager.getInstance().delete(DatabaseManager.getInstance().getQueryByWhereAccount(AccountHistoryBean.class, "account", Sharedpreference.getInstance().getString(mContext, "phone", "")).get(0));
    }

    /***
     * 登录成功进入
     */
    public void doCheckToken() {
        // The greeting names the phone when one is known and falls back to the uid.
        String userID = "";
        if (TextUtils.isEmpty(mPhone)) {
            userID = mUid;
        } else {
            userID = mPhone;
        }
        StringBuffer s = new StringBuffer();
        s.append("欢迎用户");
        // Values over 11 characters are cut to their first 10: a 16-character uid shows its first
        // 10 characters, while an 11-digit phone is shown whole.
        if (userID.length() > 11) {
            s.append(userID.substring(0, 10));
        } else {
            s.append(userID);
        }
        s.append("登陆");
        showLoading(s.toString());
        // The token check runs 2000 ms later through mHandler, so the loading dialog stays up at
        // least that long.
        mHandler.sendEmptyMessageDelayed(101, 2000);
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that created the singleton; only message 101 is handled.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                checkToken();
            }
        };
    };

    /**
     * 判断token
     */
    private void checkToken() {
        // Plain StringCallback, so the only progress shown is the loading dialog from
        // doCheckToken, which both outcomes close.
        StringCallback callback = new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                closeLoading();
                String s = response.body();
                // On success the login result is rebuilt from the cached uid, phone and token,
                // because the check does not return a new one; mResult is not updated.
                if (AcJsonUtil.getJsonSuccess(s)) {
                    LoginRespDto result = new LoginRespDto();
                    result.setUid(mUid);
                    result.setPhone(mPhone);
                    result.setToken(mToken);
                    loginCallback.onSuccess(result);
                    Constants.IS_LOGIN = true;
                    // History is matched by the current phone; with no phone, no row matches and
                    // the else branch runs.
                    List<AccountHistoryBean> accountHistoryBeans = DatabaseManager
                            .getInstance().getQueryByWhereAccount(
                                    AccountHistoryBean.class, "account", mPhone);

                    if (accountHistoryBeans != null && accountHistoryBeans.size() > 0) { // 获得对象
                        AccountHistoryBean accountHistoryBean = accountHistoryBeans.get(0);
                        accountHistoryBean.setLoginTime(UTCTimeUtils.getGMTTime());

                        Sharedpreference.getInstance().putString(mContext, "nowPhone", mPhone);

                        // Only a row with both an account and a password gets the auth prompt
                        // check and is written back with the new login time.
                        if (!TextUtils.isEmpty(accountHistoryBean.getAccount()) && !TextUtils.isEmpty(accountHistoryBean.getPassword())) {
                            if (!isYJSM) {
                                String str = SaveData.getSettingNote(mContext, "isAuthUser", mPhone);
                                System.out.println("==========str1：" + (str == null ? "null" : str));
                                if (str == null || str == "") {
                                    doShowAuthName(mContext, new AuthNameCallback() {

                                        @Override
                                        public void onSuccess(String msg) {
                                            DTLog.i(msg);
                                            ToastUtils.showLongToast(mContext, "认证成功");
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            ToastUtils.showLongToast(mContext, msg);
                                        }

                                        @Override
                                        public void onCancel(String msg) {
                                            DTLog.i(msg);
                                            ToastUtils.showLongToast(mContext, "取消认证");
                                        }
                                    });
                                }
                            }
                            DatabaseManager.getInstance().insert(
                                    accountHistoryBean);
                        }
                    } else {
                        // With no matching row, a new one is built from the in-memory session and
                        // saved only if both phone and password are non-empty.
                        AccountHistoryBean accountHistoryBean = new AccountHistoryBean();
                        accountHistoryBean.setLoginTime(UTCTimeUtils.getGMTTime());
                        accountHistoryBean.setUid(mUid);
                        accountHistoryBean.setToken(mToken);
                        accountHistoryBean.setPassword(mPassword);
                        accountHistoryBean.setAccount(mPhone);
                        accountHistoryBean.setLoginNum(1);
                        if (!TextUtils.isEmpty(accountHistoryBean.getAccount()) && !TextUtils.isEmpty(accountHistoryBean.getPassword())) {
                            DatabaseManager.getInstance().insert(
                                    accountHistoryBean);
                        }
                    }
                    // A session with no phone is sent to the bind-phone dialog when
                    // toBingDingPhone is set; unlike the login callback, single mode is not
                    // checked here.
                    if(TextUtils.isEmpty(mPhone)&&Constants.toBingDingPhone) {
                        doShow(108);
                    }
                } else {
                    ResultDto result = AcJsonUtil.getResult(s);
                    // Status 10007 clears the saved password and token, in memory and in
                    // preferences, but keeps the uid and phone.
                    if (result.getStatusCode() == 10007) {
                        mPassword = "";
                        mToken = "";
                        Sharedpreference.getInstance().remove(mContext, "password");
                        Sharedpreference.getInstance().remove(mContext, "token");
                    }
                    // Any failed check, whatever its status, falls back to the login dialog.
                    doShow(103);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                closeLoading();
                // A transport error reports failure to the host but opens no dialog, so the host
                // must decide what to show.
                loginCallback.onFailed(AcJsonUtil.getResult(""));
            }
        };
        // The request carries only the callback; this method adds no uid or token to it.
        accountServiceApi.checkToken(new AccountReqDto(callback));
    }


    /**
     * 切换账号
     */
    public void switchAccount(String phone, String ps) {
        // Tells the host about the logout and the account change before the new login starts; if
        // doLogin then stops for lack of network, the session stays logged out.
        loginCallback.onLogout();
        loginCallback.onChangeLogin();
        Constants.IS_LOGIN = false;
        doLogin(phone, ps);
    }
    public void otherAccountLogin() {
        // Unlike switchAccount with credentials, only onChangeLogin fires here, with no onLogout.
        loginCallback.onChangeLogin();
        Constants.IS_LOGIN = false;
        doShow(103);
    }
    /**
     * Writes the static field, so the new phone is seen by every user of the class.
     */
    public void setmPhone(String mPhone) {
        AccountAction.mPhone = mPhone;
    }

    public String getPhone() { return mPhone; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    /**
     * Returns null before the first server login succeeds and after destroy.
     */
    public LoginRespDto getResult() {
        return mResult;
    }

    public String getUid() { return mUid; }

    public void setUid(String uid) { this.mUid = uid; }
}
