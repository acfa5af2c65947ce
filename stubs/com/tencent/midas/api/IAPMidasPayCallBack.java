// Stand-in for the Midas billing SDK's IAPMidasPayCallBack (outside service, not available here).
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse responseInfo);

    void MidasPayNeedLogin();
}
