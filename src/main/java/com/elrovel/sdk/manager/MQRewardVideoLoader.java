/*
 * Loads and shows one rewarded video for one ad slot, using either a third-party SDK (the
 * TTAdNative rewarded ads when platID is 1, the GDT RewardVideoAD when platID is 2) or the
 * backend's own video ads played in this SDK's activities. loadAD asks the backend for the slot,
 * and parseData decides the path from platID in the response. showAD then plays whatever that path
 * stored. Stats and results go back through RewardVideoADCallBack, MQSDK.adStat and threeReport.
 * For the backend's own ads, playback events return as a local broadcast that call() matches by
 * slot id and order number. setRewardVideoADCallBack should be called before loadAD, because it
 * installs both the callback and the broadcast receiver.
 */
package com.elrovel.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.AdSdkChecker;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.activity.MQLandscapeVideoActivity;
import com.elrovel.sdk.activity.MQPortraitVideoActivity;
import com.elrovel.sdk.activity.MQWebRewardActivity;
import com.elrovel.sdk.callback.RewardVideoADCallBack;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.csj.AdInitializer;
import com.elrovel.sdk.platform.base.AdPlatform;
import com.elrovel.sdk.platform.splash.DefaultAdPlatform;
import com.elrovel.sdk.platform.splash.GdtAdPlatform;
import com.elrovel.sdk.platform.splash.PlatformSplashLoader;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.receiver.VideoCallReceiver;
import com.elrovel.sdk.utils.AdCacheEntry;
import com.elrovel.sdk.utils.AppContextProvider;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.utils.LogUtils;
import com.elrovel.sdk.videocache.VideoCache;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements CallListener so the registered VideoCallReceiver can hand playback events from the
 * video activities back to this loader.
 */
public class MQRewardVideoLoader implements VideoCallReceiver.CallListener {

    private static final String TAG = "MoQi_RewardAD";
    private RewardVideoAD mRewardVideoAD;
    private TTRewardVideoAd mttRewardVideoAd;
    private RewardVideoADCallBack mRewardVideoADCallBack;
    private Activity mActivity;//广告Activity
    /**
     * Created and registered in setRewardVideoADCallBack, and unregistered again on close, on play
     * error or in onDestroy.
     */
    public VideoCallReceiver reciver;
    /**
     * Broadcast action the receiver filters on. The video activities must broadcast exactly this
     * action for call() to run.
     */
    private String action = "com.call.REWARDCALLBACK";
    /**
     * Set from the response's platID. 1 selects the TT path, 2 selects GDT, and 0 or any value
     * above 10 selects the backend's own ads. showAD switches on it.
     */
    private int platId = 0;//广告平台id
    private String mAdId = "";//广告位Id
    private MQRewardProperty mMQRewardProperty = null;//广告回调参数
    private KuaiShuaAd mKsAd = null;
    /**
     * Constant ad type sent with every adStat call and stamped onto each parsed MoQiAd.
     */
    private int adtype = 3;
    private int orientation = 1;//1：竖屏，0：横屏
    /**
     * Guards showAD against a second play. It is set when a third-party ad reports a show or when
     * an own ad is launched, and it is cleared by a successful backend response and by onDestroy.
     */
    private boolean isshown = false;
    /**
     * Order number of the whole response, used for stats on the third-party paths.
     */
    private String orderNo = "";//广告位请求流水ID
    /**
     * Order number of the first own ad in the list. call() accepts show events only for it.
     */
    private String orderNoshow = "";//广告位请求流水ID
    /**
     * Order number of the last own ad in the list. call() accepts reward, close and click events
     * only for it, so these fire once after the whole list has played.
     */
    private String orderNoclose = "";//广告位请求流水ID
    private MoQiAd mAd;
    private List<MoQiAd> mAds = new ArrayList<>();
    private TTAdNative mTTAdNative;
    /**
     * Retry counter shared by the backend request, parsing and both SDK loads. A successful parse
     * resets it to 0.
     */
    private int errorTimes = 0;//请求出错重试次数


