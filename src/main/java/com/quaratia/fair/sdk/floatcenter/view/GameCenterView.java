/*
 * Builds the float-center dialog: account name, bound phone, password and switch-account rows, and
 * a grid of entries. The grid list is a static field shared by every call; it comes from
 * LocalDataUtils when the host's floatcenterLocalData setting is empty or "true", otherwise from
 * getFloatData, whose callback replaces the field. Clicking an entry opens its URL in
 * WebViewActivity for server data or passes its name to LocalDataUtils.onClickBtn for local data.
 * setDialogLp sizes the window from the screen width, and the dialog is returned only when the
 * list has entries; showing it is up to the caller.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.account.AccountManagerImpl;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.common.CommonUtils;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.constants.Keys;
import com.quaratia.fair.sdk.floatcenter.common.LocalDataUtils;
import com.quaratia.fair.sdk.floatcenter.service.FloatHttpSevice;
import com.quaratia.fair.sdk.floatcenter.service.FloatReqDto;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCenterView {

    /**
     * Shared by all dialogs; replaced whole by the local list or by getFloatData's callback, and
     * read by index at click time.
     */
    private static List<FloatReqDto> floatReqDtos;

    /**
     * Rebuilt on every call over the list as it stands at that moment.
     */
    private static TabAdapter adapter;
    
    public static Dialog showGameCenterDialog(Activity context) {
        View dialogContent = LayoutInflater.from(context).inflate(ResourcesUtils.getLayoutId(context, "dt_gamecenter_layout"), null);
        final Dialog dialog = new Dialog(context, ResourcesUtils.getStyle(context, "Dialog_Transparent"));
        GridView gridView = (GridView) dialogContent.findViewById(ResourcesUtils.getId(context, "gridview"));
        ImageView imageView = (ImageView) dialogContent.findViewById(ResourcesUtils.getId(context, "iv_cancel"));
        TextView mTvName = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context, "tv_name"));
        TextView mTvPhoneNum = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context, "tv_phone_num"));
        LinearLayout mSetPhone = (LinearLayout) dialogContent.findViewById(ResourcesUtils.getId(context, "ll_set_phone"));
        LinearLayout mSetPassword = (LinearLayout) dialogContent.findViewById(ResourcesUtils.getId(context, "ll_set_password"));
        TextView mTvChange = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context, "tv_change_account"));
        //设置账号
        if(!TextUtils.isEmpty(Sharedpreference.getInstance().getString(context, "nickname", ""))){
            mTvName.setText(Sharedpreference.getInstance().getString(context, "nickname", ""));
        }else{
            String uid = Sharedpreference.getInstance().getString(context, "uid", "");
            // Falls back to the last 6 characters of uid, or the whole of a shorter one.
            // "1234567890" shows "用户567890".
            mTvName.setText("用户"+uid.substring(Math.max(uid.length()-6,0),uid.length()));
        }

        //设置手机号
        final String mPhone = Sharedpreference.getInstance().getString(context, "phone", "");
        // With no phone stored the row offers binding and stays clickable; once bound it shows the
        // number and takes no clicks.
        if(TextUtils.isEmpty(mPhone)){
            mTvPhoneNum.setText("绑定手机");
            mSetPhone.setClickable(true);
        }else {
            mTvPhoneNum.setText(mPhone);
            mSetPhone.setClickable(false);
        }

        boolean isShowLocalData = true;
        try {
            // An empty or "true" floatcenterLocalData value selects the local list, any other
            // value server data; if the lookup throws NameNotFoundException the default true
            // stays.
            if(TextUtils.isEmpty(CommonUtils.getOtherKey(context,"floatcenterLocalData")) ||
                    TextUtils.equals(CommonUtils.getOtherKey(context,"floatcenterLocalData"),"true")){
                isShowLocalData = true;
            }else {
                isShowLocalData = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(isShowLocalData){
            floatReqDtos = LocalDataUtils.getLocalData();
        }else {
            // Server data is requested only while the field is null; the field is filled in the
            // request's callback, so the adapter below is built on whatever the field holds at
            // this point.
            if (floatReqDtos == null){
                initData(context);
            }
        }
        adapter = new TabAdapter(context, floatReqDtos);
        gridView.setAdapter(adapter);
        // Copied into a final local so the anonymous listener can read it.
        final boolean finalIsShowLocalData = isShowLocalData;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(!finalIsShowLocalData){
                    // The entry is looked up in the static field when clicked, not when the dialog
                    // was built.
                    onClickBtn(context, floatReqDtos.get(position).url);
                }else {
                    LocalDataUtils.onClickBtn(context, floatReqDtos.get(position).name);
                }

            }
        });
        mSetPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a phone already bound this handler does nothing.
                if (dialog != null && dialog.isShowing()&& TextUtils.isEmpty(mPhone)) {
                    dialog.dismiss();
                }
                if(TextUtils.isEmpty(mPhone)){
                    AccountManagerImpl.getInstance().setPhone();
                }

            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed before the account switch starts.
                AccountManagerImpl.getInstance().switchAccount();

            }
        });

        mSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改密码
                AccountAction.getInstance().doShow(109);

            }
        });


        // Touches outside do not close it; only the cancel icon, switching account or starting
        // phone binding dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContent);
        setDialogLp(dialog);
        // A null or empty list returns null instead of the built dialog, so callers must check
        // before showing it.
        if (floatReqDtos != null && floatReqDtos.size() >0){
            return dialog;
        }

        return null;
    }

    /**
     * 启动WebView
     *
     * @param context
     * @param url
     */
    public static void onClickBtn(Context context, String url) {

        // The entry URL travels under the "url" extra.
        Intent h5intent = new Intent(context, WebViewActivity.class);
        h5intent.putExtra("url", url);
        context.startActivity(h5intent);
    }

    private static void initData(Activity activity) {
        //访问服务器网络
        getFloatData(activity);

    }

    /**
     * 访问网络获取浮层数据
     */
    public static void getFloatData(final Activity activity) {
        // Parameters are the media channel code constant and the host app's version code.
        Map<String, Object> params = new HashMap<>();
        params.put("mediaChannelCode", Constants.MEDIA_CHANNEL_CODE);
        params.put("versionCode", CommonUtils.getAppVersionCode(activity));

        FloatHttpSevice.getFloatData(params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    ResultDto dataDto = JSON.parseObject(response.body(), ResultDto.class);
                    // The list is replaced only for a success status with a non-empty data string;
                    // other statuses keep the old list, and parse errors are caught and printed.
                    if(dataDto.getStatusCode()==Keys.KEY_SUCCESS){
                        if (!TextUtils.isEmpty(dataDto.getData())) {
                            floatReqDtos = JSON.parseArray(dataDto.getData(), FloatReqDto.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private static void setDialogLp(Dialog dialog) {
        Window win = dialog.getWindow();
        if (win != null) {
            try {
                Configuration mConfiguration = dialog.getContext().getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape pads each side by one eighth of the width from
                    // getAndroidScreenProperty plus 30 top and bottom; portrait pads the sides by
                    // one tenth. A 1080 px screen at density 3 gives 360, so 45 per side in
                    // landscape, 36 in portrait; other orientations keep the padding.
                    win.getDecorView().setPadding(getAndroidScreenProperty(dialog.getContext(), 0) / 8,30, getAndroidScreenProperty(dialog.getContext(), 0) / 8,30);
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    win.getDecorView().setPadding(getAndroidScreenProperty(dialog.getContext(), 0) / 10,0, getAndroidScreenProperty(dialog.getContext(), 0) / 10,0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The window fills the width and wraps its height, so the decor padding above is what
            // narrows the dialog.
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        }
    }

    /**
     * 获取屏幕宽度（dp），出错时按type返回默认值
     *
     * @param context
     * @param type
     * @return
     */
    public static int getAndroidScreenProperty(Context context, int type) {
        int width;
        float density;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;   // 屏幕宽度（像素）
            density = dm.density;     // 屏幕密度
        } catch (Exception e) {
            // type only chooses the fallback: 1920 for 0, 1080 for anything else.
            if (type == 0) {
                return 1920;
            }
            return 1080;
        }
        // Truncated, e.g. 1080 px at density 2.75 gives 392.7, returned as 392.
        return (int) (width / density);  // 屏幕宽度（dp）
    }
}
