/*
 * Static helpers over one private SharedPreferences file. addPath writes with commit, so the value
 * is on disk when it returns. When nothing is stored, the getters fall back to an empty path and
 * to position 0.
 */
package com.smart.jewelleryphotoeditor.model;

import android.content.Context;

/**
 * The stored picture path and selected position, kept in the app's SharedPreferences.
 */
public class SaveShare {
    private static final String PREFS = "senddata";
    private static final String PATH = "path";
    private static final String POSITION_IMAGE_SELECTED = "positionImageSelected";

    public static void addPath(Context context, String path) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PATH, path).commit();
    }

    public static String getPath(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PATH, "");
    }

    public static int getPositionImageSelected(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(POSITION_IMAGE_SELECTED, 0);
    }
}
