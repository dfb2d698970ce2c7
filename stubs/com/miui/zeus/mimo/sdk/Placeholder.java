// Stand-in for the Xiaomi Mimo (com.miui.zeus.mimo) ad SDK, which no registry serves: written from the app's calls only.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

/** The shared placeholder ad in this SDK's colour. */
final class Placeholder extends AdPlaceholder {
    static View view(Context context, int w, int h, View.OnClickListener click) {
        return view(context, w, h, 0xFFE65100, click);
    }
}
