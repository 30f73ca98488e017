/*
 * Stand-in for the TT (bytedance) ad SDK, which is not served here: only the members this project
 * calls, each doing a plain ad's work. Compiled with the main code, left out of the built jar.
 */
package com.bytedance.sdk.openadsdk;

/** What to load: the code (position) id and how many ads. */
public final class AdSlot {
    private String codeId;
    private int adCount = 1;

    private AdSlot() {}

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * setSupportDeepLink, setImageAcceptedSize and setOrientation drop their arguments in this
         * stub; the real builder stores them on the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
