/*
 * Checks the server for a newer app version, decides on the main thread whether to offer it,
 * downloads the APK into a cache directory while a notification shows progress, and opens the
 * package installer when the download ends. checkVersion starts the chain: after a 200 ms delay it
 * runs getCheckUpdateApp on a worker thread, which posts one result code to ppHandler. ppHandler
 * handles the result codes it knows, showing dialogs, writing preferences and updating the
 * notification. The flag argument separates a user-started check, which shows a loading dialog and
 * toasts, from a silent check that prompts only when judgmentDate allows it or the update is
 * compulsory. versionInfoBean, isCompelUpdate, file and the two size counters are shared between
 * the worker threads and ppHandler.
 */
package com.zenvetro.hm.activity.myself;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenvetro.common.app.CApplication;
import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.UpdateApp.VersionInfoBO;
import com.zenvetro.hm.model.bean.VersionInfoBean;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.DateUtils2;
import com.misano.circle.V500.UserService;
import com.misano.circle.V500.ValidCodeApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ForceUpdateType;
import com.misano.circle.V500.MessageCode;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.V500.AppConfig;
import com.misano.yuanquan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * APP版本更新类
 */
public class CheckUpdateAcition {

    /**
     * Message codes for ppHandler: getCheckUpdateApp sends NEED_UPDATE, IS_NEW or
     * HTTP_REQUEST_TIMEOUT, and the download task sends UPDATE_PB and UPDATE_DOWNLOAD_COMPLETE, or
     * -1 on failure, which matches none of these branches.
     */
    private final int NEED_UPDATE = 1;
    private final int UPDATE_DOWNLOAD_COMPLETE = 2;
    private final int UPDATE_PB = 3;
    private final int IS_NEW = 4;
    private final int HTTP_REQUEST_TIMEOUT = 5;

    private LayoutInflater layoutInflater;
    CCustomToast mToast;

    VersionInfoBean versionInfoBean;
    /**
     * Bytes written so far and the Content-Length of the download; both are doubles so the
     * percentage in the UPDATE_PB branch uses floating division.
     */
    double currSize = 0;
    double updateTotalSize = 0;
    /**
     * Cleared by any I/O exception caught in the download task and read at its end to choose
     * between the completion message and -1.
     */
    boolean isComplate = true;
    /**
     * True for a user-started check: it shows the loading dialog and toasts, and it shows the
     * update dialog whenever a newer version exists.
     */
    boolean flag;
    Activity context;
    /**
     * Upgrade type from the server; matching ForceUpdateType.Compel makes the update compulsory,
     * so the dialog cannot be dismissed and its cancel button exits the app.
     */
    String isCompelUpdate;
    NotificationManager manager;
    Notification notif;
    File file;
    /**
     * One id is used for posting, refreshing and cancelling the download notification, so all of
     * them act on the same notification.
     */
    int manager_notify_id = MessageCode.CheckUpdate.getValue();
    private final String Update_Version_Default = "已是最新版本";
    /**
     * Guards the update button: doDownLoadApk sets it to false, so later taps on this object start
     * no second download.
     */
    boolean tag = true;

    /**
     * The Activity serves dialogs, toasts, preferences and the forced-exit finish; the inflater is
     * taken from it once and reused by both dialog builders.
     */
    public CheckUpdateAcition(Activity context, boolean flag) {
        this.context = context;
        this.flag = flag;
        layoutInflater = LayoutInflater.from(context);
        mToast = new CCustomToast(context);
    }

    // 进度框
    Dialog progressDialog;

