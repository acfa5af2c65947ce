package com.tencent.multitalk;

/**
 * Results of engine calls, which callers compare as ordinals: Success is 0 and Fail is 1.
 */
public enum MultiTalkInitErrType {
    MultiTalkInitErrTypeSuccess,
    MultiTalkInitErrTypeFail
}
