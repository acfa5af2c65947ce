// Stand-in for the IMSDK core's IMOperateCallback (outside SDK, not available here).
package com.tencent.imsdk.push.api;

/** A push operation's callback; the plug-ins only pass it on, so it declares nothing. */
public interface IMOperateCallback {
}
