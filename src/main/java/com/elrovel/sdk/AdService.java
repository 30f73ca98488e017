package com.elrovel.sdk;

import android.content.Context;

import com.elrovel.sdk.http.RequestImpl;

import org.json.JSONObject;

/**
 * Backend behind MQSDK. Each load method takes the position id (named type here) and reports its
 * result through the callback.
 */
public interface AdService {
	void loadSplashAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadFullScreenAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadBannerAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadNaturalAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	/**
	 * The only loader without a count parameter.
	 */
	void loadDrawNaturalAd(Context context, String type, RequestImpl.ResponseCallback ad);
	void requestScreenAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadRewardAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadDrawNativeAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void loadScreenAd(Context context, String type,int adcount, RequestImpl.ResponseCallback ad);
	void reportThree(Context context,String itemID,int type, String p1 ,String p2,int p3,String p4,String p5);
	void loadThreeAppId(Context context,String appid, RequestImpl.ResponseCallback ad);
	void reportAdStat(String posid,int ad_action , int ad_show_type, int ad_spread_type,
					  JSONObject ad_ext_data, int fail_reason, String fail_reason_detial, String custom0, String custom1, String custom2);
	/**
	 * MQSDK calls this only in the main process.
	 */
	void initAds(Context con);
	void loadAdByType(Context context, String type, RequestImpl.ResponseCallback ad);
}
