package com.elrovel.sdk.platform.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.platform.base.AdPlatform;

import org.json.JSONArray;

/**
 * Loads one platform's splash ad into the splash view and passes its events to the callback.
 */
public interface SplashAdLoader extends AdPlatform {

    /**
     * @param view             the splash view the ad is shown in
     * @param appId            the platform's app id ("0" for own ads)
     * @param posId            the platform's position id (the placement id for own ads)
     * @param ads              own ads (platID 0 or above 10), else null
     */
    void loadAd(Activity activity, ViewGroup view, String appId, String posId, int platID,
                String orderNo, JSONArray ads, int isAllDxClickRate, SplashAdCallBack callBack);
}
