/*
 * Compares the installed version code with one supplied through the application object and, when
 * the server's is higher, asks the user to update. It then downloads the APK on a worker thread
 * and installs it only if its signatures match the running app. onStart copies taskWay,
 * serverVersion and context from the params, and every later step reads them. taskWay chooses the
 * progress display: 0 a dialog with a ProgressBar, 1 an ongoing notification. The worker shares
 * progress, cancelUpdate and fileSavePath with the main thread and reports through handler
 * messages, while a receiver registered in onCreate turns notification taps into cancel or
 * install.
 */
package com.quanelix.app.version;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.quanelix.app.Constants;
import com.quanelix.app.R;
import com.quanelix.app.base.AppManager;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.utils.InstalledAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新服务：比较服务端版本，以对话框或通知栏方式下载并安装apk
 */
public class VersionUpdateService extends Service {
    private final static int DOWNLOAD = 1;//下载中
    private final static int DOWNLOAD_FINISH = 2;//下载完成
    private Version serverVersion; //来源
    private String downloadUrl;
    private String fileSavePath; //保存路径
    /**
     * Download percentage from 0 to 100, written by the worker thread and read by the handler when
     * a DOWNLOAD message arrives.
     */
    private int progress;
    /**
     * Set by the dialog's cancel button or the notification cancel broadcast; the download loop
     * checks it after each write and stops, sending no finish message.
     */
    private boolean cancelUpdate = false;
    /**
     * The caller's context from the params; both dialogs are built on it rather than on the
     * service.
     */
    private Context context;
    private Dialog downloadDialog;
    private MyApplication application;

    /*方式一：对话框 生命周期绑定宿主   */
    private ProgressBar progressBar;
    private int taskWay;//调用方式：0-对话框 1-通知栏

    /*方式二：通知栏*/
    private Notification notification;
    /**
     * Set only in notification mode; the handler's case 1 branches use both notification fields.
     */
    private NotificationManager notificationManager;

    /**
     * Must run before showNoticeDialog, since the dialogs use context and the button handlers read
     * taskWay.
     */
    public void setUpdateParams(VersionUpdateParams param) {
        this.taskWay = param.getWay();
        this.serverVersion = param.getVersionFromServer();
        this.context = param.getCallerContext();
    }

    public void cancelUpdate(boolean param) {
        this.cancelUpdate = param;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (MyApplication) getApplication();

        IntentFilter filter = new IntentFilter(); // 创建接收器
        filter.addAction(Constants.NOTIFICATION_CLICK_ACTION); // 注册指定的通知类型
        filter.addAction(Constants.HTTP_GET_ACTION);
        filter.addAction(Constants.HTTP_POST_ACTION);
        filter.addAction(Constants.FILE_DOWNLOAD_ACTION);
        // With a permission given, only senders holding it can deliver these broadcasts; onDestroy
        // unregisters the receiver.
        this.registerReceiver(msgReceiver, filter, Constants.BROADCAST_PERMISSION, null); // 开始监听
    }

    /**
     * Parameters come from the application object, not the Intent. When none are stored the
     * service stops; when the server version is not newer it stays started and shows nothing.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("base 版本更新服务启动了");
        VersionUpdateParams param = application.getVersionUpdateParams();
        if (param != null) {
            setUpdateParams(param);
            if (isNeedUpdate(serverVersion)) {
                System.out.println("client need to update...");
                showNoticeDialog(serverVersion);
            }
        } else {
            System.out.println("系统重新启动应用服务，结束服务");
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("正在关闭版本更新服务...");

        unregisterReceiver(msgReceiver);
        if (notificationManager != null || notification != null) {
            // Removes the progress or tap-to-install entry when the service ends.
            notificationManager.cancel(download_process_notification_id);
        }
    }

    /***********************************************************************************************
     * 版本更新处理
     */
    private boolean isNeedUpdate(Version versionFromServer) {
        boolean isNeedUpdate = false;
        int currentVersion = getSelfVersionCode(this);
        System.out.println("client's version code is: " + currentVersion);
        // Strictly greater: server code 5 against installed 4 updates, 5 against 5 does not.
        // Because the lookup falls back to 0, any positive server code triggers an update when it
        // fails.
        if (versionFromServer.getVersionCode() > currentVersion) {
            isNeedUpdate = true;
        }
        return isNeedUpdate;
    }

