/*
 * Mirrors one OkDownload task in a status-bar notification and reports the finished download.
 * initNotification must be called before the task is enqueued, because it creates the channel, the
 * builder and the tap intent that the later callbacks write to. infoReady records the total
 * length, taskStart shows an indeterminate bar, progress shows speed and bytes, and taskEnd marks
 * completion, a busy duplicate or a pause. Tapping the notification sends a broadcast to
 * NotificationReceiver, which starts the same URL again.
 */
package com.elrovel.sdk.download2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.elrovel.sdk.R;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.model.MoQiAd;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.elrovel.sdk.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class DownloadProcessor extends DownloadListener4WithSpeed {
    private static final String TAG = "DownloadProcessor2";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private String apkName;
    /**
     * Holds the file name passed in and serves as the notification channel id, so each file name
     * gets its own channel.
     */
    private String fileName; // 通道id
    private String url;

    private Context context;
    private DownloadTask task;
    private MoQiAd ad;
    /**
     * Total length from infoReady, truncated to int, and used as the maximum of the progress bar.
     */
    private int totalBytes;
    private int progress = 0;

    public DownloadProcessor(Context context, DownloadTask task, String url, String fileName, MoQiAd ad) {
        // Keeps only the application context, so the listener does not hold the caller's context.
        this.context = context.getApplicationContext();
        this.fileName = fileName;
        this.url = url;
        // The platform guesses a display name from the URL, using the given default name and the
        // APK MIME type; it is used only in the notification title.
        this.apkName = URLUtil.guessFileName(url, "apk下载", "application/vnd.android.package-archive");
        this.task = task;
        this.ad = ad;
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
        LogUtils.logDebug("Download", "connectEnd responseCode:" + responseCode);
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        // Set before progress callbacks arrive, so the bar's maximum is known when progress draws
        // it.
        totalBytes = (int) info.getTotalLength();
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {

        // The builder exists only after initNotification, and this guard skips the update without
        // it.
        if (notificationBuilder != null) {
            notificationBuilder.setTicker("正在下载应用...");
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setContentText("正在下载应用...");
            // The bar stays indeterminate until byte counts arrive in progress.
            notificationBuilder.setProgress(0, 0, true);
            // The task id is the notification id, so each update replaces the same entry and
            // separate tasks keep separate entries.
            notificationManager.notify(task.getId(), notificationBuilder.build());
        }

    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentOffset, @NonNull SpeedCalculator info) {

    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

        notificationBuilder.setContentText("速度: " + taskSpeed.speed());
        // Example: a total of 10,000,000 with 2,500,000 bytes received shows a quarter-filled bar.
        notificationBuilder.setProgress(totalBytes, (int) currentOffset, false); // 设置当前下载进度
        notificationManager.notify(task.getId(), notificationBuilder.build());
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, @NonNull BlockInfo blockInfo, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {

        LogUtils.logDebug("Download", "StaskEnd" + cause);
        notificationBuilder.setOngoing(false); // 通知栏不再常驻
        notificationBuilder.setAutoCancel(false); // 点击后不消除
        if (cause == EndCause.COMPLETED) {
            // 上报下载完成事件
            if (ad != null) {
                // Reports action event 7, then pings the redowninstall URLs when the list has any.
                ad.upActionEvent(7, "");
                List<String> redowninstall = ad.redowninstall;
                if (redowninstall != null && redowninstall.size() > 0) {
                    RequestImpl.getInstance().pingUrls(ad.redowninstall);
                }

            }
            // A maximum of 1 with a current value of 1 fills the bar.
            notificationBuilder.setProgress(1, 1, false); // 设置进度条进度
            notificationBuilder.setTicker("下载完成");
            notificationBuilder.setContentText("点击安装");
        } else if (cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY) {
            // Only shows a toast; the notification keeps its text and changes only the ongoing and
            // auto-cancel flags.
            Toast.makeText(context, "该文件已经在下载中", Toast.LENGTH_SHORT).show();
        } else {
            // Any other end cause changes the notification to offer resuming, and tapping it goes
            // through NotificationReceiver, which restarts the same URL.
            BreakpointInfo cInfo = task.getInfo();
            if (cInfo != null) {
                long currentOffset = cInfo.getTotalLength();
                long totalLength = cInfo.getTotalOffset();
                // The bar is updated only when the stored info reports a value above 0.
                if (currentOffset > 0) { // 当前网络通信进度大于0，修改当前进度
                    notificationBuilder.setProgress((int) currentOffset, (int) totalLength, false);
                }
            }
            notificationBuilder.setTicker("网络不稳定，下载已暂停，点击继续下载");
            notificationBuilder.setContentText("网络不稳定，下载已暂停，点击继续下载");
        }
        // 重新发送通知栏提示
        notificationManager.notify(task.getId(), notificationBuilder.build());
        // 1秒后再次发送通知栏
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms after taskEnd on the main thread and posts the same final state
                // again, replacing anything posted under this task id in between.
                notificationManager.notify(task.getId(), notificationBuilder.build());
            }
        }, 1000);

    }

    /**
     * 初始化通知栏
     */
    public void initNotification() {
        // Without a context the manager stays null, and channel creation is skipped.
        if (this.context != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String NOTIFICATION_CHANNEL_ID = this.fileName; // 通道不可重复
        // Channels exist from Android 8.0 (API 26), and creating one with an existing id updates
        // it instead of adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /* Create or update. */
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "MoQiDownload",
                    NotificationManager.IMPORTANCE_MIN);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // On earlier versions NotificationCompat ignores the channel id.
        notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS) // 使用默认闪光灯
                .setOngoing(true) //设置通知栏一直存在
                .setOnlyAlertOnce(true) //设置只提示一次声音
                .setPriority(NotificationCompat.PRIORITY_MIN) // 最低优先级
                .setContentTitle("下载" + this.apkName)
                .setContentText("下载中...")
                //设置小图标
                .setSmallIcon(R.drawable.mq_download_icon);
        Intent intent = NotificationReceiver.createIntent(this.url,this.ad);
        // Using the task id as the request code keeps each task's tap intent separate, and
        // FLAG_CANCEL_CURRENT replaces an older one that carries stale extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, this.task.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
    }

}
