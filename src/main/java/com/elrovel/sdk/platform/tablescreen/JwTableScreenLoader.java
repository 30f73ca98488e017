/*
 * Own-ad table-screen loader. It takes the first MoQiAd from the KuaiShuaAd and tags it with the
 * placement and table-screen type for reporting. It then downloads the image and passes an
 * ImageView to onAdLoaded so the base class can show it. The ad reports no show of its own, so
 * onAdShown reports it when the dialog or popup appears.
 */
package com.elrovel.sdk.platform.tablescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elrovel.sdk.Constants;
import com.elrovel.sdk.callback.TableScreenAdCallBack;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.AdOpener;
import com.elrovel.sdk.utils.ErrorCodes;

/**
 * Own table-screen ad ("jw"): the first of the KuaiShuaAd's ads as an image; a click on it opens the
 * ad by its type.
 */
public class JwTableScreenLoader extends TableScreenAdLoader {

    @Override
    public void loadAd(final Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd,
                       final TableScreenAdCallBack callBack) {
        // Stored before any early return, because the base class's show and close read these
        // fields.
        this.activity = activity;
        this.callBack = callBack;
        // An empty list fails at once, with no download and no onAdCached.
        if (kuaiShuaAd.ads.isEmpty()) {
            callBack.onAdFail(ErrorCodes.LOAD_FAILED, "没有广告");
            return;
        }
        final MoQiAd ad = kuaiShuaAd.ads.get(0);
        ad.adPlcID = adPlcId;
        ad.adtype = Constants.PublicAdType.TABLESCREENTYPE.getType();
        ImageLoader.load(ad.imgUrl, new ImageLoader.ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    callBack.onAdFail(ErrorCodes.LOAD_FAILED, "图片加载失败");
                    return;
                }
                ImageView image = new ImageView(activity);
                // Keeps the image's aspect ratio when the base frame fixes the width and wraps the
                // height.
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onAdClick();
                        AdOpener.open(activity, ad);
                    }
                });
                // Called on the main thread, because ImageLoader delivers there.
                onAdLoaded(image);
            }
        });
    }

    @Override
    protected void onAdShown() {
        callBack.onAdShow();
    }
}
