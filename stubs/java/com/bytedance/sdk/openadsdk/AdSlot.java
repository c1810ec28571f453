// Stand-in for Pangle ads (not served): what ad to ask for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int width, height;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        /**
         * Truncated into the image-size fields here; Pangle's AdSlot keeps express sizes apart, as
         * floats.
         */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = (int) width;
            slot.height = (int) height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
