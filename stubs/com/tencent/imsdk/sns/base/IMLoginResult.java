// Stand-in for the IMSDK core's IMLoginResult (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

/** A login's outcome with the channel account it signed in. */
public class IMLoginResult extends IMResult {
    @JsonProp(name = "channel")
    public String channel;
    @JsonProp(name = "channelId")
    public int channelId;
    @JsonProp(name = "channelToken")
    public String channelToken;
    @JsonProp(name = "channelUserId")
    public String channelUserId;
    @JsonProp(name = "channelTokenExpire")
    public long channelTokenExpire;
}
