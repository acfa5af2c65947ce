// Stand-in for the IMSDK core's IMPushListener (outside SDK, not available here).
package com.tencent.imsdk.push.api;

import com.tencent.imsdk.IMResult;

public interface IMPushListener {
    void OnRegister(IMResult result);
}
