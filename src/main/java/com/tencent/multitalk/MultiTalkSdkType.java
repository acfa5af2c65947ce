package com.tencent.multitalk;

/**
 * Lists the voice SDK choices, None and WX.
 */
public enum MultiTalkSdkType {
    None,
    WX
}
