// Stand-in for the Midas billing SDK's IAPMidasNetCallBack (outside service, not available here).
package com.tencent.midas.api;

public interface IAPMidasNetCallBack {
    void MidasNetFinish(String reqType, String result);

    void MidasNetStop(String reqType);

    void MidasNetError(String reqType, int resultCode, String resultMsg);
}
