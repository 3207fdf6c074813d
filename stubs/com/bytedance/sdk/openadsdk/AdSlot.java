// Stand-in for the TT (Pangle) ad SDK's AdSlot: the asked ad count and view size.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    float width, height;
    int adCount = 1;

    public static class Builder {

        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.codeId = codeId;
            return this;
        }

        /**
         * The argument is ignored in this stub, while the real builder records deep-link support.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.width = width;
            mSlot.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.adCount = count;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
