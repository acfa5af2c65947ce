// Stand-in for the IMSDK core's IUnreadMessage (outside SDK, not available here).
package com.tencent.imsdk.feedback.base;

public interface IUnreadMessage {
    /** Receives the latest feedback; the plug-ins only pass it on, so it declares nothing. */
    interface UnreadMessageListener {
    }
}
