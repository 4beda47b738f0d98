/*
 * Builds the fixed list of game center items and routes a tapped item name. The feedback entry
 * opens a dialog directly; any other name is looked up in a freshly built list, and its url is
 * passed to GameCenterView.
 */
package com.quaratia.fair.sdk.floatcenter.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.floatcenter.service.FloatReqDto;
import com.quaratia.fair.sdk.floatcenter.view.FeedbackView;
import com.quaratia.fair.sdk.floatcenter.view.GameCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * The game center's built-in items, used unless config.json's floatcenterLocalData says otherwise.
 */
public class LocalDataUtils {

    public static final String FEEDBACK = "意见反馈";
    public static final String AGREEMENT = "用户协议";

    public static List<FloatReqDto> getLocalData() {
        List<FloatReqDto> list = new ArrayList<>();
        // The feedback item's url is left empty because onClickBtn handles it before any url
        // lookup.
        list.add(item(FEEDBACK, "提交问题与建议", ""));
        list.add(item(AGREEMENT, "用户协议与隐私政策", Constants.ACCOUNT_AGREE_WEB_URL));
        return list;
    }

    /**
     * The context field carries the item's one-line description.
     */
    private static FloatReqDto item(String name, String context, String url) {
        FloatReqDto dto = new FloatReqDto();
        dto.name = name;
        dto.context = context;
        dto.url = url;
        return dto;
    }

    /**
     * 意见反馈 opens the feedback dialog; every other item opens its url in WebViewActivity.
     */
    public static void onClickBtn(Activity context, String name) {
        if (TextUtils.equals(name, FEEDBACK)) {
            Dialog dialog = FeedbackView.createDialog(context);
            dialog.show();
            return;
        }
        // The list is rebuilt on every click. An unknown name matches nothing and does nothing,
        // and if names were duplicated each match would open.
        for (FloatReqDto dto : getLocalData()) {
            if (TextUtils.equals(name, dto.name)) {
                GameCenterView.onClickBtn(context, dto.url);
            }
        }
    }
}
