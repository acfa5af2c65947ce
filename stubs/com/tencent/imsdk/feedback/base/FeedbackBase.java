// Stand-in for the IMSDK core's FeedbackBase (outside SDK, not available here).
package com.tencent.imsdk.feedback.base;

import android.content.Context;

/** Base of a feedback channel. */
public abstract class FeedbackBase {
    public abstract void initialize(Context context);

    public abstract void sendFeedBack(String content);

    public abstract void setLanguage(String language);

    public abstract void setChannel(String channel);

    public abstract void setZone(String gameServer);

    public abstract void setCharacter(String character);

    public abstract void getLatestFeedback(IUnreadMessage.UnreadMessageListener listener);

    public abstract void showHelpCenter(String content);
}
