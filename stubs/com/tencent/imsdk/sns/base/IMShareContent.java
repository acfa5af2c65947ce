// Stand-in for the IMSDK core's IMShareContent (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

/** What a share carries; type picks text, image or link. */
public class IMShareContent {
    public int type;
    public String title;
    public String content;
    public String link;
    public String imagePath;
    public String extraJson;
}
