/*
 * Exercises NumberFloatInputDialog's calculator keyboard. Keys are found by their tag in the
 * keyboard view and clicked. getContent, isShowing and the OK handler flag then show what each key
 * sequence did.
 */
package com.altarix.mobile.recordincome.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.altarix.mobile.recordincome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFloatInputDialogTest {

    private final Activity aty = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One-slot array so the OK handler lambda can record that it ran.
     */
    private final boolean[] okClicked = {false};

    private NumberFloatInputDialog open(String aDefault) {
        NumberFloatInputDialog dialog = new NumberFloatInputDialog(aty, aDefault);
        dialog.setTitleTxt("每月工资");
        dialog.setUnit("元");
        dialog.setOnOkClickHandler(() -> okClicked[0] = true);
        dialog.show();
        return dialog;
    }

    private static void press(NumberFloatInputDialog dialog, String... keys) {
        View keyboard = dialog.findViewById(R.id.number_float_input_keyboard);
        for (String key : keys) {
            // Each key view carries its label as its tag, e.g. "+", "DEL" or "OK".
            keyboard.findViewWithTag(key).performClick();
        }
    }

    @Test
    public void presetGoesOnThroughEqualsThenOkHandsItOver() {
        NumberFloatInputDialog dialog = open("12.5");
        assertEquals("12.5", dialog.getContent());

        press(dialog, "+", "3", "OK");
        // After an operator on a preset value, OK acts as "=" first.
        assertEquals("15.5", dialog.getContent());
        assertTrue(dialog.isShowing());
        assertFalse(okClicked[0]);

        press(dialog, "OK");
        assertTrue(okClicked[0]);
        assertFalse(dialog.isShowing());
        assertEquals("15.5", dialog.getContent());
    }

    @Test
    public void newDialogWithoutPresetStartsFromZero() {
        // A dialog opened with "99" and dismissed must not pass its value on to the next one.
        open("99").dismiss();
        NumberFloatInputDialog dialog = open("0.0");
        assertEquals("0.0", dialog.getContent());

        press(dialog, "7", ".", "5", "DEL", "DEL");
        // "7.5" loses its last two characters, "5" then ".", leaving "7".
        assertEquals("7", dialog.getContent());
        // With a zero value and no preset, OK stays OK after "+": one press works out and closes.
        press(dialog, "C", "+", "2", "OK");
        // C clears to zero, then 0 + 2 gives 2, shown as "2.0" with one decimal.
        assertEquals("2.0", dialog.getContent());
        assertTrue(okClicked[0]);
        assertFalse(dialog.isShowing());
    }
}
