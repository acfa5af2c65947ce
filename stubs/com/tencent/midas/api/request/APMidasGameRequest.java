// Stand-in for the Midas billing SDK's APMidasGameRequest (outside service, not available here).
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    public final MpInfo mpInfo = new MpInfo();

    public static class MpInfo {
        public String payChannel;
        public String discountType;
        public String discountUrl;

        @Override
        public String toString() {
            return "{payChannel=" + payChannel + ", discountType=" + discountType + ", discountUrl=" + discountUrl + "}";
        }
    }
}
