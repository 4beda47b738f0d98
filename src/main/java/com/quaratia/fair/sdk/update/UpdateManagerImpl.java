/*
 * Drives the in-app APK update flow from a server response. update parses the body, then shows a
 * non-cancelable dialog. Confirming (once storage permission is granted) starts the download;
 * cancelling a forced update kills the app. startDownload shows a progress dialog and then binds
 * DownloadService. The ServiceConnection listens for progress, and on completion it unbinds,
 * launches installation of the downloaded APK, and terminates the app. All state lives in static
 * fields shared by these callbacks, so init must run first to set the activity they all use.
 */
package com.quaratia.fair.sdk.update;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.update.service.DownloadService;
import com.quaratia.fair.sdk.update.service.UpdateDataDto;
import com.quaratia.fair.sdk.update.utils.APPUtil;
import com.quaratia.fair.sdk.update.utils.FileUtil;
import com.quaratia.fair.sdk.update.utils.LogUtil;
import com.quaratia.fair.sdk.update.utils.SPUtil;
import com.quaratia.fair.sdk.update.view.UpdateDialog;
import com.quaratia.httputils.model.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateManagerImpl {
    /**
     * Every other field is static, so this instance carries no state of its own; it only gives
     * init a receiver.
     */
    private static volatile UpdateManagerImpl mInstance = null;
    private static Dialog mUpgradeDialog, mUpgradeLoadingDialog;
    private static boolean isForce = false;
    private static Intent updataService;
    private static Activity activity;
    private static boolean isBindService;
    private static UpdateDataDto updateDataDto;
    private static int progress;
    private static DownloadManager manager; //创建系统下载类DownloadManager
    private static DownloadManager.Query query; //得到下载管理的查询对象
    private static Cursor cursor;  //存放对应的下载信息  判断下载状态
    public static long downId = 0;
    public static boolean isDowning = false;
    public static boolean IS_INSTALL_APK = true;//是否安装

    /**
     * The method is already synchronized, so the inner double-checked lock adds no further
     * exclusion.
     */
    public static synchronized UpdateManagerImpl getInstance() {
        if (mInstance == null) {
            synchronized (UpdateManagerImpl.class) {
                if (mInstance == null) {
                    mInstance = new UpdateManagerImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the activity that update, the dialogs and the service binding all use, and deletes
     * any APK left from an earlier download.
     */
    public void init(Activity activity) {
        UpdateManagerImpl.activity = activity;
        removeOldApk();
    }

    /**
     * An empty body does nothing at all. A body without data or an apkPath shows the "already
     * latest version" toast instead of the dialog.
     */
    public static void update(Response<String> result) {
        if (!TextUtils.isEmpty(result.body())) {
            updateDataDto = JSON.parseObject(result.body(), UpdateDataDto.class);
            if (updateDataDto != null && updateDataDto.getData() != null && updateDataDto.getData().getApkPath() != null) {
                String des = updateDataDto.getData().getDetail();
                mUpgradeDialog = UpdateDialog.getUpdateDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确定
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Request code 110 is passed to the activity's permission result.
                            // Nothing here resumes the download after permission is granted, so
                            // the user must tap confirm again.
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                            ToastUtils.showLongToast(activity, "请允许权限进行下载安装");
                        } else {
                            startDownload();
                            mUpgradeDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                        if (updateDataDto.getData().isForced()) {
                            exitGameProcess(activity);
                        }
                        mUpgradeDialog.dismiss();
                    }
                }, des, updateDataDto);

                // With both of these disabled, the dialog can only be left through its two
                // buttons.
                mUpgradeDialog.setCanceledOnTouchOutside(false);
                mUpgradeDialog.setCancelable(false);
                mUpgradeDialog.show();
            } else {
                ToastUtils.showLongToast(activity, "已经是最新版本");
            }
        }
    }

    /**
     * Deletes the previous APK first so the new download does not collide with it at the same
     * path.
     */
    private static void startDownload() {
        removeOldApk();
        ToastUtils.showLongToast(activity, "开始下载,下载完成后自动安装...");
        // Must run before bindService, because it fills pro_barx and tv_process, which the
        // progress listener writes to.
        mUpgradeLoadingDialog = getUpdateLoading(activity);
        mUpgradeLoadingDialog.show();
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("download_url", updateDataDto.getData().getApkPath());
        IS_INSTALL_APK = true;
        // BIND_AUTO_CREATE starts the service if it is not running. The result is kept so that
        // completion handling runs only while still bound.
        isBindService = activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * These are set by getUpdateLoading and written from onProgress; they refer to the most
     * recently created loading dialog.
     */
    static ProgressBar pro_barx;
    static TextView tv_process;
    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {
                    try {
                        LogUtil.i("ContentValues", "下载进度：" + fraction);
                        // The fraction is scaled to the 0–100 bar. For 0.4567 the bar gets 45 and
                        // the label reads "(45.67%)".
                        pro_barx.setProgress((int) (fraction * 100));
                        tv_process.setText("(" + new DecimalFormat("0.00").format((100 * fraction)) + "%)");
                        // Completion is signalled by a fraction of exactly 1.0 or 2.0; any other
                        // value only updates the bar.
                        if (fraction == 2.0f || fraction == 1.0) {

                            // Cleared right after unbinding, so repeated completion callbacks do
                            // not unbind twice or start installation again.
                            if(isBindService){
                                ToastUtils.showLongToast(activity, "下载完成，游戏将关闭并重新安装，请点击“安装”按钮进行安装！");
                                if (mUpgradeLoadingDialog != null && mUpgradeLoadingDialog.isShowing()) {
                                    mUpgradeLoadingDialog.dismiss();
                                }

                                activity.unbindService(conn);
                                isBindService = false;

                                Uri downIdUri = FileUtil.getUpApkDir();
                                // IS_INSTALL_APK is reset to true in startDownload and set to
                                // false after one install call, so each download installs at most
                                // once.
                                if (downIdUri != null && IS_INSTALL_APK) {
                                    LogUtil.i("ContentValues", "广播监听下载完成，APK存储路径为 ：" + downIdUri.getPath());
                                    SPUtil.put(activity, "/download/fair_data/", downIdUri.getPath());
                                    APPUtil.installApk(activity, downIdUri);
                                    IS_INSTALL_APK = false;
                                }
                                // The app is killed even when no APK path was found, so the
                                // install screen is left for the user to confirm.
                                exitGameProcess(activity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the loading dialog is closed; the bound flag and listener are left unchanged.
            if (mUpgradeLoadingDialog != null && mUpgradeLoadingDialog.isShowing())
                mUpgradeLoadingDialog.dismiss();
        }
    };

    private static void removeOldApk(){
        try {
            File fileName = new File(FileUtil.getUpApkDir().getPath());
            LogUtil.i("ContentValues", "老APK的存储路径 =" + FileUtil.getUpApkDir().getPath());
            // Deletes only a regular file at the APK path. If getUpApkDir returns null, the path
            // call throws and the exception is only printed.
            if (fileName != null && fileName.exists() && fileName.isFile()) {
                fileName.delete();
                LogUtil.i("ContentValues", "存储器内存在老APK，进行删除操作");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 终止应用
     */
    private static void exitGameProcess(Activity activity) {
        // Kills every process whose name equals the package name, then the current one, and exits
        // the VM. The finally block makes the current process end even if the search throws.
        try {
            List<Integer> pids = new ArrayList<Integer>();
            Iterator<ActivityManager.RunningAppProcessInfo> processes = getActivities(activity);
            if (processes != null) {
                String packName = activity.getPackageName();
                while (processes.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = processes.next();
                    String locRunningPackName = processInfo.processName;
                    // Only processes named exactly like the package match. Processes with a
                    // suffixed name, such as "pkg:remote", are not collected.
                    if (locRunningPackName.equals(packName)) {
                        pids.add(processInfo.pid);
                    }
                }
            }
            // Finishes the activity before the kills so it is not left on screen.
            if(!activity.isFinishing()){
                activity.finish();
            }
            Iterator<Integer> pidIterator = pids.iterator();
            while (pidIterator.hasNext()) {
                int pid = pidIterator.next();
                // A pid of 0 is skipped rather than passed to killProcess.
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, so no code after exitGameProcess in any caller ever
            // executes.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    private static Iterator<ActivityManager.RunningAppProcessInfo> getActivities(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        // A null or empty process list becomes null, which exitGameProcess checks before
        // iterating.
        return (processes == null || processes.isEmpty()) ? null : processes.iterator();
    }

    /**
     * Inflates the loading layout by resource name and stores its progress bar and text view in
     * the static fields. The rl_loading and rl_dialog lookups are not used afterwards.
     */
    public static Dialog getUpdateLoading(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = ResourcesUtils.getLayoutId(context, "dt_dialog_update_loading");
        View dialogContent = inflater.inflate(layoutId, null);
        Dialog dialog = new Dialog(context, ResourcesUtils.getStyle(context, "Dialog_Transparent_bg"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContent);

        UpdateDialog.setDialogLp(dialog);
        RelativeLayout rl_loading = (RelativeLayout) dialogContent.findViewById(ResourcesUtils.getId(context,
                "rl_process"));
        pro_barx = (ProgressBar) dialogContent.findViewById(ResourcesUtils.getId(context,"progressBar"));
        tv_process = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context,"tv_process"));
        RelativeLayout rl_dialog = (RelativeLayout) dialogContent.findViewById(ResourcesUtils.getId(context,
                "rl_dialog"));

        // Every key, including back, is consumed, so the dialog cannot be closed from the keyboard
        // while downloading.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The search key is swallowed silently. Every other key shows the "please wait"
                // toast.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    ToastUtils.showLongToast(activity, "更新完成就可以玩了，请耐心等待！");
                    return true;
                }
            }
        });
        return dialog;
    }

}
