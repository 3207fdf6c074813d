// Stand-in for the OPPO ad SDK (an ad network, not rebuilt): called members only.
package com.oppo.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
