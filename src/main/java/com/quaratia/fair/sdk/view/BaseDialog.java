/*
 * Base for account dialogs: it keeps the context as an Activity and removes the title bar before
 * any content is set.
 */
package com.quaratia.fair.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 账户弹框的基类，持有所在的Activity
 */
public class BaseDialog extends Dialog {

	protected Activity mContext;

	public BaseDialog(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.mContext = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
