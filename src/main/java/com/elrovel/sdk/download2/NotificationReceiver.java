/*
 * Handles taps on download notifications: createIntent builds a broadcast that carries the URL
 * and, when present, the serializable ad, addressed to the SDK's package. onReceive starts the
 * download for that URL again and, once it finishes, hands the file to ApkInstaller with the
 * application context.
 */
package com.elrovel.sdk.download2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.ApkInstaller;

import java.io.File;

public class NotificationReceiver extends BroadcastReceiver {
    private static String TAG = "NotificationReceiver";
    // 处理通知栏响应的行为
    private static String ACTION_HANDLE_NOTIFICATION = "com.elrovel.action.HANDLE_NOTIFICATION";

    private static String EXTRA_DOWNLOAD_URL = "PARAM_DOWNLOAD_URL";

    private static String EXTRA_AD = "PARAM_AD";

    /**
     * 创建一个Intent
     *
     * @param url apk地址
     * @return intent
     */
    public static Intent createIntent(String url, MoQiAd ad) {
        // setPackage limits delivery to the package name stored in the SDK instance.
        Intent intent = new Intent(ACTION_HANDLE_NOTIFICATION);
        intent.putExtra(EXTRA_DOWNLOAD_URL, url);
        if (ad != null) {
            intent.putExtra(EXTRA_AD, ad);
        }
        intent.setPackage(MQSDK.getInstance().pkgname);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            // The application context is kept because the callback runs later, after this receiver
            // has returned.
            final Application application = (Application) context.getApplicationContext();

            String url = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            // The ad may be null, since createIntent adds it only when it exists.
            MoQiAd ad = (MoQiAd) intent.getSerializableExtra(EXTRA_AD);
            // A tap without a URL has nothing to download and is ignored.
            if (url == null) {
                return;
            }
            ApkDownloader.startDownload(context, url, ad, false, new ApkDownloader.DownloadCallback() {
                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onComplete(File apkFile) {
                    // The finished file, or null after a failed download, goes to the installer
                    // unchanged.
                    ApkInstaller.install(application, apkFile);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
