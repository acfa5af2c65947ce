// Stand-in for the IMSDK core's IMBitmapTool (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IMBitmapTool {
    public static boolean isHttpUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The image file at path decoded, or null if it is missing or not an image. */
    public static Bitmap createFromPath(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }
}
