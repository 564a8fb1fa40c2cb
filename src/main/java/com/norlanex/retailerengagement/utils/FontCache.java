package com.norlanex.retailerengagement.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font asset once; every view that asks for the same asset shares one Typeface.
 */
public class FontCache {

    private static final Map<String, Typeface> fontCache = new HashMap<>();

    /**
     * Returns null when the asset cannot be loaded, which leaves a view on its default font.
     */
    public static synchronized Typeface get(Context context, String assetPath) {
        if (fontCache.containsKey(assetPath)) {
            return fontCache.get(assetPath);
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            Log.e("FontCache", "Could not load " + assetPath, e);
            typeface = null;
        }
        fontCache.put(assetPath, typeface);
        return typeface;
    }

    /**
     * Puts a view in the app's font (fonts/Montserrat-Regular.ttf), keeping the bold/italic style
     * set in XML. If the font cannot be loaded the view keeps its default font.
     */
    public static void apply(TextView view) {
        Typeface font = get(view.getContext(), "fonts/Montserrat-Regular.ttf");
        if (font != null) {
            Typeface current = view.getTypeface();
            view.setTypeface(font, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
