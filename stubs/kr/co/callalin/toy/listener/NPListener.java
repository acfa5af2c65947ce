// Stand-in for the account SDK's result listener (outside service, not available here).
package kr.co.callalin.toy.listener;

import kr.co.callalin.toy.api.result.NXToyResult;

public interface NPListener {
    void onResult(NXToyResult result);
}
