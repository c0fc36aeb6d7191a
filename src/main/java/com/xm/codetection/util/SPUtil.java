/*
 * Wraps one private SharedPreferences file named config: each call fetches it from the context
 * anew, getters return the given default when a key is absent, and putBoolean writes through a
 * fresh editor.
 */
package com.xm.codetection.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings (one SharedPreferences file).
 */
public class SPUtil
{
    public static final String NAME = "config";

    public static SharedPreferences getSP(Context context)
    {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context)
    {
        return getSP(context).edit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue)
    {
        return getSP(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        // commit writes synchronously and returns whether it succeeded, which is ignored here.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue)
    {
        return getSP(context).getString(key, defValue);
    }
}
