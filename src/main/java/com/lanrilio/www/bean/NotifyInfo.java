/*
 * Notice text from the notify endpoint, which FileHelper also caches as JSON.
 */
package com.lanrilio.www.bean;

public class NotifyInfo {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
