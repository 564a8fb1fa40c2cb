/*
 * EditText whose onKeyPreIme consumes the Back key before the input method sees it. While this
 * view has focus, Back therefore does not reach the soft keyboard. Every other key returns false
 * and goes on as usual. The constructors only forward to their superclass.
 */
package com.norlanex.retailerengagement.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomQuantityEdittext extends EditText {
    public CustomQuantityEdittext(Context context) {
        super(context);
    }

    public CustomQuantityEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomQuantityEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs API 21, the first level with the four-argument superclass constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomQuantityEdittext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }




}
