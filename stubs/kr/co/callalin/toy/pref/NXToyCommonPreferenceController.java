// Stand-in for the account SDK's common preferences (outside service, not available here).
package kr.co.callalin.toy.pref;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class NXToyCommonPreferenceController {
    private static final String META_CLIENT_ID = "kr.co.callalin.toy.clientid";

    private final Context context;

    public NXToyCommonPreferenceController(Context context) {
        this.context = context;
    }

    /** The client ID from the application's meta-data, or null when the manifest has none. */
    public String getServiceClientId() {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null || !meta.containsKey(META_CLIENT_ID) ? null : String.valueOf(meta.get(META_CLIENT_ID));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
