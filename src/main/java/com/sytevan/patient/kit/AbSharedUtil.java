package com.sytevan.patient.kit;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's default SharedPreferences. */
public class AbSharedUtil {
    /** The int stored under key, 0 when there is none. */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
}
