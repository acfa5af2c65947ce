// Stand-in for the account SDK's result type (outside service, not available here).
package kr.co.callalin.toy.api.result;

public class NXToyResult {
    public int errorCode;
    public String errorText;
    public String errorDetail;

    public NXToyResult(int errorCode, String errorText, String errorDetail) {
        this.errorCode = errorCode;
        this.errorText = errorText;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + " errorText:" + errorText + " errorDetail:" + errorDetail;
    }
}
