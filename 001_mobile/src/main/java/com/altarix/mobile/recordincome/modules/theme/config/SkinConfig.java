package com.altarix.mobile.recordincome.modules.theme.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved skin: the skin file's name in the skin folder (e.g. "theme11.qnt") and its index,
 * which is its row in the theme list. Nothing saved means the app's own look.
 */
public class SkinConfig {

    private static final String PREF_NAME = "SkinConfig";
    private static final String KEY_SKIN_PATH = "skin_path";
    private static final String KEY_SKIN_INDEX = "skin_index";

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSkinPath(Context ctx, String fileName) {
        getPrefs(ctx).edit().putString(KEY_SKIN_PATH, fileName).commit();
    }

    /** The saved skin file name, or "" when none is saved. */
    public static String getCustomSkinPath(Context ctx) {
        return getPrefs(ctx).getString(KEY_SKIN_PATH, "");
    }

    public static void saveSkinIndex(Context ctx, int index) {
        getPrefs(ctx).edit().putInt(KEY_SKIN_INDEX, index).commit();
    }

    /** The saved skin's row in the theme list, or -1 when none is saved. */
    public static int getCustomSkinIndex(Context ctx) {
        return getPrefs(ctx).getInt(KEY_SKIN_INDEX, -1);
    }
}
