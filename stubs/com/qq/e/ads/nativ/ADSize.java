// Stand-in for the GDT (Tencent ads) SDK's ADSize; the placeholder ads fill their page whatever the size.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
