/*
 * Tests for DefaultExtDataManagerImpl.setExtData. In the dev environment, each broken field of a
 * role payload gives its own toast. A payload that passes the checks is shown in a check dialog.
 * Outside dev, a later partial payload updates the stored ExtData and keeps the fields it leaves
 * out. Each case is built by changing one field of the ROLE string, and @Before resets the
 * EnvironmentSDK singleton so each test starts from a fresh instance.
 */
package com.quaratia.gamesdk.model.extData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.quaratia.ad.commons.EnvironmentSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DefaultExtDataManagerImplTest {

    /**
     * A complete enterServer payload; each check below breaks exactly one field with a string
     * replace, so the toast can be traced to that field.
     */
    private static final String ROLE = "{\"_id\":\"enterServer\",\"roleId\":\"1001\",\"roleName\":\"张三\","
            + "\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"三区\",\"balance\":\"0\",\"vip\":\"1\","
            + "\"partyName\":\"无\",\"extra\":\"\"}";

    @Before
    public void production() {
        // Nulling the static instance makes getInstance build a new EnvironmentSDK, so a dev
        // setting from one test never reaches the next.
        ReflectionHelpers.setStaticField(EnvironmentSDK.class, "instance", null);
    }

    @Test
    public void devEnvironmentChecksEachField() {
        EnvironmentSDK.getInstance().setToDevEnvironment();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultExtDataManagerImpl manager = new DefaultExtDataManagerImpl();

        // The JSON is truncated, so parsing fails before any field is checked.
        manager.setExtData(activity, "{roleId:");
        assertEquals("数据扩展JSON格式错误！请检查是否为标准json格式！", ShadowToast.getTextOfLatestToast());
        manager.setExtData(activity, ROLE.replace("\"vip\":\"1\",", ""));
        assertEquals("请传入vip", ShadowToast.getTextOfLatestToast());
        // "login" is not among the accepted _id values named in the toast.
        manager.setExtData(activity, ROLE.replace("enterServer", "login"));
        assertEquals("请传入指定的场景_id的字符串，enterServer，levelUp，createRole。", ShadowToast.getTextOfLatestToast());
        manager.setExtData(activity, ROLE.replace("\"roleName\":\"张三\"", "\"roleName\":\"\""));
        assertEquals("roleName不能为空，请参考Demo以及文档！", ShadowToast.getTextOfLatestToast());
        // None of the rejected payloads above may reach the check dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // a non-numeric roleId only warns; the data goes on to the check dialog
        manager.setExtData(activity, ROLE.replace("1001", "10a1"));
        assertEquals("请传入小于19位的数字roleId！", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // The dialog lists each field as "key = value" followed by a newline, and it shows the
        // unchanged non-numeric roleId.
        assertTrue(message.contains("roleId = 10a1\n") && message.contains("zoneName = 三区\n"));
    }

    @Test
    public void roleDataKeptOutsideDev() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultExtDataManagerImpl manager = new DefaultExtDataManagerImpl();
        manager.setExtData(activity, ROLE);
        // The second payload sends only four fields, so zoneName can come only from the first
        // call.
        manager.setExtData(activity, "{\"_id\":\"levelUp\",\"roleId\":\"1001\",\"roleName\":\"张三\",\"roleLevel\":\"13\"}");
        ExtData data = ExtData.getInstance();
        assertEquals("levelUp", data.getSituationId());
        assertEquals("13", data.getRoleLevel());
        assertEquals("三区", data.getZoneName()); // not sent again: kept
        assertNull(ShadowDialog.getLatestDialog());
        // Outside dev, a valid payload is neither toasted nor shown in a dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
