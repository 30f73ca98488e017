/*
 * Reuses the portrait player unchanged and only overrides openDetail, which picks the page shown
 * after the last video. start launches this subclass through the same open helper, so the ad list
 * travels in the same extra.
 */
package com.elrovel.sdk.activity;

import android.app.Activity;

import com.elrovel.sdk.model.MoQiAd;

import java.util.List;

/**
 * The landscape form of MQPortraitVideoActivity; its last page is the landscape detail page.
 */
public class MQLandscapeVideoActivity extends MQPortraitVideoActivity {

    public static void start(Activity activity, List<MoQiAd> ads) {
        open(activity, MQLandscapeVideoActivity.class, ads);
    }

    @Override
    protected void openDetail(MoQiAd ad) {
        MQLandscapeDetailActivity.launch(this, ad);
    }
}