    /**
     * Needs a non-null activity, because orientation() reads its display metrics straight away.
     */
    public MQRewardVideoLoader(Activity activity, String adID) {
        mActivity = activity;
        mAdId = adID;
        orientation();
    }
    /**
     * Same as the two-argument constructor, but also keeps the reward property. Without that
     * property, threeReport is never called after a reward.
     */
    public MQRewardVideoLoader(Activity activity, String adID,MQRewardProperty rewardProperty) {
        mMQRewardProperty = rewardProperty;
        mActivity = activity;
        mAdId = adID;
        orientation();
    }

    /**
     * Wider than tall gives 0 (landscape), otherwise 1. For example, 1920x1080 gives 0 and
     * 1080x1920 gives 1; a square screen counts as portrait.
     */
    private void orientation() {
        orientation = mActivity.getApplicationContext().getResources().getDisplayMetrics().widthPixels > mActivity.getApplicationContext().getResources().getDisplayMetrics().heightPixels ? 0 : 1;
    }

    /**
     * 按平台id创建广告平台
     *
     * @param plat
     * @return
     */
    private AdPlatform initPlat(int plat) {
        // Returns null when platform 1 or 2 is chosen but its SDK is not present, so a caller must
        // check the result before using it.
        AdPlatform platform;
        switch (plat) {
            case 1:
                platform = AdSdkChecker.isTTAvailable() ? PlatformSplashLoader.getInstance() : null;
                break;
            case 2:
                platform = AdSdkChecker.isGdtAvailable() ? new GdtAdPlatform() : null;
                break;
            default:
                platform = new DefaultAdPlatform();
                break;
        }
        return platform;
    }

