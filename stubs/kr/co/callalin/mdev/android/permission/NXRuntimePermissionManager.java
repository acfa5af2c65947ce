// Stand-in for the SDK maker's runtime permission helper (outside library, not available here).
package kr.co.callalin.mdev.android.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;

public class NXRuntimePermissionManager {
    private static final NXRuntimePermissionManager INSTANCE = new NXRuntimePermissionManager();

    public static NXRuntimePermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean isPermissionFromManifest(Context context, String permission) {
        try {
            String[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared != null && Arrays.asList(declared).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGrantsAllPermission(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
