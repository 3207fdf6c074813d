// Stand-in for the GDT (Tencent ads) SDK's AdError.
package com.qq.e.comm.util;

public class AdError {

    private final int mCode;
    private final String mMsg;

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorMsg() {
        return mMsg;
    }
}
