/*
 * Serves as the SDK's entry point: a lazily created singleton that keeps the host application, app
 * credentials and user tags, and forwards every ad request, stat report and third-party call to
 * the AdService it gets from RequestImpl. initSdk stores the Application that AdConfig, the video
 * cache and the config fetch read through the static application field, and then starts the helper
 * subsystems. fetchAppConfig copies server settings into AdConfig and starts the Taobao SDK, plus
 * the CSJ SDK when its classes are present.
 */
package com.elrovel.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovel.sdk.csj.AdInitializer;
import com.elrovel.sdk.csj.CsjAppInitializer;
import com.elrovel.sdk.http.AdHttpManager;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.receiver.ReceiverRegistrar;
import com.elrovel.sdk.utils.AppStatusTracker;
import com.elrovel.sdk.utils.DefaultFileNameGenerator;
import com.elrovel.sdk.utils.SdkInitializer;
import com.elrovel.sdk.utils.TaobaoInitializer;
import com.elrovel.sdk.utils.log.DebugLogger;
import com.elrovel.sdk.videocache.VideoCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MQSDK {

	public String appid="",appKey="";//传入的appId
	public String pkgname;
	private static MQSDK instance;
	private AdService adService;
	public static Application application;
	public Context context;
	public Handler handler = new Handler(Looper.getMainLooper());
	private VideoCache adProxy;
	public List<MoQiAd> downloadADs = new ArrayList<>();

	//用户附加信息
	public String app_sex="",app_age="",app_extras="";//性别、年龄、附属信息

	/**
	 * Creation and adService wiring both happen under the class lock, so no caller of getInstance
	 * can see an instance whose adService is null.
	 */
	public static MQSDK getInstance(){
		synchronized (MQSDK.class){
			if (instance==null){
				instance=new MQSDK();
				instance.adService=RequestImpl.getInstance();
			}
		}
		return instance;
	}

	/**
	 * Builds the cache on first call from the stored application with maxCount 10, then returns
	 * that same object on later calls.
	 */
	public static VideoCache getProxy(Context context){
		if (getInstance().adProxy==null){
			getInstance().adProxy = getInstance().createVideoCache();
		}
		return getInstance().adProxy;
	}

	private VideoCache createVideoCache() {
		return new VideoCache.VideoCacheBuilder(application)
				.maxCount(10)
				.fileNameGenerator(new DefaultFileNameGenerator())
				.build();
	}

	private MQSDK() {}

	public void adStat(String posid,int adType , int adId, int statType,
					   JSONObject extData, int platId, String orderNo, String errorData, String midSource, String sdCount){
		adService.reportAdStat(posid,adType,adId,statType,
				extData,platId,orderNo,errorData,midSource,sdCount);
	}
	/**
	 * Matches this process's pid among running processes; returns null when the list is missing or
	 * no match has a name.
	 */
	private String getProcessName(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		if (processInfos == null){
			return null;
		}
		for(ActivityManager.RunningAppProcessInfo appProcess : processInfos){
			if(appProcess.pid == android.os.Process.myPid()){
				if (appProcess.processName != null)
					return appProcess.processName;
			}
		}
		return null;
	}

	public void getDrawNativeAd(Context context ,String posid,int adcount,RequestImpl.ResponseCallback callback){
		adService.loadDrawNativeAd(context,posid,adcount,callback);
	}

	/**
	 * Calls the service's requestScreenAd, while reqScreenAd below calls loadScreenAd; these are
	 * separate service methods.
	 */
	public void getScreenAd(Context context ,String posid,int adcount,RequestImpl.ResponseCallback callback){
		adService.requestScreenAd(context,posid,adcount,callback);
	}

	/**
	 * Throws RuntimeException for a null Application or an empty appId or appKey, after
	 * DebugLogger.init has already run.
	 */
	public void initSdk(Application con, String appId, String appKey){
		DebugLogger.init();
		if (con==null) {
			throw new RuntimeException("the context is null !!");
		}
		if (TextUtils.isEmpty(appId))throw new RuntimeException("appid must not be empty !!");
		if (TextUtils.isEmpty(appKey))throw new RuntimeException("appKey must not be empty !!");
		// AdConfig builds its endpoint URLs from this field when it first loads, so loading it
		// before this line would pass null.
		application=con;
		this.appid=appId;
		this.appKey=appKey;
		pkgname=con.getPackageName();
		String currentProcessName=getProcessName(con);
		// Ad initialization runs only in the main process, whose name equals the package name; in
		// other processes, or when the lookup returns null, it is skipped, while the setup calls
		// below run in every process.
		if (con.getPackageName().equals(currentProcessName)) {
			adService.initAds(con);
		}
		AppStatusTracker.getInstance().init(application);
		ImageLoader.init(application);
		ReceiverRegistrar.register();
		fetchAppConfig(appId);
		AdHttpManager.getInstance().init(con,appId);
		SdkInitializer.init(con);
	}

	/**
	 * 设置默认关键词信息
	 * @param sex
	 * @param app_age
	 * @param app_extras
	 */
	public void setExtras(String sex,String app_age,String app_extras){
		//sex 1-男，2-女
		this.app_sex = sex == null || (!sex.equals("1") && !sex.equals("2")) ?"0":sex;
		//app_age 用户年龄
		if (!TextUtils.isEmpty(app_age)){
			// Null and empty both become "", as do null or empty tags below; a sex other than "1"
			// or "2", null included, is stored as "0" above, so "3" gives "0".
			this.app_age = app_age;
		}else this.app_age = "";
		//用户标签
		if (TextUtils.isEmpty(app_extras)){
			this.app_extras = "";
		}else this.app_extras = app_extras;
	}

	public void reqBannerAd(Context con, String posid,int adcount, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadBannerAd(con,posid,adcount,dataInterface);
	}

	public void reqSplashAd(Context con, String posid,int adcount, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadSplashAd(con, posid, adcount, dataInterface);
	}

	public void reqNaturalAd(Context con, String posid,int adcount, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadNaturalAd(con, posid, adcount, dataInterface);
	}
	public void reqDrawNaturalAd(Context con, String posid, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadDrawNaturalAd(con, posid, dataInterface);
	}

	public void reqFullScreenAd(Context con, String posid,int adcount, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadFullScreenAd(con, posid, adcount, dataInterface);
	}
	public void reqRewardAd(Context con, String posid,int adcount, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadRewardAd(con, posid, adcount, dataInterface);
	}
	public void reqScreenAd(Context con, String posid,int adcount, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadScreenAd(con, posid, adcount, dataInterface);
	}

	public void threeReport(Context con,String adId,int platId,String userId,String adPlcId,int rewardAmount,String rewardName,String extra) {
		adService.reportThree(con,adId,platId,userId,adPlcId,rewardAmount,rewardName,extra);
	}

	public void threeAppId(Context con, String appId, final RequestImpl.ResponseCallback dataInterface) {
		adService.loadThreeAppId(con, appId, dataInterface);
	}

	private void fetchAppConfig(String appid){
		// Skips the fetch for a one-character appid; initSdk has already rejected null and empty
		// ids, so length() cannot fail here.
		if (appid.length() <= 1) return;
		threeAppId(application,appid, new RequestImpl.ResponseCallback() {
			@Override
			public void onSuccess(Object... objects) {
				// Casts the first callback value to JSONObject; optString gives "" for a missing
				// csjAppId, taobao or tdlogo key.
				JSONObject jsonObject= (JSONObject) objects[0];
				String csjAppId=jsonObject.optString("csjAppId");
				String taoBaoAppId=jsonObject.optString("taobao");
				// An absent bantime or fulltime keeps the value held so far (60 and 5 by default).
				AdConfig.banTime=jsonObject.optInt("bantime", AdConfig.banTime);
				AdConfig.fullTime=jsonObject.optInt("fulltime", AdConfig.fullTime);
				AdConfig.tdLogo=jsonObject.optString("tdlogo");
				// Taobao starts on every successful reply, while the CSJ steps run only when the
				// TT classes are present.
				TaobaoInitializer.init(application,taoBaoAppId);
				if(AdSdkChecker.isTTAvailable()){
					CsjAppInitializer.init(application,csjAppId);
					// AdInitializer runs for every TT SDK version except the one named here;
					// CsjAppInitializer runs either way.
					if (!TTAdSdk.getAdManager().getSDKVersion().equals("4.3.0.6")){
						AdInitializer.init(csjAppId);
					}
				}
			}

			// A failed fetch leaves AdConfig's timings and logo as they were and starts no
			// third-party SDK.
			@Override
			public void onFail(int code, String msg) {

			}

			@Override
			public void onOtherAd(String data) {

			}
		});
	}
}
