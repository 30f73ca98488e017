/*
 * Defines the network operations behind the SDK's public calls: loading each ad format by
 * placement id and count, reporting stats and third-party rewards, initializing, and fetching
 * third-party app ids. RequestImpl supplies the implementation that MQSDK holds, and MQSDK
 * forwards each call straight to it. Results come back through the onSuccess, onFail and onOtherAd
 * methods of RequestImpl.ResponseCallback.
 */
package com.elrovel.sdk;

import android.content.Context;

import com.elrovel.sdk.http.RequestImpl;

import org.json.JSONObject;

public interface AdService {
	void loadSplashAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadFullScreenAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadBannerAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadNaturalAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadDrawNaturalAd(Context context, String type, RequestImpl.ResponseCallback ad);
	void requestScreenAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadRewardAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadDrawNativeAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadScreenAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void reportThree(Context context,String adId,int platId, String userId ,String adPlcId,int rewardAmount,String rewardName,String extra);
	/**
	 * MQSDK.fetchAppConfig expects onSuccess to pass a JSONObject first, carrying csjAppId,
	 * taobao, bantime, fulltime and tdlogo.
	 */
	void loadThreeAppId(Context context,String appid, RequestImpl.ResponseCallback ad);
	void reportAdStat(String posid,int adType , int adId, int statType,
					  JSONObject extData, int platId, String orderNo, String errorData, String midSource, String sdCount);
	void initAds(Context con);
	void loadAdByType(Context context, String type, RequestImpl.ResponseCallback ad);
}
