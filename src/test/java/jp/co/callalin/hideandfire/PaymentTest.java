/*
 * Robolectric tests of MainActivity's payment bridge: OpenPayView and GetMpInfo build a request
 * from the static login record in WGPlatform and answer Unity with JSON through
 * MidasMessage.MidasCallBack. setUp clears MidasPay.Instance, puts an empty login record in place
 * and launches MainActivity so MainActivity.Instance exists, then clears the log. answers runs
 * main-looper work and parses every callback, and one demands exactly one. pay expects a type 2
 * answer whose extErrorMsg holds the request's text, so has can check its fields by substring.
 * APMidasPayAPI.setPayResponse and setMarketingInfo set what the payment API reports.
 */
package jp.co.callalin.hideandfire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.pay.MidasPay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The prefix ends with a space, so what follows it is the JSON answer.
     */
    private static final String P = "UnitySendMessage MidasMessage MidasCallBack ";

    @Before
    public void setUp() {
        MidasPay.Instance = null;
        WGPlatform.loginRecord = new LoginRet();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLog.clear();
    }

    /**
     * Sets the open_id and adds a type 2 token "key2", which the request uses as openKey.
     */
    private static void login(String openId) {
        WGPlatform.loginRecord.open_id = openId;
        token(2, "key2");
    }

    /**
     * Tokens are appended; requestFromLoginRecord shows that a later type 3 token replaces key2 as
     * openKey.
     */
    private static void token(int type, String value) {
        TokenRet t = new TokenRet();
        t.type = type;
        t.value = value;
        WGPlatform.loginRecord.token.add(t);
    }

    private static List<JSONObject> answers() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            if (i.tag.equals("UnityPlayer") && i.msg.startsWith(P)) out.add(new JSONObject(i.msg.substring(P.length())));
        }
        ShadowLog.clear();
        return out;
    }

    private static JSONObject one() throws Exception {
        List<JSONObject> l = answers();
        assertEquals(1, l.size());
        return l.get(0);
    }

    private static String pay(int type, int env, String a0, String a1, String a2) throws Exception {
        MainActivity.Instance.OpenPayView(type, env, "zone1", a0, a1, a2);
        JSONObject j = one();
        assertEquals(2, j.getInt("type"));
        return j.getString("extErrorMsg");
    }

    /**
     * The failure message names the missing part and shows the whole text.
     */
    private static void has(String s, String... parts) {
        for (String p : parts) assertTrue(s + " lacks " + p, s.contains(p));
    }

    /** A fixed-diamond payment with a login record; unpaid answers type 2, a paid one type 1. */
    @Test
    public void payFixedDiamond() throws Exception {
        login("openid12345");
        // Env 1 is described as release; a fixed amount of 60 gives saveValue=60 that cannot be
        // changed.
        String m = pay(1, 1, "60", "", "");
        has(m, "in release", "APMidasGameRequest{", "openId=openid12345", "openKey=key2", "zoneId=zone1",
                "saveValue=60", "isCanChange=false", "resId=" + R.drawable.sample_yuanbao, "acctType=common");
        // With result code 0 the answer is type 1 and the API's code and message pass through
        // unchanged.
        APMidasPayAPI.setPayResponse(0, 7, "paid");
        MainActivity.Instance.OpenPayView(1, 1, "zone1", "60", "", "");
        JSONObject j = one();
        assertEquals(1, j.getInt("type"));
        assertEquals(7, j.getInt("extErrorCode"));
        assertEquals("paid", j.getString("extErrorMsg"));
    }

    /** Pay types: channel choice, month requests, unknown VIP arg0 and month card launch nothing; env per call. */
    @Test
    public void payTypes() throws Exception {
        login("openid12345");
        // Env 0 is described as test. For type 2, arg0 names the pay channel, "card" being sent as
        // "bank", and arg1 and arg2 are the discount type and URL.
        has(pay(2, 0, "wechat", "d1", "u1"), "in test", "payChannel=wechat", "discountType=d1", "discountUrl=u1",
                "saveValue=1", "isCanChange=false");
        has(pay(2, 1, "card", "", ""), "in release", "payChannel=bank");
        // Type 4 builds a month request whose service code and type depend on arg0; "VIP_TO_CJVIP"
        // gives service type 3.
        has(pay(4, 1, "VIP", "", ""), "APMidasMonthRequest{", "serviceCode=LTMCLUB", "serviceType=1",
                "resId=" + R.drawable.sample_xxjzgw, "remark=aid=");
        has(pay(4, 1, "CJVIP", "", ""), "serviceCode=CJCLUBT", "serviceType=1", "resId=" + R.drawable.sample_mofaquan);
        has(pay(4, 1, "VIP_TO_CJVIP", "", ""), "serviceCode=CJCLUBT", "serviceType=3");
        // Month type with "SVIP" and pay type 3 launch nothing, so no answer is logged.
        MainActivity.Instance.OpenPayView(4, 1, "zone1", "SVIP", "", "");
        MainActivity.Instance.OpenPayView(3, 1, "zone1", "30", "", "");
        assertTrue(answers().isEmpty());
    }

    /** Result codes other than paid/cancelled: 3 is a parameter error, -1 and unlisted codes are errors (0). */
    @Test
    public void payResultCodes() throws Exception {
        login("openid12345");
        // Each pair is the API result code and the answer type expected: 3 gives 3, while -1 and
        // the unlisted 9 both give 0.
        int[][] cases = {{3, 3}, {-1, 0}, {9, 0}};
        for (int[] c : cases) {
            APMidasPayAPI.setPayResponse(c[0], 11, "r");
            MainActivity.Instance.OpenPayView(1, 1, "zone1", "60", "", "");
            JSONObject j = one();
            assertEquals(c[1], j.getInt("type"));
            assertEquals(11, j.getInt("extErrorCode"));
        }
    }

    /** No record or a short open_id launches nothing and makes no instance; a later call with a record works. */
    @Test
    public void payWithoutLoginRecord() throws Exception {
        // With no open_id, neither payment nor marketing info answers.
        MainActivity.Instance.OpenPayView(1, 1, "zone1", "60", "", "");
        MainActivity.Instance.GetMpInfo("zone1", 1);
        // A nine-character open_id is still rejected and no MidasPay instance is made; a
        // ten-character one is accepted.
        login("012345678");
        MainActivity.Instance.OpenPayView(1, 1, "zone1", "60", "", "");
        assertTrue(answers().isEmpty());
        assertNull(MidasPay.Instance);
        WGPlatform.loginRecord.open_id = "0123456789";
        has(pay(1, 1, "60", "", ""), "openId=0123456789");
        assertNotNull(MidasPay.Instance);
    }

    /** The request takes session fields from the platform, pf/pfKey, and the last type-2/3 token as openKey. */
    @Test
    public void requestFromLoginRecord() throws Exception {
        login("openid12345");
        token(3, "key3");
        WGPlatform.loginRecord.pf = "pf1";
        WGPlatform.loginRecord.pf_key = "pk1";
        // The platform is stored by ordinal. ePlatform_QQ and ePlatform_Weixin each add their own
        // sessionId and sessionType, and ePlatform_Guest adds no session fields.
        WGPlatform.loginRecord.platform = EPlatform.ePlatform_QQ.ordinal();
        has(pay(1, 1, "60", "", ""), "openKey=key3", "pf=pf1", "pfKey=pk1", "sessionId=openid", "sessionType=kp_actoken");
        WGPlatform.loginRecord.platform = EPlatform.ePlatform_Weixin.ordinal();
        has(pay(1, 1, "60", "", ""), "sessionId=hy_gameid", "sessionType=wc_actoken");
        WGPlatform.loginRecord.platform = EPlatform.ePlatform_Guest.ordinal();
        String m = pay(1, 1, "60", "", "");
        assertFalse(m, m.contains("session"));
    }

    /** Marketing info answers type 5 with the error, or type 6 with the info a test set. */
    @Test
    public void marketingInfo() throws Exception {
        login("openid12345");
        // Before any marketing info is set, the answer is type 5 with code -1 and a message naming
        // the zone and the release environment.
        MainActivity.Instance.GetMpInfo("zone1", 1);
        JSONObject j = one();
        assertEquals(5, j.getInt("type"));
        assertEquals(-1, j.getInt("extErrorCode"));
        has(j.getString("extErrorMsg"), "zone1", "release");
        // Once the API has marketing info, the answer is type 6 with that text as drmMpInfo.
        APMidasPayAPI.setMarketingInfo("{\"mp\":1}");
        MainActivity.Instance.GetMpInfo("zone1", 0);
        j = one();
        assertEquals(6, j.getInt("type"));
        assertEquals("{\"mp\":1}", j.getString("drmMpInfo"));
    }
}
