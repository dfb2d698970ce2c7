/*
 * Shows each given text as a short toast on the given context, keeping no state.
 */
package com.basic.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for ad events.
 */
public class TToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
