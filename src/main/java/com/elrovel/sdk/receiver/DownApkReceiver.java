/*
 * Forwards download progress broadcasts to the single listener the host sets; with no listener
 * set, the broadcast is dropped.
 */
package com.elrovel.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the downloader's com.progress.DOWN_INTENT broadcasts (extras progress, fileUrl) and
 * hands them to the listener.
 */
public class DownApkReceiver extends BroadcastReceiver {

    public interface ProgressListener {
        void onDownloadProgress(int progress, String url);
    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (progressListener != null) {
            // A missing progress extra reads as 0, and a missing fileUrl reads as null.
            progressListener.onDownloadProgress(intent.getIntExtra("progress", 0),
                    intent.getStringExtra("fileUrl"));
        }
    }
}
