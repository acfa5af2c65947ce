/*
 * Tests, under Robolectric, that UToyHelper shows each screen as a dialog or a started activity
 * and answers the named Unity function once. Each answer is read back from log items tagged
 * UnityPlayer of the form "UnitySendMessage Tencent.iMSDK.IMUToy <fn> <tag>|<json>". sent filters
 * those items by function, and reply runs queued main-looper work, demands a single answer with
 * the expected tag, parses the JSON after the first bar and clears the log for the next step.
 * click presses a button on the newest dialog and runs the looper so its answer is logged before
 * reply reads it. The tests expect retCode 1 after an accepted screen, and retCode 3 with a
 * thirdRetCode on failure, as assertFailed checks.
 */
package com.tencent.imsdk.unity.toy;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.callalin.hideandfire.MainActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.model.NXToyUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UToyHelperTest {
    /**
     * Activity built fresh for each test; the terms and settlement tests read the intents it
     * starts and feed results back to it.
     */
    private MainActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first test shows that initialize returns false with no current activity, so this
        // call also checks that the new activity is in place.
        assertTrue(UToyHelper.initialize());
        // The helper's methods are static, so its listener is nulled and a result with request
        // code 0 is delivered before the log is cleared; anything these calls send is then not
        // counted by a test.
        UToyHelper.setToyListener(null);
        UToyHelper.onActivityResult(0, 0, null);
        ShadowLog.clear();
    }

    /**
     * Returns the payload after the prefix, trimmed, for each UnityPlayer message to fn. With fn
     * "" every message to IMUToy matches, which is how tests assert that nothing was answered at
     * all.
     */
    private static List<String> sent(String fn) {
        List<String> r = new ArrayList<>();
        String p = "UnitySendMessage Tencent.iMSDK.IMUToy " + fn;
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            if (i.tag.equals("UnityPlayer") && i.msg.startsWith(p)) r.add(i.msg.substring(p.length()).trim());
        }
        return r;
    }

    /** The one answer sent to fn since the last call, with tag; clears the log. */
    private static JSONObject reply(String fn, int tag) throws Exception {
        // Answers may be posted to the main thread, so queued work must run before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> s = sent(fn);
        // The assertion message lists every answer found, which shows what was sent when the count
        // is not one.
        assertEquals(s.toString(), 1, s.size());
        // The bar is part of the check, so expecting tag 1 does not accept an answer tagged 12.
        assertTrue(s.get(0).startsWith(tag + "|"));
        ShadowLog.clear();
        // For "12|{"retCode":1}" the index of the first bar is 2, so parsing starts at the opening
        // brace.
        return new JSONObject(s.get(0).substring(s.get(0).indexOf('|') + 1));
    }

    /**
     * Returns the dialog so a caller can still read its title and message after the click.
     */
    private static AlertDialog click(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static void assertFailed(JSONObject j, int code) throws Exception {
        assertEquals(3, j.getInt("retCode"));
        assertEquals(code, j.getInt("thirdRetCode"));
    }

    /**
     * With no current activity initialize fails and unityShowNotice shows no new dialog; once the
     * activity is set, the notice dialog appears. Neither call answers, because no button is
     * pressed.
     */
    @Test
    public void initializeNeedsActivityThenShowsScreens() {
        UnityPlayer.currentActivity = null;
        assertFalse(UToyHelper.initialize());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        UToyHelper.unityShowNotice(1, "f");
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        UnityPlayer.currentActivity = a;
        assertTrue(UToyHelper.initialize());
        UToyHelper.unityShowNotice(1, "f");
        assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(sent("").isEmpty());
    }

    @Test
    public void dataBackupAndRestore() throws Exception {
        // OK on the backup dialog answers success with tag 2; Cancel on the restore dialog answers
        // a failure carrying CODE_CANCELED.
        UToyHelper.unityShowDataBackup(2, "Save", "fb");
        assertEquals("Save", shadowOf(click(BUTTON_POSITIVE)).getTitle());
        assertEquals(1, reply("fb", 2).getInt("retCode"));
        UToyHelper.unityShowDataRestore(3, "Load", "fr");
        click(BUTTON_NEGATIVE);
        assertFailed(reply("fr", 3), NPAccount.CODE_CANCELED);
    }

    @Test
    public void plate() throws Exception {
        // The dialog title carries the plate number 2 and its message is the JSON passed in. Text
        // that does not parse as JSON answers CODE_CANNOT_SHOW at once, with no click.
        UToyHelper.unityShowPlate(4, 2, "{\"a\":1}", "fp");
        AlertDialog d = click(BUTTON_POSITIVE);
        assertEquals("Plate 2", shadowOf(d).getTitle());
        assertEquals(1.0, new JSONObject(shadowOf(d).getMessage().toString()).getDouble("a"), 0);
        assertEquals(1, reply("fp", 4).getInt("retCode"));
        UToyHelper.unityShowPlate(5, 2, "{bad", "fp");
        assertFailed(reply("fp", 5), NPAccount.CODE_CANNOT_SHOW);
    }

    @Test
    public void bannerAndEndingBanner() throws Exception {
        // Banner id -1 answers state 1001 with CODE_CANNOT_SHOW; for banner 1, Cancel answers
        // state 1002 and OK answers 1003 with the banner's URL in retMsg. The ending banner's
        // neutral button answers 1004 with retCode 1.
        UToyHelper.unityShowBanner(6, -1, "fb");
        JSONObject j = reply("fb", 6);
        assertEquals(1001, j.getInt("state"));
        assertFailed(j, NPAccount.CODE_CANNOT_SHOW);
        UToyHelper.unityShowBanner(7, 1, "fb");
        click(BUTTON_NEGATIVE);
        assertEquals(1002, reply("fb", 7).getInt("state"));
        UToyHelper.unityShowBanner(8, 1, "fb");
        click(BUTTON_POSITIVE);
        j = reply("fb", 8);
        assertEquals(1003, j.getInt("state"));
        assertEquals("http://localhost:8080/banner/1", j.getString("retMsg"));
        UToyHelper.unityShowEndingBanner(9, "fe");
        click(BUTTON_NEUTRAL);
        j = reply("fe", 9);
        assertEquals(1004, j.getInt("state"));
        assertEquals(1, j.getInt("retCode"));
    }

    @Test
    public void termsAndSettlementFundAnswerOnce() throws Exception {
        // The terms page is started for a result and nothing is answered until that result
        // arrives. Delivering the same request code a second time sends nothing, so each screen
        // answers once.
        UToyHelper.unityShowTermsOfAgree(10, "ft");
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("http://localhost:8080/terms", i.getDataString());
        assertTrue(sent("ft").isEmpty());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        assertEquals(1, reply("ft", 10).getInt("retCode"));
        a.onActivityResult(NPAccount.REQUEST_TERMS, Activity.RESULT_OK, null);
        assertTrue(sent("ft").isEmpty());
        UToyHelper.unityShowSettlementFund(11, "gem", "100", "fs");
        i = shadowOf(a).getNextStartedActivityForResult().intent;
        // The item name travels as a query parameter of the started URI.
        assertEquals("gem", i.getData().getQueryParameter("itemName"));
        shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
        assertFailed(reply("fs", 11), NPAccount.CODE_CANCELED);
        a.onActivityResult(NPAccount.REQUEST_SETTLEMENT_FUND, Activity.RESULT_OK, null);
        assertTrue(sent("fs").isEmpty());
    }

    @Test
    public void noticeAnswersScreenName() throws Exception {
        UToyHelper.unityShowNotice(12, "fn");
        click(BUTTON_POSITIVE);
        JSONObject j = reply("fn", 12);
        assertEquals(1, j.getInt("retCode"));
        assertEquals("notice", j.getString("screenName"));
        // Once the activity is finished, a new notice cannot be shown, and the failure still names
        // the screen.
        a.finish();
        UToyHelper.unityShowNotice(13, "fn");
        j = reply("fn", 13);
        assertFailed(j, NPAccount.CODE_CANNOT_SHOW);
        assertEquals("notice", j.getString("screenName"));
    }

    /**
     * Fills every public field by reflection, raising seed before each field so values differ.
     * Strings get name plus seed, ints get seed, and any other field gets seed + 2^40 through
     * setLong, which must suit its type. With seed 0, the first field is given the number 1; seeds
     * 0, 20 and 40 keep users apart while the class has at most 20 public fields.
     */
    private static NXToyUserInfo user(int seed) throws Exception {
        NXToyUserInfo u = new NXToyUserInfo();
        for (Field f : NXToyUserInfo.class.getFields()) {
            seed++;
            if (f.getType() == String.class) f.set(u, f.getName() + seed);
            else if (f.getType() == int.class) f.setInt(u, seed);
            else f.setLong(u, seed + (1L << 40));
        }
        return u;
    }

    private static void assertUser(NXToyUserInfo u, JSONObject j) throws Exception {
        for (Field f : NXToyUserInfo.class.getFields()) {
            // Every field is compared as text with String.valueOf, so numbers must reach the JSON
            // unchanged.
            assertEquals(f.getName(), String.valueOf(f.get(u)), j.getString(f.getName()));
        }
    }

    @Test
    public void friendsOfCurrentLogin() throws Exception {
        // NPAccount is a singleton shared with other tests, so its login state is set here and
        // logged out and emptied at the end.
        NPAccount p = NPAccount.getInstance();
        p.signedIn = false;
        UToyHelper.unityGetFriends(14, 0, 1, "", "fg");
        assertFailed(reply("fg", 14), NPAccount.CODE_NOT_LOGGED_IN);
        p.signedIn = true;
        p.loginType = 101;
        p.npToken = "tok";
        p.friends.clear();
        p.invites.clear();
        NXToyUserInfo f1 = user(0), f2 = user(20), in = user(40);
        p.friends.add(f1);
        p.friends.add(f2);
        p.invites.add(in);
        // Friends keep the order they were added in, invites come in their own array, and hasNext
        // is 0 for this request.
        UToyHelper.unityGetFriends(15, 0, 1, "", "fg");
        JSONObject j = reply("fg", 15);
        assertEquals(1, j.getInt("retCode"));
        assertEquals(0, j.getInt("hasNext"));
        JSONArray fr = j.getJSONArray("friends");
        assertEquals(2, fr.length());
        assertUser(f1, fr.getJSONObject(0));
        assertUser(f2, fr.getJSONObject(1));
        assertEquals(1, j.getJSONArray("invites").length());
        assertUser(in, j.getJSONArray("invites").getJSONObject(0));
        // A signed-in account with no token fails with CODE_AUTH_CRASH and a fixed message.
        p.npToken = null;
        UToyHelper.unityGetFriends(16, 0, 1, "", "fg");
        j = reply("fg", 16);
        assertFailed(j, NPAccount.CODE_AUTH_CRASH);
        assertEquals("Authentication error. Logout from service.", j.getString("retMsg"));
        p.logout(r -> { });
        p.friends.clear();
        p.invites.clear();
    }

    @Test
    public void webOpensUrlWithoutAnswer() {
        // The title is not checked; the URL and post data reach the started intent, and no
        // function is answered.
        UToyHelper.unityShowWeb("T", "http://localhost:8080/x", "p=1");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("http://localhost:8080/x", i.getDataString());
        assertEquals("p=1", i.getStringExtra("postData"));
        assertTrue(sent("").isEmpty());
    }

    /** A result that can't be encoded still answers the function with parseable JSON, retCode 3. */
    @Test
    public void unencodableResultAnswersFallback() throws Exception {
        // The result's encoder always throws, which forces the fallback answer to function fn with
        // tag 4.
        UToyHelper.parseCallback("cb", new com.tencent.imsdk.IMResult() {
            @Override
            public String toUnityString() throws org.json.JSONException {
                throw new org.json.JSONException("bad");
            }
        }, "fn", 4);
        JSONObject j = reply("fn", 4);
        assertEquals(3, j.getInt("retCode"));
        assertEquals(com.tencent.imsdk.extend.toy.base.IMRetCode.INVALID_ARGUMENT, j.getInt("imsdkRetCode"));
    }
}
