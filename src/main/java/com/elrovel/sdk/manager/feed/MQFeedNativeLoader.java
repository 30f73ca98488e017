/*
 * Loads a feed native ad. It asks MQSDK for an ad of the current type, reads the platform ID and
 * order number, and parses either a self-served ad (platform 0 or above 10) or a third-party ad
 * description. createProvider picks the provider for that platform, and a wrapper callback sends
 * provider events on to the caller, reports stats through adStat and, for platforms above 10,
 * pings tracking URLs. A first provider failure triggers one silent reload, so only a second
 * failure in a row reaches the caller. play, stop and destroy pass through to the most recently
 * created provider.
 */
package com.elrovel.sdk.manager.feed;

import android.app.Activity;

import com.elrovel.sdk.AdSdkChecker;
import com.elrovel.sdk.Constants;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.provider.feed.FeedNativeAdProvider;
import com.elrovel.sdk.provider.feed.GdtFeedAdProvider;
import com.elrovel.sdk.provider.feed.JwFeedAdProvider;
import com.elrovel.sdk.provider.feed.ToutiaoFeedAdProvider;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.ErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息流广告类目管理中心，提供相关的接口供用户调用
 */

public class MQFeedNativeLoader {

	/**
	 * @param activity 激活广告的activity
	 * @param adPlcId 广告位ID
	 * @param type 广告的标签，ADLOW和ADHIGH
	 */
	public MQFeedNativeLoader(Activity activity, String adPlcId, int type) {
		this.activity = activity;
		this.adPlcId = adPlcId;
		this.currentAdType = type;
	}

	/**
	 * @param activity 激活广告的activity
	 * @param adPlcId 广告位ID
	 */
	public MQFeedNativeLoader(Activity activity, String adPlcId) {
		// currentAdType stays 0, which equals ADHIGH.
		this.activity = activity;
		this.adPlcId = adPlcId;
	}

	private FeedNativeAdProvider provider = null;
	private FeedNativeAdCallBack nativeAdCallBack;
	private Activity activity;
	// 全局判断广告所属平台，打点类做区分用
	private int platID;
	/**
	 * Sent as the request type and used by adStat to choose between the high and low feed stat
	 * types.
	 */
	private int currentAdType = 0;
	public static int ADCUT = 2;
	public static int ADHIGH = 0;
	public static int ADLOW = 1;
	private int statAdType = 5;
	private String adPlcId;
	private KuaiShuaAd kuaiShuaAd;
	//服务器下发的结构
	public MoQiAd mAd;
	//订单号
	public String orderNo;
	//信息流广告重试次数
	private int errorTimes = 0;

