package com.sytevan.patient.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UIKit {
    /** Starts cls with the bundle's values as the intent's extras. */
    public static void open(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
