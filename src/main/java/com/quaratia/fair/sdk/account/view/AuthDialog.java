/*
 * Dialog that collects a name and an ID card number for real-name verification. Commit checks that
 * both are filled in and that the number passes StringUtils.checkIdCardNo. When the manifest
 * meta-data "smrz" reads "true", the pair is first checked against a remote identity service on a
 * new thread. Otherwise the code goes straight to storing an age and calling AccountAction.doAuth.
 * The age is the current calendar year minus the four digits at indices 6 to 9 of the ID number,
 * and it is saved under "userYear" with AccountAction.mPhone.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.utils.HttpUtils;
import com.calvivik.game.utils.SaveData;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.StringUtils;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.common.WindowUtils;
import com.quaratia.fair.sdk.view.BaseDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 实名认证
 * 
 * 
 */
public class AuthDialog extends BaseDialog implements View.OnClickListener {

	private ImageView mBackBtn;

	private EditText2 mNameEt;

	private EditText2 mIdNoEt;

	private Button mCommitBtn;

	public AuthDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by name through ResourcesUtils.
		View view = View.inflate(mContext, ResourcesUtils.getLayoutId(mContext, "dt_person_authentication_layout"),
				null);
		setContentView(view);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog is 95% of WindowUtils.getLoginWidth; for example, 1000 gives 950.
		params.width = ((int) (WindowUtils.getLoginWidth(mContext) * 0.95));
		getWindow().setAttributes(params);
		initView(view);
	}


	private void initView(View view) {

		mNameEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_auth_name_et"));
		mIdNoEt = (EditText2) view.findViewById(ResourcesUtils.getId(mContext, "dt_card_num_et"));
		mCommitBtn = (Button) view.findViewById(ResourcesUtils.getId(mContext, "dtauth_mommit_btn"));


		// EditText2 configures the input rules for each field.
		mNameEt.setNameType();
		mIdNoEt.setIDCardNoType();
		mCommitBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			AccountAction.getInstance().doCancelForAuth();
			dismiss();
		} else if (v == mCommitBtn) {
			final String name = mNameEt.getText().toString().trim();
			final String idCardNo = mIdNoEt.getText().toString().trim();

			if (TextUtils.isEmpty(name)) {
				ToastUtils.showLongToast(mContext, "请填写您的姓名");
				return;
			}
			if (TextUtils.isEmpty(idCardNo)) {
				ToastUtils.showLongToast(mContext, "请填写您的身份证号码");
				return;
			}
			// Only numbers that pass this check reach the substring(6, 10) and parseInt below; a
			// failing number gets a toast and nothing is sent.
			if (!StringUtils.checkIdCardNo(idCardNo)) {
				ToastUtils.showLongToast(mContext, "请填写正确的身份证号码");
				return;
			}
			//实名认证
			Runnable authTask = new Runnable() {
				@Override
				public void run() {
					// 用户的身份证核实
					if (aliAuth(name, idCardNo)) {
						//出生年份
						String Y_year = idCardNo.substring(6, 10);
						//得到现在的年份
						Calendar calendar = Calendar.getInstance();
						int now_year = calendar.get(Calendar.YEAR);
						Integer real_year = now_year - Integer.parseInt(Y_year);
						System.out.println("==============用户的身份证为："+idCardNo+"。。。。用户的出生年为："+Y_year+"。。。。用户的年龄为："+real_year);
						// The age is saved before doAuth runs, in both the checked and the
						// unchecked branch.
						SaveData.saveSettingNote(mContext, "userYear",
								AccountAction.mPhone, String.valueOf(real_year));
						AccountAction.getInstance().doAuth(name, idCardNo);

					} else {
						ToastUtils.showLongToast(mContext, "身份证号码与姓名不匹配");
					}
				}
			};
			//是否打开该功能，若是打开，就进行身份证的核实，若不是就不能核实
			if(readApplicationMetaData(mContext, "smrz").equals("true")){
				// The blocking HTTP call in aliAuth runs on this plain thread rather than on the
				// thread that handles the click.
				new Thread(authTask).start();
			}else{
				//出生年份
				String Y_year = idCardNo.substring(6, 10);
				//得到现在的年份
				Calendar calendar = Calendar.getInstance();
				int now_year = calendar.get(Calendar.YEAR);
				Integer real_year = now_year - Integer.parseInt(Y_year);
				System.out.println("==============用户的身份证为："+idCardNo+"。。。。用户的出生年为："+Y_year+"。。。。用户的年龄为："+real_year);
				SaveData.saveSettingNote(mContext, "userYear",
						AccountAction.mPhone, String.valueOf(real_year));
				AccountAction.getInstance().doAuth(name, idCardNo);
			}

		}
	}
	/*阿里提供认证身份的接口*/
	public boolean aliAuth(String name, String certcode) {
		// Stays false unless the response's respMessage equals the match text. Any exception,
		// including a missing respMessage, also yields false.
		boolean status = false;
		try {
			String host = "https://idenauthen.market.alicloudapi.com";
			String path = "/idenAuthentication";
			String method = "POST";
			String appcode = "YOUR_APPCODE";
			Map<String, String> headers = new HashMap<String, String>();
			// The service expects the app code in the Authorization header, prefixed with "APPCODE
			// ".
			headers.put("Authorization", "APPCODE " + appcode);
			headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			Map<String, String> querys = new HashMap<String, String>();
			Map<String, String> bodys = new HashMap<String, String>();
			bodys.put("idNo", certcode);
			bodys.put("name", name);
			// The request sends idNo and name as a form-encoded body with no query parameters.
			HttpResponse response = HttpUtils.doPost(host, path, method, headers, querys, bodys);
			System.out.println(response.toString());
			//respMessage为"身份证信息匹配"时表示身份信息匹配
			JSONObject result_test = JSONObject.parseObject(EntityUtils.toString(response.getEntity()));
			if(result_test.get("respMessage").equals("身份证信息匹配")){
				status = true;
			}else{
				System.out.println("============实名认证=============="+String.valueOf(result_test.get("respMessage")));
				System.out.println("============实名认证=============="+String.valueOf(result_test.get("age")));
			}
		} catch (Exception e) {
			status = false;
		}
		return status;
	}

	/*读取manifest中复合SDK需求的数据*/
	private String readApplicationMetaData(Context context, String key) {
		// A missing key or missing meta-data gives "".
		String result = "";
		try {
			// GET_META_DATA is required, otherwise applicationInfo.metaData is not filled in.
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			if (appInfo.metaData != null) {
				// String, Integer and Boolean values are turned into text, and any other type
				// leaves the result as "".
				Object value = appInfo.metaData.get(key);
				if (value instanceof String) {
					result = (String) value;
				} else if (value instanceof Integer) {
					result = "" + value;
				} else if (value instanceof Boolean) {
					result = "" + value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
