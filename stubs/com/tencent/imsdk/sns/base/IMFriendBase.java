// Stand-in for the IMSDK core's IMFriendBase (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

import android.content.Context;

import com.tencent.imsdk.IMCallback;

/** Base of a friend channel. */
public abstract class IMFriendBase {
    public boolean initialize(Context context) {
        return true;
    }

    public abstract void invite(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendImage(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendLink(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendText(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendMessage(IMFriendContent content, IMCallback<IMFriendResult> callback);
}
