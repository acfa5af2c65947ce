// Stand-in for the MSDK login SDK's TokenRet (outside service, not available here).
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;
}