    /**
     * 加载广告位数据
     */
    public void loadAD() {
        // Fails fast with PARAM_ERROR and makes no request when the activity or slot id is
        // missing.
        if (mActivity == null || TextUtils.isEmpty(mAdId)) {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(ErrorCodes.PARAM_ERROR, "参数错误");
            }
            return;
        }
        getRewardAd(mActivity, mAdId);
    }

    /**
     * 展示广告
     *
     * @param activity
     */
    public void showAD(Activity activity) {
        // The activity passed here replaces the one from the constructor, so later reports and
        // cache work use the activity that is showing the ad.
        this.mActivity = activity;
        if (isshown) {
            if (mRewardVideoADCallBack != null) {
                LogUtils.print("视频已经播放过");
                mRewardVideoADCallBack.onAdFail(ErrorCodes.ALREADY_SHOWN, "视频已经播放过");
            }
            return;
        }
        // Plays whatever the last parseData stored for the current platId. Calling this before the
        // load finishes reports NOT_LOADED.
        switch (platId) {
            case 2:
                if (mRewardVideoAD != null) {
                    mRewardVideoAD.showAD();
                } else {
                    if (mRewardVideoADCallBack == null) {
                        break;
                    }
                    mRewardVideoADCallBack.onAdFail(ErrorCodes.NOT_LOADED, "No Ad to Show, Please Load Ad GDT");
                }
                break;
            case 1:
                // The TT ad is shown on the activity argument, not on the activity stored earlier.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(activity);
                } else {
                    if (mRewardVideoADCallBack == null) {
                        break;
                    }
                    mRewardVideoADCallBack.onAdFail(ErrorCodes.NOT_LOADED, "No Ad to Show, Please Load Ad TT");
                }
                break;
            default:
                if (mAd != null && mAd.videoUrl != null) {
                    // Orientation is read again here because the screen may have rotated since
                    // loading, and the choice of player below depends on it.
                    orientation();
                    // Marked shown before the activity starts, so a fast second tap is rejected
                    // even before the show broadcast arrives.
                    isshown = true;
                    // banmod 2 opens the web reward page for the first ad only. Any other banmod
                    // plays the whole mAds list in the portrait or landscape player.
                    if (mAd.banmod == 2) {
                        if (mAd.clickUrl != null) {
                            MQWebRewardActivity.start(activity, mAd.clickUrl, mAd);
                        }
                    } else if (orientation == 1) {
                        MQPortraitVideoActivity.launch(activity, mAds);
                    } else {
                        MQLandscapeVideoActivity.start(activity, mAds);
                    }
                } else {
                    if (mRewardVideoADCallBack == null) {
                        break;
                    }
                    mRewardVideoADCallBack.onAdFail(ErrorCodes.NOT_LOADED, "视频未加载成功");
                }
                break;
        }
    }

    /**
     * 请求广告位数据
     *
     * @param activity
     * @param adID
     */
    private void getRewardAd(final Activity activity, String adID) {
        // The current orientation is sent with the request, so the backend can choose a creative
        // that fits the screen.
        MQSDK.getInstance().reqRewardAd(activity, adID, orientation, new RequestImpl.ResponseCallback() {
            @Override
            public void onSuccess(Object... objects) {

                // A new response makes the loader showable again, even if a previous ad was
                // already played.
                isshown = false;
                parseData(objects);
            }

            @Override
            public void onOtherAd(String data) {
            }

            @Override
            public void onFail(final int code, final String message) {
                // Retries the request once. Trace: the first failure moves errorTimes from 0 to 1
                // and calls loadAD; a second failure sees 1, resets it to 0, then reports onAdFail
                // and a stat with status 4.
                if (errorTimes == 0){
                    errorTimes++;
                    loadAD();
                }else{
                    errorTimes = 0;
                    if (mRewardVideoADCallBack != null) {
                        mRewardVideoADCallBack.onAdFail(code, message);
                    }
                    MQSDK.getInstance().adStat(mAdId, adtype, 0, 4, null, 0, "1111", code + "-" + message, "", "");
                }
                LogUtils.print("onFail" + message);
            }
        });
    }

    /**
     * 广告数据解析
     *
     * @param objects
     */
    private void parseData(Object... objects) {
        try {
            // Expects the first callback argument to be a JSONObject. A different type or a
            // missing platID throws, and that lands in the retry catch below.
            JSONObject object = (JSONObject) objects[0];
            platId = object.getInt("platID");


            // A non-zero platID of at most 10 means a third-party platform. The nested data object
            // then holds the appID, posID and adID for that SDK.
            if (platId != 0 && platId <= 10) {
                orderNo = object.getString("orderNo");
                JSONObject dataObject = object.optJSONObject("data");
                mKsAd = new KuaiShuaAd().fromJson(dataObject);
                if (null == mKsAd) {
                    return;
                }
                switch (platId) {
                    case 2:
                        if (AdSdkChecker.isGdtAvailable()) {
                            // The SDK load runs only when its classes are present at runtime.
                            loadGdt();
                        }
                        break;

                    case 1:
                        if (AdSdkChecker.isTTAvailable()) {
                            loadtt();
                        }

                        break;

                    default:
                        if (mRewardVideoADCallBack != null) {
                            mRewardVideoADCallBack.onAdFail(901, "未接入平台");
                        }
                        break;
                }
            } else {
                // Own-ad response: data is an array of ads. The first one becomes mAd and drives
                // the format, cache and banmod decisions. A missing array throws here, and the
                // exception triggers a retry.
                JSONArray array = object.optJSONArray("data");
                mAd = new MoQiAd().fromJson(array.optJSONObject(0));
                mAd.platId = platId;
                mAd.adPlcID = mAdId;
                mAd.adtype = adtype;
                mAd.isAllDxClickRate = object.optInt("isAllDxClickRate");
                mAds.clear();
                // Every entry, including the first, is parsed again into mAds, because the player
                // activities receive the full list.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        MoQiAd moQiAd = new MoQiAd().fromJson(array.optJSONObject(i));
                        moQiAd.platId = platId;
                        moQiAd.adPlcID = mAdId;
                        moQiAd.adtype = adtype;
                        // With three entries, orderNoshow comes from index 0 and orderNoclose from
                        // index 2. With one entry, both come from the same ad.
                        if (i == 0) orderNoshow = moQiAd.orderNo;
                        if (i == array.length() - 1) orderNoclose = moQiAd.orderNo;
                        moQiAd.isAllDxClickRate = object.optInt("isAllDxClickRate");
                        mAds.add(moQiAd);
                    }
                }

                // onADLoad fires before the video is cached, so the callback receives onADLoad and
                // later onVideoCached or onAdFail.
                if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onADLoad();
                // HLS playlists (URLs ending in M3U8, in any case) and web-mode ads are not
                // downloaded; onVideoCached is sent at once with a message that the format is not
                // cached.
                if (!mAd.videoUrl.toUpperCase().endsWith("M3U8") && mAd.banmod != 2) {
                    cacheVideo(mActivity);
                } else {
                    if (mRewardVideoADCallBack != null)
                        mRewardVideoADCallBack.onVideoCached("当前格式不支持缓存");
                }
            }
            // Reached only when parsing and the dispatch above did not throw, so the next load
            // starts with a fresh retry budget.
            errorTimes = 0;
        } catch (Exception e) {
            // Parse failures get up to two reloads. errorTimes goes 0, then 1, then 2, and the
            // third failure resets it and reports LOAD_FAILED with the exception message.
            // Exceptions from cacheVideo, such as a non-numeric adID, also land here.
            if (errorTimes < 2){
                errorTimes++;
                loadAD();

            }else {
                errorTimes = 0;
                LogUtils.print(e);
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onAdFail(ErrorCodes.LOAD_FAILED, "" + e.getMessage());
                }
            }

        }
    }

    /**
     * 平台加载
     */
    private void loadtt() {
        if (mKsAd == null) {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(ErrorCodes.LOAD_FAILED, "加载失败");
            }
            return;
        }
        // AdInitializer returns the TTAdNative used for this load, and it is initialized with the
        // appID from the response.
        mTTAdNative = AdInitializer.init(mKsAd.appID);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mKsAd.posID)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();

        // The listener methods run on the SDK's schedule, so every callback null check is needed:
        // onDestroy may already have cleared the callback.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A first error retries loadtt once. Later errors report onAdFail and a status 4
                // stat that includes the appID and posID. errorTimes is not reset on this path.
                if (errorTimes == 0){
                    errorTimes++;
                    loadtt();
                }else {
                    if (mRewardVideoADCallBack != null) {
                        mRewardVideoADCallBack.onAdFail(code, message);
                    }
                    if (null == mKsAd || mKsAd.adID == null) {
                        return;
                    }
                    upAdStats(4, code + "-" + message+"appID-"+mKsAd.appID+"posID-"+mKsAd.posID);
                }
                LogUtils.print("onFail" + code + message);
            }



            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onVideoCached("缓存成功");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored for showAD. The interaction listener is attached before
                // onADLoad is sent, so show, click, complete and close events from the first play
                // are never missed.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The stat statuses sent here are 0 for show, 2 for bar click, 1 for
                        // complete and 5 for close; error uses 4.
                        isshown = true;
                        if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onAdShow();
                        upAdStats(0, "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onAdClick();
                        upAdStats(2, "");
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onVideoComplete();
                        upAdStats(1, "");
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                        // onReward is sent to the callback on every verify event. The server-side
                        // threeReport needs the adID and a reward property that was set in the
                        // constructor.
                        if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onReward();
                        if (mKsAd != null && mKsAd.adID != null && mMQRewardProperty != null) {
                           MQSDK.getInstance().threeReport(mActivity,mKsAd.adID,platId,mMQRewardProperty.userID,mAdId,mMQRewardProperty.rewardCount,mMQRewardProperty.rewardName,mMQRewardProperty.mediaExtra);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onAdClose() {
                        if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onAdClose();
                        upAdStats(5,"");
                    }
                });
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onADLoad();
                }
            }
        });
    }

    /**
     * 广通加载
     */
    private void loadGdt() {
        if (mKsAd == null) {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(ErrorCodes.LOAD_FAILED, "加载失败");
            }
            return;
        }
        // The GDT SDK is initialized with the response's appID before the ad object is built. The
        // retry in onError repeats both steps and replaces mRewardVideoAD.
        GDTAdSdk.init(mActivity, mKsAd.appID);
        mRewardVideoAD = new RewardVideoAD(mActivity, mKsAd.posID, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onADLoad();
                }
            }

            @Override
            public void onVideoCached() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onVideoCached("缓存成功");
                }
            }

            @Override
            public void onADShow() {

                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onAdShow();
                }
                // Set on show, the same as the TT path, so a later showAD is refused.
                isshown = true;
                if (null != mKsAd && mKsAd.adID != null) {
                    // Integer.parseInt throws on a non-numeric adID. Because this runs inside an
                    // SDK callback, it is not caught by parseData.
                    MQSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 0, null, platId, orderNo, "", "", "");
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.debug(TAG, "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onReward();

                if (mKsAd!=null && mKsAd.adID != null && mMQRewardProperty != null && mActivity!=null) {
                    MQSDK.getInstance().threeReport(mActivity,mKsAd.adID,platId,mMQRewardProperty.userID,mAdId,mMQRewardProperty.rewardCount,mMQRewardProperty.rewardName,mMQRewardProperty.mediaExtra);
                }

            }

            @Override
            public void onADClick() {
                if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onAdClick();
                if (null != mKsAd && mKsAd.adID != null) {
                    MQSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 2, null, platId, orderNo, "", "", "");
                }
            }

            @Override
            public void onVideoComplete() {
                if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onVideoComplete();
                if (null != mKsAd && mKsAd.adID != null) {
                    MQSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 1, null, platId, orderNo, "", "", "");
                }
            }

            @Override
            public void onADClose() {
                if (mRewardVideoADCallBack != null) mRewardVideoADCallBack.onAdClose();
                if (null != mKsAd && mKsAd.adID != null) {
                    MQSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 5, null, platId, orderNo, "", "", "");
                }

            }

            @Override
            public void onError(AdError adError) {
                // One retry, as in the TT path. A later error reports the GDT error code and
                // message to the callback and as a status 4 stat.
                if (errorTimes == 0){
                    errorTimes++;
                    loadGdt();
                }else {
                    if (mRewardVideoADCallBack != null) {
                        mRewardVideoADCallBack.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    if (null == mKsAd || mKsAd.adID == null) {
                        return;
                    }
                    MQSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 4, null, platId, orderNo, adError.getErrorCode() + "-" + adError.getErrorMsg(), "", "");
                }
                LogUtils.print("onFail" + adError.getErrorCode() + adError.getErrorMsg());
            }
        });


        // The load starts only after the listener is attached in the constructor above. Results
        // arrive through that listener.
        mRewardVideoAD.loadAD();


    }

    /**
     * 缓存视频
     *
     * @param activity
     */
    private void cacheVideo(Activity activity) {

        // The cache path is derived from the video URL, so a file that already exists means an
        // earlier load downloaded the same URL.
        String path = VideoCache.getCachePath(activity, mAd.videoUrl);
        if (new File(path).exists()) {
            LogUtils.debug(TAG, "视频已缓存path文件存在 = " + path);
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onVideoCached("缓存成功");
            }
        } else {
            // AdConfig supplies the cache entry for this URL. Its callback checks the file again
            // after the download, because a completion alone does not prove the file was written.
            AdCacheEntry adObject = AdConfig.getAdObject(mAd.videoUrl);
            adObject.setCallback(new AdCacheEntry.CacheCallback() {
                @Override
                public void onComplete(String path) {
                    if (new File(path).exists()) {
                        LogUtils.debug(TAG, "视频缓存完成path文件存在 = " + path);
                        if (mRewardVideoADCallBack != null) {
                            mRewardVideoADCallBack.onVideoCached("缓存成功");
                        }
                    } else {
                        if (mRewardVideoADCallBack != null) {
                            mRewardVideoADCallBack.onAdFail(ErrorCodes.VIDEO_CACHE_FAILED, "视频加载失败");
                        }
                    }
                }
            });
            // The adID is passed as an int, so a non-numeric adID throws NumberFormatException
            // into parseData's catch.
            adObject.download(activity, Integer.parseInt(mAd.adID));
        }
    }

    /**
     * 设置广告回调
     *
     * @param rewardVideoADCallBack
     */
    public void setRewardVideoADCallBack(RewardVideoADCallBack rewardVideoADCallBack) {
        try {
            // Any earlier receiver is removed first, so calling this setter again does not leave
            // two receivers answering the same broadcast.
            unregisterVideoCallReceiver();
            reciver = new VideoCallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            registerAppReceiver(reciver, filter);
            reciver.setCallListener(this);
        } catch (Exception e) {
        }
        this.mRewardVideoADCallBack = rewardVideoADCallBack;
    }

    /**
     * Drops the callback and ad data and unregisters the receiver, so late SDK callbacks and
     * broadcasts no longer reach the caller.
     */
    public void onDestroy() {
        if (mRewardVideoAD != null) {
            mRewardVideoAD = null;
        }
        mRewardVideoADCallBack = null;
        mMQRewardProperty = null;
        mKsAd = null;
        this.mAd = null;
        mAdId = "";
        unregisterVideoCallReceiver();
        isshown = false;
    }

    /**
     * Shared stat helper for the TT path. It sends nothing without an adID, and it throws
     * NumberFormatException when the adID is not numeric.
     */
    private void upAdStats(int stats, String err) {
        if (mKsAd!=null && mKsAd.adID != null) {
            MQSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), stats, null, platId, orderNo, err ,"", "");
        }
    }

    private void unregisterVideoCallReceiver() {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            //隐式意图中，还需要更换action
            PackageManager pm = AppContextProvider.getContext().getPackageManager();
            // queryBroadcastReceivers reports receivers that the package manager knows for this
            // action. The unregister call happens only when that list is non-empty and a receiver
            // exists. Any exception, such as unregistering twice, is caught and printed.
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
            if (reciver != null && receivers != null && !receivers.isEmpty()) {
                MQSDK.application.unregisterReceiver(reciver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void registerVideoCallReceiver() {
        try {

            Intent intent = new Intent();
            intent.setAction(action);
            //隐式意图中，还需要更换action
            PackageManager pm = AppContextProvider.getContext().getPackageManager();
            List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);
            // Registers the existing receiver only when the package manager reports no receiver
            // for the action.
            if (reciver != null && (receivers == null || receivers.isEmpty())) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(action);
                registerAppReceiver(reciver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerAppReceiver(VideoCallReceiver receiver, IntentFilter filter) {
        // On API 33 and later, RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts
        // from other apps. Older versions use the two-argument overload, which has no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MQSDK.application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            MQSDK.application.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void call(int statType, String posId, String orderNo) {
        // Events for other slots, or events that arrive after onDestroy has cleared the callback,
        // are ignored. Unknown statType values are ignored too.
        if (posId != null && posId.equals(mAdId) && mRewardVideoADCallBack != null) {
            switch (statType) {
                case 1:
                    // statType 1 counts as a show only for the first ad's order number.
                    if (orderNoshow != null && orderNoshow.equals(orderNo)) {
                        mRewardVideoADCallBack.onAdShow();
                    }
                    break;
                case 2:
                    // statType 2 on the last ad sends reward and then video complete, and reports
                    // the reward to the server with the first ad's adID and platId.
                    if (orderNoclose != null && orderNoclose.equals(orderNo)) {
                        mRewardVideoADCallBack.onReward();
                        mRewardVideoADCallBack.onVideoComplete();
                        if (mMQRewardProperty != null && mAd!=null) {
                            MQSDK.getInstance().threeReport(mActivity,mAd.adID,mAd.platId,mMQRewardProperty.userID,mAd.adPlcID,mMQRewardProperty.rewardCount,mMQRewardProperty.rewardName,mMQRewardProperty.mediaExtra);
                        }
                    }
                    break;
                case 4:
                    // statType 4, the close of the last ad, also removes the receiver, because no
                    // more events are expected for this load.
                    if (orderNoclose != null && orderNoclose.equals(orderNo)) {
                        mRewardVideoADCallBack.onAdClose();
                        unregisterVideoCallReceiver();
                    }
                    break;
                case 11:
                    if (orderNoclose != null && orderNoclose.equals(orderNo)) {
                        mRewardVideoADCallBack.onAdClick();
                    }
                    break;
                case 3:
                    // statType 3 fails the ad without checking the order number, so a play error
                    // in any ad of the list ends the session.
                    mRewardVideoADCallBack.onAdFail(ErrorCodes.VIDEO_PLAY_ERROR, "视频播放错误");
                    unregisterVideoCallReceiver();
                    break;

            }

        }

        // Logged for every broadcast, including the ones filtered out above.
        LogUtils.debug("mqdebug", statType + "  posId : " + posId + "  mAdId : " + mAdId);
    }
}
