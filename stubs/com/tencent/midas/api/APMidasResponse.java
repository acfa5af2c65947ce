// Stand-in for the Midas billing SDK's APMidasResponse (outside service, not available here).
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public int resultInerCode;
    public String resultMsg;
    String extendInfo;

    APMidasResponse(int resultCode, int resultInerCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultInerCode = resultInerCode;
        this.resultMsg = resultMsg;
    }

    public String getExtendInfo() {
        return extendInfo;
    }
}
