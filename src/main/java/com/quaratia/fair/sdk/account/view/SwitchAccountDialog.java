/*
 * Each time it is shown, the dialog refills its list from DatabaseManager with phone numbers only.
 * mAccounts holds the matching beans in the same order, so a tapped row's position picks its bean.
 * Both picking an account and pressing the other-account button close the dialog before handing
 * off to AccountAction's shared instance.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.common.AccountHistoryBean;
import com.quaratia.fair.sdk.account.service.DatabaseManager;
import com.quaratia.fair.sdk.common.WindowUtils;
import com.quaratia.fair.sdk.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账号：列出登录过的账号，选中一个即用其手机号和密码登录，或用其他账号登录
 */
public class SwitchAccountDialog extends BaseDialog implements View.OnClickListener {

	private ListView mAccountLv;
	private View mOtherBtn;
	/**
	 * Starts empty; onStart replaces it with a fresh list before any row can be tapped.
	 */
	private List<AccountHistoryBean> mAccounts = new ArrayList<>();

	public SwitchAccountDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_switch_account_layout"), null);
		setContentView(view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is 95% of the login width, truncated to an int.
		params.width = (int) (WindowUtils.getLoginWidth(mContext) * 0.95);
		getWindow().setAttributes(params);

		mAccountLv = (ListView) view.findViewById(ResourcesUtils.getId(mContext, "dt_switch_account_lv"));
		mOtherBtn = view.findViewById(ResourcesUtils.getId(mContext, "dt_switch_other_btn"));
		mOtherBtn.setOnClickListener(this);
		mAccountLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mAccounts because the adapter's phone list was built from it in
				// the same order, so the two must change together.
				AccountHistoryBean bean = mAccounts.get(position);
				// dismiss runs before switchAccount, so the dialog is already closing when the new
				// login starts.
				dismiss();
				AccountAction.getInstance().switchAccount(bean.getAccount(), bean.getPassword());
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 每次显示时重新读取登录记录
		mAccounts = DatabaseManager.getInstance().getQueryAll(AccountHistoryBean.class);
		// getQueryAll never returns null, so an empty table gives an empty list and no rows.
		List<String> phones = new ArrayList<>();
		for (AccountHistoryBean bean : mAccounts) {
			phones.add(bean.getAccount());
		}
		// Each start installs a new adapter, with each row showing one phone number as its text.
		mAccountLv.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, phones));
	}

	@Override
	public void onClick(View v) {
		if (v == mOtherBtn) {
			dismiss();
			AccountAction.getInstance().otherAccountLogin();
		}
	}
}
