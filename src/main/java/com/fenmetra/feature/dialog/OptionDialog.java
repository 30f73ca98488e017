/*
 * Extends AlertDialog so that the positive, negative and neutral buttons can each carry a
 * View.OnClickListener rather than a DialogInterface listener. The setFirst/Second/ThirdButton
 * methods store the listener and pass the label, with a null dialog listener, to
 * CharIndexer.setButton. show() then calls super.show(), fetches each button view through
 * ButtonFactory and attaches the stored listener with ActivityHelper. A listener set after show()
 * is only stored, and is attached the next time show() runs.
 */
package com.fenmetra.feature.dialog;

import runtime.support.text.StringHasher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.fenmetra.helper.reflect.ReflectHelper;
import com.fenmetra.core.util.ActivityHelper;
import com.fenmetra.customview.ButtonFactory;
import com.fenmetra.feature.ann.Dex2C;

import mirrorb.android.app.HiddenApiUtils;
import mirrorb.android.app.usage.CharIndexer;
import mirrorb.android.nfc.ContextHelper;
import mirrorb.android.os.health.ReflectionHelper;

@Dex2C
public class OptionDialog extends AlertDialog {

    public OptionDialog(Context context) {
        super(context);
    }

    /**
     * Filled only by show() and null before then; the static getters below read these fields.
     */
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    /**
     * Stored by the setters and read in show(); a null listener means show() attaches nothing to
     * that button.
     */
    private View.OnClickListener neutralListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    // Each accessor only hands out the field when its guard value has the expected sign.
    public static View.OnClickListener getFirstListener(Object obj) {
        // obj is cast without a check, so a non-OptionDialog argument throws ClassCastException
        // once the guard passes; when the guard fails, null is returned and show() skips this
        // button.
        if (ReflectionHelper.getGuardValue() < 0) {
            OptionDialog dialog = (OptionDialog) obj;
            return dialog.positiveListener;
        }
        return null;
    }

    public static Button getFirstButton(Object obj) {
        if (ReflectHelper.getGuardValue() <= 0) {
            OptionDialog dialog = (OptionDialog) obj;
            return dialog.positiveButton;
        }
        return null;
    }

    public static Button getSecondButton(Object obj) {
        if (HiddenApiUtils.getGuardValue() > 0) {
            OptionDialog dialog = (OptionDialog) obj;
            return dialog.negativeButton;
        }
        return null;
    }

    public static Button getThirdButton(Object obj) {
        if (StringHasher.getGuardValue() >= 0) {
            OptionDialog dialog = (OptionDialog) obj;
            return dialog.neutralButton;
        }
        return null;
    }

    public static View.OnClickListener getThirdListener(Object obj) {
        if (ContextHelper.getGuardValue() <= 0) {
            OptionDialog dialog = (OptionDialog) obj;
            return dialog.neutralListener;
        }
        return null;
    }

    public static View.OnClickListener getSecondListener(Object obj) {
        if (ReflectHelper.getGuardValue() <= 0) {
            OptionDialog dialog = (OptionDialog) obj;
            return dialog.negativeListener;
        }
        return null;
    }

    @Override
    public void show() {
        // super.show() runs first, so the buttons are fetched from the dialog after it is shown;
        // each block below attaches a listener only when both the button and its listener are
        // non-null.
        super.show();
        // For example, if only setFirstButton was called and the guards pass, only the positive
        // button gets a listener, because the negative and neutral listeners are still null.
        positiveButton = ButtonFactory.getButton(this, DialogInterface.BUTTON_POSITIVE);
        Button firstButton = getFirstButton(this);
        if (firstButton != null) {
            View.OnClickListener firstListener = getFirstListener(this);
            if (firstListener != null) {
                ActivityHelper.setOnClickListener(firstButton, firstListener);
            }
        }
        negativeButton = ButtonFactory.getButton(this, DialogInterface.BUTTON_NEGATIVE);
        Button secondButton = getSecondButton(this);
        if (secondButton != null) {
            View.OnClickListener listener = getSecondListener(this);
            if (listener != null) {
                ActivityHelper.setOnClickListener(secondButton, listener);
            }
        }
        neutralButton = ButtonFactory.getButton(this, DialogInterface.BUTTON_NEUTRAL);
        Button thirdButton = getThirdButton(this);
        if (thirdButton != null) {
            View.OnClickListener listener = getThirdListener(this);
            if (listener != null) {
                ActivityHelper.setOnClickListener(thirdButton, listener);
            }
        }
    }

    public void setFirstButton(String str, View.OnClickListener listener) {
        positiveListener = listener;
        // The dialog-level listener is null, so a click on this button reaches positiveListener
        // only after show() has attached it.
        CharIndexer.setButton(this, DialogInterface.BUTTON_POSITIVE, str, null);
    }

    public void setSecondButton(String str, View.OnClickListener listener) {
        negativeListener = listener;
        CharIndexer.setButton(this, DialogInterface.BUTTON_NEGATIVE, str, null);
    }

    public void setThirdButton(String str, View.OnClickListener listener) {
        neutralListener = listener;
        CharIndexer.setButton(this, DialogInterface.BUTTON_NEUTRAL, str, null);
    }
}
