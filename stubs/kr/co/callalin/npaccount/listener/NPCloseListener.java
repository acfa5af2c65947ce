// Stand-in for the account SDK's screen close listener (outside service, not available here).
package kr.co.callalin.npaccount.listener;

import kr.co.callalin.toy.api.result.NXToyCloseResult;

public interface NPCloseListener {
    void onClose(NXToyCloseResult result);
}
