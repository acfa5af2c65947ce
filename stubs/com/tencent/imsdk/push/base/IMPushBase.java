// Stand-in for the IMSDK core's IMPushBase (outside SDK, not available here).
package com.tencent.imsdk.push.base;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.push.api.IMOperateCallback;

/** Base of a push channel. */
public abstract class IMPushBase {
    public abstract void registerPush(Context context);

    public abstract void registerPush(Context context, IMOperateCallback callback);

    public abstract void registerPush(Context context, String openID);

    public abstract void registerPush(Context context, String openID, IMOperateCallback callback);

    public abstract void registerPush(Context context, String openID, String accessToken, int pf, String pfKey, IMOperateCallback callback);

    public abstract void unregisterPush(Context context);

    public abstract void setTag(Context context, String tag);

    public abstract void deleteTag(Context context, String tag);

    public abstract void onActivityStoped(Activity activity);
}
