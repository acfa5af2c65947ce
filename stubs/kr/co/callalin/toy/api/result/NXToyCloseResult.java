// Stand-in for the account SDK's screen close result (outside service, not available here).
package kr.co.callalin.toy.api.result;

public class NXToyCloseResult extends NXToyResult {
    public String screenName;

    public NXToyCloseResult(int errorCode, String errorText, String screenName) {
        super(errorCode, errorText, "screen " + screenName);
        this.screenName = screenName;
    }
}
