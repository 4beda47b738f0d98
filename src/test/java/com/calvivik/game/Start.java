/*
 * Drives the whole app in one test with the platform server started first: it resolves the
 * launcher activity, then keeps building whatever activity the previous one started, idling it,
 * printing its screen and agreeing to any dialog until nothing more is started, which leaves
 * MainActivity. Between Example's calls it answers for the player, waiting on Example.callbacks,
 * dialogs and started intents. The static helpers find the newest showing dialog of a type, tap
 * and fill views by id, and dump visible texts.
 */
package com.calvivik.game;

import static com.quaratia.gamesdk.Waits.drainAsyncTasks;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.account.view.LoginDialog;
import com.quaratia.fair.sdk.account.view.RegisterDialog;
import com.quaratia.fair.sdk.exit.view.ExitDialog;
import com.quaratia.gamesdk.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import stub.server.FairRoutes;
import stub.server.PlatformServer;

import static com.quaratia.fair.sdk.FairTestSupport.waitFor;

/**
 * Starts the app under Robolectric as Android would: the launcher activity that the manifest names,
 * with the server stand-in running; prints what each screen shows, taps "同意" on the consent dialog,
 * and follows each activity that is started until the game screen runs. Then the example plays the
 * game's part (ads, login, role data, a pay, exit) and this class the player's taps in between.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        PlatformServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager follows the manifest instead of naming a class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<? extends Activity> controller = null;
        while (launch != null) {
            // The started intent is passed on, so each activity sees the extras its predecessor
            // set.
            controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            drainAsyncTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            show(controller.get());
            // A showing dialog is agreed to through its tv_agree view, which must exist or tap
            // throws.
            Dialog dialog = dialog(Dialog.class);
            if (dialog != null) {
                tap(dialog, R.id.tv_agree);
            }
            // The loop stops when an activity starts nothing, and the cast below expects that last
            // one to be MainActivity.
            launch = shadowOf(controller.get()).getNextStartedActivity();
        }
        MainActivity activity = (MainActivity) controller.get();
        Example game = new Example(activity);
        game.ads();

        game.login();
        waitFor(() -> game.callbacks.contains("onInitSuccess") && dialog(LoginDialog.class) != null);
        System.out.println("[player] registers a new phone account");
        tap(dialog(LoginDialog.class), id("dt_register_tv"));
        Dialog register = dialog(RegisterDialog.class);
        String phone = "13712345678";
        type(register, "dt_register_user_et", phone);
        tap(register, id("dt_register_code_btn"));
        // Polls FairRoutes until the server has recorded a code for this number, then types that
        // code.
        waitFor(() -> FairRoutes.smsCode(phone, 1) != null);
        type(register, "dt_register_code_et", FairRoutes.smsCode(phone, 1));
        type(register, "dt_register_psw_et", "Abc123");
        tap(register, id("dt_register_btn"));
        waitFor(() -> game.callbacks.contains("onSuccess")); // the game hears of the login
        System.out.println("[game] logged in, game user " + CommonUtils.getUser().getUserId());

        game.roleData();
        // If role data raised an AlertDialog it is dismissed before paying.
        Dialog check = dialog(AlertDialog.class);
        if (check != null) {
            check.dismiss();
        }

        game.pay();
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so polling passes over other
            // started activities until the VIEW intent of the pay page appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                System.out.println("[screen] pay page " + next.getData());
                return true;
            }
            return false;
        });
        System.out.println("[player] leaves the pay page without paying");
        // Pause then resume plays the return from the pay page; the unpaid order must then reach
        // the game as onCancel.
        controller.pause().resume();
        waitFor(() -> game.callbacks.contains("onCancel"));

        game.exit();
        tap(dialog(ExitDialog.class), id("dt_exit_cancel"));
        show(activity);
    }

    /** The latest dialog of that type still showing (printed), or null. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        // Idles the main looper first so dialogs posted by callbacks are shown before the search.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first and skips closed dialogs, so once one closes an older one of that
        // type still showing can be returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                System.out.println("[dialog] " + dialogs.get(i).getClass().getSimpleName() + ": " + texts(dialogs.get(i).getWindow().getDecorView()));
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    static void tap(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Prints the view's text, or its resource entry name when the text is empty.
        System.out.println("[tap] " + (view.getText().length() > 0 ? view.getText() : dialog.getContext().getResources().getResourceEntryName(id)));
        view.performClick();
    }

    static void type(Dialog dialog, String id, String text) {
        ((TextView) dialog.findViewById(id(id))).setText(text);
    }

    /**
     * Resolves SDK view ids by name through ResourcesUtils.getId, since they are looked up by name
     * and not through R.
     */
    static int id(String name) {
        return ResourcesUtils.getId(RuntimeEnvironment.getApplication(), name);
    }

    static void show(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")
                + ": " + texts(activity.getWindow().getDecorView()));
    }

    static String texts(View view) {
        // A hidden or gone view adds nothing, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Each view adds at most one entry, its text, else <image> for an ImageView with a
        // drawable, else its content description; children follow depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("<image> ");
        } else if (view.getContentDescription() != null) {
            out.append('<').append(view.getContentDescription()).append("> ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
