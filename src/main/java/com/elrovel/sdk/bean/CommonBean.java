/*
 * Keeps a JSON array as its string form so the bean stays Serializable; setCommonStr writes that
 * string and getCommonArray parses it back.
 */
package com.elrovel.sdk.bean;

import com.elrovel.sdk.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonBean implements Serializable {
    public String commonStr;

    /**
     * Builds a new array on every call, and returns null after logging when commonStr does not
     * parse.
     */
    public JSONArray getCommonArray() {
        try {
            return new JSONArray(commonStr);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    public void setCommonStr(JSONArray array) {
        this.commonStr = array.toString();
    }

}
