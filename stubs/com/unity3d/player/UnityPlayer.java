// Stand-in for the Unity engine's UnityPlayer view (outside engine, not available here).
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";
    public static Activity currentActivity;
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only logs the call here; Unity's UnityPlayer delivers the message to the named method of a
     * game object in the running engine.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + object + " " + method + " " + message);
    }

    public Bundle getSettings() {
        return settings;
    }

    public boolean injectEvent(KeyEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        onWindowFocusChanged(hasFocus);
    }
}
