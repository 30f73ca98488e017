package com.elrovel.sdk.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.AdService;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.manager.feed.MQFeedNativeLoader;
import com.elrovel.sdk.model.DeviceInfoThread;
import com.elrovel.sdk.utils.AppUtils;
import com.elrovel.sdk.utils.DeviceIdUtils;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.utils.LocationHelper;
import com.elrovel.sdk.utils.LogUtils;
import com.elrovel.sdk.utils.MacUtils;
import com.elrovel.sdk.utils.NetworkUtils;
import com.elrovel.sdk.utils.SdkInitializer;
import com.elrovel.sdk.utils.SpUtils;
import com.elrovel.sdk.utils.log.DebugLogger;
import com.fenmetra.feature.crypto.UtilsScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds, signs and posts every SDK request, and turns the server's status codes into
 * ResponseCallback calls. appId and appKey are static and filled by initAds, so requests sent
 * before initAds carry their initial values.
 */
public class RequestImpl implements AdService {
    public static String appId = "";
    public static String appKey = "";
    private String TAG = "MoQi_RequestImpl";

    private int statusSuccess = 1001;
    private int statusFailInfo = 1002; //消息在info字段内
    private int statusOtherAd = 1003;   //去请求另外的广告

    private int retryCount = 0;

    private boolean initialized = false;

    /**
     * Common fields sent with every request; callers add their own keys and then the sign. Several
     * keys are filled from differently named AdConfig fields: initAds stores the MAC in brand, the
     * IMEI in networkName, the package name in ipAddress, the app name in carrier and the density
     * in language. The server keys are what count.
     */
    private JSONObject buildBaseParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("appID",  appId);
            object.put("deviceID", AdConfig.brand);
            object.put("deviceID1", AdConfig.model);
            object.put("oaid", AdConfig.osVersion);
            object.put("system", 0);
            object.put("sdkVersion", AdConfig.sdkVersion);
            object.put("imei", AdConfig.networkName);
            // Android's JSONObject.put removes the key when the value is null, so a null agent
            // leaves "ua" out of both the body and the signature.
            object.put("ua", System.getProperty("http.agent"));

            object.put("source", 1);
            object.put("packageName", AdConfig.ipAddress);
            object.put("appName", AdConfig.carrier);

            object.put("longitude", ""+AdConfig.minRatio);
            object.put("latitude", ""+AdConfig.maxRatio);

            object.put("province", ""+AdConfig.imei);
            object.put("city", ""+AdConfig.imsi);
            object.put("county", ""+AdConfig.oaid);


