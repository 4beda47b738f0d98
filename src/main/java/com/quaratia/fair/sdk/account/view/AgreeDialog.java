/*
 * Inflates its layout by resource name, sizes itself from the login width and loads the agreement
 * page into a WebView from a fixed URL. Its close button is the only click it handles.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.WindowUtils;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.view.BaseDialog;

/**
 * 产品注册服务协议
 */
public class AgreeDialog extends BaseDialog implements View.OnClickListener {

	private View mCloseBtn;

	public AgreeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_agree_layout"), null);
		setContentView(view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 95% of WindowUtils.getLoginWidth, truncated by the int cast; for example, 1001 gives
		// 950.95, which becomes 950.
		params.width = (int) (WindowUtils.getLoginWidth(mContext) * 0.95);
		getWindow().setAttributes(params);

		// Views are looked up by name through ResourcesUtils, so the layout must contain views
		// with these names.
		WebView webView = (WebView) view.findViewById(ResourcesUtils.getId(mContext, "dt_agree_web"));
		webView.loadUrl(Constants.ACCOUNT_AGREE_WEB_URL);
		mCloseBtn = view.findViewById(ResourcesUtils.getId(mContext, "dt_agree_close_btn"));
		mCloseBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares the view object itself, because the dialog listens to only this one view.
		if (v == mCloseBtn) {
			dismiss();
		}
	}
}
