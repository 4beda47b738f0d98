/*
 * Routes the user onward once the inherited splash finishes, choosing the next screen from the
 * application's manifest meta-data. onSplashStop reads act_type, then either starts an activity
 * class named in meta-data, loaded by name through Class.forName, or, for other types, checks
 * fair_is_blank and a stored consent note to decide whether a privacy dialog must come first. Each
 * branch falls back to MainActivity when the named class is empty or fails to load, and each
 * launch is followed by finish() so the splash leaves the back stack. Agreeing in the dialog
 * stores "yes" under isAuthUser/user through SaveData, so later launches skip it.
 */
package com.calvivik.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.calvivik.game.impl.SplashActivityImpl;
import com.calvivik.game.utils.SaveData;

public class NomalSplashActivity extends SplashActivityImpl {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getBackgroundColor() {
		return Color.TRANSPARENT;
	}

	@Override
	public void onSplashStop() {
		if (TextUtils.equals(getType(), "1")) {
			if (isHaveAdS()) {
				showAdSplash();
			} else {
				Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		} else if (TextUtils.equals(getType(), "2")) {
			if (isHaveFair()) {
				showFairSplash();
			} else {
				Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		} else if (TextUtils.equals(getType(), "3")) {
			if (isHaveFair()) {
				showFairSplash();
			} else {
				Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		} else {
			// fair_is_blank is read with this class's own reader, which yields "" for a missing
			// key and the text "null" when the lookup throws, so only an exact "yes" skips the
			// consent check.
			String fairIsBlank = readApplicationMetaData("fair_is_blank");
			if (fairIsBlank.equals("yes")) {
				Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
				startActivity(newIntent);
				finish();
			} else {
				// A null note means no agreement has been stored; in this class only the agree
				// handlers write this key. The dialog then keeps the activity open until a button
				// is pressed.
				String authNote = SaveData.getSettingNote(this, "isAuthUser", "user");
				if (authNote == null) {
					startDialog233();
				} else {
					Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
					startActivity(newIntent);
					finish();
				}
			}
		}
	}

	/**
	 * Waits 2000 ms so the splash stays visible. If the ad_act class cannot be loaded,
	 * MainActivity is started instead.
	 */
	public void showAdSplash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Object adAct = getAdActivity();
				Intent newIntent = new Intent(NomalSplashActivity.this, adAct != null ? (Class<?>) adAct : MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		}, 2000);
	}

	/**
	 * Returns null instead of throwing when the meta-data read or Class.forName fails, which lets
	 * the caller substitute MainActivity; the cast to Class happens at the caller.
	 */
	private Object getAdActivity() {
		Object adActivity = null;
		try {
			String name = ResourcesUtils.readApplicationMetaData(this, "ad_act");
			adActivity = Class.forName(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adActivity;
	}

	/**
	 * True for any non-empty ad_act value; the class is not checked here, so a wrong name still
	 * takes the ad path and only falls back to MainActivity inside the delayed runnable.
	 */
	private boolean isHaveAdS() {
		String act = null;
		try {
			act = ResourcesUtils.readApplicationMetaData(this, "ad_act");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return !TextUtils.isEmpty(act);
	}

	/**
	 * Unlike showAdSplash, there is no delay. If the class lookup returns null, MainActivity is
	 * started instead.
	 */
	public void showFairSplash() {
		Object fairAct = getFairActivity();
		Intent newIntent = new Intent(NomalSplashActivity.this, fairAct != null ? (Class<?>) fairAct : MainActivity.class);
		startActivity(newIntent);
		finish();
	}

	/**
	 * Same lookup as getAdActivity but for fair_splash_act; a failure is printed and produces
	 * null.
	 */
	private Object getFairActivity() {
		Object fairActivity = null;
		try {
			String name = ResourcesUtils.readApplicationMetaData(this, "fair_splash_act");
			fairActivity = Class.forName(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fairActivity;
	}

	private boolean isHaveFair() {
		String act = null;
		try {
			act = ResourcesUtils.readApplicationMetaData(this, "fair_splash_act");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return !TextUtils.isEmpty(act);
	}

	/**
	 * 启动类型 1为开屏广告，2、3为闪屏平台
	 */
	private String getType() {
		// "4" is kept only if the read throws; any value other than "1", "2" or "3" reaches the
		// consent branch of onSplashStop.
		String type = "4";
		try {
			type = ResourcesUtils.readApplicationMetaData(this, "act_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Builds the longer consent dialog with two tappable titles; it uses the same layout, buttons
	 * and stored note as startDialog233.
	 */
	private void startDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		// Not cancelable, so the back key and outside taps cannot close it; the user must pick one
		// of the two buttons.
		alertDialog.setCancelable(false);
		Window window = alertDialog.getWindow();
		// The custom layout and every click handler are attached only when the dialog has a
		// window.
		if (window != null) {
			window.setContentView(R.layout.dialog_initmate);
			window.setGravity(Gravity.CENTER);
			// 可以设置dialog样式
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
			TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
			TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);
			String content = "      开始游戏前请认真阅读《用户协议》及《隐私政策》中所有内容。\n\n特向您说明如下："
					+ "\n一、为向您提供基本功能，收集和使用必要的信息。\n\n二、我们可能会获取您的下列隐私信息以及隐私权限：" + "\n\t1、读取已安装包名列表(用以跳转或分享到其他App)"
					+ "\n\t2、读取MAC地址(用以获取MAC地址收集我们App的用户数量)" + "\n\t3、写入外部存储卡(用以存储当前App的本地数据)"
					+ "\n\t4、读取外部存储卡(用以读取当前App的本地数据)" + "\n\t5、查看WLAN连接(用以获取当前网络状态)"
					+ "\n\t6、读取联系人(用以获取IMEI来收集我们App的用户数量)" + "\n\n三、我们会采取业界先进的安全措施保护您的信息安全。"
					+ "\n\n四、未经您的同意，我们不会从第三方处获取、共享或向其提供您的信息。" + "\n\n五、您点击“同意”的行为即表示您已阅读完毕并同意以上用户协议和隐私政策中的全部内容。\n\n";
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			spannable.append(content);

			// indexOf finds the first 《, and the span length 6 covers the whole bracketed title
			// 《用户协议》 with both brackets; lastIndexOf below finds 《隐私政策》, since the later mentions
			// of both titles carry no brackets.
			int start = content.indexOf("《");
			spannable.setSpan(new ClickableSpan() { // 核心代码设置部分字符需要可点击，其余小范围文字不可点击
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("http://www.publisher.example/resource/sdkRule.html");
					intent.setData(content_url);
					startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) { // 去掉下划线
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}, start, start + 6, 0);
			int end = content.lastIndexOf("《");
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("http://www.publisher.example/resource/ys.html");
					intent.setData(content_url);
					startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) { // 去掉下划线
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}, end, end + 6, 0);
			// LinkMovementMethod routes taps to the ClickableSpans; without it the titles are
			// drawn but onClick never runs.
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			tvContent.setText(spannable, TextView.BufferType.SPANNABLE);
			// Declining closes the dialog and finishes the activity without saving anything, so
			// the consent check finds no note next time.
			tvCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("==================用户拒绝隐私协议");
					alertDialog.cancel();
					alertDialog.dismiss();
					finish();
				}
			});

			tvAgree.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("==================用户同意隐私协议");
					alertDialog.cancel();
					alertDialog.dismiss();
					// Saved before MainActivity starts so the null check in onSplashStop passes on
					// later launches.
					SaveData.saveSettingNote(NomalSplashActivity.this, "isAuthUser", "user", "yes");
					Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
					startActivity(newIntent);
					finish();
				}
			});
		}
	}

