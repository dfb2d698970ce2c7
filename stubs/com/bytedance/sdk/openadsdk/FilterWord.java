// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: written from the app's calls only.
package com.bytedance.sdk.openadsdk;

/** One dislike reason. */
public class FilterWord {
    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
