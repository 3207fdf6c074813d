/*
 * Offers lenient readers for JSONObject fields that never throw JSONException: a missing key or a
 * value of the wrong type yields a fixed default instead.
 */
package com.obvenix.cbxlib.ad;

import com.obvenix.cbxlib.ad.json.JsonParseable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFieldReader<T> implements JsonParseable {

    public static boolean getBoolean(JSONObject parser, String key) {
        // Missing or non-boolean values give false.
        boolean value = false;

        try {
            if (parser.has(key)) {
                value = parser.getBoolean(key);
            }
        } catch (JSONException e) {
        }

        return value;
    }

    public static String getString(JSONObject parser, String key) {
        // Values are trimmed, so " ab " gives "ab"; a missing key gives the empty string.
        String value = "";

        try {
            if (parser.has(key)) {
                value = parser.getString(key).trim();
            }
        } catch (JSONException e) {
        }

        return value;
    }

    public static int getInt(JSONObject parser, String key) {
        // -1 is returned both for a missing key and for a value getInt cannot convert, so it
        // cannot be told apart from a stored -1.
        int value = -1;

        try {
            if (parser.has(key)) {
                value = parser.getInt(key);
            }
        } catch (JSONException e) {
        }

        return value;
    }
}
