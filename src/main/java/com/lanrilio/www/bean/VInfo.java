/*
 * VIP status from vip_info, which LoginHelper posts to the home screen.
 */
package com.lanrilio.www.bean;

public class VInfo {
    private boolean isVip;

    public boolean isVip() {
        return isVip;
    }
}
