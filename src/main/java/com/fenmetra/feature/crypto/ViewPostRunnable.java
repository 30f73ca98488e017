/*
 * Holds a view from construction and passes it to UtilsScreen.setInputFlags each time run is
 * called.
 */
package com.fenmetra.feature.crypto;

import android.view.View;

/**
 * Posted by UtilsScreen.postDelayedRunnable: asks the input method to show for the view.
 */
public class ViewPostRunnable implements Runnable {

    private final View view;

    public ViewPostRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        UtilsScreen.setInputFlags(view);
    }
}