	private void getNativeAd(int adType) {
		MQSDK.getInstance().reqNaturalAd(this.activity, adPlcId, adType, new RequestImpl.ResponseCallback() {
			@Override
			public void onSuccess(Object... args) {
				try {
					JSONObject result = (JSONObject) args[0];
					platID = result.optInt("platID");
					orderNo = result.optString("orderNo");
					int isAllDxClickRate = result.optInt("isAllDxClickRate");

					JSONArray array = null;
					// Platform 0 or above 10 is self-served: data is an array whose first element
					// becomes mAd, and its adID is copied so adStat can report it. A missing array
					// throws, and the catch below turns that into LOAD_FAILED.
					if (platID == 0 || platID > 10) {
						// 服务器自己下发
						kuaiShuaAd = new KuaiShuaAd();
						kuaiShuaAd.isAllDxClickRate = isAllDxClickRate;
						array = result.optJSONArray("data");
						JSONObject obj = array.optJSONObject(0);
						mAd = new MoQiAd().fromJson(obj);
						kuaiShuaAd.adID = mAd.adID;
					} else {
						// Otherwise data is a single object describing the third-party ad, and
						// array stays null for the provider.
						JSONObject data = result.optJSONObject("data");
						kuaiShuaAd = new KuaiShuaAd();
						kuaiShuaAd.fromJson(data);
						kuaiShuaAd.isAllDxClickRate = isAllDxClickRate;
						// 快刷端下发
					}

					createProvider(platID)
							.load(activity, adPlcId, kuaiShuaAd, adType, orderNo, array, new FeedNativeAdCallBack() {
								@Override
								public void onAdFail(int code, String message) {
									// Retry once: with errorTimes 0, the first failure sets it to
									// 1 and reloads. A second failure resets it to 0, notifies the
									// caller and reports type 4, so two failures in a row give one
									// onAdFail.
									if(errorTimes == 0){
										errorTimes ++;
										loadAd();
									} else {
										errorTimes = 0;
										if (nativeAdCallBack != null) {
											nativeAdCallBack.onAdFail(code, message);
										}
										adStat(4, code + "-" + message);
									}
								}

								@Override
								public void onAdShow() {
									// A successful show resets the retry count, so the next
									// failure gets its own retry.
									errorTimes = 0;
									if(nativeAdCallBack != null) {
										nativeAdCallBack.onAdShow();
									}
									adStat(0, "");
									// Type 11 is reported only for platforms other than 1 and 2,
									// and only when the response set isAllDxClickRate to 1.
									if (platID != 2 && platID != 1) {
										if (kuaiShuaAd.isAllDxClickRate == 1) {
											adStat(11, "");
										}
									}
									// mAd is not cleared between loads, so the platID check is
									// what limits these pings to platforms above 10.
									if (mAd != null && platID > 10) {
										RequestImpl.getInstance().pingUrls(mAd.reshow);
									}
								}

								@Override
								public void onAdClose() {
									if (nativeAdCallBack != null){
										nativeAdCallBack.onAdClose();
									}
									destroy();
								}

								@Override
								public void onAdClick() {
									if (nativeAdCallBack != null) {
										nativeAdCallBack.onAdClick();
									}
									adStat(2, "");
									if (mAd != null && platID > 10) {
										RequestImpl.getInstance().pingUrls(mAd.reclick);
									}
								}

								@Override
								public void onVideoStartPlay() {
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
								public void onAdCached(MQNativeAd mqNativeAd) {
									if (nativeAdCallBack != null) {
										nativeAdCallBack.onAdCached(mqNativeAd);
									}
								}
							});
				} catch (Exception e) {
					if (nativeAdCallBack != null) {
						nativeAdCallBack.onAdFail(ErrorCodes.LOAD_FAILED, "" + e.getMessage());
					}
				}
			}

			@Override
			public void onOtherAd(String name) {
			}

			@Override
			public void onFail(int code, String msg) {
				if (nativeAdCallBack != null) {
					nativeAdCallBack.onAdFail(code, msg);
				}
			}

		});
	}

	private void getPlatInfo(int adType) {
		getNativeAd(adType);
	}

	// 1 为头条，2 为优量汇，其余使用服务器下发的广告
	private FeedNativeAdProvider createProvider(int platID) {
		// If the TT or GDT SDK check fails, provider keeps its previous value, which may be null.
		switch (platID) {
			case 1:
				if (AdSdkChecker.isTTAvailable()) {
					provider = ToutiaoFeedAdProvider.create();
				}
				break;
			case 2:
				if (AdSdkChecker.isGdtAvailable()) {
					provider = new GdtFeedAdProvider();
				}
				break;
			case 0:
			default:
				provider = new JwFeedAdProvider();
				break;
		}

		return provider;
	}

	// 打点类型：0 展示，1 视频播放完成，2 点击，4 失败
	public void adStat(int type, String error) {
		// The stat type is derived from currentAdType on every call; other values keep the last one,
		// initially 5.
		if (currentAdType == ADHIGH) {
			statAdType = Constants.PublicAdType.HIGHFEEDNATURALTYPE.getType();
		} else if (currentAdType == ADLOW) {
			statAdType = Constants.PublicAdType.LOWFEEDNATURALTYPE.getType();
		}
		if (kuaiShuaAd == null) {
			return;
		}
		// Third-party platforms report every type, while platform 0 reports only failures (type
		// 4); adID must parse as an int.
		if (platID != 0) {
			MQSDK.getInstance().adStat(adPlcId, statAdType, Integer.parseInt(kuaiShuaAd.adID),
					type, null, platID, orderNo, error, "", "");
		} else {
			if (type == 4) {
				MQSDK.getInstance().adStat(adPlcId, statAdType, Integer.parseInt(kuaiShuaAd.adID),
						type, null, platID, orderNo, error, "", "");
			}
		}
	}

	public void destroy() {
		if (provider != null) {
			provider.destroy();
		}
	}

	public void loadAd() {
		getPlatInfo(currentAdType);
	}

	/**
	 * play and stop act on the last created provider and do nothing before the first load.
	 */
	public void play() {
		if (provider != null) {
			provider.play();
		}
	}

	public void setAdSize(int width, int height) {
	}

	public void setNativeAdCallBack(FeedNativeAdCallBack callBack) {
		this.nativeAdCallBack = callBack;
	}

	public void stop() {
		if (provider != null) {
			provider.stop();
		}
	}

}
