/*
 * Keeps one process-wide multi-talk wrapper whose kind is picked by a static SDK type. Callers set
 * the type with SetMultiTalkType, build the wrapper with init, read it through getInstance, and
 * clear both the wrapper and the type with unInit.
 */
package com.tencent.multitalk;

import android.content.Context;

public class MultiTalkAPI {
    public static final String BroadcastKeyCodeVolume_Down = "MultiTalkAPI_KEYCODE_VOLUME_DOWN";

    public static final String BroadcastKeyCodeVolume_Up = "MultiTalkAPI_KEYCODE_VOLUME_UP";

    private static final String TAG = "MultiTalkAPI";

    private static IMultiTalkWrapper sInstance;

    /**
     * Starts as None, so init builds nothing until a type has been set.
     */
    private static MultiTalkSdkType mSdkType = MultiTalkSdkType.None;

    public static void SetMultiTalkType(MultiTalkSdkType sdkType)
    {
        mSdkType = sdkType;
    }

    public static MultiTalkSdkType getMultiTalkType()
    {
        return mSdkType;
    }

    public static IMultiTalkWrapper getInstance() {
        return sInstance;
    }

    public static boolean needInit() {
        return sInstance == null;
    }

    public static boolean init(Context context) {
        // init never replaces a wrapper that already exists. Only the WX type builds one; any
        // other type leaves it null, so init returns false.
        if (sInstance == null) {
            switch (mSdkType) {
                case WX:
                    sInstance = new MultiTalkWXWrapper(context);
                    break;
                default:
                    break;
            }
        }
        return sInstance != null;
    }

    public static boolean unInit(Context context) {
        if (sInstance != null) {
            sInstance = null;
            // Resetting the type means a later init needs SetMultiTalkType called again first.
            mSdkType = MultiTalkSdkType.None;
        }
        return true;
    }
}
