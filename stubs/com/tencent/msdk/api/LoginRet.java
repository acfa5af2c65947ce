// Stand-in for the MSDK login SDK's LoginRet (outside service, not available here).
package com.tencent.msdk.api;

import java.util.ArrayList;
import java.util.List;

public class LoginRet {
    public String open_id;
    public List<TokenRet> token = new ArrayList<>();
    public int platform;
    public String pf;
    public String pf_key;
}
