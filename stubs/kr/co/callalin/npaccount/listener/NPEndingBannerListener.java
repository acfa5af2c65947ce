// Stand-in for the account SDK's ending banner listener (outside service, not available here).
package kr.co.callalin.npaccount.listener;

import android.app.Activity;

public interface NPEndingBannerListener extends NPBannerListener {
    void onExit(Activity activity);
}
