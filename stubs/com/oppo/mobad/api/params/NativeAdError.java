// Stand-in for the OPPO ad SDK (an ad network, not rebuilt): called members only.
package com.oppo.mobad.api.params;

public final class NativeAdError {
    private final int code;

    public NativeAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
