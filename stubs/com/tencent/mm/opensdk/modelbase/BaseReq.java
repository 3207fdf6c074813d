// Stand-in for the WeChat Open SDK (sign-in service, not rebuilt): called members only.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
