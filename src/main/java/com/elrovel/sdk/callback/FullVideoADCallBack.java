/*
 * Full-screen video callback that adds load, cached-video and video-completion events to the
 * shared ones.
 */
package com.elrovel.sdk.callback;

public interface FullVideoADCallBack extends AdCallBack {
    void onADLoad();

    void onVideoCached(String str);

    void onVideoComplete();
}
