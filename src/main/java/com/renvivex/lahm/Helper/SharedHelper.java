/*
 * Stores and reads string values in the private "FoodTruck" preferences file. Each method reopens
 * the file itself, so no setup call is needed first.
 */
package com.renvivex.lahm.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedHelper {

    /**
     * Every call overwrites these, so they hold whatever the last call opened.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void putKey(Context context, String key, String value) {
        sharedPreferences = context.getSharedPreferences("FoodTruck", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static String getKey(Context context, String key) {
        sharedPreferences = context.getSharedPreferences("FoodTruck", Context.MODE_PRIVATE);
        // A missing key comes back as an empty string.
        return sharedPreferences.getString(key, "");
    }

    public static void clearSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("FoodTruck", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}
