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
        // Mode 0 is MODE_PRIVATE.
        context.getSharedPreferences(PREFS, 0).edit().putString(PATH, path).commit();
    }

    public static String getPath(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString(PATH, "");
    }

    public static int getPositionImageSelected(Context context) {
        return context.getSharedPreferences(PREFS, 0).getInt(POSITION_IMAGE_SELECTED, 0);
    }
}
