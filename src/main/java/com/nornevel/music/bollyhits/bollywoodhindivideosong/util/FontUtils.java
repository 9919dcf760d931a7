/*
 * Loads the font from the assets and stores it into the named static Typeface field by reflection.
 * Code that reads that constant afterwards, such as Typeface.SERIF, then gets the app font.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default typefaces (the static field named, e.g. "SERIF") with a font
 * from the assets, so every view the theme sets to that typeface shows the app font.
 */
public class FontUtils {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field is only logged, and the default typeface stays in
            // place.
            Log.e("FontUtils", "default font not replaced", e);
        }
    }
}
