/*
 * Loads draw-style native ads. loadAd checks the callback and the count, then asks MQSDK which
 * platform to use, builds a matching provider and hands it the parsed ad info and adCount. One
 * wrapper callback sends provider events on to the caller's callback and reports stats through
 * adStat, and a close also destroys the provider. setDrawNativeAdCallBack must be called before
 * loadAd. provider, platId and kuaiShuaAd are shared state set when the response arrives and read
 * later by adStat and destroy.
 */
package com.elrovel.sdk.manager.draw;

import android.app.Activity;

import com.elrovel.sdk.AdSdkChecker;
import com.elrovel.sdk.Constants;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.TDAdSlot;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.provider.draw.DrawNativeAdProvider;
import com.elrovel.sdk.provider.draw.GdtDrawAdProvider;
import com.elrovel.sdk.provider.draw.JwDrawAdProvider;
import com.elrovel.sdk.provider.draw.ToutiaoDrawAdProvider;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.utils.ErrorCodes;

import java.util.List;

import org.json.JSONObject;

/**
 * 描述：平台模板广告加载代理器
 */
public class TDDrawNativeLoader {

    private Activity activity;

    private String adPlcId;
    private int adCount;
    private DrawNativeAdCallBack nativeAdCallBack;

    /**
     * Current provider.
     */
    private DrawNativeAdProvider provider;
    private TDAdSlot tdAdSlot;
    /**
     * Parsed server response; it stays null until a request succeeds, and while null adStat sends
     * nothing.
     */
    private KuaiShuaAd kuaiShuaAd;

    /**
     * Set by createProvider: 0 for jw, 1 for tt, 2 for gdt.
     */
    private int platId;

    /**
     * Not called by the shown code; it leaves adPlcId null and adCount 0, so loadAd on such an
     * instance reports PARAM_ERROR once a callback is set.
     */
    private TDDrawNativeLoader(Activity activity, TDAdSlot tdAdSlot) {
        this.activity = activity;
        this.tdAdSlot = tdAdSlot;
    }

    /**
     * 请求多个广告
     */
    public TDDrawNativeLoader(Activity activity, String adPlcId, int adCount) {
        this.activity = activity;
        this.adPlcId = adPlcId;
        this.adCount = adCount;
    }

    private void getPlatInfo(){
        // The platform request always asks for a count of 1; the caller's adCount goes only to the
        // provider's load.
        MQSDK.getInstance().getDrawNativeAd(this.activity, adPlcId, 1,
                new RequestImpl.ResponseCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        JSONObject obj = (JSONObject) args[0];
                        kuaiShuaAd = new KuaiShuaAd();
                        kuaiShuaAd.fromJson(obj);
                        // When the named SDK is unavailable, createProvider returns the earlier
                        // provider, which is null on the first load.
                        createProvider(kuaiShuaAd.platform)
                                .load(activity, adPlcId,
                                kuaiShuaAd, adCount, new DrawNativeAdCallBack() {
                                    @Override
                                    public void onAdFail(int code, String msg) {
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onAdFail(code, msg);
                                        }
                                        // The detail joins code and message with a dash, e.g. code
                                        // 3 and msg "timeout" give "3-timeout", and it is sent as
                                        // stat type 4.
                                        adStat(4, code + "-" + msg);
                                    }

                                    @Override
                                    public void onAdShow() {
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onAdShow();
                                        }
                                        adStat(0, "");
                                    }

                                    @Override
                                    public void onAdClose() {
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onAdClose();
                                        }
                                        // Close is the only provider event that releases the
                                        // provider here.
                                        destroy();
                                    }

                                    @Override
                                    public void onAdClick() {
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onAdClick();
                                        }
                                        adStat(2, "");
                                    }

                                    @Override
                                    public void onVideoStartPlay() {
                                        // Video start is forwarded without a stat, unlike
                                        // completion, which reports type 1.
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onVideoStartPlay();
                                        }
                                    }

                                    @Override
                                    public void onVideoPlayComplete() {
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onVideoPlayComplete();
                                        }
                                        adStat(1, "");
                                    }

                                    @Override
                                    public void onAdCached(List<MQNativeAd> ad) {
                                        if (nativeAdCallBack != null) {
                                            nativeAdCallBack.onAdCached(ad);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed platform request reaches the caller without any stat, and no
                        // provider is created.
                        if (nativeAdCallBack != null) {
                            nativeAdCallBack.onAdFail(code, msg);
                        }
                    }

                    @Override
                    public void onOtherAd(String msg) {}
                });
    }


    // 按平台名称创建对应的广告提供者，平台不可用时沿用之前的对象
    private DrawNativeAdProvider createProvider(String platformName) {
        // An unknown name leaves both platId and provider unchanged; a null name makes the switch
        // throw NullPointerException.
        switch (platformName) {
            case "jw":
                platId = 0;
                provider = new JwDrawAdProvider();
                break;
            // For tt and gdt, platId is set even when the SDK check fails, so stats name that
            // platform while provider keeps its old value.
            case "tt":
                platId = 1;
                if(AdSdkChecker.isTTAvailable()){
                    provider = new ToutiaoDrawAdProvider();
                }
                break;
            case "gdt":
                platId = 2;
                if(AdSdkChecker.isGdtAvailable()){
                    provider = new GdtDrawAdProvider();
                }
                break;
        }
        return provider;
    }

    /**
     * Sends one stat under this placement's draw ad type; this class uses 0 for show, 1 for video
     * complete, 2 for click and 4 for failure. kuaiShuaAd.adID must parse as an int.
     */
    public void adStat(int type, String error) {
        // As in MQFeedNativeLoader: own ads (platId 0) report failures only.
        if (kuaiShuaAd == null || (platId == 0 && type != 4)) return;
        MQSDK.getInstance().adStat(adPlcId, Constants.PublicAdType.DRAWNATURALTYPE.getType(),
                Integer.parseInt(kuaiShuaAd.adID), type, null, platId, "", error, "", "");
    }

    public void destroy() {
        // provider is null before the first successful response, so destroy before that does
        // nothing.
        if (provider != null) {
            provider.destroy();
        }
    }

    public void loadAd() {
        // With no callback there is nowhere to report results, so the load is skipped silently.
        if (nativeAdCallBack == null) {
            return;
        }
        // Only 1 or 2 ads are accepted; 0 or 3 fail at once with PARAM_ERROR, and no request is
        // sent.
        if (adCount <= 0 || adCount > 2) {
            nativeAdCallBack.onAdFail(ErrorCodes.PARAM_ERROR, "仅支持1~2条广告");
            return;
        }
        getPlatInfo();
    }

    public void setDrawNativeAdCallBack(DrawNativeAdCallBack callBack) {
        this.nativeAdCallBack = callBack;
    }
}
