/*
 * An item with a title, listed by complete_banners and cached as JSON.
 */
package com.lanrilio.www.bean;

public class CompleteInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
