/*
 * Base for table-screen loaders, with a fixed order of steps. A subclass's loadAd stores activity
 * and callBack, then calls onAdLoaded with a view, which keeps the view and fires onAdCached. Only
 * after that can show or showAsPopWindow display it. Both display paths wrap the view in a frame
 * whose close control dismisses the window and calls onAdClose, and both then call onAdShown.
 * destroy dismisses the window and drops the view, so later show calls do nothing.
 */
package com.elrovel.sdk.platform.tablescreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrovel.sdk.callback.TableScreenAdCallBack;
import com.elrovel.sdk.manager.tablescreen.TDTableScreenAdManager;
import com.elrovel.sdk.model.KuaiShuaAd;

/**
 * Loads one platform's table-screen (插屏) ad view, then shows it over the activity in a Dialog
 * (show) or a PopupWindow (showAsPopWindow) with a close control. Closing tells the callback.
 */
public abstract class TableScreenAdLoader {

    /**
     * Set by the subclass in loadAd, and read by show, frame and width.
     */
    protected Activity activity;

    /**
     * Set by the subclass in loadAd, before onAdLoaded or a close can use it.
     */
    protected TableScreenAdCallBack callBack;

    /**
     * Null until a load succeeds and again after destroy; both show methods return early while it
     * is null.
     */
    private View adView;

    /**
     * At most one of dialog and popupWindow is showing, because both show methods check isShowing
     * first.
     */
    private Dialog dialog;

    private PopupWindow popupWindow;

    /**
     * Loads the ad of kuaiShuaAd; calls {@link #onAdLoaded(View)} on the main thread with its view,
     * or the callback's onAdFail.
     */
    public abstract void loadAd(Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd,
                                TableScreenAdCallBack callBack);

    /**
     * 广告加载完成 (主线程)
     */
    protected void onAdLoaded(View adView) {
        this.adView = adView;
        // Gives the callback a new TDTableScreenAdManager, which this class does not keep.
        callBack.onAdCached(new TDTableScreenAdManager());
    }

    /**
     * The ad is on screen; loaders whose platform reports its own show override this.
     */
    protected void onAdShown() {
    }

    public void show() {
        // Returning while already showing prevents a second window around the same view.
        if (adView == null || isShowing()) return;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; only the close control
        // or destroy dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(frame(), new ViewGroup.LayoutParams(width(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background leaves only the frame and the ad visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        onAdShown();
    }

    public void showAsPopWindow() {
        if (adView == null || isShowing()) return;
        // With focusable false, the popup does not take key input from the activity.
        popupWindow = new PopupWindow(frame(), width(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Centred over the activity's decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        onAdShown();
    }

    public void destroy() {
        // Dismisses without calling onAdClose; only the close control reports a close.
        dismiss();
        adView = null;
    }

    private boolean isShowing() {
        return (dialog != null && dialog.isShowing()) || (popupWindow != null && popupWindow.isShowing());
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 广告视图 + 右上角关闭按钮
     */
    private View frame() {
        FrameLayout frame = new FrameLayout(activity);
        // A view can have only one parent, and each show reuses the same adView, so it is detached
        // from the previous frame first.
        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        frame.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x80000000);
        close.setGravity(Gravity.CENTER);
        // A 32 dp square, for example 96 px at density 3.0.
        int size = (int) (32 * activity.getResources().getDisplayMetrics().density);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the callback. adView is kept, so show can display it
                // again.
                dismiss();
                callBack.onAdClose();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** 80% of the screen width. */
    private int width() {
        // Multiplying before dividing keeps precision; for example, 1080 px gives 864.
        return activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }
}
