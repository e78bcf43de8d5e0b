package com.lorretec.gt.app.common.utils;

import android.database.Cursor;
import android.widget.TextView;

import com.lorretec.gt.app.application.GlobalVars;

import org.json.JSONObject;

import java.util.Random;

/**
 * Small helpers: view text, cursor columns by name (null for a missing column; a NULL one is null,
 * but 0 for getInt and false for getBoolean, as a cursor reads it), JSON.
 */
public class Tools {

    private static final Random sRandom = new Random();

    public static String getTextValue(TextView view) {
        return view.getText().toString().trim();
    }

    public static String getString(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getString(i);
    }

    public static Integer getInt(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? null : cursor.getInt(i);
    }

    public static Long getLong(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getLong(i);
    }

    public static Boolean getBoolean(Cursor cursor, String column) {
        Integer value = getInt(cursor, column);
        return value == null ? null : value != 0;
    }

    public static Double getDoube(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 || cursor.isNull(i) ? null : cursor.getDouble(i);
    }

    /**
     * The value as text, "" when the key is missing or null; never null.
     */
    public static String getJsonString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key);
    }

    public static void showToast(String text) {
        ToastUtil.show(GlobalVars.getContext(), text);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int getRandomInt(int min, int max) {
        return min + sRandom.nextInt(max - min + 1);
    }
}
