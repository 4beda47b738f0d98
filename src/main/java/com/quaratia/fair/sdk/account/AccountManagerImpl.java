/*
 * Singleton facade for account actions, with all account state held by the AccountAction
 * singleton. login registers the callbacks, then checks the network and the app key, and either
 * calls doShow(103) or switches straight to the saved account when a token is stored. The other
 * methods pass straight through to AccountAction.
 */
package com.quaratia.fair.sdk.account;

import android.app.Activity;
import android.text.TextUtils;

import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.api.manager.AccountManager;
import com.quaratia.fair.sdk.api.manager.callback.AuthNameCallback;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;
import com.quaratia.fair.sdk.common.NetUtil;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.constants.Constants;

/**
 * 账户管理
 * @see AccountManager
 *
 */
public class AccountManagerImpl implements AccountManager {

	/**
	 * Volatile so that double-checked lazy creation never hands another thread a half-built
	 * instance.
	 */
	private static volatile AccountManagerImpl mInstance = null;

	public static synchronized AccountManagerImpl getInstance() {
		if (mInstance == null) {
			synchronized (AccountManagerImpl.class) {
				if (mInstance == null) {
					mInstance = new AccountManagerImpl();
				}
			}
		}

		return mInstance;
	}

	@Override
	public void login(Activity context, LoginCallback callback, AuthNameCallback authNameCallback) {

		// Runs before any check, so the callbacks are registered even when login returns early
		// with a toast.
		AccountAction.getInstance().doInit(context, callback, authNameCallback);
		// Outside single mode, the stored Constants.NET_IS_CONNECT flag decides and no live
		// network probe is made.
		if (!Constants.IS_SINGLE&!Constants.NET_IS_CONNECT) {
			ToastUtils.showLongToast(context, "您当前处于无网络状态，请打开网络！");
			return;
		}
		// An empty APP_KEY means configuration has not run, so login stops after a toast.
		if(TextUtils.isEmpty(Constants.APP_KEY)){
			ToastUtils.showLongToast(context, "请先初始化配置信息");
			return;
		}
		// In single mode the network is probed live, and with none the toast is followed by
		// doShow(103).
		if(Constants.IS_SINGLE&&!NetUtil.isNetworkAvailable(context)){
			ToastUtils.showLongToast(context, "您当前处于无网络状态，请前往设置网络连接或者采用游客登录模式");
			AccountAction.getInstance().doShow(103);
		}else {
			// A missing token reads as "", which leads to doShow(103); any saved token leads to
			// switchAccount instead.
			String mToken = Sharedpreference.getInstance().getString(context,"token","");
			if(TextUtils.isEmpty(mToken)){
				AccountAction.getInstance().doShow(103);
			}else{
				AccountAction.getInstance().switchAccount();
			}
		}
	}

	public void switchAccount() {
		AccountAction.getInstance().switchAccount();
	}
	public void setPhone(){
		AccountAction.getInstance().setPhone();
	}

	@Override
	public void logout() {
		AccountAction.getInstance().doLogout();
	}

	public String getUserId() {
		return AccountAction.getInstance().getUid();
	}

	public void destroy(){
		AccountAction.getInstance().destroy();
	}
}
