// Stand-in for the IMSDK core's IMFriendContent (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

/** What a friend message or invite carries. */
public class IMFriendContent {
    public String user;
    public String content;
    public String link;
    public String extraJson;
}
