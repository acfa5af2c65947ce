// Stand-in for the account SDK's plate listener (outside service, not available here).
package kr.co.callalin.npaccount.listener;

import kr.co.callalin.toy.api.result.NXToyResult;

public interface NPPlateListener {
    void onActionPerformedResult(NXToyResult result);
}
