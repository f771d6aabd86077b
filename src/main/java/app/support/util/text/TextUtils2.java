package app.support.util.text;

import android.content.SharedPreferences;
import android.util.Log;

/** Small text and settings helpers. */
public class TextUtils2 {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void logError(Throwable error, StringBuilder message, String tag, Throwable cause) {
        Log.e(tag, message.append(error.getMessage()).toString(), cause);
    }

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
