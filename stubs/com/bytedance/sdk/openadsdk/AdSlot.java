// Stand-in for the Pangle/CSJ ad SDK, an ad service that no registry serves: every load is
// answered at once with a blank ad, and nothing is fetched, shown from a network or paid for.
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the slot id, how many ads and at what size. */
public class AdSlot {

    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        /** Image ads are not made: the blank ads are views. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** Blank ads link nowhere. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** Preloads and loads are answered alike, at once. */
        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
