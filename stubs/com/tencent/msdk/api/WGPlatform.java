// Stand-in for the MSDK login SDK's WGPlatform (outside service, not available here).
package com.tencent.msdk.api;

import java.util.ArrayList;

public class WGPlatform {
    /** The login record the service holds: empty until a caller (a test) fills it. */
    public static LoginRet loginRecord = new LoginRet();

    public static void WGGetLoginRecord(LoginRet ret) {
        ret.open_id = loginRecord.open_id;
        ret.token = new ArrayList<>(loginRecord.token);
        ret.platform = loginRecord.platform;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
    }
}
