// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: written from the app's calls only.
package com.bytedance.sdk.openadsdk;

/** The "why am I seeing this ad" entry of a dislike list. */
public class PersonalizationPrompt {
    private final String name;

    PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
