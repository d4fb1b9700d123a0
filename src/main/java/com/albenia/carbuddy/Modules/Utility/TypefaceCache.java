package com.albenia.carbuddy.Modules.Utility;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font asset once and hands the same Typeface back on later calls.
 */
public class TypefaceCache {

    private static final HashMap<String, Typeface> CACHE = new HashMap<>();

    public static Typeface get(AssetManager assets, String path) {
        // The lock keeps concurrent callers from corrupting the HashMap or creating the same
        // path's typeface twice.
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(path);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(assets, path);
                CACHE.put(path, typeface);
            }
            return typeface;
        }
    }
}
