/*
 * One banner from the server; AdvertisementAdapter parses getThumb as a URI and shows that image.
 */
package com.lanrilio.www.bean;

public class BannerInfo {
    private String id;
    private String type;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getThumb() {
        return thumb;
    }
}