            object.put("ot", ""+NetworkUtils.getNetworkType(MQSDK.application));
            object.put("ct", ""+NetworkUtils.getCarrierName(MQSDK.application));
            object.put("os_ver", Build.VERSION.RELEASE);
            object.put("phone_model", Build.MODEL);
            object.put("dpi", AdConfig.language);
            object.put("app_sex",MQSDK.getInstance().app_sex);
            object.put("app_age",MQSDK.getInstance().app_age);
            object.put("app_extras",MQSDK.getInstance().app_extras);

        } catch (JSONException e) {
            // On failure the partly filled object is still returned and used.
            e.printStackTrace();
        }
        return object;
    }
    /**
     * onSuccess receives the whole response or only its "data" value, depending on which post
     * method made the request.
     */
    public interface ResponseCallback {
        void onSuccess(Object... data);
        void onFail(int errorCode, String errorMsg);
        void onOtherAd(String info);
    }


    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile RequestImpl instance;

    public static RequestImpl getInstance() {
        if (instance == null) {
            synchronized (RequestImpl.class) {
                if (instance == null) {
                    instance = new RequestImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the count before the increment.
     */
    public static int nextRetry(RequestImpl request) {
        return request.retryCount++;
    }

    /**
     * Only status 1001 updates AdConfig. Any other status, an empty body or a parse error leaves
     * it as it was, except for fields already assigned before a missing key throws.
     */
    private void fetchSensorConfig(final Context context) {
        try {
            JSONObject baseParams = buildBaseParams();
            // The sign is put after every other key, so it is left out of its own input. Any key
            // added after this line would not be covered by it.
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.initUrl, baseParams, new HttpRequest.PostResponseListener() {
                @Override
                public void onResponse(String data, HttpRequest.ErrorData errorData) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject root = new JSONObject(data);
                            int code = root.getInt("status");
                            if (code == statusSuccess) {
                                JSONObject resultData = root.getJSONObject("data");
                                AdConfig.platformType = resultData.getInt("location");
                                AdConfig.downloadMode = resultData.getInt("sensor");
                                AdConfig.downloadState = resultData.getInt("uploadInterval");
                            }

                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * synchronized only guards scheduling the GET; the response is handled later on an executor
     * thread.
     */
    public synchronized void fetchBaseUrl() {
        try {
            // retryCount only grows when a response arrives, so once 7 responses have been handled
            // every later call returns here.
            if (retryCount > 6) {
                return;
            }
            HttpExecutor.get("https://storage.example/baseurl.txt", new Httpget.GetResponseListener() {
                @Override
                public void onResponse(String data, Httpget.ErrorData errorData) {
                    LogUtils.logMessage("dfsdfdsfsdfsdf"+data);
                    // A failed or empty answer keeps the stored base URL. Otherwise newlines are
                    // stripped before the value is stored, so the stored base URL is one line;
                    // initUrls then rebuilds the endpoints from it.
                    if (!TextUtils.isEmpty(data)) {
                        SpUtils.put(MQSDK.getInstance().application, SpUtils.KEY_BASE_URL, data.replaceAll("\n",""));
                        AdConfig.initUrls();
                    }
                    nextRetry(RequestImpl.this);
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void reportFileDownload(int adId, String fileUrl, long seconds) {
        try {
            JSONObject baseParams = buildBaseParams();
            baseParams.put("adID", adId);
            baseParams.put("fileUrl", fileUrl);
            baseParams.put("time", seconds);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.loadFileTimeUrl, baseParams, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * brand must be set before any request is signed, because every signature begins with it.
     */
    @Override
    public void initAds(Context appContext) {
        initialized = true;
        appId = MQSDK.getInstance().appid;
        appKey = MQSDK.getInstance().appKey;
        AdConfig.ipAddress = AppUtils.getPackageName(appContext);
        AdConfig.carrier = AppUtils.getAppName(appContext);
        AdConfig.screenSize = AppUtils.getAppVersion(appContext);
        LogUtils.logDebug(AdConfig.brand= MacUtils.getMacAddress(appContext) );
        // An empty MAC falls back to a fixed placeholder, so the sign prefix is never empty. The
        // log call on the line above assigns brand too, and this line overwrites it.
        AdConfig.brand= !MacUtils.getMacAddress(appContext).equals("")?MacUtils.getMacAddress(appContext) : "02:00:00:00:00:00";
        AdConfig.networkName= DeviceIdUtils.getImei(appContext);

        LocationHelper.getInstance().start(appContext);
        startSystemReport(appContext);
        // If there is no WindowManager, dm keeps its default densityDpi of 0 and "dpi" is sent as
        // "0".
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null){
            wm.getDefaultDisplay().getMetrics(dm);
        }
        AdConfig.language = dm.densityDpi + "";
        AdConfig.model = DebugLogger.getDeviceModel(appContext);
    }

    @Override
    public void requestScreenAd(Context context, String adPlcID, int orientation,
                       final ResponseCallback responseCallback) {
        try {
            postBannerRequest(context, adPlcID, orientation, AdConfig.screenAdUrl, responseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Unlike postBannerRequest, this adds "deviceName" and hands the whole response object to
     * onSuccess, not just "data".
     */
    public  void postAdRequest(final Context context, String adPlcID, int orientation,String url,
                                      final RequestImpl.ResponseCallback callback) {

        JSONObject baseParams = buildBaseParams();

        try {
            LogUtils.logWithTag(TAG,"adPlcID-----》"+adPlcID);
            baseParams.put("adPlcID",adPlcID);
            baseParams.put("sw", UtilsScreen.getScreenWidth(context));
            baseParams.put("sh", UtilsScreen.getScreenHeight(context));
            baseParams.put("orientation", orientation);
            baseParams.put("deviceName", Build.BRAND);
            // The sign must stay the last put; see fetchSensorConfig.
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(ErrorCodes.DATA_ERROR,"数据请求出错");
        }


        HttpExecutor.post(url, baseParams, new HttpRequest.PostResponseListener() {
            @Override
            public void onResponse(String data, HttpRequest.ErrorData errorData) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject root = new JSONObject(data);
                        int code = root.getInt("status");
                        // A status other than 1001, 1002 or 1003 triggers no callback at all, so
                        // the caller keeps waiting.
                        if (code == statusSuccess) {
                            // the whole response is handed over once "data" is known to exist
                            root.get("data");
                            callback.onSuccess(root);
                        } else if (code == statusFailInfo) {
                            JSONObject info = root.getJSONObject("info");
                            callback.onFail(info.getInt("code"), info.getString("msg"));
                        } else if (code == statusOtherAd) {
                            String otheradInfo = root.getString("info");
                            callback.onOtherAd(otheradInfo);
                        }

                    } catch (Exception e) {
                        callback.onFail(ErrorCodes.DATA_ERROR,"数据解析出错");
                        LogUtils.logException(e);
                    }
                } else {
                    // Relies on errorData being present whenever the body is empty.
                    callback.onFail(errorData.errorCode, errorData.errorMsg);
                }
            }
        });
    }

    @Override
    public void reportThree(Context context, String adId, int platId, String userId, String adPlcId,
                            int rewardAmount, String rewardName, String extra) {
        try {
            JSONObject baseParams = buildBaseParams();
            baseParams.put("userId",userId);
            baseParams.put("adPlcID",adPlcId);
            baseParams.put("rewardAmount",rewardAmount);
            baseParams.put("rewardName",rewardName);
            baseParams.put("adID",adId);
            baseParams.put("platID",platId);
            baseParams.put("extra",extra);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.threeReportUrl, baseParams, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDrawNaturalAd(Context context, String adPlcId, ResponseCallback callback) {

        try {
            postBannerRequest(context, adPlcId, 1, AdConfig.drawNativeAdUrl, callback);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }



    public static int getSuccessStatus(RequestImpl requestImpl) {
        return requestImpl.statusSuccess;
    }

    /**
     * Concatenates the values in ascending key order, with no separators or keys. Ordering is by
     * String.compareTo, so uppercase sorts before '_'. For example, "appID" comes before
     * "app_age". For {"b":"2","a":"1"} the result is "12".
     */
    public static String buildSignString(JSONObject object) {
        StringBuilder sb = new StringBuilder();

        Iterator<String> iterator = object.keys();
        List<String> nameList = new ArrayList<>();
        while (iterator.hasNext()) {
            nameList.add(iterator.next());
        }
        Collections.sort(nameList);

        Object[] serverNameArray = nameList.toArray();
        Arrays.sort(serverNameArray);
        for (int i = 0; i < nameList.size(); i++) {
            String nameStr = nameList.get(i);

            try {
                Object tmpObject = object.get(nameStr);
                // Nested objects such as "motivateMsg" add nothing to the signature; any other
                // value, including arrays, adds its string form.
                if (!(tmpObject instanceof JSONObject)) {
                    String valueStr = object.getString(nameStr);
                    sb.append(valueStr);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return sb.toString();
    }

    public void reportError(String data) {
        try {
            JSONObject baseParams = buildBaseParams();
            baseParams.put("errorData", data);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.errorUploadUrl, baseParams, null);
        } catch (Exception e) {

        }
    }

    @Override
    public void reportAdStat(String adPlcId, int adType, int adId, int statType, JSONObject allClick, int platId, String
            orderNo, String errorData, String midSource, String sdCount) {
        try {
            String mid = "";
            // "mid" is the last 14 characters of midSource, or empty when midSource is null or 14
            // characters or shorter. For a 20-character midSource, it is characters 6 through 19.
            if(midSource != null && midSource.length() > 14) {
                mid = midSource.substring(midSource.length() - 14, midSource.length());
            }

            JSONObject baseParams = buildBaseParams();
            baseParams.put("adPlcID", adPlcId);
            baseParams.put("adType",adType);
            baseParams.put("adID", adId);
            baseParams.put("type", statType);
            baseParams.put("platId", platId);
            baseParams.put("orderNo", orderNo);
            baseParams.put("errorData", errorData);
            // "sdcount" is sent only for this stat type and is still put before the sign, so it
            // is covered.
            if (statType == 111){
                baseParams.put("sdcount", sdCount);
            }
            baseParams.put("mid", mid);

            if (allClick != null) {
                baseParams.put("motivateMsg", allClick);
            }
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.statAdUrl, baseParams, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * Each URL is a separate fire-and-forget GET whose response is ignored.
     */
    public void pingUrls(List<String> pingList) {
        try {
            if (pingList != null && pingList.size() > 0) {
                for (int i = 0; i < pingList.size(); i++) {
                    HttpExecutor.get(pingList.get(i), new Httpget.GetResponseListener() {
                        @Override
                        public void onResponse(String data, Httpget.ErrorData errorData) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadSplashAd(Context context, String mid, int mPlayMode,
                             final ResponseCallback responseCallback) {
        try {
            postAdRequest(context, mid, mPlayMode ,AdConfig.splashAdUrl, responseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Hands only the "data" value to onSuccess. Callers switching between this and postAdRequest
     * must expect the other shape.
     */
    public void postBannerRequest(final Context context, String adPlcID, int orientation,String url,
                               final ResponseCallback callback) {

        JSONObject baseParams = buildBaseParams();

        try {
            LogUtils.logDebug("adPlcID----->"+adPlcID);
            baseParams.put("adPlcID",adPlcID);
            baseParams.put("sw", UtilsScreen.getScreenWidth(context));
            baseParams.put("sh", UtilsScreen.getScreenHeight(context));
            baseParams.put("orientation", orientation);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpExecutor.post(url, baseParams, new HttpRequest.PostResponseListener() {
            @Override
            public void onResponse(String data, HttpRequest.ErrorData errorData) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject root = new JSONObject(data);
                        int code = root.getInt("status");
                        // As in postAdRequest, a missing "data" throws and becomes DATA_ERROR, and
                        // an unknown status triggers no callback.
                        if (code == statusSuccess) {
                            Object resultData = root.get("data");
                            callback.onSuccess(resultData);
                        } else if (code == statusFailInfo) {
                            JSONObject info = root.getJSONObject("info");
                            callback.onFail(info.getInt("code"), info.getString("msg"));
                        } else if (code == statusOtherAd) {
                            String otheradInfo = root.getString("info");
                            callback.onOtherAd(otheradInfo);
                        }
                    } catch (Exception e) {
                        callback.onFail(ErrorCodes.DATA_ERROR,"数据解析出错");
                        LogUtils.logException(e);
                    }
                } else {
                    callback.onFail(errorData.errorCode, errorData.errorMsg);
                }
            }
        });
    }

    @Override
    public void loadThreeAppId(Context context, String adPlcID,
                               final ResponseCallback responseCallback) {
        try {
            JSONObject baseParams = buildBaseParams();
            // Replaces the base "appID" with the given value before signing, so the signature
            // covers the replacement.
            baseParams.put("appID",  adPlcID);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.threeAppIdUrl, baseParams, new HttpRequest.PostResponseListener() {
                @Override
                public void onResponse(String data, HttpRequest.ErrorData errorData) {
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject root = new JSONObject(data);
                            int code = root.getInt("status");
                            if (code == statusSuccess) {
                                Object resultData = root.get("data");
                                responseCallback.onSuccess(resultData);
                            } else if (code == statusFailInfo) {
                                JSONObject info = root.getJSONObject("info");
                                responseCallback.onFail(info.getInt("code"), info.getString("msg"));
                            } else if (code == statusOtherAd) {
                                String otheradInfo = root.getString("info");
                                responseCallback.onOtherAd(otheradInfo);
                            }
                        } catch (Exception e) {
                            responseCallback.onFail(ErrorCodes.DATA_ERROR,"数据解析出错");
                            LogUtils.logException(e);
                        }
                    } else {
                        responseCallback.onFail(errorData.errorCode, errorData.errorMsg);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //开启系统数据的上报
    public void startSystemReport(Context aContext) {
        // The handler binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        Handler reportHandler = new ReportHandler();
        DeviceInfoThread thread = new DeviceInfoThread(aContext,reportHandler);
        thread.start();
    }

    /**
     * Receives the device data collected by DeviceInfoThread, adds the identity fields, signs it
     * and posts it.
     */
    public static class ReportHandler extends Handler {
        private ReportHandler(){}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and its obj must be a JSONObject; other messages are
            // ignored.
            if (msg.what == 1){
               final JSONObject reqJson = (JSONObject) msg.obj;
               try{
                   reqJson.put("appID",  appId);
                   reqJson.put("deviceID", AdConfig.brand);
                   reqJson.put("deviceID1", AdConfig.model);
                   reqJson.put("oaid", AdConfig.osVersion);
                   reqJson.put("system", 0);
                   reqJson.put("sdkVersion", AdConfig.sdkVersion);
                   reqJson.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(reqJson) + appKey));
                   HttpExecutor.post(AdConfig.deviceDataUrl, reqJson, new HttpRequest.PostResponseListener() {
                       @Override
                       public void onResponse(String data, HttpRequest.ErrorData errorData) {

                       }
                   });
               } catch (Exception e){
                   LogUtils.logException(e);
               }
            }
        }
    }

    @Override
    public void loadRewardAd(Context context, String adPlcID, int orientation,
                             final ResponseCallback reponseCallback) {
        try {
            postAdRequest(context, adPlcID, orientation,AdConfig.rewardAdUrl, reponseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadAdByType(Context context, String appId,
                             final ResponseCallback responseCallback) {
        try{
            JSONObject baseParams = buildBaseParams();
            // Overrides the base "appID" with the parameter before the sign is computed.
            baseParams.put("appID",  appId);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));

            HttpExecutor.post(AdConfig.hostUrl, baseParams, new HttpRequest.PostResponseListener() {
                @Override
                public void onResponse(String data, HttpRequest.ErrorData errorData) {
                    if (!TextUtils.isEmpty(data)) {
                        LogUtils.logWithTag("exce","exce:"+data);
                        try {
                            JSONObject root = new JSONObject(data);
                            int code = root.getInt("status");
                            if (code == statusSuccess) {
                                Object resultData = root.get("data");
                                responseCallback.onSuccess(resultData);
                            } else if (code == statusFailInfo) {
                                JSONObject info = root.getJSONObject("info");
                                responseCallback.onFail(info.getInt("code"), info.getString("msg"));
                            } else if (code == statusOtherAd) {
                                String otheradInfo = root.getString("info");
                                responseCallback.onOtherAd(otheradInfo);
                            }
                        } catch (Exception e) {
                            responseCallback.onFail(ErrorCodes.DATA_ERROR,"数据解析出错");
                            LogUtils.logException(e);
                        }
                    } else {
                        responseCallback.onFail(errorData.errorCode, errorData.errorMsg);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void reportLocation() {
        try {
            JSONObject baseParams = buildBaseParams();
            baseParams.put("longitude", ""+AdConfig.minRatio);
            baseParams.put("latitude", ""+AdConfig.maxRatio);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.locationUploadUrl, baseParams, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadDrawNativeAd(Context context, String adPlcID, int orientation, final ResponseCallback responseCallback) {
        try {
            // Posts to the draw-native endpoint.
            postBannerRequest(context, adPlcID, orientation, AdConfig.drawNativeAdUrl, responseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void reportSensor() {
        try {
            JSONObject baseParams = buildBaseParams();
            baseParams.put("sensorX", "" + AdConfig.latitude);
            baseParams.put("sensorY", "" + AdConfig.longitude);
            baseParams.put("sensorZ", "" + AdConfig.altitude);
            baseParams.put("sign", SdkInitializer.generateSign(AdConfig.brand + buildSignString(baseParams) + appKey));
            HttpExecutor.post(AdConfig.sensorUploadUrl, baseParams, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadScreenAd(Context context, String adPlcID, int orientation,
                             final ResponseCallback responseCallback) {
        try {
            postBannerRequest(context, adPlcID, orientation, AdConfig.screenAdUrl, responseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadBannerAd(Context context, String adPlcID, int orientation,
                             final ResponseCallback responseCallback) {
        try {
            postAdRequest(context, adPlcID, orientation,AdConfig.bannerAdUrl, responseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadNaturalAd(Context context, String adPlcId, int adcount,
                              final ResponseCallback responseCallback) {
        try {
            // Any other adcount sends no request and never calls the callback. The orientation is
            // always sent as 1.
            if (adcount== MQFeedNativeLoader.ADHIGH||adcount==MQFeedNativeLoader.ADLOW||adcount==MQFeedNativeLoader.ADCUT){
                postAdRequest(context, adPlcId, 1,AdConfig.naturalAdUrl, responseCallback);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void loadFullScreenAd(Context context, String adPlcId, int type,
                                 final ResponseCallback responseCallback) {
        try {
            postAdRequest(context, adPlcId, type,AdConfig.fullScreenAdUrl, responseCallback);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static int getOtherAdStatus(RequestImpl requestImpl) {
        return requestImpl.statusOtherAd;
    }

    public static int getFailStatus(RequestImpl requestImpl) {
        return requestImpl.statusFailInfo;
    }


}
