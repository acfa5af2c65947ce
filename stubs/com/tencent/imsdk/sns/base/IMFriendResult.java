// Stand-in for the IMSDK core's IMFriendResult (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMResult;

public class IMFriendResult extends IMResult {
}
