// Stand-in for the account SDK's server settings (outside service, not available here).
package kr.co.callalin.toy.api.request;

public class NXToyRequestType {
    public static String getPageServerURL() {
        return System.getProperty("toy.pageserver", "http://localhost:8080");
    }
}
