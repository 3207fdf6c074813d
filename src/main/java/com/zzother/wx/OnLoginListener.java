/*
 * Callback handed the code string once a sign-in succeeds.
 */
package com.zzother.wx;

public interface OnLoginListener {
    void onSuccess(String code);
}
