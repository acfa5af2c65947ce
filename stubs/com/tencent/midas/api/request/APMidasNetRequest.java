// Stand-in for the Midas billing SDK's APMidasNetRequest (outside service, not available here).
package com.tencent.midas.api.request;

public class APMidasNetRequest extends APMidasBaseRequest {
    public static final String NET_REQ_MP = "mp";

    public String reqType;
}
