// Stand-in for the account SDK's user record (outside service, not available here).
package kr.co.callalin.toy.api.result.model;

public class NXToyUserInfo {
    public long npsn;
    public int memType;
    public String memID;
    public String subID;
    public String name;
    public String firstName;
    public String middleName;
    public String lastName;
    public String email;
    public String pictureUrl;
    public String birthDay;
    public int gender;
    public int age_range_min;
    public int age_range_max;
}
