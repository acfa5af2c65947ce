// Stand-in for the account SDK's runtime permission listener (outside service, not available here).
package kr.co.callalin.npaccount.listener;

public interface NPRuntimePermissionListener {
    void onResult(int requestCode, String[] permissions, int[] grantResults);
}
