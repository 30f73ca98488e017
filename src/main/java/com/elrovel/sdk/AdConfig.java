/*
 * Holds the SDK's shared settings as static fields: server endpoint URLs, device and location
 * details, server-tuned timings and two in-memory ad maps. A static initializer builds the
 * endpoints once, when the class loads, from the host AdHttpManager returns for MQSDK.application,
 * which MQSDK.initSdk sets. MQSDK.fetchAppConfig later overwrites banTime, fullTime and tdLogo,
 * and the cache helpers look up and remove videoCacheMap entries by id.
 */
package com.elrovel.sdk;

import com.elrovel.sdk.bean.AdItem;
import com.elrovel.sdk.http.AdHttpManager;
import com.elrovel.sdk.utils.AdCacheEntry;

import java.util.HashMap;

public class AdConfig {

    private static String baseUrl;
    public static String initUrl,deviceDataUrl,splashAdUrl,fullScreenAdUrl,rewardAdUrl,naturalAdUrl,nativeQpAdUrl,
            screenAdUrl,bannerAdUrl,statAdUrl,errorUploadUrl,loadFileTimeUrl,locationUploadUrl,sensorUploadUrl,
            drawNativeAdUrl,threeReportUrl,threeAppIdUrl,hostUrl;
    public static String taoBaoAppId,csjAppId;
    // URL 须在其余字段赋值之前初始化
    static {
        initUrls();
    }
    public static String sdkVersion = BuildConfig.VERSION_NAME;
    public static int platformType=1,downloadMode=0,downloadState=0;
    public static String downloadAction="downLoad";
    public static double minRatio=0.1,maxRatio=0.1;
    public static String imsi="",imei="",oaid="";
    public static float latitude=0,longitude=0,altitude=0;
    public static String brand="",model="",osVersion="",networkName="",ipAddress="",carrier="",screenSize="",language="",timezone="";

    public static HashMap<String,AdCacheEntry> videoCacheMap = new HashMap<String,AdCacheEntry>();
    public static HashMap<Integer, AdItem> adBeanMap = new HashMap<Integer, AdItem>();
    /**
     * These defaults are what readers see until MQSDK.fetchAppConfig succeeds and copies bantime
     * and fulltime from the server reply.
     */
    public static int banTime=60;
    public static int fullTime=5;
    public static String tdLogo="";

    /**
     * 获取广告对象，无缓存时新建
     * @param itemId 广告id
     */
    public static AdCacheEntry getAdObject(String itemId){
        // An id with no stored entry gets a new AdCacheEntry on each call, and that entry is never
        // added to videoCacheMap, so hasCache keeps returning false for that id.
        if (videoCacheMap.containsKey(itemId)) {
            return videoCacheMap.get(itemId);
        }else {
            return new AdCacheEntry(itemId);
        }
    }

    public static void initUrls(){
        AdHttpManager httpManager=AdHttpManager.getInstance();
        // Called only to make sure the MQSDK singleton exists before the host lookup; the returned
        // object is not used.
        MQSDK.getInstance();
        baseUrl="https://" + httpManager.getHost(MQSDK.application) + "/1_0_0";
        initUrl=baseUrl+"/ReqInit";//SDK初始化接口
        deviceDataUrl=baseUrl+"/deviceData";
        splashAdUrl=baseUrl+"/ReqSplashAd";//开屏广告
        fullScreenAdUrl=baseUrl+"/ReqFullScreenAd";
        rewardAdUrl=baseUrl+"/ReqRewardAd";//激励视频广告
        naturalAdUrl=baseUrl+"/ReqNaturalAd";
        nativeQpAdUrl=baseUrl+"/ReqNativeQpAd";
        drawNativeAdUrl=baseUrl+"/ReqDrawNativeAd";
        screenAdUrl=baseUrl+"/ReqScreenAd";
        bannerAdUrl=baseUrl+"/ReqBannerAd";//banner广告
        statAdUrl=baseUrl+"/StatAd";//广告统计
        errorUploadUrl=baseUrl+"/UploadErrorData";//报错信息上报
        loadFileTimeUrl=baseUrl+"/UploadLoadFileTime";
        locationUploadUrl=baseUrl+"/UploadLocationMsg";//上报定位信息
        sensorUploadUrl=baseUrl+"/UploadSensorMsg";//上报传感器数据
        threeReportUrl=baseUrl+"/ReqRewardAd/threeReport";//三方广告上报
        threeAppIdUrl=baseUrl+"/ThreeAppId/index";//三方应用id数据
        hostUrl=baseUrl+"/ReqHostUrl/index";//获取请求域名地址
    }

    public static boolean hasCache(String pointId){
        if (videoCacheMap.containsKey(pointId)) {
           return true;
        }else {
            return false;
        }
    }

    public static void removeCache(String pointId){
        // Removing an id that is absent leaves the map unchanged.
        if (videoCacheMap.containsKey(pointId)) {
            videoCacheMap.remove(pointId);
        }
    }
}
