/*
 * Downloads an APK with OkDownload into the app's external Downloads folder, naming the file from
 * an encoded form of its URL. Each download gets a DownloadProcessor subclass that keeps the
 * notification updated, broadcasts percent progress and, after an ordinary failure, enqueues the
 * same URL again while the shared counter is below 6. The failure counter and the last total
 * length are static, so all downloads share and reset them. Callers learn the outcome through
 * DownloadCallback: a File on success, and null for an empty URL, no directory, a setup exception
 * or exhausted retries.
 */
package com.elrovel.sdk.download2;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.model.MoQiAd;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.elrovel.sdk.utils.LogUtils;
import com.elrovel.sdk.utils.UrlUtil;

import java.io.File;

public class ApkDownloader {

    /**
     * Failure count shared by every download, reset to 0 on success or after giving up; the start
     * toast is shown only while it is 0.
     */
    private static int errorTimes = 0;

    public static int getErrorTimes() {
        return errorTimes;
    }

    /**
     * Last total length reported by any download's infoReady, truncated to int.
     */
    private static int totalBytes = 0;

    /**
     *
     * @param context
     * @param url 下载地址
     * @param ad
     * @param downloadCallback 下载文件回调
     */

    public static void downloadApk(Context context, String url, MoQiAd ad, DownloadCallback downloadCallback) {
        // An empty or null URL ends at once with a null file, so the caller still gets its
        // onComplete.
        if (TextUtils.isEmpty(url)) {
            if (downloadCallback != null) {
                downloadCallback.onComplete(null);
            }
            return;
        }
        // Exceptions thrown while building or enqueuing the task become a null result instead of
        // propagating to the caller.
        try {
            startDownload(context, url, ad, false, downloadCallback);
        } catch (Exception e) {
            if (downloadCallback != null) {
                downloadCallback.onComplete(null);
            }
        }
    }

    /**
     *
     * @param context
     * @param url 下载地址
     * @param ad 广告文件
     * @param isOverWriteFile 是否进行覆盖
     * @param downloadCallback 下载文件回调
     */

    public static void startDownload(final Context context, final String url, final MoQiAd ad, boolean isOverWriteFile, final DownloadCallback downloadCallback) {
        // The file name is built from the URL alone, with an .apk suffix.
        String apkName = UrlUtil.encodeFileName(url) + ".apk";

        File dir = null;
        if (context != null) {
            // getExternalFilesDir returns null when that storage is unavailable, and a null
            // context or directory ends with a null result.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS); // 使用应用专属目录
        }
        if (dir == null) {
            if (downloadCallback != null) {
                downloadCallback.onComplete(null);
            }
            return;
        }
        // Four connections, progress callbacks at most every 100 ms delivered on the UI thread,
        // and space reserved for the whole file up front.
        final DownloadTask task = new DownloadTask.Builder(url, dir)
                .setConnectionCount(4)
                .setFilename(apkName)
                .setMinIntervalMillisCallbackProcess(100)
                .setAutoCallbackToUIThread(true).setPreAllocateLength(true).setPassIfAlreadyCompleted(isOverWriteFile).build();

        DownloadProcessor downloadListener = new DownloadProcessor(context, task, url, apkName, ad) {
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator info) {

                // The superclass call updates the notification before the outcome is handled here.
                super.taskEnd(task, cause, realCause, info);
                if (cause == EndCause.COMPLETED) {
                    // A completed download adds the ad to the SDK's downloadADs collection and
                    // resets the shared counter.
                    MQSDK.getInstance().downloadADs.add(ad);
                    if (downloadCallback != null) {
                        downloadCallback.onComplete(task.getFile());
                    }
                    errorTimes = 0;
                } else {
                    // A busy task or file means that download is already running, so it is neither
                    // retried nor reported to the callback.
                    if (cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY) {
                        LogUtils.logDebug("download", "errorTimes 该文件已经在下载中->" + errorTimes);
                    } else {
                        // Example: a failure at count 0 enqueues a retry and the count becomes 1;
                        // after failures at 0 through 5, the seventh failure finds 6, reports
                        // event 9 and returns null.
                        if (errorTimes < 6) {
                            LogUtils.logDebug("SimpleDownloadListener:", errorTimes + "");
                            // 重新下载
                            startDownload(context, url, ad, false, downloadCallback);
                            errorTimes++;
                        } else {
                            if (ad != null) {
                                ad.upActionEvent(9, "");
                            }
                            errorTimes = 0;
                            if (downloadCallback != null) {
                                downloadCallback.onComplete(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator info) {

                super.progress(task, currentOffset, info);
                // Total stays 0 until the info is known, and then the percent is 0 rather than a
                // division by zero; 2,500,000 of 10,000,000 bytes gives 25.
                long total = task.getInfo() == null ? 0 : task.getInfo().getTotalLength();
                double fraction = total == 0 ? 0 : ((double) currentOffset / total);
                int percent = (int) (fraction * 100);
                try {
                    // The broadcast carries the percent and the URL so receivers can tell
                    // downloads apart; a failure to send is ignored.
                    Intent intent = new Intent("com.progress.DOWN_INTENT");
                    intent.putExtra("progress", percent);
                    intent.putExtra("fileUrl",url);
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                }

                if (downloadCallback != null) {
                    downloadCallback.onProgress(percent);
                }

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull
                    BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                super.infoReady(task, info, fromBreakpoint, model);
                // Also copies the total into the static field, overwriting any value stored by
                // another download.
                setTotalBytes((int) info.getTotalLength());
            }
        };
        // Must run before enqueue, because the processor's callbacks write to the builder and
        // manager it creates.
        downloadListener.initNotification();
        task.enqueue(downloadListener);

        // The toast appears only when the shared counter is 0, so a retry enqueued at a count of 1
        // or more shows none.
        if (errorTimes == 0) {
            LogUtils.logDebug("download", "errorTimes 开始下载->" + errorTimes);
            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns the value just stored.
     */
    public static int setErrorTimes(int errorTimes) {
        ApkDownloader.errorTimes = errorTimes;
        return errorTimes;
    }

    /**
     * Post-increment: returns the count from before adding one.
     */
    public static int incrementErrorTimes() {
        return ApkDownloader.errorTimes++;
    }

    /**
     * onProgress receives a percent from 0 to 100, and onComplete receives the file or null.
     */
    public interface DownloadCallback {
        void onProgress(int progress);

        void onComplete(File downloadFile); // 下载完成的文件，失败时为 null

    }

    public static int setTotalBytes(int totalBytes) {
        ApkDownloader.totalBytes = totalBytes;
        return totalBytes;
    }

    public static int getTotalBytes() {
        return ApkDownloader.totalBytes;
    }
}
