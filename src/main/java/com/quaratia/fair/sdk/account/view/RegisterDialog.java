/*
 * Shows the registration dialog. The user enters a phone, requests an SMS code, chooses a password
 * and registers through AccountAction. initView runs after onCreate has inflated the layout and
 * set the width. onClick then sends the code button to getVerificationCode, which checks the
 * phone, starts the showTimer countdown and sends the SMS. The countdown uses the shared timer,
 * WAIT_TIME and mHandler fields. The static isContainAll holds the password character rule that
 * the binding and reset dialogs also call.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.api.impl.system.SMSTypeEnums;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.StringUtils;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.common.WindowUtils;
import com.quaratia.fair.sdk.view.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterDialog extends BaseDialog implements
		View.OnClickListener {

	private EditText2 mUserEt;
	private EditText2 mPswEt;
	private EditText2 mCodeEt;
	private Button mCodeBtn;
	private Button mRegisterBtn;
	private ImageView mBackToLoginTv;
	private CheckBox mAgreeCb;
	
	// 倒计时
	private Timer timer;
	/**
	 * Countdown seconds. They drop from 59 by one each tick and are set back to 59 when the
	 * countdown ends or is reset.
	 */
	private int WAIT_TIME = 59;
	private Handler mHandler = new Handler();
	
	/**
	 * Set only by the two-argument constructor. When true, the back control only dismisses and
	 * skips doShow(103).
	 */
	private boolean isOnlyShowView = false;
	
	public RegisterDialog(Context context) {
		super(context);
	} 
	
	/**
	 * 仅仅处理UI显示逻辑，不涉及到账号切换
	 * @param context
	 */
	public RegisterDialog(Context context, boolean isOnlyShowView) {
		super(context);
		
		this.isOnlyShowView = isOnlyShowView;
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_register_layout"), null);
		setContentView(view);
		//调整窗口
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (WindowUtils.getLoginWidth(mContext)*(0.95));
		getWindow().setAttributes(params);
		
		initView(view);
	
	}
	
	private void initView(View view) {
		
		mUserEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_user_et"));
		mCodeEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_code_et"));
		mPswEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_psw_et"));
		mCodeBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_code_btn"));
		mRegisterBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_btn"));
		mBackToLoginTv = (ImageView) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_backtologin_tv"));
		mAgreeCb = (CheckBox) view.findViewById(ResourcesUtils.getId(mContext, "dt_register_checkBox"));

		mUserEt.setUserType();
		mCodeEt.setCodeType();
		mCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mBackToLoginTv.setOnClickListener(this);
		mAgreeCb.setOnClickListener(this);
	}

	/**
	 * 判断密码中是否包含大小写字母及数字
	 */
	public static boolean isContainAll(String str) { 
		boolean isDigit = false; // 定义一个boolean值，用来表示是否包含数字 
		boolean isLowerCase = false; // 定义一个boolean值，用来表示是否包含小写字母 
		boolean isUpperCase = false; // 定义一个boolean值，用来表示是否包含大写字母 
		boolean isRight = false;
		// Each character sets at most one flag, tested in the order digit, lower case, upper case.
		// str must not be null, because length() is called on it.
		for (int i = 0; i < str.length(); i++) { 
			if (Character.isDigit(str.charAt(i))) { // 用char包装类中的判断数字的方法判断每一个字符
				isDigit = true; 
			} else if (Character.isLowerCase(str.charAt(i))) { // 用char包装类中的判断小写字母的方法判断每一个字符
				isLowerCase = true; 
			} else if (Character.isUpperCase(str.charAt(i))) { // 用char包装类中的判断大写字母的方法判断每一个字符
				isUpperCase = true; 
			}
		}
		String regex = "^[a-zA-Z0-9]+$";
		// The regex allows only ASCII letters and digits, so case flags set by letters from other
		// scripts cannot pass. Examples: "Abc123" passes, "abc123" fails with no upper case,
		// "Abc_123" fails the regex, and "" leaves every flag false.
		if (isDigit && isLowerCase && isUpperCase && str.matches(regex)) {
			isRight = true;
		}
		return isRight; 
	}

	
	
	@Override
	public void onClick(View v) {
		
       if(v==mCodeBtn){ //发送验证码
			// The phone is trimmed here. getVerificationCode decides whether it is valid.
			getVerificationCode(mUserEt.getText().toString().trim());
       }else if(v==mRegisterBtn){ //点击注册
    	   String phone = mUserEt.getText().toString().trim();
			String psw = mPswEt.getText().toString().trim();
			String code = mCodeEt.getText().toString().trim();
			// Checks run in order: phone, code present, password present, length of at least six,
			// character rules, then the agreement box. The first failure shows one toast and stops.
			if(!StringUtils.checkPhone(mContext, phone, 1)){
				// This check uses mode 1, while the SMS request uses mode 2. When it fails, this
				// toast follows whatever checkPhone does itself.
				ToastUtils.showLongToast(mContext, "请填写正确的手机号码");
				return;
			}
			if(TextUtils.isEmpty(code)){
	    		ToastUtils.showLongToast(mContext, "验证码不能为空");
	    		return;
	    	}
			if(TextUtils.isEmpty(psw)){
	    		ToastUtils.showLongToast(mContext, "密码不能为空");
	    		return;
	    	}
			// "Ab12c" has five characters and stops here; "Ab12cd" moves on to the character
			// check.
			if(psw.length() < 6){
	    		ToastUtils.showLongToast(mContext, "密码必须大于5位");
	    		return;
	    	}
			if (!isContainAll(psw)) {
				ToastUtils.showLongToast(mContext, "密码必须同时包含大小写字母及数字");
				return;
			}
			if (!mAgreeCb.isChecked()) {
				ToastUtils.showLongToast(mContext, "请阅读并勾选产品注册服务协议");
				return;
			}
			// 执行注册操作
			AccountAction.getInstance().doRegister(phone, psw, code);
       }else if(v==mBackToLoginTv){ //返回登录
    	   
			// The flag is fixed at construction. Either way the dialog is dismissed; only the
			// default mode also calls doShow(103).
			if (isOnlyShowView) {
				dismiss();
			} else {
				AccountAction.getInstance().doShow(103);
				dismiss();
			}
       }else if(v==mAgreeCb){ //点击选框 是否同意
    	   // Only unchecking the box does anything, calling doShow(107).
    	   if (!mAgreeCb.isChecked()) {
    		   AccountAction.getInstance().doShow(107);
			}
       }
	}

	// 获取注册验证码
	private void getVerificationCode(String phone) {
		// An invalid phone returns before the countdown, so the button stays clickable.
		if(!StringUtils.checkPhone(mContext, phone, 2))return;
		
		// 显示倒计时
		showTimer(1);
		
		// Uses the REGISTER SMS type, where the binding dialog uses BIND_PHONE.
		AccountAction.getInstance().doSendSMS(phone, SMSTypeEnums.REGISTER);
	}
	
	
	
	/**
	 * 显示验证码倒计时
	 * 
	 * @param type
	 *            1: 进入等待状态; 其他：恢复
	 */
	public void showTimer(int type) {
		// A new Timer is needed after each end or reset, because a cancelled Timer cannot schedule
		// again.
		if (timer == null) {
			timer = new Timer();
		}
		if (type == 1) {
			mCodeBtn.setClickable(false);
			mCodeBtn.setText("" + WAIT_TIME);
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// Ticks come from the Timer thread and are posted to mHandler, so the button
					// is updated on the dialog's thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							WAIT_TIME--;
							mCodeBtn.setText("" + WAIT_TIME);
							// After 59 one-second ticks the counter reaches 0. The button is then
							// restored and the counter set back to 59 for the next request.
							if (WAIT_TIME == 0) {

								timer.cancel();

								mCodeBtn.setClickable(true);
								mCodeBtn.setText("发送验证码");
								WAIT_TIME = 59;
								timer = null;

							}

						}
					});
				}
			};

			timer.schedule(timerTask, 1000, 1000);
		} else {
			// Any type other than 1 ends the countdown at once, with the same end state as
			// reaching 0.
			timer.cancel();

			mCodeBtn.setClickable(true);
			mCodeBtn.setText("发送验证码");
			WAIT_TIME = 59;
			timer = null;
		}

	}

	
}
