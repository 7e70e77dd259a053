/*
 * Stores and reads simple typed values in one private SharedPreferences file. It picks the typed
 * put or get call from the runtime class of the value or default passed in. setParam and getParam
 * must use the same type for a key, because the file keeps each value with its type.
 */
package com.mitavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPrefersUtils {
    /**
     * Name of the preference file that every method here opens in private mode.
     */
    private final static String FILE_NAME = "KKADS_User_property";


    /**
     * save default method
     */
    public static void setParam(Context context, String key, Object object) {

        // The type is chosen by simple class name, so a null object throws here. Types other than
        // the five below, such as a Double, match no case, so nothing is written.
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (type) {
            case "String":
                editor.putString(key, (String) object);
                break;
            case "Integer":
                editor.putInt(key, (Integer) object);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) object);
                break;
            case "Float":
                editor.putFloat(key, (Float) object);
                break;
            case "Long":
                editor.putLong(key, (Long) object);
                break;
        }
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no success result.
        editor.apply();
    }

    /**
     * get method
     */
    public static Object getParam(Context context, String key, Object defaultObj) {
        // The default's class picks the getter: getParam(ctx, "k", 0L) boxes the default to Long
        // and calls getLong. A stored value of a different type makes the getter throw
        // ClassCastException, and a default of an unlisted type gives null.
        String type = defaultObj.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        switch (type) {
            case "String":
                return sharedPreferences.getString(key, (String) defaultObj);
            case "Integer":
                return sharedPreferences.getInt(key, (Integer) defaultObj);
            case "Boolean":
                return sharedPreferences.getBoolean(key, (Boolean) defaultObj);
            case "Float":
                return sharedPreferences.getFloat(key, (Float) defaultObj);
            case "Long":
                return sharedPreferences.getLong(key, (Long) defaultObj);
        }

        return null;
    }


    /**
     * Clear all data
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this file, including all keys written by setParam.
        editor.clear();
        editor.apply();
    }


    public static void clearAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("定义的键名"); // 通过键名指定需要移除的数据项
        editor.apply();
    }


}
