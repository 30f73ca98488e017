package android.content.pm;

import android.view.Display;
import android.view.WindowManager;

public class _u6e8u6e2u6e8u6e2 {

    /** The window manager's default display. */
    public static Display _ۧۥۣۧ(WindowManager windowManager) {
        return windowManager.getDefaultDisplay();
    }
}
