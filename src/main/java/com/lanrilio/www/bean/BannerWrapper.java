/*
 * A server banner group: a page name and its banners, filled by Gson from the matching field
 * names.
 */
package com.lanrilio.www.bean;

import java.util.List;

public class BannerWrapper {
    private String page;
    private List<BannerInfo> banner;

    public String getPage() {
        return page;
    }

    public List<BannerInfo> getBanner() {
        return banner;
    }
}
