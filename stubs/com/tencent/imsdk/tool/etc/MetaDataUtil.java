// Stand-in for the IMSDK core's MetaDataUtil (outside SDK, not available here).
package com.tencent.imsdk.tool.etc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {
    /** The application's manifest meta-data value for key as text (numbers too), or null if absent. */
    public static String readMetaDataFromApplication(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.containsKey(key) ? String.valueOf(metaData.get(key)) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
