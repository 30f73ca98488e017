/*
 * Rewarded video callback that adds load, reward, cached-video and completion events to the shared
 * ones.
 */
package com.elrovel.sdk.callback;

public interface RewardVideoADCallBack extends AdCallBack {
    void onADLoad();

    void onReward();

    void onVideoCached(String str);

    void onVideoComplete();
}
