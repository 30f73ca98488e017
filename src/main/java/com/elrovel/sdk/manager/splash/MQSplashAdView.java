/*
 * Shows an open-screen splash ad inside a LinearLayout. loadAd starts a one-second countdown timer
 * and asks MQSDK for an ad, then hands the response to a platform loader chosen by platID. The
 * loader's events come back through an inner SplashAdCallBack, which forwards them to the app's
 * callback, sends stats through adState and cancels the timer on show or on final failure. The
 * request callback, the loader callback and the timer handler all share platID, orderNo, mAd and
 * errorTimes. The app's callback must be set before events arrive, or they are dropped.
 */
package com.elrovel.sdk.manager.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elrovel.sdk.AdSdkChecker;
import com.elrovel.sdk.Constants;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.platform.splash.DefaultAdPlatform;
import com.elrovel.sdk.platform.splash.GdtAdPlatform;
import com.elrovel.sdk.platform.splash.PlatformSplashLoader;
import com.elrovel.sdk.platform.splash.SplashAdLoader;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MQSplashAdView extends LinearLayout {

    /**
     * 计时器相关
     */
    private Timer timer;

    /**
     * Counts the ticks left before a timeout, and loadAd never resets it, so a retry continues
     * from whatever remains. Starting from 5, the ticks at 1 to 5 seconds count down to 0 and the
     * sixth tick reports the timeout.
     */
    private int countDownTime = 5;

    private ViewGroup viewGroup;

    /**
     * 请求相关
     */
    private String adPlcID; // 广告位ID

    private int platID = 0; // 平台ID

    private String orderNo; // 订单号
    private int adID;

    private boolean isCheat;

    public MoQiAd mAd;

    private SplashAdCallBack splashAdCallBack;

    private Activity activity;
    private JSONArray adData;
    private int errorTimes = 0;

    public JSONObject opt;

    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * view, so handleMessage runs there and not on the Timer thread.
     */
    @SuppressLint("HandlerLeak")
    public
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: a retry started at 3 seconds finds 2 ticks left, so the new timer times out
            // on its third tick, 6 seconds after the first loadAd.
            if (countDownTime > 0) {
                countDownTime--;
            } else {
                // The timeout path leaves errorTimes alone, so it never triggers the single retry
                // that the failure callbacks use.
                adState(4, ErrorCodes.timeout + "开屏超时");
                if (splashAdCallBack != null) {
                    splashAdCallBack.onAdFail(ErrorCodes.timeout, "开屏超时");
                }
                cancelTimer();
            }
        }
    };

    public MQSplashAdView(Activity activity, String adPlcID, ViewGroup viewGroup) {
        super(activity);
        this.activity = activity;
        this.adPlcID = adPlcID;
        isCheat = false;
        this.viewGroup = viewGroup;

        if (viewGroup != null)
            this.setLayoutParams(viewGroup.getLayoutParams());
    }

    public void adState(int status, String errorMsg) {
        // With platID 0, only failures (status 4) are sent and every other status is dropped.
        // platID is also still 0 before a response arrives, so an early timeout is still reported.
        if (platID == 0 && status != 4) return;
        MQSDK.getInstance().adStat(adPlcID, Constants.PublicAdType.OPENSCREENTYPE.getType(),
                adID, status, null, platID, orderNo, errorMsg, "", "");
    }

    public void destroy() {
        removeAllViews();
        // Clearing the callback stops later loader or timer events from reaching the app.
        splashAdCallBack = null;
    }

    public void loadAd() {
        countDownTime();
        MQSDK.getInstance().reqSplashAd(activity, adPlcID, 1, new RequestImpl.ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                try {
                    JSONObject obj = (JSONObject) args[0];
                    platID = obj.getInt("platID"); // 下发的平台ID
                    orderNo = obj.getString("orderNo"); // 下发的订单号
                    String appId = "", posId = "";
                    JSONArray array = null;
                    int isAllDxClickRate = obj.getInt("isAllDxClickRate");
                    // With platID 0 or above 10, data is a JSON array whose first element becomes
                    // both opt and mAd, posId is the placement ID and appId is fixed at "0".
                    // Platforms 1 to 10 instead send one object holding appID and posID, and array
                    // stays null.
                    if (platID == 0 || platID > 10) {
                        // 第三方
                        array = obj.optJSONArray("data");
                        opt = (JSONObject) array.opt(0);
                        mAd = new MoQiAd().fromJson(array.optJSONObject(0));
                        posId = adPlcID;
                        appId = "0";
                    } else {
                        // 平台SDK
                        JSONObject dataObj = obj.optJSONObject("data");
                        appId = dataObj.getString("appID");
                        posId = dataObj.getString("posID");
                    }
                    // createLoader returns null for platID 1 or 2 when that SDK is absent. The
                    // resulting NullPointerException, like a missing JSON key, lands in the catch
                    // below and reports code 0 without a retry.
                    createLoader(platID).loadAd(activity, MQSplashAdView.this, appId, posId, platID, orderNo, array, isAllDxClickRate, new SplashAdCallBack() {
                        @Override
                        public void onAdClick() {
                            if (splashAdCallBack != null) splashAdCallBack.onAdClick();
                            adState(2, "");
                            // The reclick URLs of mAd are pinged only when platID is above 10, in
                            // addition to the status 2 stat.
                            if (platID > 10) {
                                if (mAd != null)
                                    RequestImpl.getInstance().pingUrls(mAd.reclick);
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (splashAdCallBack != null) {
                                splashAdCallBack.onAdClose();
                                // Because the callback is cleared after the first close, a later
                                // fail, timeout or repeated close is not forwarded.
                                splashAdCallBack = null;
                            }
                        }

                        @Override
                        public void onAdShow() {
                            // Showing stops the timeout and clears errorTimes, so a later failure
                            // again gets its one retry. Status 0 goes to adState, followed by
                            // status 11 when the response had isAllDxClickRate equal to 1.
                            cancelTimer();
                            errorTimes = 0;
                            if (splashAdCallBack != null) splashAdCallBack.onAdShow();
                            adState(0, "");
                            if(isAllDxClickRate==1) adState(11, "");
                            if (platID > 10) {
                                if (mAd != null)
                                    RequestImpl.getInstance().pingUrls(mAd.reshow);
                            }
                        }

                        @Override
                        public void onAdCached() {
                            if (splashAdCallBack != null)
                                splashAdCallBack.onAdCached();
                        }

                        @Override
                        public void onAdComplete() {
                            if (splashAdCallBack != null)
                                splashAdCallBack.onAdComplete();
                        }

                        @Override
                        public void onAdSkipped() {
                            if (splashAdCallBack != null)
                                splashAdCallBack.onAdSkipped();
                        }

                        @Override
                        public void onAdFail(int code, String msg) {
                            // errorTimes allows a single retry, shared by request and loader
                            // failures. The first failure sets it to 1 and calls loadAd again,
                            // which restarts the timer. A second failure resets it to 0, stops the
                            // timer and reports status 4 along with the error.
                            if(errorTimes==0){
                                errorTimes++;
                                loadAd();
                            }else{
                                errorTimes=0;
                                cancelTimer();
                                adState(4, code + "-" + msg);
                                if (splashAdCallBack != null)
                                    splashAdCallBack.onAdFail(code, msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    cancelTimer();
                    if (splashAdCallBack != null) {
                        splashAdCallBack.onAdFail(0, "接口错误");
                    }
                    LogUtils.printException(e);
                }
            }

            @Override
            public void onOtherAd(String message) {

            }

            @Override
            public void onFail(int errorCode, String message) {
                // Same one-retry rule as the loader's onAdFail, using the same errorTimes counter.
                if(errorTimes==0){
                    errorTimes++;
                    loadAd();
                }else{
                    errorTimes=0;
                    cancelTimer();
                    adState(4, errorCode + "-" + message);
                    if (splashAdCallBack != null) {
                        splashAdCallBack.onAdFail(errorCode, message);
                    }
                }

            }
        });
    }

    /**
     * 平台--开屏--BaseView的加载
     */
    private SplashAdLoader createLoader(int platID) {
        SplashAdLoader loader = null;
        // Platform 0, any value above 2 and any negative value all get DefaultAdPlatform.
        // Platforms 1 and 2 get their own SDK loader only when AdSdkChecker finds that SDK.
        switch (platID) {
            case 0:         //  第三方
                loader = new DefaultAdPlatform();
                break;
            case 1:         //  头条
                if (AdSdkChecker.isTTAvailable()) loader = PlatformSplashLoader.getInstance();
                break;
            case 2:         //  广点通
                if (AdSdkChecker.isGdtAvailable()) loader = new GdtAdPlatform();
                break;
            default:
                loader = new DefaultAdPlatform();
                break;
        }
        return loader;
    }

    public void setSplashAdCallBack(SplashAdCallBack splashAdCallBack) {
        this.splashAdCallBack = splashAdCallBack;
    }

    /**
     * 计时器相关
     */

    private void cancelTimer() {
        if (timer != null) {
            // Timer.cancel stops future ticks, but a message already posted to handler is still
            // handled.
            timer.cancel();
            timer = null;
        }
    }

    private void countDownTime() {
        // Cancelling any earlier timer first keeps a retry from running two timers that would both
        // decrement countDownTime.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after 1000 ms and then one every 1000 ms, each posting a message to
        // handler, which does not check the message's what value.
        timer.schedule(task, 1000, 1000);// 1s后启动任务,每1s执行一次
    }

}
