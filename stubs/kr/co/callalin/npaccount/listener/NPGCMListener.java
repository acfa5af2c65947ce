// Stand-in for the account SDK's GCM registration listener (outside service, not available here).
package kr.co.callalin.npaccount.listener;

public interface NPGCMListener {
    void onResult(int result);
}
