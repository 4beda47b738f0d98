/*
 * Shows the phone-and-password login dialog and passes its actions to AccountAction. onCreate
 * inflates the layout and sets the window width, then initView binds the widgets and makes this
 * class their click listener. It also fills in the phone stored in AccountAction and hands
 * back-key presses to the host context. onClick picks the action by comparing the clicked view
 * with the stored widget fields. The login button goes through the checks in startLogin before
 * doLogin is called.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.common.DTLog;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.StringUtils;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.common.WindowUtils;
import com.quaratia.fair.sdk.view.BaseDialog;

public class LoginDialog extends BaseDialog implements View.OnClickListener{
	
	/**
	 * 账号的EditText
	 */
	private EditText1 mUserEt;
	/**
	 * 密码的EditText
	 */
	private EditText1 mPassWordEt;
	/**
	 * 登录按钮
	 */
	private Button mLoginBt;
	/**
	 * 游客登录
	 */
	private Button mVisitorBtn;
	/**
	 * 同意协议
	 */
	private CheckBox mAgreeBt;
	/**
	 * 关闭按钮
	 */
	private ImageView btClose;
	
	/**
	 * 忘记密码
	 */
	private TextView mForgotTv;
	/**
	 * 注册按钮
	 */
	private TextView mRegisterTv;
	

	
	public LoginDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_login_layout"), null);
		setContentView(view);
		//调整窗口
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window width is 95% of the login width, with the fraction cut off.
		params.width = (int) (WindowUtils.getLoginWidth(mContext)*(0.95));
		getWindow().setAttributes(params);
		
		initView(view);
	}
	
	
	private void initView(View view) {
		
		mUserEt = (EditText1) view.findViewById(ResourcesUtils.getId(mContext, "dt_user_name_et"));
		mPassWordEt= (EditText1) view.findViewById(ResourcesUtils.getId(mContext, "dt_password_et"));
		mLoginBt= (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_login_btn"));
		mVisitorBtn= (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_login_custommer_btn"));
		mForgotTv = (TextView) view.findViewById(ResourcesUtils.getId(mContext, "dt_forgotpassword_tv"));
		mRegisterTv = (TextView) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_tv"));
		mAgreeBt=(CheckBox)view.findViewById(ResourcesUtils.getId(mContext, "dt_login_checkBox"));
		mUserEt.setUserType();
		mLoginBt.setOnClickListener(this);
		mVisitorBtn.setOnClickListener(this);
		mForgotTv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mAgreeBt.setOnClickListener(this);
		
		//界面上显示上一次登录成功的账号
		String phone = AccountAction.getInstance().getPhone();
		// The field is filled in only when a stored phone exists. A null or empty value leaves the
		// field as the layout defines it.
		if(!TextUtils.isEmpty(phone)){
			mUserEt.setText(phone);
		}

		{
			//返回键交给所在页面处理
			setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only the ACTION_DOWN of the back key is forwarded, so the host sees one call
					// per press. Returning false leaves the event unconsumed, so the dialog's own
					// back handling still runs afterwards.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						DTLog.i("处理Login弹框back键事件");
						mContext.onKeyDown(keyCode, event);
					}
					return false;
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == mLoginBt) { // 登录
			startLogin();
		} else if(v==mForgotTv){   //忘记密码
			// Forgot-password and register each call doShow with their own code, then dismiss this
			// dialog.
			AccountAction.getInstance().doShow(104);
			dismiss();
		}else if(v==mRegisterTv){   //跳转注册SHOW
			AccountAction.getInstance().doShow(106);
			dismiss();
		}else if(v==mAgreeBt){   //同意
			// Unchecking the agreement box calls doShow(107); checking it does nothing.
			if (!mAgreeBt.isChecked()) {
				AccountAction.getInstance().doShow(107);
			}
		}else if(v==mVisitorBtn){//游客登录
			// Visitor login skips every field check and does not need the agreement box to be
			// ticked.
			AccountAction.getInstance().doLoginForVisitor();
		}else if(v == btClose){
		}
	}
	
	// 登录
	private void startLogin() {
		String phone = mUserEt.getText().toString().trim();
		String psw = mPassWordEt.getText().toString().trim();
		
		// Checks run in this order: phone present, phone format, password present, agreement box.
		// Here the password has no length or character rule.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showLongToast(mContext, "请填写您的登录手机号码");
			return;
		}
		if(!StringUtils.isMobileNumber(phone)){
			ToastUtils.showLongToast(mContext,"请填写正确的手机号码");
			return;
		}
		if (TextUtils.isEmpty(psw)) {
			ToastUtils.showLongToast(mContext, "请输入密码");
			return;
		}
		if(!mAgreeBt.isChecked()){
    		ToastUtils.showLongToast(mContext, "请阅读并勾选产品注册服务协议");
    		return;
    	}
		
		 // The values are passed trimmed. The dialog stays open and does not act on the result
		 // itself.
		 AccountAction.getInstance().doLogin(phone,psw);
	}

	
}
