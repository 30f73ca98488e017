/*
 * Checks that BaseDialog and OptionDialog, used as AlertDialogs, show three buttons labeled by
 * their setters. Each click must go to the View.OnClickListener given to that setter, and the
 * dialog must stay open. record() makes listeners that append their name to clicks. assertButtons
 * clicks positive, negative and neutral in that order and checks clicks by index, so each setter
 * must fill the matching button slot.
 */
package com.fenmetra.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private View.OnClickListener record(String name) {
        return v -> clicks.add(name);
    }

    /** Each button shows its text and its click runs its own View listener, not the dismissing default. */
    private void assertButtons(AlertDialog dialog) {
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        String[] names = {"ok", "no", "later"};
        for (int i = 0; i < 3; i++) {
            Button button = dialog.getButton(which[i]);
            assertEquals(names[i], button.getText().toString());
            // performClick returns true because a listener is attached.
            assertTrue(button.performClick());
            assertEquals(names[i], clicks.get(i));
        }
        // Still showing after all three clicks, so no default dismissal ran.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void baseDialogShowsThreeButtonsWithTheirListeners() {
        BaseDialog dialog = new BaseDialog(activity);
        // Cancelable by default; setCancelable(false) changes it before show.
        assertTrue(dialog.isCancelable());
        dialog.setMessage("message");
        dialog.setPositiveButton("ok", record("ok"));
        dialog.setNegativeButton("no", record("no"));
        dialog.setNeutralButton("later", record("later"));
        dialog.setCancelable(false);
        dialog.show();
        assertEquals("message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertButtons(dialog);
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void optionDialogShowsThreeButtonsWithTheirListeners() {
        OptionDialog dialog = new OptionDialog(activity);
        // First, second and third map to the positive, negative and neutral buttons, in the order
        // assertButtons expects.
        dialog.setFirstButton("ok", record("ok"));
        dialog.setSecondButton("no", record("no"));
        dialog.setThirdButton("later", record("later"));
        dialog.show();
        assertButtons(dialog);
    }
}
