package com.basic.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for placing ads: the width in dp, as the ad SDK's accepted express size wants it,
 * and the height in px.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
