package com.nornevel.music.bollyhits.bollywoodhindivideosong.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/**
 * Replaces one of the system's default typefaces (e.g. "SERIF") with a font from the assets, so
 * every view using that family shows the app font.
 */
public class FontUtils {

    @SuppressWarnings("unchecked")
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field fontMap = Typeface.class.getDeclaredField("sSystemFontMap");
            fontMap.setAccessible(true);
            ((Map<String, Typeface>) fontMap.get(null)).put(staticTypefaceFieldName.toLowerCase(Locale.ROOT), typeface);
        } catch (ReflectiveOperationException e) {
            Log.e("FontUtils", "default font not replaced", e);
        }
    }
}
