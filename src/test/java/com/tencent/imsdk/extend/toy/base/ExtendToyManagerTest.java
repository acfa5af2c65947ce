/*
 * Robolectric tests of the ExtendToyManager singleton and of IMRetCode. Each test builds a fresh
 * MainActivity, initializes the shared manager with it, and reads the activities it starts through
 * the activity's shadow. The same manager instance serves every test, so any state it keeps
 * carries into the next one; the locale test ends by setting en_US and US. The other tests cover
 * parseJsonToMap, the IMRetCode rebuilds, and the IMExtendToyFriend JSON round trip.
 */
package com.tencent.imsdk.extend.toy.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyFriend;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyUserInfo;

import java.util.HashMap;

import jp.co.callalin.hideandfire.MainActivity;
import kr.co.callalin.toy.android.ui.board.NXToyCSActivity;
import kr.co.callalin.toy.android.ui.board.NXToyForumActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExtendToyManagerTest {
    private final ExtendToyManager m = ExtendToyManager.getInstance();
    private ShadowActivity a;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.initialize(act);
        // The shadow records each startActivity call in order, and getNextStartedActivity removes
        // and returns the oldest one.
        a = shadowOf(act);
    }

    @Test
    public void localeAndCountryKeepOldOnUnknownCode() {
        m.setLocal("ja_JP");
        // An unrecognised code such as "xx" or "ZZ" is ignored, so the earlier value stays.
        m.setLocal("xx");
        assertEquals("ja_JP", m.getLocal());
        m.setCountry("KR");
        m.setCountry("ZZ");
        assertEquals("KR", m.getCountry());
        m.setLocal("en_US");
        m.setCountry("US");
    }

    @Test
    public void faqForumHelpCenterAndCustomerService() throws Exception {
        m.showFAQ();
        // The FAQ opens a plain URL intent rather than a board activity.
        assertEquals("http://localhost:8080/faq", a.getNextStartedActivity().getDataString());
        m.showForumWithId(7);
        Intent i = a.getNextStartedActivity();
        assertEquals(NXToyForumActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(7, i.getIntExtra(NXToyForumActivity.KEY_FORUM_ID, 0));
        // The map is written as JSON into the "meta" extra. The loop then checks both intents in
        // call order, help center first.
        HashMap<String, Object> p = new HashMap<>();
        p.put("k", "v");
        m.showHelpCenter(p);
        m.showCustomerService(p);
        for (int n = 0; n < 2; n++) {
            i = a.getNextStartedActivity();
            assertEquals(NXToyCSActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("v", new JSONObject(i.getStringExtra("meta")).getString("k"));
        }
        // With a null map neither call starts anything, so the queue ends empty.
        m.showHelpCenter(null);
        m.showCustomerService(null);
        assertNull(a.getNextStartedActivity());
    }

    @Test
    public void parseJsonToMap() {
        HashMap r = m.parseJsonToMap("{\"n\":3,\"s\":\"x\"}");
        // Numbers come back as Double: 3 is read as 3.0, so comparing it with the Integer 3 would
        // fail.
        assertEquals(3.0, r.get("n"));
        assertEquals("x", r.get("s"));
        // Malformed JSON and empty text both give null rather than an empty map.
        assertNull(m.parseJsonToMap("{bad"));
        assertNull(m.parseJsonToMap(""));
    }

    @Test
    public void rebuildFailureAndSuccess() {
        IMResult r = new IMResult(3, "x");
        assertSame(r, IMRetCode.rebuild(r, IMRetCode.RETURN_THIRD, 42, "t", "{}"));
        IMException e = new IMException(3);
        // report is true here, so this call also writes a stat debug line.
        assertSame(e, IMRetCode.rebuild(e, IMRetCode.NEED_LOGIN, 43, "u", null, true, "m", "d"));
        assertEquals(IMRetCode.RETURN_THIRD, r.imsdkRetCode);
        assertEquals(IMErrorDef.getErrorString(IMRetCode.RETURN_THIRD), r.imsdkRetMsg);
        assertEquals(42, r.thirdRetCode);
        assertEquals("t", r.thirdRetMsg);
        assertEquals("{}", r.retExtraJson);
        assertEquals(IMRetCode.NEED_LOGIN, e.imsdkRetCode);
        assertEquals(IMErrorDef.getErrorString(IMRetCode.NEED_LOGIN), e.imsdkRetMsg);
        assertEquals(43, e.thirdRetCode);
        assertEquals("u", e.thirdRetMsg);
        // The success rebuild overwrites the codes set above, while thirdRetMsg "t" and
        // retExtraJson "{}" stay as they were.
        IMRetCode.rebuildForSuccess(r, true, "m", "d");
        assertEquals(IMRetCode.SUCCESS, r.imsdkRetCode);
        assertEquals(IMErrorDef.getErrorString(IMRetCode.SUCCESS), r.imsdkRetMsg);
        assertEquals(0, r.thirdRetCode);
    }

    /**
     * Only npsn, name and age_range_max are set, and the round trip checks those fields.
     */
    private static IMExtendToyUserInfo user(long npsn, String name) {
        IMExtendToyUserInfo u = new IMExtendToyUserInfo();
        u.npsn = npsn;
        u.name = name;
        u.age_range_max = 30;
        return u;
    }

    @Test
    public void friendJsonRoundTrip() throws Exception {
        IMExtendToyFriend f = new IMExtendToyFriend();
        f.retCode = 1;
        f.hasNext = 1;
        // 1L << 40 is outside the int range, so the round trip checks that npsn survives as a
        // long.
        f.friends.add(user(1L << 40, "a"));
        f.friends.add(user(2, "b"));
        f.invites.add(user(3, "c"));
        String s = f.toUnityString();
        IMExtendToyFriend g = new IMExtendToyFriend(s);
        // Serialising the parsed copy must give the identical string, so field order and
        // formatting have to come out the same.
        assertEquals(s, g.toUnityString());
        assertEquals(2, g.friends.size());
        assertEquals(1L << 40, g.friends.get(0).npsn);
        assertEquals("c", g.invites.get(0).name);
        assertEquals(30, g.invites.get(0).age_range_max);
        assertEquals(1, g.hasNext);
    }
}
