// Stand-in for the OPPO ad SDK (an ad network, not rebuilt): called members only.
package com.oppo.mobad.api.params;

import java.util.List;

public interface INativeAdData {
    List<INativeAdFile> getImgFiles();

    String getTitle();

    String getDesc();

    int getInteractionType();

    boolean isAdValid();
}
