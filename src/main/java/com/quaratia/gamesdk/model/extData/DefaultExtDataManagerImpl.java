/*
 * Takes a JSON string of player and role details and copies its fields into the shared ExtData
 * singleton, choosing between two paths by EnvironmentSDK's dev flag. Outside the dev environment
 * parsing is lenient: fields are read with optString and errors are only printed. In the dev
 * environment each field is read strictly, problems are shown as toasts, some of them end the
 * call, and a call that passes is reported through SDKStatusUtil and echoed in an alert dialog.
 * The three fields keep that dialog and its text between calls, so calls made while it is open add
 * to the same dialog.
 */
package com.quaratia.gamesdk.model.extData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quaratia.ad.commons.EnvironmentSDK;
import com.quaratia.gamesdk.utils.SDKStatusUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultExtDataManagerImpl implements ExtDataManager {
    /**
     * Text shown in the dialog. It grows while the dialog stays open, is set to null by the
     * dialog's button, and is recreated by the next call that finds no showing dialog.
     */
    private StringBuffer sb;
    private AlertDialog.Builder builder;
    /**
     * Kept across calls so that a call made while it is still showing updates its message instead
     * of opening a second dialog.
     */
    private AlertDialog dialog;

    @Override
    public void setExtData(Activity activity, String extData) {
        Log.i("DT", "doSetExtData");
        // Matches digit-only strings, and because of the star also the empty string, so an empty
        // roleId, roleLevel, zoneId or balance passes the digit checks below.
        Pattern pattern = Pattern.compile("[0-9]*");
        ExtData data = ExtData.getInstance();
        JSONObject json;
        // Production path: optString returns an empty string for a missing key, so only the
        // constructor can throw here; a malformed string leaves ExtData untouched and is only
        // printed.
        if (!EnvironmentSDK.getInstance().isDevEnvironment()) {
            try {
                json = new JSONObject(extData);
                // _id, roleId, roleName and extra are always overwritten, with an empty string
                // when absent. Each guarded field below keeps the value ExtData already held when
                // its key is missing or empty.
                data.setSituationId(json.optString("_id"));
                if (!TextUtils.isEmpty(json.optString("zoneId"))) {
                    data.setZoneId(json.optString("zoneId"));
                }
                if (!TextUtils.isEmpty(json.optString("zoneName"))) {
                    data.setZoneName(json.optString("zoneName"));
                }
                data.setRoleId(json.optString("roleId"));
                data.setRoleName(json.optString("roleName"));
                if (!TextUtils.isEmpty(json.optString("roleLevel"))) {
                    data.setRoleLevel(json.optString("roleLevel"));
                }
                if (!TextUtils.isEmpty(json.optString("roleGender"))) {
                    data.setRoleGender(json.optString("roleGender"));
                }
                if (!TextUtils.isEmpty(json.optString("roleCreatTime"))) {
                    data.setRoleCreatTime(json.optString("roleCreatTime"));
                }
                if (!TextUtils.isEmpty(json.optString("rolePower"))) {
                    data.setRolePower(json.optString("rolePower"));
                }
                if (!TextUtils.isEmpty(json.optString("balance"))) {
                    data.setBalance(json.optString("balance"));
                }
                if (!TextUtils.isEmpty(json.optString("vip"))) {
                    data.setVip(json.optString("vip"));
                }
                if (!TextUtils.isEmpty(json.optString("partyName"))) {
                    data.setPartyName(json.optString("partyName"));
                }
                if (!TextUtils.isEmpty(json.optString("partyId"))) {
                    data.setPartyId(json.optString("partyId"));
                }
                if (!TextUtils.isEmpty(json.optString("partyRoleId"))) {
                    data.setPartyRoleId(json.optString("partyRoleId"));
                }
                if (!TextUtils.isEmpty(json.optString("partyRoleName"))) {
                    data.setPartyRoleName(json.optString("partyRoleName"));
                }
                if (!TextUtils.isEmpty(json.optString("professionId"))) {
                    data.setProfessionId(json.optString("professionId"));
                }
                if (!TextUtils.isEmpty(json.optString("profession"))) {
                    data.setProfession(json.optString("profession"));
                }
                if (!TextUtils.isEmpty(json.optString("friendList"))) {
                    data.setFriendList(json.optString("friendList"));
                }
                data.setExtra(json.optString("extra"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Dev path: every field uses getString, which throws JSONException when the key is
            // missing, so each field handles absence in its catch and emptiness or format in its
            // try.
            JSONObject jsonObject;
            try {
                // A string that is not valid JSON ends the call with a toast before anything is
                // stored.
                jsonObject = new JSONObject(extData);
            } catch (JSONException e) {
                Toast.makeText(activity, "数据扩展JSON格式错误！请检查是否为标准json格式！", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                return;
            }
            try {
                // extra is optional here: a missing key is only printed and validation continues.
                data.setExtra(jsonObject.getString("extra"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Each setter runs before its check, so when a check returns early the rejected
                // value is already stored in ExtData, and the fields after it keep their previous
                // values.
                data.setVip(jsonObject.getString("vip"));
                if (TextUtils.isEmpty(data.getVip())) {
                    Toast.makeText(activity, "vip不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "请传入vip", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                return;
            }

            try {
                data.setSituationId(jsonObject.getString("_id"));
                // Only the scene names enterServer, levelUp and createRole are accepted; any other
                // _id ends the call.
                if (!"enterServer".equals(data.getSituationId()) && !"levelUp".equals(data.getSituationId()) && !"createRole".equals(data.getSituationId())) {
                    Toast.makeText(activity, "请传入指定的场景_id的字符串，enterServer，levelUp，createRole。", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "请传入指定的场景_id的字符串，enterServer，levelUp，createRole。", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                return;
            }

            try {
                data.setRoleId(jsonObject.getString("roleId"));
                // Digit and length problems only show a toast and do not return, so processing
                // continues. For example "12345" passes, while "12a" or a 19-digit id shows the
                // toast; a missing roleId is only printed.
                if (!pattern.matcher(data.getRoleId()).matches() || data.getRoleId().length() >= 19) {
                    Toast.makeText(activity, "请传入小于19位的数字roleId！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                data.setRoleName(jsonObject.getString("roleName"));
                if (TextUtils.isEmpty(data.getRoleName())) {
                    Toast.makeText(activity, "roleName不能为空，请参考Demo以及文档！", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "请传入string类型的roleName！", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                return;
            }

            try {
                data.setRoleLevel(jsonObject.getString("roleLevel"));
                // Same non-blocking check as roleId: at most 18 digits, with zoneId and balance
                // checked the same way below.
                if (!pattern.matcher(data.getRoleLevel()).matches() || data.getRoleLevel().length() >= 19) {
                    Toast.makeText(activity, "请传入小于19位的数字roleLevel！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                data.setZoneId(jsonObject.getString("zoneId"));
                if (!pattern.matcher(data.getZoneId()).matches() || data.getZoneId().length() >= 19) {
                    Toast.makeText(activity, "请传入小于19位的数字zoneId！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Unlike roleName, a missing zoneName only shows a toast and processing carries
                // on, while an empty one ends the call.
                data.setZoneName(jsonObject.getString("zoneName"));
                if (TextUtils.isEmpty(data.getZoneName())) {
                    Toast.makeText(activity, "zoneName不能为空，请参考Demo以及文档！", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "请传入string类型的zoneName！", Toast.LENGTH_LONG).show();
            }


            try {
                data.setBalance(jsonObject.getString("balance"));
                if (!pattern.matcher(data.getBalance()).matches() || data.getBalance().length() >= 19) {
                    Toast.makeText(activity, "请传入小于19位的数字balance！", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // partyName is the last required field: a missing or empty value ends the call
                // before anything is sent or shown.
                data.setPartyName(jsonObject.getString("partyName"));
                if (TextUtils.isEmpty(data.getPartyName())) {
                    Toast.makeText(activity, "partyName不能为空，请参考Demo以及文档！", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "请传入string类型的partyName！", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                Log.i("DT", extData);
                // Reached only when every check that returns has passed. The raw JSON text, not
                // the parsed values, is URL-encoded and sent as the setExtData event; an encoding
                // failure is printed and the dialog is still shown.
                SDKStatusUtil.getInstance().sendData(activity, "setExtData", URLEncoder.encode(extData, "utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // While the earlier dialog is still open, a separator and the new values are appended
            // to the same text and the visible message is replaced, so several calls stack up in
            // one dialog.
            if (dialog != null && dialog.isShowing()) {
                sb.append("*************\n");
                sb.append("situationId = " + data.getSituationId() + "\n");
                sb.append("vip = " + data.getVip() + "\n");
                sb.append("roleId = " + data.getRoleId() + "\n");
                sb.append("roleName = " + data.getRoleName() + "\n");
                sb.append("roleLevel = " + data.getRoleLevel() + "\n");
                sb.append("zoneId = " + data.getZoneId() + "\n");
                sb.append("zoneName = " + data.getZoneName() + "\n");
                sb.append("balance = " + data.getBalance() + "\n");
                sb.append("partyName = " + data.getPartyName() + "\n");
                dialog.setMessage(sb.toString());
            } else {
                // No dialog is showing, so earlier text is dropped and a fresh dialog is built on
                // the activity passed to this call.
                sb = new StringBuffer();
                builder = new AlertDialog.Builder(activity);
                dialog = builder.create();
                dialog.setTitle("用户扩展数据：（请检查以下值是否符合文档要求）");
                sb.append("situationId = " + data.getSituationId() + "\n");
                sb.append("vip = " + data.getVip() + "\n");
                sb.append("roleId = " + data.getRoleId() + "\n");
                sb.append("roleName = " + data.getRoleName() + "\n");
                sb.append("roleLevel = " + data.getRoleLevel() + "\n");
                sb.append("zoneId = " + data.getZoneId() + "\n");
                sb.append("zoneName = " + data.getZoneName() + "\n");
                sb.append("balance = " + data.getBalance() + "\n");
                sb.append("partyName = " + data.getPartyName() + "\n");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dropping the text here is safe because the next call sees no showing
                        // dialog and builds a new StringBuffer before it appends anything.
                        sb = null;
                        dialog.dismiss();
                    }

                });
                dialog.setMessage(sb.toString());
                dialog.show();
            }
        }
    }
}
