// Stand-in for the IMSDK core's IMLogin (outside SDK, not available here).
package com.tencent.imsdk.sns.api;

import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;

public class IMLogin {
    /** The last login's result; before a login or after logout, an empty one (retCode 0). */
    public static IMLoginResult getLoginResult() {
        IMLoginResult result = IMLoginBase.getKeptResult();
        return result != null ? result : new IMLoginResult();
    }
}
