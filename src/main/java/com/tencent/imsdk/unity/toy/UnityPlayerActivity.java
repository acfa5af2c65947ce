/*
 * Deprecated empty subclass of Unity's native player activity that adds no behaviour.
 */
package com.tencent.imsdk.unity.toy;

@Deprecated
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerNativeActivity {

}
