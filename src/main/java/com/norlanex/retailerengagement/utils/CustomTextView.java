/*
 * The three constructors mirror TextView's, and each ends with FontCache.apply, so inflated and
 * code-built labels share the typeface.
 */
package com.norlanex.retailerengagement.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font (fonts/Montserrat-Regular.ttf).
 */
@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Has to follow super, since apply keeps the style super read from attrs.
        FontCache.apply(this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontCache.apply(this);
    }

    public CustomTextView(Context context) {
        super(context);
        FontCache.apply(this);
    }
}
