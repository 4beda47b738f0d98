/*
 * Shows a dialog where the user enters a phone number, an SMS code and a password, and binds the
 * phone through AccountAction once the local checks pass. onCreate inflates the layout and sizes
 * the window, then initView looks up the widgets and sends every click to onClick. The code button
 * calls getVerificationCode, which checks the phone, starts the showTimer countdown and requests
 * the SMS. The countdown uses the shared timer, WAIT_TIME and mHandler fields. initView must run
 * after setContentView, because it looks the widgets up in the inflated view.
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

public class BindPhoneDialog extends BaseDialog implements
		View.OnClickListener {

	private EditText2 mUserEt;
	private EditText2 mCodeEt;
	private EditText2 mPswEt;
	private Button mCodeBtn;
	private Button mBindBtn;
	private Button mCancelBtn;
	private CheckBox mAgreeBt;
	private ImageView btClose;
	
	// 倒计时
	private Timer timer;
	/**
	 * Seconds left before another code can be requested. It starts at 59, drops by one each tick,
	 * and is set back to 59 whenever the countdown ends or is reset.
	 */
	private int WAIT_TIME = 59;
	/**
	 * Created with the dialog, so it posts to the thread that built the dialog. Timer ticks arrive
	 * on a background thread and are forwarded here before they touch the button.
	 */
	private Handler mHandler = new Handler();

	
	public BindPhoneDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_bindphone_layout"), null);
		setContentView(view);
		//调整窗口
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog is 95% of the login width: a login width of 1000 px gives 950 px, with the
		// fraction cut off by the int cast.
		params.width = (int) (WindowUtils.getLoginWidth(mContext)*0.95);
		getWindow().setAttributes(params);
		
		initView(view);
	
	}
	
	private void initView(View view) {
		
		mUserEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_user_et"));
		mCodeEt= (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_code_et"));
		mPswEt= (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_psw_et"));
		mCodeBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_code_btn"));
		mBindBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_btn"));
		mCancelBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_cancel_btn"));
		mAgreeBt=(CheckBox)view.findViewById(ResourcesUtils.getId(mContext, "dt_bind_checkBox"));
		btClose = (ImageView) view
				.findViewById(ResourcesUtils.getId(mContext, "colse")) ;
		
		mUserEt.setUserType();
		mCodeEt.setCodeType();
		
		mCodeBtn.setOnClickListener(this);
		mBindBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mAgreeBt.setOnClickListener(this);
		btClose.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only unchecking the agreement box does anything here, calling doShow(107). Checking it
		// needs no action.
		if (v == mAgreeBt) {
			if (!mAgreeBt.isChecked()) {
				AccountAction.getInstance().doShow(107);
			}
        } else if (v == mCodeBtn) { // 获取验证码
        	getVerificationCode();
		} else if (v == mBindBtn) { // 绑定手机
			startBind();
		} else if (v == mCancelBtn) { // 取消
			// Cancel logs out and calls doShow(103) before dismissing. The close icon below only
			// dismisses.
			AccountAction.getInstance().doLogout();
			AccountAction.getInstance().doShow(103);
			dismiss();
		} else if(v == btClose){
			dismiss();
		}
	}
	
	// 点击绑定手机 -- 绑定
	private void startBind() {
		// Checks run in this order: agreement box, phone present, phone format, password present,
		// code present, length, character mix. The first failure shows one toast and returns.
		if (!mAgreeBt.isChecked()) {
			ToastUtils.showLongToast(mContext, "请阅读并勾选产品注册服务协议");
			return;
		}
		String phone = mUserEt.getText().toString().trim();
		String psw = mPswEt.getText().toString().trim();
		String code = mCodeEt.getText().toString().trim();
		
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showLongToast(mContext, "请填写您准备绑定的手机号码");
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
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showLongToast(mContext, "请输入短信验证码");
			return;
		}
		// Anything shorter than six characters stops here, so "Ab123" fails before isContainAll is
		// reached.
		if(psw.length() < 6){
    		ToastUtils.showLongToast(mContext, "密码必须大于5位");
    		return;
    	}
		if (!RegisterDialog.isContainAll(psw)) {
			ToastUtils.showLongToast(mContext, "密码必须同时包含大小写字母及数字");
			return;
		}
		
		// The values are passed already trimmed. This dialog does not dismiss itself after the
		// call.
		AccountAction.getInstance().doBindPhone(phone, psw, code);
	} 
	
	// 获取绑定验证码
	private void getVerificationCode() {
		String phone = mUserEt.getText().toString().trim();
		// If checkPhone in mode 2 rejects the number, no countdown starts and no SMS is requested.
		if(!StringUtils.checkPhone(mContext, phone, 2))return;
		
		// 显示倒计时
		showTimer(1);
		
		// The countdown starts before this request, so the button is already locked while the
		// request is made.
		AccountAction.getInstance().doSendSMS(phone, SMSTypeEnums.BIND_PHONE);
	}
	
	
	/**
	 * 显示验证码倒计时
	 * 
	 * @param type
	 *            1: 进入等待状态; 其他：恢复
	 */
	public void showTimer(int type) {
		// Creates the Timer only when needed. Both end paths set the field back to null, so each
		// new countdown gets a fresh Timer; a cancelled java.util.Timer cannot schedule again.
		if (timer == null) {
			timer = new Timer();
		}
		if (type == 1) {
			mCodeBtn.setClickable(false);
			mCodeBtn.setText("" + WAIT_TIME);
			// The task runs on the Timer's thread and only posts the real work to mHandler, so the
			// button is changed on the handler's thread.
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Worked trace: the button shows 59 at the start, the first tick shows
							// 58, and the 59th tick reaches 0. That triggers the reset, so the
							// label turns back into the send text instead of staying at 0.
							WAIT_TIME--;
							mCodeBtn.setText("" + WAIT_TIME);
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

			// The first tick comes after 1000 ms and then every 1000 ms, so a full countdown takes
			// about 59 seconds.
			timer.schedule(timerTask, 1000, 1000);
		} else {
			// Any type other than 1 stops the countdown at once and reaches the same end state as
			// a countdown that hits 0.
			timer.cancel();

			mCodeBtn.setClickable(true);
			mCodeBtn.setText("发送验证码");
			WAIT_TIME = 59;
			timer = null;
		}

	}

	
}
