// Stand-in for the account SDK's user info result (outside service, not available here).
package kr.co.callalin.toy.api.result;

import kr.co.callalin.toy.api.result.model.NXToyUserInfo;

public class NXToyUserInfoResult extends NXToyResult {
    public final Result result = new Result();

    public NXToyUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public static class Result {
        public long npsn;
        public String npToken;
        public final NXToyUserInfo npsnUserInfo = new NXToyUserInfo();
        public final NKUserInfo nkUserInfo = new NKUserInfo();
    }

    public static class NKUserInfo {
        public String NickName;
        public String NexonProfileThumbnailImageUrl_130;
        public String NexonProfileDetailImageUrl;
        public int Sex;
    }
}
