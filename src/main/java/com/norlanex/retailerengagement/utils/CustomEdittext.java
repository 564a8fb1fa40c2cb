package com.norlanex.retailerengagement.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText in the app's font (fonts/Montserrat-Regular.ttf).
 */
@SuppressLint("AppCompatCustomView")
public class CustomEdittext extends EditText {

    public CustomEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEdittext(Context context) {
        super(context);
        init();
    }

    /**
     * Keeps the bold/italic style set in XML. If the font cannot be loaded the view keeps its
     * default font.
     */
    private void init() {
        Typeface font = FontCache.get(getContext(), "fonts/Montserrat-Regular.ttf");
        if (font != null) {
            Typeface current = getTypeface();
            setTypeface(font, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
