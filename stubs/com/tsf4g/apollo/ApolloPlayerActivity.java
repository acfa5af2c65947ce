// Stand-in for the Apollo engine's ApolloPlayerActivity (outside engine, not available here).
package com.tsf4g.apollo;

import com.unity3d.player.UnityPlayerNativeActivity;

public class ApolloPlayerActivity extends UnityPlayerNativeActivity {
    protected boolean enableRequestPermission;
    protected int apolloLog;

    public void setEnableRequestPermission(boolean enable) {
        enableRequestPermission = enable;
    }

    public void setApolloLog(int level) {
        apolloLog = level;
    }
}