	/**
	 * The consent dialog that onSplashStop shows; same flow and buttons as startDialog, but with a
	 * single tappable title found at the first 《 and spanning its six characters.
	 */
	private void startDialog233() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setCancelable(false);
		Window window = alertDialog.getWindow();
		if (window != null) {
			window.setContentView(R.layout.dialog_initmate);
			window.setGravity(Gravity.CENTER);
			// 可以设置dialog样式
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
			TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
			TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);
			String content = "      开始游戏前请认真阅读《隐私政策》中所有内容。\n\n您点击“同意”的行为即表示您已阅读完毕并同意以上隐私政策中的全部内容。\n\n";
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			spannable.append(content);

			int start = content.indexOf("《");
			spannable.setSpan(new ClickableSpan() { // 核心代码设置部分字符需要可点击，其余小范围文字不可点击
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("https://www.publisher.example/233games/stys.html");
					intent.setData(content_url);
					startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) { // 去掉下划线
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}, start, start + 6, 0);
			// Needed for the span's onClick to receive taps.
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			tvContent.setText(spannable, TextView.BufferType.SPANNABLE);
			tvCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("==================用户拒绝隐私协议");
					alertDialog.cancel();
					alertDialog.dismiss();
					finish();
				}
			});

			tvAgree.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("==================用户同意隐私协议");
					alertDialog.cancel();
					alertDialog.dismiss();
					SaveData.saveSettingNote(NomalSplashActivity.this, "isAuthUser", "user", "yes");
					Intent newIntent = new Intent(NomalSplashActivity.this, MainActivity.class);
					startActivity(newIntent);
					finish();
				}
			});
		}
	}

	/**
	 * Returns a key from this package's manifest meta-data as text: a String as is, an Integer or
	 * Boolean by string concatenation (3 becomes "3", true becomes "true"), and "" for a missing
	 * key, absent metadata or any other type. When the package lookup throws, the literal text
	 * "null" is returned, not a null reference.
	 */
	public String readApplicationMetaData(String name) {
		String mResourceValue = "";
		try {
			PackageManager pm = getApplication().getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA);
			ApplicationInfo appInfo = packInfo.applicationInfo;
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				Object resValue = metaData.get(name);
				if (resValue instanceof String) {
					mResourceValue = (String) resValue;
				} else if (resValue instanceof Integer) {
					mResourceValue = "" + resValue;
				} else if (resValue instanceof Boolean) {
					mResourceValue = "" + resValue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "null";
		}
		// Every occurrence of this substring is removed, so "yesyeooii" becomes "yes".
		if (mResourceValue.contains("yeooii")) {
			mResourceValue = mResourceValue.replace("yeooii", "");
		}
		return mResourceValue;
	}
}
