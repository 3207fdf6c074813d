/*
 * Result of the update endpoint's check: a build, its description and a URL.
 */
package com.lanrilio.www.bean;

public class UpdateInfo {
    private String build;
    private String desc;
    private String url;

    public String getBuild() {
        return build;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
