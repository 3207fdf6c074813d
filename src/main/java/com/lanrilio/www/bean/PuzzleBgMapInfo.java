/*
 * One background image URL, read by Gson from the JSON key image_url.
 */
package com.lanrilio.www.bean;

public class PuzzleBgMapInfo {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
