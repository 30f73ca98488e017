/*
 * Holds a table-screen ad's platform number, loader, view, showing flag and size, with width and
 * height read back only through private getters.
 */
package com.elrovel.sdk.manager.tablescreen;

import android.view.View;

import com.elrovel.sdk.platform.tablescreen.TableScreenAdLoader;
import com.elrovel.sdk.manager.MQTSAd;

public class TDTableScreenAdManager implements MQTSAd {

    private int plat;

    private TableScreenAdLoader callback;

    private View viewGroup;

    private boolean isShowing = false;

    private int width;
    private int height;

    private int getHeight() {
        return height;
    }


    private int getWidth() {
        return width;
    }
}
