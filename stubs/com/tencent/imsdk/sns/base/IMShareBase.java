// Stand-in for the IMSDK core's IMShareBase (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMResult;

import org.json.JSONObject;

/** Base of a share channel. */
public abstract class IMShareBase {
    public boolean initialize(Context context) {
        return true;
    }

    public abstract void share(IMShareContent content, IMCallback<IMResult> callback);

    public abstract void shareText(IMShareContent content, IMCallback<IMResult> callback);

    public abstract void shareLink(IMShareContent content, IMCallback<IMResult> callback);

    public abstract void shareImage(IMShareContent content, IMCallback<IMResult> callback);

    public abstract void shareImage(Uri uri, String title, String description, JSONObject info, IMCallback<IMResult> callback);

    public abstract void shareImage(Bitmap bitmap, String title, String description, JSONObject info, IMCallback<IMResult> callback);

    public abstract void shareImageDialog(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareImageDialog(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareLink(String link, String title, String description, String image, JSONObject info, IMCallback<IMResult> callback);

    public abstract void shareLinkDialog(String link, String title, String desc, String image, JSONObject info, IMCallback<IMResult> callback);

    public abstract void shareText(String title, String desc, JSONObject info, IMCallback<IMResult> callback);

    public abstract void shareTextDialog(String title, String desc, JSONObject info, IMCallback<IMResult> callback);
}
