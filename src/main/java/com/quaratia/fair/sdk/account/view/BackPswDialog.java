/*
 * Dialog for the forgot-password step. Code asks AccountAction to send an SMS of type
 * FORGOT_PASSWORD and starts a 59-second countdown on the button. Next checks the phone and code,
 * hands both to AccountAction and shows view 105. Back either just closes the dialog, when
 * isOnlyShowView is set, or returns to view 103 first.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

public class BackPswDialog extends BaseDialog implements View.OnClickListener{

	private ImageView mBackIv;

	private EditText2 mUserEt;

	private EditText2 mCodeEt;

	private Button mCodeBtn;

	private Button mNextBtn;
	
	/**
	 * Created on demand and set to null when a countdown ends or is cancelled, so each countdown
	 * gets a fresh Timer.
	 */
	private Timer timer;

	/**
	 * The seconds left, shown on the button, changed only inside the posted runnables, and reset
	 * to 59 at the end.
	 */
	private int WAIT_TIME = 59;

	/**
	 * Bound to the looper of the thread that builds the dialog, so the timer ticks update the
	 * button on that thread.
	 */
	private Handler mHandler = new Handler();

	private boolean isOnlyShowView = false;

	public BackPswDialog(Context context) {
		super(context);
	}
	
	public BackPswDialog(Context context,boolean isOnlyShowView) {
		super(context);
		this.isOnlyShowView = isOnlyShowView;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_findpsw_layout"), null);
		setContentView(view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ((int) (WindowUtils.getLoginWidth(mContext) * 0.95));
		getWindow().setAttributes(params);
		initView(view);
	}
	private void initView(View view) {
		mUserEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_findpsw_user_et"));
		mCodeEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_findpsw_code_et"));
		mNextBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_findpsw_btn"));
		mBackIv = (ImageView) view.findViewById(ResourcesUtils.getId(mContext, "dt_findpsw_back_iv"));
		mCodeBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_findpsw_code_btn"));
		
		mUserEt.setUserType();
		mCodeEt.setCodeType();
		mCodeBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);

		String phone = AccountAction.getInstance().getPhone();
		if (!TextUtils.isEmpty(phone)) {
			// The phone field is prefilled from AccountAction when a phone is known.
			mUserEt.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCodeBtn) {
			String mobile = mUserEt.getText().toString().trim();
			getVerificationCode(mobile);
		} else if (v == mNextBtn) {
			String mobile = mUserEt.getText().toString().trim();
			String code = mCodeEt.getText().toString().trim();
			// Nothing happens when checkPhone rejects the number.
			if(StringUtils.checkPhone(mContext, mobile, 1)){
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showLongToast(mContext, "验证码不能为空");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showLongToast(mContext, "验证码不能为空");
					return;
				}
				// The phone and code are stored before doShow(105), so the next view can read
				// them.
				AccountAction.getInstance().setmPhone(mobile);
				AccountAction.getInstance().setCode(code);
				AccountAction.getInstance().doShow(105);
				dismiss();
			}
		} else if (v == mBackIv) {
			if(isOnlyShowView){
				dismiss();
			}else{
				
				AccountAction.getInstance().doShow(103);
				dismiss();
			}
		}
	}

	private void getVerificationCode(String mobile) {
		// An invalid number starts no countdown and sends no SMS.
		if (!StringUtils.checkPhone(mContext, mobile,1)) {
			return;
		}
		// The button is locked before the SMS request goes out.
		showTimer(1);
		AccountAction.getInstance().doSendSMS(mobile, SMSTypeEnums.FORGOT_PASSWORD);
	}
	public void showTimer(final int type) {
		if (timer == null) {
			timer = new Timer();
		}
		if (type == 1) {
			// The button stays unclickable until the count reaches 0.
			mCodeBtn.setClickable(false);
			mCodeBtn.setText(WAIT_TIME + "");
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the button update is posted to
					// mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							WAIT_TIME -= 1;
							mCodeBtn.setText(WAIT_TIME + "");
							// The count starts at 59, and the first tick after 1 s shows 58. After
							// 59 ticks it shows 0, and then the button text and clickability are
							// restored.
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
			// Any type other than 1 ends the countdown at once. The timer is never null here
			// because it is created above if missing.
			timer.cancel();
			mCodeBtn.setClickable(true);
			mCodeBtn.setText("发送验证码");
			WAIT_TIME = 59;
			timer = null;
		}
	
	}
}
