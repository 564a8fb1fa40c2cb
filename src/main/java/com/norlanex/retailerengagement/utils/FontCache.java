package com.norlanex.retailerengagement.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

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
}