    /**
     * Builds a full-size dialog with an animated image and a message; the caller shows it and
     * later dismisses it.
     */
    private Dialog createLoadingDialog(Context context, String msg) {
        View v = layoutInflater.inflate(R.layout.hm_update_loading_dialog, null);
        ImageView v1 = (ImageView) v.findViewById(R.id.hm_loading_img);
        TextView tv = (TextView) v.findViewById(R.id.hm_tipTextView);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.hm_anim_update_loading);
        // 使用ImageView显示动画
        v1.startAnimation(animation);
        tv.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.hm_update_FullHeightDialog);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    /**
     * Entry point. With flag set, the loading dialog is shown before the network test, so the
     * offline branch must dismiss it. Without a network the check stops, and only a user-started
     * check reports it.
     */
    public void checkVersion() {
        // 如果是按钮一显示进度条
        if (flag) {
            progressDialog = createLoadingDialog(context, "正在检测更新，请稍候...");
            progressDialog.show();
        }

        // 检测网络
        if (!AppUtils.isNetworkConnected(context)) {
            if (flag) {
                mToast.show("网络未连接，请恢复您的网络后再重试!");
                progressDialog.dismiss();
            }
        } else {
            ppHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The blocking request runs off the main thread. Looper.prepare lets a Handler
                    // be made here. That Handler queues a quit for this looper, so Looper.loop
                    // processes what was already queued and then returns, ending the thread.
                    new Thread() {
                        public void run() {
                            Looper.prepare();
                            getCheckUpdateApp();
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Looper.myLooper().quit();
                                }
                            });
                            Looper.loop();
                        }

                    }.start();
                }
            }, 200);
        }
    }

    /**
     * Runs on the worker thread and maps the blocking request to exactly one message. A success
     * with a usable download URL gives NEED_UPDATE. A success with no data, no new version, or a
     * missing URL gives IS_NEW. An empty response, a non-success status or any exception gives
     * HTTP_REQUEST_TIMEOUT. versionInfoBean and isCompelUpdate are stored before sending, because
     * ppHandler reads them.
     */
    final void getCheckUpdateApp() {
        Message message = new Message();
        String loadDataResp = new UserService(context).checkAppUpdate(ActionCode.HM_ACTION_UpdateApp.getCode());
        if (StringUtils.isNotEmpty(loadDataResp)) {
            try {
                // 05:验证 请求连接
                ValidCodeApi validCodeApi = new ValidCodeApi(context);
                ResponseVO<VersionInfoBO> responseVO = validCodeApi.requestVersionCheck(loadDataResp);

                if (responseVO != null && responseVO.getStatus() == ResultCode.Success.getCode()) {
                    if (responseVO.getData() != null) {
                        versionInfoBean = responseVO.getData().getNewVersion();
                        if (versionInfoBean != null) {
                            String url = versionInfoBean.getApkDownloadUrl();
                            isCompelUpdate = versionInfoBean.getUpgradeType();
                            // The literal text "null" counts as missing in any case, so a URL of
                            // "NULL" leads to IS_NEW, the same as an empty one.
                            if (url != null && !url.equals("") && !url.equalsIgnoreCase("null")) {
                                message.what = NEED_UPDATE;
                                ppHandler.sendMessage(message);
                            } else {
                                message.what = IS_NEW;
                                ppHandler.sendMessage(message);
                            }
                        } else {
                            message.what = IS_NEW;
                            ppHandler.sendMessage(message);
                        }
                    } else {
                        message.what = IS_NEW;
                        ppHandler.sendMessage(message);
                    }
                } else {
                    message.what = HTTP_REQUEST_TIMEOUT;
                    ppHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = HTTP_REQUEST_TIMEOUT;
                ppHandler.sendMessage(message);
            }
        } else {
            // 检查更新请求超时
            message.what = HTTP_REQUEST_TIMEOUT;
            ppHandler.sendMessage(message);
        }
    }

    Dialog dialog;

    /**
     * Builds and shows the update dialog and returns it so showDialog can dismiss it later. vsize
     * is accepted, but the size view is hidden. For a compulsory update the back key and outside
     * touches cannot close the dialog, and the cancel button reads "退出".
     */
    private Dialog createUpdateDialog(final Activity context, String content, String version, String vsize, String title, String confirm, String cancelr, View.OnClickListener listener) {
        View dialog1 = layoutInflater.inflate(R.layout.hm_update_dialog_layout, null);
        final Dialog dialog = new Dialog(context, R.style.hm_update_nor_dialog);
        dialog.setContentView(dialog1);

        TextView tv_dialog_title = (TextView) dialog1.findViewById(R.id.dialog_title);
        tv_dialog_title.setText(title);

        TextView tv_version_name = (TextView) dialog1.findViewById(R.id.version_name);
        tv_version_name.setText(version);

        TextView tv_version_size = (TextView) dialog1.findViewById(R.id.version_size);
        tv_version_size.setVisibility(View.GONE);

        TextView tv_update_content = (TextView) dialog1.findViewById(R.id.update_content);
        tv_update_content.setText(content);

        Button ok = (Button) dialog1.findViewById(R.id.ok);
        ok.setText(confirm);
        dialog.show();
        ok.setOnClickListener(listener);
        Button cancel = (Button) dialog1.findViewById(R.id.cancel);

        if (isCompelUpdate != null && isCompelUpdate.equals(ForceUpdateType.Compel.getValue())) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
            cancel.setText("退出");
        } else {
            cancel.setText(cancelr);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isDoubleClick makes rapid repeat taps return without acting.
                if (AppUtils.isDoubleClick()) {
                    return;
                }
                // A compulsory update leaves no way to keep the old version: cancel closes the
                // dialog, finishes the activity, logs out, exits through AppConfig and then ends
                // the process.
                if (isCompelUpdate != null && isCompelUpdate.equals(ForceUpdateType.Compel.getValue())) {
                    dialog.dismiss();
                    context.finish();

                    CApplication.getInstance().logout(null);
                    AppConfig.getInstance().exit(context);
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs this
     * object; its UI work needs that to be the main thread. Every message, progress ones included,
     * first records today at midnight under Key_checkupdate_time.
     */
    Handler ppHandler = new Handler() {
        public void handleMessage(Message msg) {
            SysCodeCache.put(context,"Key_checkupdate_time",DateUtils2.format("yyyy-MM-dd")+" 00:00:00");
            // Closes the loading dialog of a user-started check before any result is shown.
            if (flag && (progressDialog != null || progressDialog.isShowing())) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
            if (msg.what == NEED_UPDATE) {
                // The stored version name and URL, plus the local broadcast, publish the update
                // state to other screens; the IS_NEW branch writes the default text and an empty
                // URL.
                PreferenceUtils.put(context,"Update_Version_Name",versionInfoBean.getVersionName());
                PreferenceUtils.put(context,"Update_Download_Url",versionInfoBean.getApkDownloadUrl());
                AppUtils.sendLocalBroadcast(context, ActionCode.HM_ACTION_UpdateApp_Finish.getCode(), "");

                if (flag) {
                    showDialog();
                } else {
                    // In a silent check the prompt appears only when judgmentDate reports that
                    // enough days have passed; otherwise it appears only for a compulsory update.
                    if (judgmentDate()) {
                        showDialog();
                    } else {
                        if (isCompelUpdate != null && isCompelUpdate.equals(ForceUpdateType.Compel.getValue())) {
                            showDialog();
                        }
                    }
                }
            } else if (msg.what == HTTP_REQUEST_TIMEOUT) {
                // 异常处理
                if (flag) {
                    mToast.show("服务器连接超时，请稍后重试");
                }
            } else if (msg.what == IS_NEW) {
                PreferenceUtils.put(context,"Update_Version_Name",Update_Version_Default);
                PreferenceUtils.put(context,"Update_Download_Url","");
                AppUtils.sendLocalBroadcast(context, ActionCode.HM_ACTION_UpdateApp_Finish.getCode(), "");
                if (flag) {

                }
            } else if (msg.what == UPDATE_DOWNLOAD_COMPLETE) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT > 13) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                manager.cancel(manager_notify_id);
            } else if (msg.what == UPDATE_PB) {
                // The percentage is truncated through its string form: 512000 of 1024000 bytes
                // gives "50.0", then "50", then 50. Only multiples of 5 refresh the notification,
                // which limits updates, and the progress bar uses the byte counts cast to int.
                String percro = String.valueOf(((currSize / updateTotalSize) * 100d));
                if (percro.contains("."))
                    percro = percro.substring(0, percro.indexOf("."));
                int percProgress = Integer.parseInt(percro);

                if (percProgress % 5 == 0) {
                    notif.contentView.setTextViewText(R.id.content_view_text1, percro + "%");
                    notif.contentView.setProgressBar(R.id.content_view_progress, (int) updateTotalSize, (int) currSize, false);
                    manager.notify(manager_notify_id, notif);
                }

            }
        }
    };

    //判断距离更新天数
    final boolean judgmentDate() {
        // Returns true when the whole days between today and the stored Update_LastTime (yyyyMMdd,
        // with the coded default when unset) reach versionInfoBean.getShowtype(). In that case it
        // also stores today, so the next silent prompt waits the full interval again. This local
        // flag shadows the field.
        boolean flag = false;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");//定义时间转换格式
            String dateStr2 = "";//存放当前日期
            String dateStr3 = "";//存放最后更新日期
            Date date2 = null;//存放当前日期date类型
            Date date3 = null;//存放最后更新日期date类型
            int betweenDay = 0;//存放天数
            //====================获取当前日期date====================
            try {
                // Formatting today and parsing it back yields midnight, so both dates are
                // day-aligned and their difference is whole days.
                dateStr2 = DateUtils2.format("yyyyMMdd");
                date2 = myFormatter.parse(dateStr2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //====================获取最后更新日期date====================
            dateStr3 = String.valueOf(PreferenceUtils.get(context,"Update_LastTime","20000101"));
            date3 = myFormatter.parse(dateStr3);
            //====================获取两个日期相隔天数====================
            long diff = date2.getTime() - date3.getTime();
            // Integer division truncates: three days is 259200000 ms, divided by 86400000 gives 3,
            // which passes a showtype of 3.
            betweenDay = (int) (diff / (1000 * 60 * 60 * 24));

            //========显示几天后（含当天）显示更新提示========
            if (betweenDay >= versionInfoBean.getShowtype()) {
                PreferenceUtils.put(context,"Update_LastTime",dateStr2);
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Turns the ';'-separated description into lines, so "a;b" becomes "a\nb\n". The update button
     * starts the download once. A normal dialog then closes, but a compulsory one stays open.
     */
    final void showDialog() {
        String version = versionInfoBean.getVersionName();
        String vsize = versionInfoBean.getApkSize();

        StringBuffer sb = new StringBuffer();

        String[] str = versionInfoBean.getDescript().split(";");
        for (int i = 0; i < str.length; i++) {
            sb.append(str[i] + "\n");
        }

        String content = sb.toString();
        dialog = createUpdateDialog(context, content, version, vsize, "应用更新", "立即更新", "取消", new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isDoubleClick()) {
                    return;
                }
                if (tag) {
                    doDownLoadApk();
                    if (isCompelUpdate == null || !isCompelUpdate.equals(ForceUpdateType.Compel.getValue())) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * This thread only schedules a TimerTask with zero delay, so the download runs on the Timer's
     * own thread and this thread ends at once.
     */
    class DownLoadThread extends Thread {

        Timer timer = new Timer();

        @Override
        public void run() {
            super.run();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    HttpURLConnection conn = null;
                    InputStream input = null;
                    FileOutputStream fos = null;
                    try {
                        URL url = new URL(versionInfoBean.getApkDownloadUrl());
                        conn = (HttpURLConnection) url.openConnection();
                        // 请求不压缩的内容
                        conn.setRequestProperty("Accept-Encoding", "identity");

                        conn.setConnectTimeout(60 * 1000);
                        conn.connect();
                        updateTotalSize = 0;
                        // getContentLength returns -1 when the server sends no length.
                        updateTotalSize = conn.getContentLength();
                        input = conn.getInputStream();

                        // The APK is written only while external storage is mounted.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            // 创建根目录
                            makeRootDirectory(AppUtils.getAvatarCacheDir(context));
                            try {
                                // The target is the cache directory plus the package name plus
                                // ".apk". An existing file is deleted first, so each download
                                // starts from an empty file.
                                file = new File(AppUtils.getAvatarCacheDir(context) + AppUtils.getAppPackageName(context) + ".apk");
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            fos = new FileOutputStream(file);
                            int read;
                            int buffersize = 1024;
                            int m = 0;
                            byte[] buffer = new byte[buffersize];
                            // num is the number of 1 KB reads between progress messages, about one
                            // percent of the file: 10485760 bytes gives 10485760/100/1024 = 102.
                            // Below 100 KB the quotient is 0, so 5 is used, which also keeps the
                            // modulo from dividing by zero.
                            long num = ((long) updateTotalSize) / 100 / 1024;
                            if (num == 0) {
                                num = 5;
                            }
                            currSize = 0;


                            while ((read = input.read(buffer)) != -1) {
                                fos.write(buffer, 0, read);
                                currSize += read;

                                Message msg = new Message();
                                msg.what = UPDATE_PB;

                                m++;
                                if (m % num == 0) {
                                    ppHandler.sendMessage(msg);
                                }

                                // Once the counted bytes equal the Content-Length, a last progress
                                // message is sent so the notification can reach 100%, and the
                                // timer is cancelled.
                                if (currSize == updateTotalSize) {
                                    ppHandler.sendMessage(msg);
                                    timer.cancel();
                                }
                            }

                            fos.close();
                        }
                        input.close();

                    } catch (MalformedURLException e) {
                        isComplate = false;
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        isComplate = false;
                        e.printStackTrace();
                    } catch (IOException e) {
                        isComplate = false;
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (input != null) input.close();
                        } catch (IOException e) {
                        }
                        if (conn != null) conn.disconnect();
                    }

                    // Runs after the streams are closed and the connection is dropped, so the
                    // installer is only triggered once the file is fully written.
                    if (isComplate) {
                        Message message = new Message();
                        message.what = UPDATE_DOWNLOAD_COMPLETE;
                        ppHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = -1;
                        ppHandler.sendMessage(message);
                    }
                    timer.cancel();
                }
            }, 0);
        }
    }

    /**
     * tag is cleared before anything else, so even a failed attempt blocks a repeat from the same
     * dialog. The download and its notification start only when the SD card is mounted.
     */
    final void doDownLoadApk() {
        tag = false;
        if (AppUtils.isSdCardMounted()) {
            DownLoadThread down = new DownLoadThread();
            down.start();
            sendNotification();
            mToast.show("正在更新……");
        } else {
            mToast.show("下载失败，无SD卡");
        }
    }

    /**
     * mkdir creates only the last path level, and any failure is ignored; a missing parent makes
     * the FileOutputStream fail later, which clears isComplate.
     */
    final void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds the notification with a custom RemoteViews layout whose text and progress bar the
     * UPDATE_PB branch later updates. It is posted twice: the second time with DEFAULT_SOUND so a
     * sound plays, then defaults is reset to 0 so later progress updates of the same object are
     * silent.
     */
    private void sendNotification() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = R.drawable.hm_logo;
        notif.tickerText = context.getString(R.string.hm_app_name) + "  V" + versionInfoBean.getVersionName();
        notif.when = System.currentTimeMillis();
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        notif.contentView = new RemoteViews(context.getPackageName(), R.layout.hm_update_notification_layout);
        notif.contentIntent = contentIntent;

        manager.notify(manager_notify_id, notif);

        Notification notification = notif;
        notification.defaults = Notification.DEFAULT_SOUND;
        manager.notify(manager_notify_id, notification);
        notification.defaults = 0;

    }

}
