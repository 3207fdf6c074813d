/*
 * Immutable home grid entry holding the title text and an icon drawable resource id, bound by
 * HomeActionAdapter.
 */
package com.lanrilio.www.bean;

public class HomeActionBean {
    private final String title;
    private final int icon;

    public HomeActionBean(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
