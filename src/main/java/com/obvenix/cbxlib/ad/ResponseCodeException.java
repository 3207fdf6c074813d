/*
 * An IOException that also carries a numeric response code, read back with getErrorCode, alongside
 * its message.
 */
package com.obvenix.cbxlib.ad;

import java.io.IOException;

public final class ResponseCodeException extends IOException {
    private int code;

    ResponseCodeException(int rc, String msg) {
        super(msg);
        this.code = rc;
    }

    final int getErrorCode() {
        return this.code;
    }
}
