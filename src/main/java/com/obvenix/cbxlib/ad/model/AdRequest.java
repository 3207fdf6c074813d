/*
 * Immutable pairing of a position id with tracking urls. Nulls are accepted, and getTrackInfo
 * returns the very list object given to the constructor, so later changes to that list show
 * through here.
 */
package com.obvenix.cbxlib.ad.model;

import java.util.List;

/** An ad position id and the tracking urls requested when ads arrive. */
public final class AdRequest {
    private final String posId;
    private final List<String> trackInfo;

    public AdRequest(String posId, List<String> trackInfo) {
        this.posId = posId;
        this.trackInfo = trackInfo;
    }

    public String getPosId() {
        return posId;
    }

    public List<String> getTrackInfo() {
        return trackInfo;
    }
}
