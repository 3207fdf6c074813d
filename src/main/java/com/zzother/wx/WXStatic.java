/*
 * Holds one listener at a time; each assignment replaces the previous one.
 */
package com.zzother.wx;

/** Where WXEntryActivity finds who asked for the WeChat sign-in. */
public class WXStatic {
    public static OnLoginListener sLoginListener;
}
