// Stand-in for the Midas billing SDK's APMidasMonthRequest (outside service, not available here).
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceName;
    public String serviceCode;
    public int serviceType;
    public String remark;
}
