/*
 * Shows a short-duration toast with the given text on the given context.
 */
package com.sytevan.patient.kit;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
