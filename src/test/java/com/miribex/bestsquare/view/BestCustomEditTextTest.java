package com.miribex.bestsquare.view;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BestCustomEditTextTest {

    @Test
    public void hardwareKeysTypeIntoTheField() {
        BestCustomEditText field = new BestCustomEditText(RuntimeEnvironment.getApplication());
        for (int code : new int[]{KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I}) {
            // As the window hands a key on: first before the input method, then to the view.
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
            // A true result means the field used the key before the input method did, so the
            // normal dispatch is skipped for that key.
            if (!field.dispatchKeyEventPreIme(down))
                field.dispatchKeyEvent(down);
        }
        assertEquals("hi", field.getText().toString());
    }
}
