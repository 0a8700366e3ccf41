/*
 * An EditText that consumes the Back key at two stages: before the input method sees it, and in
 * normal key-down handling.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BestCustomEditText extends EditText {

    public BestCustomEditText(Context context) {
        super(context);
    }

    public BestCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Hands every key to onKeyPreIme below.
        return super.dispatchKeyEventPreIme(event);
    }

    @Override

    public boolean onKeyPreIme (int keyCode , KeyEvent event){
        // Returning true marks Back as handled before the input method gets it; other keys go to
        // the view's regular key dispatch instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
