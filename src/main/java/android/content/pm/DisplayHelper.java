/*
 * A single static pass-through that returns a window manager's default display and adds no other
 * logic.
 */
package android.content.pm;

import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {

    /** The window manager's default display. */
    public static Display getDefaultDisplay(WindowManager windowManager) {
        return windowManager.getDefaultDisplay();
    }
}
