// Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: written from the app's calls only.
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the ad code and the accepted express size in dp. */
public final class AdSlot {
    private final String codeId;
    private final float width;
    private final float height;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
    }

    public String getCodeId() {
        return codeId;
    }

    public float getExpressViewAcceptedWidth() {
        return width;
    }

    public float getExpressViewAcceptedHeight() {
        return height;
    }

    public static class Builder {
        private String codeId;
        private float width;
        private float height;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Accepted for the app's calls; the placeholder has no deep link. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** Accepted for the app's calls; a load always answers with one ad. */
        public Builder setAdCount(int count) {
            return this;
        }

        /** Accepted for the app's calls; every placeholder is the same kind. */
        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
