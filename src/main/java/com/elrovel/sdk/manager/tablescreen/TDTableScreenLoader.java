/*
 * Turns a getScreenAd response into a KuaiShuaAd, uses its platform name to choose a loader, and
 * wraps the app's TableScreenAdCallBack so each loader event is forwarded. Stats go through
 * adState, whose body is empty, so they have no effect. The loader field stays null until a
 * response arrives, and show, showAsPopWindow and destroy do nothing while it is null. Request
 * failures are forwarded once, with no retry.
 */
package com.elrovel.sdk.manager.tablescreen;

import android.app.Activity;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.TableScreenAdCallBack;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.platform.tablescreen.JwTableScreenLoader;
import com.elrovel.sdk.platform.tablescreen.TableScreenAdLoader;
import com.elrovel.sdk.platform.tablescreen.TableScreenLoaderFactory;
import com.elrovel.sdk.manager.MQTSAd;
import com.elrovel.sdk.model.KuaiShuaAd;

import org.json.JSONObject;

/**
 * Loads a table-screen ad. It fetches the placement's platform name, picks a loader for it, and
 * keeps that loader for show, showAsPopWindow and destroy.
 */
public class TDTableScreenLoader {
    private Activity activity;

    private String adPlcId;

    private KuaiShuaAd kuaiShuaAd;

    private int platId;

    private TableScreenAdLoader loader = null;

    private TableScreenAdCallBack tableScreenAdCallBack;

    public TDTableScreenLoader(Activity activity, String adPlcId) {
        this.activity = activity;
        this.adPlcId = adPlcId;
    }

    public void loadAd() {
        getPlatInfo();
    }

    private void getPlatInfo() {
        MQSDK.getInstance().getScreenAd(activity, adPlcId, 1, new RequestImpl.ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                JSONObject object = (JSONObject) args[0];
                kuaiShuaAd = new KuaiShuaAd();
                kuaiShuaAd.fromJson(object);
                // Nothing catches here. A null platform name makes the String switch throw and an
                // unrecognised one gives no loader; RequestImpl reports either as DATA_ERROR.
                createLoader(kuaiShuaAd.platform).loadAd(activity, adPlcId, kuaiShuaAd, new TableScreenAdCallBack() {
                    @Override
                    public void onAdCached(MQTSAd mqTSAd) {
                        if (tableScreenAdCallBack != null)
                            tableScreenAdCallBack.onAdCached(mqTSAd);
                    }

                    @Override
                    public void onAdClose() {
                        // The close is forwarded before destroy, so the app sees it before
                        // teardown, and the loader is released even when no callback is set.
                        if (tableScreenAdCallBack != null) tableScreenAdCallBack.onAdClose();
                        destroy();
                    }

                    @Override
                    public void onAdShow() {
                        // The show and click stats are recorded only when a callback is
                        // registered, while the failure stat below is recorded either way.
                        if (tableScreenAdCallBack != null) {
                            tableScreenAdCallBack.onAdShow();
                            adState(0,"");
                        }
                    }

                    @Override
                    public void onAdFail(int errorCode, String message) {
                        if (tableScreenAdCallBack != null) {
                            tableScreenAdCallBack.onAdFail(errorCode, message);
                        }
                        adState(4,errorCode+"-"+message);
                    }

                    @Override
                    public void onAdClick() {
                        if (tableScreenAdCallBack != null) {
                            tableScreenAdCallBack.onAdClick();
                            adState(2,"");
                        }
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Unlike the splash view, this path has no retry and records no failure stat.
                if (tableScreenAdCallBack != null) {
                    tableScreenAdCallBack.onAdFail(errorCode, message);
                }
            }

            @Override
            public void onOtherAd(String message) {

            }
        });
    }

    /**
     * 平台--插屏--BaseView的加载
     */
    private TableScreenAdLoader createLoader(String platName) {
        // Clearing loader first means an unrecognised name returns null rather than a loader left
        // over from an earlier load.
        loader = null;
        switch (platName) {
            case "jw":
                // 第三方
                platId = 0;
                loader = new JwTableScreenLoader();
                break;
            case "tt":
                // 头条
                platId = 1;
                // tt and gdt both call TableScreenLoaderFactory.getLoader() with no argument, so
                // the factory, not the name, decides which loader is used, and only platId
                // differs.
                loader = TableScreenLoaderFactory.getLoader();
                break;
            case "gdt":
                // 广点通
                platId = 2;
                loader = TableScreenLoaderFactory.getLoader();
                break;
        }
        return loader;
    }

    public void setTableScreenAdCallBack(TableScreenAdCallBack tableScreenAdCallBack) {
        this.tableScreenAdCallBack = tableScreenAdCallBack;
    }

    public void destroy() {
        // The loader reference is kept after destroy, and onAdClose also calls this method.
        if (loader != null) {
            loader.destroy();
        }
    }

    public void show() {
        // Before the response arrives, or when no loader matched the name, this call is ignored.
        if (loader != null) loader.show();
    }

    public void showAsPopWindow() {
        if(loader!=null)loader.showAsPopWindow();
    }

    /**
     * 上报广告状态(当前不上报)
     *
     * @param statsType     状态类型 (展示0 点击2 失败4)
     * @param errorMsg      失败时为 errorCode+"-"+message
     */
    public void adState(int statsType, String errorMsg) {
    }
}
