// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: written from the app's calls only.
package com.bytedance.sdk.openadsdk;

/** Constants the app passes in. */
public final class TTAdConstant {
    private TTAdConstant() {
    }

    /** Where a reward video is shown; the app only uses its own scene. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
