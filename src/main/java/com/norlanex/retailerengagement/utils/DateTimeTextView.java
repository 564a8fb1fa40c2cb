/*
 * TextView that, from whichever constructor builds it, applies the typeface that FontCache.get
 * returns for the Montserrat Regular font path.
 */
package com.norlanex.retailerengagement.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DateTimeTextView extends TextView {

    public DateTimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs after the superclass has read the XML attributes, so this font overrides any
        // typeface set in the layout.
        init();
    }

    public DateTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateTimeTextView(Context context) {
        super(context);
        init();

    }

    private void init() {
        Typeface tf = FontCache.get(getContext(), "fonts/Montserrat-Regular.ttf");
        setTypeface(tf);
    }



}
