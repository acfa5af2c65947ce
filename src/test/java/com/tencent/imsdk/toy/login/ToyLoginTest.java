/*
 * Robolectric tests of ToyLogin's flow through ToyLoginProxyActivity. ToyLogin keeps its progress
 * in static fields, so setUp resets them, logs NPAccount out and fills in profile values. A login
 * call only starts the proxy; building the proxy from the started intent runs the step and fires
 * the callback. Error cases cover initializing without an Activity, a cancelled terms screen and
 * bindChannel.
 */
package com.tencent.imsdk.toy.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;

import jp.co.callalin.hideandfire.MainActivity;
import kr.co.callalin.npaccount.NPAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToyLoginTest {
    private MainActivity main;
    private NPAccount acc;
    private ToyLogin login;

    static class Cb implements IMCallback<IMLoginResult> {
        IMLoginResult ok;
        IMException err;

        public void onSuccess(IMLoginResult r) {
            ok = r;
        }

        public void onError(IMException e) {
            err = e;
        }
    }

    @Before
    public void setUp() {
        // Static fields survive between tests; without this reset a test would begin in whatever
        // action the previous test left.
        ToyLogin.mCurLoginAction = ToyLogin.ENTRY;
        ToyLogin.mInnerCallback = null;
        ToyLogin.mUserInfoResult = null;
        ToyLogin.mAccount = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        acc = NPAccount.getInstance(main);
        acc.logout(r -> { });
        acc.userName = "kim";
        acc.pictureUrl = "http://pic";
        // Gender 1 comes out as iGender "2" in the login extra, and gender 2 later as "0".
        acc.gender = 1;
        login = new ToyLogin();
        login.initialize(main);
        login.setLoginType("Toy_FB");
    }

    private Intent loginStarts(Cb cb) {
        login.login(null, cb);
        // The proxy intent carries the action and, for LOGIN, the login type.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ToyLoginProxyActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private ToyLoginProxyActivity proxy(Cb cb) {
        return Robolectric.buildActivity(ToyLoginProxyActivity.class, loginStarts(cb)).setup().get();
    }

    /** First login enters as guest (Toy_GU), the second logs in with Facebook (Toy_FB); logout ends both sessions. */
    @Test
    public void loginEntryThenFacebook() throws Exception {
        Cb first = new Cb();
        Intent i = loginStarts(first);
        // The first login of a logged-out account is ENTRY, the guest step.
        assertEquals(ToyLogin.ENTRY, i.getIntExtra(ToyLogin.TOY_CHANNEL_ACTION, -1));
        Robolectric.buildActivity(ToyLoginProxyActivity.class, i).setup();
        assertNull(first.err);
        assertEquals(1, first.ok.retCode);
        assertEquals("Toy_GU", first.ok.channel);
        // channelUserId is the npsn as text and channelToken is the npToken. The extra JSON
        // repeats both and adds the profile.
        assertEquals(String.valueOf(acc.npsn), first.ok.channelUserId);
        assertEquals(acc.npToken, first.ok.channelToken);
        JSONObject extra = new JSONObject(first.ok.retExtraJson);
        assertEquals(String.valueOf(acc.npsn), extra.getString("npSN"));
        assertEquals(acc.npToken, extra.getString("npToken"));
        assertEquals("kim", extra.getString("sUsername"));
        assertEquals("http://pic", extra.getString("sPictureUrl"));
        assertEquals("2", extra.getString("iGender"));

        acc.gender = 2;
        Cb second = new Cb();
        i = loginStarts(second);
        assertEquals(ToyLogin.LOGIN, i.getIntExtra(ToyLogin.TOY_CHANNEL_ACTION, -1));
        // Toy_FB maps to login type 101.
        assertEquals(101, i.getIntExtra(ToyLogin.TOY_LOGIN_TYPE, -1));
        Robolectric.buildActivity(ToyLoginProxyActivity.class, i).setup();
        assertEquals(1, second.ok.retCode);
        assertEquals("Toy_FB", second.ok.channel);
        // Same npsn: the Facebook login keeps the guest account's user ID.
        assertEquals(first.ok.channelUserId, second.ok.channelUserId);
        assertEquals("0", new JSONObject(second.ok.retExtraJson).getString("iGender"));
        // IMLogin's stored result reflects this login as well.
        assertEquals(1, IMLogin.getLoginResult().retCode);

        Cb again = new Cb();
        proxy(again);
        assertEquals("already signed in with 101 still succeeds", "Toy_FB", again.ok.channel);

        login.logout();
        assertFalse(acc.signedIn);
        // logout clears the account and sets IMLogin's stored result to retCode 0.
        assertEquals(0, IMLogin.getLoginResult().retCode);
    }

    /** Errors: no activity, a cancelled login screen, bindChannel. */
    @Test
    public void loginErrors() {
        ToyLogin noActivity = new ToyLogin();
        // initialize with an Application instead of an Activity returns false, and a later login
        // then fails with INITIALIZE_ERROR.
        assertFalse(noActivity.initialize(RuntimeEnvironment.getApplication()));
        Cb cb = new Cb();
        noActivity.login(null, cb);
        assertNull(cb.ok);
        assertEquals(IMRetCode.INITIALIZE_ERROR, cb.err.imsdkRetCode);

        // The cancel is sent to the proxy built for the earlier login, yet the error reaches the
        // callback of the second login.
        ToyLoginProxyActivity p = proxy(new Cb());
        Cb cancelled = new Cb();
        loginStarts(cancelled);
        p.onActivityResult(NPAccount.REQUEST_TERMS, Activity.RESULT_CANCELED, null);
        assertNull(cancelled.ok);
        assertEquals(IMRetCode.RETURN_THIRD, cancelled.err.imsdkRetCode);
        assertEquals(NPAccount.CODE_CANCELED, cancelled.err.thirdRetCode);

        Cb bind = new Cb();
        // bindChannel always answers NO_SUPPORT.
        login.bindChannel(new IMLoginResult(), bind);
        assertEquals(IMRetCode.NO_SUPPORT, bind.err.imsdkRetCode);
    }
}
