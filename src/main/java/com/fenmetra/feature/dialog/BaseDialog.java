/*
 * Shows an AlertDialog whose button clicks go to listeners the dialog keeps itself rather than to
 * ones registered with the platform. The set*Button methods store a listener and register only the
 * button text, passing a null listener to ButtonFactory. show() then looks up each button view
 * with ActivityHelper, stores it, and attaches the matching stored listener through ReflectCompat.
 * Every field read goes through a static accessor whose guard decides between the field and null
 * or false. Listeners must be set before show(), which reads them only while it runs.
 */
package com.fenmetra.feature.dialog;

import runtime.support.text.StringHasher;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ChannelHelper;
import android.view.View;

import com.fenmetra.core.util.ActivityHelper;
import com.fenmetra.core.hook2.ReflectCompat;
import com.fenmetra.customview.ButtonFactory;
import com.fenmetra.feature.ann.Dex2C;

import mirrorb.android.app.HiddenApiUtils;
import mirrorb.android.ddm.DdmGate;
import mirrorb.com.android.internal.InternalGate;
import mirrorb.com.android.internal.content.ByteConverter;

@Dex2C
public class BaseDialog extends AlertDialog {

    /**
     * Held here instead of being handed to the platform, so a null listener at set time does not
     * lose the click handler; a listener that is still null at show() leaves that button with
     * nothing attached here.
     */
    private View.OnClickListener positiveListener, neutralListener, negativeListener;

    /**
     * Null until show() fills them from the displayed dialog, and refreshed on each later show().
     */
    private View positiveButton, neutralButton, negativeButton;
    /**
     * Updated only by setCancelable below, so it tracks the last value passed there.
     */
    private boolean cancelable = true;

    // Each accessor returns the field only when its guard check passes, otherwise the default value.
    public static View.OnClickListener getNeutralListener(Object object) {
        View.OnClickListener onClickListener = null;
        if (ChannelHelper.guardValue() <= 0) {
            onClickListener = (((BaseDialog)object).neutralListener);
        }
        return onClickListener;
    }

    public static View.OnClickListener getPositiveListener(Object object) {
        View.OnClickListener onClickListener = null;
        if (InternalGate.guardValue() <= 0) {
            onClickListener = (((BaseDialog)object).positiveListener);
        }
        return onClickListener;
    }

    public static View getNegativeButton(Object object) {
        View button = null;
        if (StringHasher.guardValue() >= 0) {
            button = (((BaseDialog)object).negativeButton);
        }
        return button;
    }

    public static View getNeutralButton(Object object) {
        View button = null;
        if (ByteConverter.guardValue() > 0) {
            button = (((BaseDialog)object).neutralButton);
        }
        return button;
    }

    public static View getPositiveButton(Object object) {
        View button = null;
        if (HiddenApiUtils.guardValue() >= 0) {
            button = (((BaseDialog)object).positiveButton);
        }
        return button;

    }


    public static View.OnClickListener getNegativeListener(Object object) {
        View.OnClickListener onClickListener = null;
        if (HiddenApiUtils.guardValue() >= 0) {
            onClickListener = (((BaseDialog)object).negativeListener);
        }
        return onClickListener;

    }

    /**
     * When the guard fails this returns false whatever was set, so isCancelable() can report false
     * for a cancelable dialog.
     */
    public static boolean isCancelableField(Object object) {
        boolean cancelable = false;
        if (DdmGate.guardValue() <= 0) {
            cancelable = (((BaseDialog)object).cancelable);
        }
        return cancelable;

    }

    public boolean isCancelable() {
        return isCancelableField(this);
    }

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Stored after the super call so both the platform and isCancelable() see the same value.
        this.cancelable = cancelable;
    }


    /**
     * set custom message
     */
    public void setMessage(String message) {
        super.setMessage(message);
    }

    @Override
    public void show() {
        Object[] encodedIds = {-8106643, -8816190, -3146334};
        // Runs first because AlertDialog creates its button views only when shown; a lookup made
        // earlier would find none.
        super.show();
        // each value XOR its mask yields BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
        positiveButton = ActivityHelper.getButton(this, (Integer) encodedIds[1] ^ 0x86863d);
        View pos = getPositiveButton(this);
        if (pos != null) {
            View.OnClickListener po = getPositiveListener(this);
            if (po != null) {
                ReflectCompat.setOnClickListener(pos, po);
            }
        }
        // Same lookup, store and attach as for the positive button, for the negative slot.
        negativeButton = ActivityHelper.getButton(this, (Integer) encodedIds[2] ^ 0x30025c);
        View negativeBtn = getNegativeButton(this);
        if (negativeBtn != null) {
            View.OnClickListener nega = getNegativeListener(this);
            if (nega != null) {
                ReflectCompat.setOnClickListener(negativeBtn, nega);
            }
        }
        // Same again for the neutral slot; a dialog without that button gets a null view here and
        // is skipped.
        neutralButton = ActivityHelper.getButton(this, (Integer) encodedIds[0] ^ 0x7bb290);
        View neutralBtn = getNeutralButton(this);
        if (neutralBtn != null) {
            View.OnClickListener neutral = getNeutralListener(this);
            if (neutral != null) {
                ReflectCompat.setOnClickListener(neutralBtn, neutral);
            }
        }
    }

    /**
     * Registers only the text; the stored listener reaches the button on the next show().
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeListener = listener;
        // decodes to BUTTON_NEGATIVE
        ButtonFactory.setButton(this, -3376301 ^ 0x3384ad, text, null);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveListener = listener;
        // decodes to BUTTON_POSITIVE
        ButtonFactory.setButton(this, -5498936 ^ 0x53e837, text, null);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        this.neutralListener = listener;
        // decodes to BUTTON_NEUTRAL
        ButtonFactory.setButton(this, -8852180 ^ 0x8712d1, text, null);
    }


}
