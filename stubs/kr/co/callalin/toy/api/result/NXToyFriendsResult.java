// Stand-in for the account SDK's friends result (outside service, not available here).
package kr.co.callalin.toy.api.result;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.api.result.model.NXToyUserInfo;

public class NXToyFriendsResult extends NXToyResult {
    public final Result result = new Result();

    public NXToyFriendsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public static class Result {
        public final List<NXToyUserInfo> friends = new ArrayList<>();
        public final List<NXToyUserInfo> invites = new ArrayList<>();
        public int hasNext;
    }
}
