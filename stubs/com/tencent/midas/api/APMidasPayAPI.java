// Stand-in for the Midas billing SDK's APMidasPayAPI (outside service, not available here).
package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

/**
 * No payment can be made here, so every launch answers unpaid (cancelled), naming the request.
 * Other answers come only from a test's own setPayResponse / setMarketingInfo, each for the
 * next launch only.
 */
public class APMidasPayAPI {
    private static String offerId;
    private static String env;
    private static boolean logEnable;
    private static APMidasResponse nextPayResponse;
    private static String nextMarketingInfo;

    public static void init(Activity activity, APMidasBaseRequest request) {
        offerId = request.offerId;
    }

    public static void setEnv(String value) {
        env = value;
    }

    public static void setLogEnable(boolean value) {
        logEnable = value;
    }

    /** Tests only: the answer the next launchPay gives. */
    public static void setPayResponse(int resultCode, int innerCode, String msg) {
        nextPayResponse = new APMidasResponse(resultCode, innerCode, msg);
    }

    /** Tests only: the marketing information the next launchNet finishes with. */
    public static void setMarketingInfo(String info) {
        nextMarketingInfo = info;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        log("launchPay " + request);
        APMidasResponse response = nextPayResponse != null ? nextPayResponse
                : new APMidasResponse(2, 2, "cancelled in " + env + ": " + request);
        nextPayResponse = null;
        response.extendInfo = "offerId=" + offerId;
        callBack.MidasPayCallBack(response);
    }

    public static void launchNet(Activity activity, APMidasNetRequest request, IAPMidasNetCallBack callBack) {
        log("launchNet " + request);
        String info = nextMarketingInfo;
        nextMarketingInfo = null;
        if (info == null) {
            callBack.MidasNetError(request.reqType, -1, "no marketing information for zone " + request.zoneId + " in " + env);
        } else {
            callBack.MidasNetFinish(request.reqType, info);
        }
    }

    private static void log(String msg) {
        if (logEnable) {
            Log.d("APMidasPayAPI", msg);
        }
    }
}
