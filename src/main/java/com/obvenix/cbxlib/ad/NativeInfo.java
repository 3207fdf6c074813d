/*
 * Plain mutable holder for one native ad's image, title, info text and type. Nothing is checked on
 * set, every field starts as null or 0, and each getter returns exactly what its setter last
 * stored.
 */
package com.obvenix.cbxlib.ad;

/** A loaded native ad; adType is 0, 1 or 2 by the ad's interaction type. */
public final class NativeInfo {
    private String mainImg;
    private String title;
    private String adInfo;
    private int adType;

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
