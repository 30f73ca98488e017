/*
 * Holds one ad request's raw JSON, its callback, position id and requested width and height, plus
 * an optional CommonBean that is attached afterwards through setCommonBean.
 */
package com.elrovel.sdk.bean;

import com.elrovel.sdk.callback.AdCallBack;
import com.elrovel.sdk.utils.LogUtils;

import org.json.JSONObject;

public class AdItem implements Cloneable{
    public JSONObject json;
    public AdCallBack callBack;
    public String positionId;
    public int adWidth;
    public int adHeight;
    /**
     * Null until setCommonBean is called, since the constructor never sets it.
     */
    public CommonBean commonBean;

    public AdItem(JSONObject json, AdCallBack callBack, String positionId, int adWidth, int adHeight) {
        this.json = json;
        this.callBack = callBack;
        this.positionId = positionId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    /**
     * Shallow clone: the copy shares the same JSONObject, callback and CommonBean references, and
     * null is returned only if clone throws.
     */
    public AdItem copy() {
        AdItem copy = null;
        try {
            copy = (AdItem) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.logException(e);
        }
        return copy;
    }

    /**
     * Returns this so it can be chained after construction or copy.
     */
    public AdItem setCommonBean(CommonBean bean) {
        this.commonBean = bean;
        return this;
    }

    public CommonBean getCommonBean() {
        return this.commonBean;
    }
}
