// Stand-in for the MSDK login SDK's EPlatform (outside service, not available here).
package com.tencent.msdk.consts;

public enum EPlatform {
    ePlatform_None,
    ePlatform_Weixin,
    ePlatform_QQ,
    ePlatform_Guest,
    ePlatform_Other
}
