/*
 * Shows the second password-reset step, where a new password is entered twice and sent with
 * AccountAction.doBackPsw. onCreate inflates the layout and sets the window width, and initView
 * attaches anonymous listeners to the reset and back buttons. isOnlyShowView is set at
 * construction and decides whether the back button only dismisses or calls doShow(104) first.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.quaratia.fair.sdk.account.action.AccountAction;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.StringUtils;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.common.WindowUtils;
import com.quaratia.fair.sdk.view.BaseDialog;

/**
 * 忘记密码 -- 第二步本地设置密码
 */
public class ResetPswDialog extends BaseDialog {
	
	private EditText2 mPsw1Et;
	private EditText2 mPsw2Et;
	private Button mResetBtn;
	private ImageView mBackBtn;

	/**
	 * Set only by the two-argument constructor. When true, back only dismisses.
	 */
	private boolean isOnlyShowView = false;

    public ResetPswDialog(Context context) {
        super(context);
    }
    
    /**
     * 仅仅处理UI显示逻辑，不涉及到账号切换
     * @param context
     */
	public ResetPswDialog(Context context, boolean isOnlyShowView) {
		super(context);

		this.isOnlyShowView = isOnlyShowView;
	} 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		//加载布局
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_resetpsw_layout"), null);
		setContentView(view);
		//调整窗口
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window width is 95% of the login width, with the fraction cut off.
		params.width = (int) (WindowUtils.getLoginWidth(mContext)*(0.95));
		getWindow().setAttributes(params);
		
		initView(view);
		
    }

    private void initView(View view) {
    	
		mBackBtn = (ImageView) view.findViewById(ResourcesUtils.getId(mContext, "dt_resetpsw_back_btn"));
		mPsw1Et = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_resetpsw_psw_et"));
		mPsw2Et = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_resetpsw_rp_psw_et"));
		mResetBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dt_resetpsw_btn"));
		
		mResetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String psw1 = mPsw1Et.getText().toString().trim();
				String psw2 = mPsw2Et.getText().toString().trim();
				// checkPsw looks at both entries first. Only when it returns true do the length
				// and character rules run, and they run on the first entry, which is the one sent.
				if(StringUtils.checkPsw(mContext, psw1, psw2)){
					
					if(psw1.length() < 6){
			    		ToastUtils.showLongToast(mContext, "密码必须大于5位");
			    		return;
			    	}
					// Same rule as registration: "Ab12345" passes, "ab12345" fails. When it
					// passes, psw1 is sent to doBackPsw.
					if (!RegisterDialog.isContainAll(psw1)) {
						ToastUtils.showLongToast(mContext, "密码必须同时包含大小写字母及数字");
						return;
					}
					
					// 重置密码
					AccountAction.getInstance().doBackPsw(psw1);
					
				}
				
			}
		});
		
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Either branch dismisses. Only the default mode also calls doShow(104).
				if (isOnlyShowView) {
					dismiss();
				} else {
					AccountAction.getInstance().doShow(104);
					dismiss();
				}
				
			}
		});
		
		
    }

}