    private int getSelfVersionCode(Context context) {
        // Stays 0 if InstalledAppUtil throws; the exception is only printed.
        int versionCode = 0;
        try {
            System.out.println("本应用包名： " + context.getPackageName()); //包名
            versionCode = InstalledAppUtil.getSelfAppInfo(context).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void showNoticeDialog(Version versionFromServer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_dialog_title);
        //处理更新详情
        StringBuffer sb = new StringBuffer("新版本内容:\r\n");
        for (String changeItem : versionFromServer.getChangeContent()) {
            sb.append(changeItem + "\r\n");
        }
        builder.setMessage(sb.toString());
        // Not cancelable, so back presses and outside taps cannot close it; the user must pick a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update_dialog_update_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Mode 0 shows a progress dialog and mode 1 a progress notification; any other
                // value closes the prompt and downloads nothing.
                switch (taskWay) {
                    case 0:
                        showDownloadDialog();
                        break;
                    case 1:
                        showDownloadNotificationBar();
                        break;
                    default:
                        break;
                }

            }
        });
        // For a mandatory update the cancel button exits the whole app instead of only closing the
        // prompt.
        if (versionFromServer.getUpdateMust()) {//如果是必须更新
            builder.setNegativeButton(R.string.update_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 设置退出
                    AppManager.getAppManager().AppExit(VersionUpdateService.this.context);
                }
            });
        } else {
            builder.setNegativeButton(R.string.update_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * One fixed id, so each notify call replaces the same entry instead of adding another.
     */
    private final static int download_process_notification_id = Constants.NOTIFY_ID;

    private void showDownloadNotificationBar() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any entry left from an earlier download before posting a fresh one at 0%.
        notificationManager.cancel(download_process_notification_id);

        int icon = R.drawable.logo;
        CharSequence tickerText = "";
        long when = System.currentTimeMillis();
        notification = new Notification(icon, tickerText, when);
        // Ongoing, so the user cannot swipe it away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_download);
        contentView.setTextViewText(R.id.notify_name, "正在下载:" + getString(R.string.app_name));
        contentView.setProgressBar(R.id.notify_download_progress, 100, 0, false);

        // The cancel button gets its click action only on HONEYCOMB and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setViewVisibility(R.id.notify_cancel, View.VISIBLE);//显示取消
            Intent buttonIntent = new Intent(Constants.NOTIFICATION_CLICK_ACTION);// 新建意图,并设置action标记为"notification_click"，用于接收广播时过滤意图信息
            NotificationBarEvent event = new NotificationBarEvent();
            event.setEventObject(NotificationBarEventObject.DOWNLOAD_CANCEL);
            buttonIntent.putExtra(Constants.NOTIFICATION_EVENT_KEY, event);
            // Tapping cancel broadcasts a DOWNLOAD_CANCEL event, which msgReceiver turns into
            // cancelUpdate(true) and stopSelf.
            PendingIntent pendButtonIntent = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
            contentView.setOnClickPendingIntent(R.id.notify_cancel, pendButtonIntent);
        }
        notification.contentView = contentView;

        notificationManager.notify(download_process_notification_id, notification);
        // The download starts after the notification fields are set, so the handler's mode-1
        // updates find them ready.
        downloadApk();

    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_dialog_updating_title);
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View v = inflater.inflate(R.layout.dialog_version_download, null);
        progressBar = (ProgressBar) v.findViewById(R.id.dialog_version_download_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.update_dialog_updating_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only sets the flag; the worker stops after its current read and write.
                cancelUpdate = true;
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();

        // Starts after progressBar is assigned, since mode-0 DOWNLOAD messages write to it.
        downloadApk();
    }

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * Does the network and file I/O off the main thread and reports only through handler messages,
     * never touching views.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                //判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    fileSavePath = Constants.APP_DATA_DOWNLOAD_PATH;
                } else {
                    // Without mounted external storage there is nowhere to save, so the service
                    // stops and fileSavePath stays unset.
                    stopSelf();
                    return;
                }
                URL url = new URL(serverVersion.getUrl());
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so getContentLength counts the same bytes the loop
                // reads, which the percentage divides by.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();

                // The directory is created if absent; an earlier apk of the same name is
                // overwritten by the stream opened below.
                File file = new File(fileSavePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdirs();
                }

                System.out.println(fileSavePath);
                File apkFile = new File(fileSavePath, Constants.VERSION_DOWNLOAD_APK_NAME);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                progress = 0;
                // Reads up to 1 KB per pass; read returns -1 at end of stream, which sends
                // DOWNLOAD_FINISH and leaves before writing.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条位置
                    int currentProgress = (int) (((float) count / length) * 100);
                    // Sends only when the percentage rises by at least two points: from 10, a
                    // computed 11 is skipped and 12 is sent. For example, 512,000 of 1,024,000
                    // bytes gives 50.
                    if (currentProgress > progress + 1) {//进度有明显变化时才回调通知
                        progress = currentProgress;
                        handler.sendEmptyMessage(DOWNLOAD);
                    }
                    if (numread <= 0) {
                        // 下载完成通知安装
                        handler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A bad URL or any I/O failure is printed and the service stops, and onDestroy
                // then removes the notification.
                stopSelf();
            } catch (IOException e) {
                e.printStackTrace();
                stopSelf();
            }
        }
    }

    /**
     * Built while the service is constructed on the main thread, so the no-argument Handler binds
     * to the main looper and may touch views on behalf of the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    switch (taskWay) {
                        case 0:
                            // Reads the shared progress field; the message itself carries only its
                            // type.
                            progressBar.setProgress(progress);
                            break;
                        case 1:

                            // Builds a fresh RemoteViews at the current percent and re-posts under
                            // the same id to update the entry in place.
                            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_download);
                            contentView.setTextViewText(R.id.notify_name, "正在下载:" + getString(R.string.app_name));
                            contentView.setProgressBar(R.id.notify_download_progress, 100, progress, false);
                            notification.contentView = contentView;
                            notificationManager.notify(download_process_notification_id, notification);
                            break;
                        default:
                            break;
                    }
                    break;
                case DOWNLOAD_FINISH:
                    switch (taskWay) {
                        case 0:
                            // Dialog mode installs and ends the service at once.
                            downloadDialog.dismiss();
                            installApk();
                            stopSelf();
                            break;
                        case 1:
                            notification.defaults |= Notification.DEFAULT_SOUND;
                            // Hides cancel because nothing is left to cancel.
                            notification.contentView.setViewVisibility(R.id.notify_cancel, View.GONE);

                            Intent buttonIntent = new Intent(Constants.NOTIFICATION_CLICK_ACTION);// 新建意图,并设置action标记为"notification_click"，用于接收广播时过滤意图信息
                            NotificationBarEvent event = new NotificationBarEvent();
                            event.setEventObject(NotificationBarEventObject.MAIN_CLICK);
                            buttonIntent.putExtra(Constants.NOTIFICATION_EVENT_KEY, event);
                            // FLAG_UPDATE_CURRENT matters here: this Intent differs from the
                            // cancel one only in its extras and uses the same request code, so
                            // without it the existing PendingIntent carrying DOWNLOAD_CANCEL would
                            // be reused.
                            PendingIntent pendButtonIntent = PendingIntent.getBroadcast(VersionUpdateService.this, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT); // 新建PendingIntent对象
                            notification.contentIntent = pendButtonIntent;//添加响应点击事件

                            notification.contentView.setTextViewText(R.id.notify_name, "下载成功,点击安装");
                            // Assignment replaces the ongoing flag, so the entry can now be
                            // dismissed and clears itself when tapped.
                            notification.flags = Notification.FLAG_AUTO_CANCEL;

                            notificationManager.notify(download_process_notification_id, notification);
                            // The installer also opens at once; tapping the notification later
                            // reaches the MAIN_CLICK case, which installs again and stops the
                            // service.
                            installApk();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the directory and file name the worker wrote to and returns silently if the file is
     * absent.
     */
    private void installApk() {
        File apkFile = new File(fileSavePath, Constants.VERSION_DOWNLOAD_APK_NAME);
        if (!apkFile.exists()) {
            return;
        }
        // An archive whose package or signatures differ from the running app is deleted, not
        // offered for install.
        if (!isSignedLikeSelf(apkFile)) {
            apkFile.delete();
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service, which has no task of its own.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * True only when the archive parses, has signatures, names this app's package and its
     * signature set equals the installed one. Sets ignore order: own {A,B} against archive {B,A}
     * passes, against {A} fails.
     */
    private boolean isSignedLikeSelf(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return own != null && new HashSet<Signature>(Arrays.asList(own)).equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*******************************************************************************************************************************
     * 广播接收处理
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.NOTIFICATION_CLICK_ACTION)) {
                // A notification click carries a NotificationBarEvent, and its event target picks
                // the branch.
                NotificationBarEvent messageObj = (NotificationBarEvent) intent.getSerializableExtra(Constants.NOTIFICATION_EVENT_KEY);
                switch (messageObj.getEventObject()) {
                    case DOWNLOAD_CANCEL:
                        System.out.println("用户取消下载");
                        // Sets the flag the download loop checks, then stops the service so
                        // onDestroy removes the notification.
                        cancelUpdate(true);
                        stopSelf();
                        break;
                    case MAIN_CLICK:
                        System.out.println("点击通知栏安装下载的apk");
                        installApk();
                        stopSelf();
                        break;
                    default:
                        break;
                }
            } else {//业务数据处理
                // Actions other than a notification click carry a TransmissionMessage under
                // MESSAGE_KEY.
                TransmissionMessage messageObj = (TransmissionMessage) intent.getSerializableExtra(Constants.MESSAGE_KEY);

            }
        }
    };

}
