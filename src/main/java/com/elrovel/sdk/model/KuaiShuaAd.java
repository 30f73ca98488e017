/*
 * A serializable description of one ad slot's source, filled by fromJson from a server JSON
 * object. Nested own ads are parsed into MoQiAd objects and appended to ads.
 */
package com.elrovel.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform an ad slot is served by: platform "jw" (own ads, listed in "ads"), "tt" or "gdt"
 * with that platform's appID and posID.
 */
public class KuaiShuaAd implements Serializable {
    public String appID;
    public String posID;
    public String adID;
    public String platform;
    public int isAllDxClickRate;
    public List<MoQiAd> ads = new ArrayList<>();

    public KuaiShuaAd fromJson(JSONObject json) {
        if (json == null) return this;
        appID = json.optString("appID");
        posID = json.optString("posID");
        adID = json.optString("adID");
        // Only platform uses a null fallback, so a missing key stays null. The other strings
        // default to "" and the ints to 0.
        platform = json.optString("platform", null);
        isAllDxClickRate = json.optInt("isAllDxClickRate");
        JSONArray array = json.optJSONArray("ads");
        if (array != null) {
            // Entries are appended to the existing list rather than replacing it. A non-object
            // entry becomes a blank MoQiAd, because MoQiAd.fromJson returns unchanged on null.
            for (int i = 0; i < array.length(); i++) ads.add(new MoQiAd().fromJson(array.optJSONObject(i)));
        }
        return this;
    }
}
