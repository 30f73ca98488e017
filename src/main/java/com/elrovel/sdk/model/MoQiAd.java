/*
 * A serializable own ad. fromJson fills the fields the server sends, while platId, adPlcID and
 * adtype are not in the JSON and are set afterwards by the loaders. upActionEvent then reports
 * events for the ad through MQSDK using those values.
 */
package com.elrovel.sdk.model;

import com.elrovel.sdk.MQSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One own ad as the server sends it in "data". type: "1" app download, "3" system browser,
 * anything else an in-app web page. reshow, reclick and redowninstall are tracking URLs.
 */
public class MoQiAd implements Serializable {
    public String adID;
    public String orderNo;
    public String name;
    public String summary;
    public String imgUrl;
    public String logoUrl;
    public String videoUrl;
    public String clickUrl;
    public String type;
    public String pkg;
    public String MButName;
    public int banmod;
    public int platId;
    public String adPlcID;
    public int adtype;
    public int isAllDxClickRate;
    /**
     * The tracking lists start empty rather than null. fromJson replaces them with fresh lists, so
     * a missing array leaves an empty list.
     */
    public List<String> reshow = new ArrayList<>();
    public List<String> reclick = new ArrayList<>();
    public List<String> redowninstall = new ArrayList<>();

    public MoQiAd fromJson(JSONObject json) {
        // A null object leaves every field as it is, so a new instance stays blank instead of
        // throwing.
        if (json == null) return this;
        adID = json.optString("adID");
        orderNo = json.optString("orderNo");
        name = json.optString("name");
        summary = json.optString("summary");
        imgUrl = json.optString("imgUrl");
        logoUrl = json.optString("logoUrl");
        videoUrl = json.optString("videoUrl");
        clickUrl = json.optString("clickUrl");
        type = json.optString("type");
        pkg = json.optString("pkg");
        MButName = json.optString("MButName");
        banmod = json.optInt("banmod");
        reshow = urls(json.optJSONArray("reshow"));
        reclick = urls(json.optJSONArray("reclick"));
        redowninstall = urls(json.optJSONArray("redowninstall"));
        return this;
    }

    private static List<String> urls(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            // Every array slot yields one element in array order, because optString never skips a
            // slot.
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }

    /** Reports an action of this ad (stat as the loaders give it, err their error text). */
    public void upActionEvent(int stat, String err) {
        // adID must parse as an int, or parseInt throws NumberFormatException before anything is
        // reported. adPlcID, adtype and platId must already be set by the loader.
        MQSDK.getInstance().adStat(adPlcID, adtype, Integer.parseInt(adID), stat, null, platId,
                orderNo, err, "", "");
    }
}
