/*
 * Routes a click on an own ad to a page or the browser, comparing the type string exactly.
 */
package com.elrovel.sdk.utils;

import android.content.Context;

import com.elrovel.sdk.activity.MQPortraitDetailActivity;
import com.elrovel.sdk.activity.MQWebViewActivity;
import com.elrovel.sdk.model.MoQiAd;

/**
 * Opens a clicked own ad by its type: "1" app download (detail page), "3" system browser, anything
 * else an in-app web page.
 */
public class AdOpener {

    public static void open(Context context, MoQiAd ad) {
        // Calling equals on the literal means a null type falls through to the web page instead of
        // throwing.
        if ("1".equals(ad.type)) {
            MQPortraitDetailActivity.start(context, ad);
        } else if ("3".equals(ad.type)) {
            BrowserUtils.openUrl(context, ad.clickUrl);
        } else {
            MQWebViewActivity.start(context, ad.clickUrl, ad);
        }
    }
}
