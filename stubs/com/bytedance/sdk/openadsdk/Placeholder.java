// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: written from the app's calls only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

/** The shared placeholder ad in this SDK's colour. */
final class Placeholder extends AdPlaceholder {
    static View view(Context context, int w, int h, View.OnClickListener click) {
        return view(context, w, h, 0xFF3F51B5, click);
    }
}
