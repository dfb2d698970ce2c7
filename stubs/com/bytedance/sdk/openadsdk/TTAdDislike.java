// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: written from the app's calls only.
package com.bytedance.sdk.openadsdk;

/** Holds the dislike callback type the app implements. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
