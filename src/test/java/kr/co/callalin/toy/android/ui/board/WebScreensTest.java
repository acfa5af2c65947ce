/*
 * Robolectric tests that open the customer-service and forum web screens from a started
 * MainActivity with a signed-in account, then check what their WebViews load and how their Back
 * button behaves. setUp fills the fields of the object returned by NPAccount.getInstance before
 * each test. open takes the intent MainActivity last started, checks its target class and builds
 * that activity. finish fakes the end of a page load through the WebViewClient the screen
 * registered. The tests then read the shadow WebView's last loaded URL, which after a finished
 * page is the javascript: call the screen injects.
 */
package kr.co.callalin.toy.android.ui.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;

import jp.co.callalin.hideandfire.MainActivity;
import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.request.NXToyRequestType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Every expected first URL is the page server plus this prefix plus the target path, such as
     * /cc or /forum/7; npsn 42 and token tok match what setUp writes.
     */
    private static final String AUTH = "/auth?client_id=hideandfire-client&npsn=42&np_token=tok&redirect_uri=";
    private final String server = NXToyRequestType.getPageServerURL();
    private MainActivity main;
    private NPAccount acc;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        acc = NPAccount.getInstance(main);
        acc.signedIn = true;
        // With loginType 4, npaInfo carries the account e-mail; customerService later switches to
        // 101 to get an empty emailAddr.
        acc.loginType = 4;
        acc.npsn = 42;
        acc.npToken = "tok";
        acc.accountId = "me@mail";
        acc.setLocale(NXLocale.LocaleCode.ko_KR);
        acc.setCountry(NXLocale.CountryCode.KR);
    }

    private <T extends Activity> T open(Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each call checks the next activity
        // MainActivity started; with none started, i is null and the next line throws instead of
        // failing an assertion.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static void finish(NXToyWebActivity a, String url) {
        // Calls the client the screen set on its own WebView, as if loading url had ended; the
        // screen's reaction then shows in the shadow's last loaded URL.
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, url);
    }

    /** Customer service: auth URL, npaInfo with meta/language/e-mail, home page hides Back, permission denial. */
    @Test
    public void customerService() {
        HashMap<String, Object> meta = new HashMap<>();
        meta.put("zone", "z1");
        acc.showCustomerService(main, meta);
        NXToyCSActivity cs = open(NXToyCSActivity.class);
        ShadowWebView web = shadowOf(cs.webView);
        // Before any page finishes, the only load is the auth URL redirecting to /cc.
        assertEquals(server + AUTH + "/cc", web.getLastLoadedUrl());

        finish(cs, server + "/cc");
        // After the finish, the last load is the injected npaInfo script rather than a page.
        String js = web.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:npaInfo"));
        assertTrue(js, js.contains("\"gameMetaInfo\":{\"zone\":\"z1\"}"));
        assertTrue(js, js.contains("return {\"language\":\"ko_KR\",\"country\":\"KR\"}"));
        assertTrue(js, js.contains("\"emailAddr\":\"me@mail\""));
        // On the /cc landing URL the history is cleared and Back is hidden.
        assertTrue(web.wasClearHistoryCalled());
        assertEquals(View.GONE, cs.btnBack.getVisibility());

        // Same screen, other login type: the next script must carry an empty e-mail.
        acc.loginType = 101;
        finish(cs, server + "/cc?x=1");
        assertTrue(web.getLastLoadedUrl().contains("\"emailAddr\":\"\""));

        // The screen asked for storage read permission while opening; a denial in the result
        // callback must turn isPermission back to false.
        ShadowActivity.PermissionsRequest req = shadowOf(cs).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, req.requestedPermissions);
        assertTrue(cs.isPermission);
        cs.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(cs.isPermission);
    }

    /** Forum: forum 7 and no forum give their redirects; Back hidden on the landing URL, shown deeper. */
    @Test
    public void forum() {
        acc.showForum(main, 7);
        NXToyForumActivity f = open(NXToyForumActivity.class);
        assertEquals(server + AUTH + "/forum/7", shadowOf(f.webView).getLastLoadedUrl());
        finish(f, server + "/forum/7");
        assertTrue(shadowOf(f.webView).wasClearHistoryCalled());
        assertEquals(View.GONE, f.btnBack.getVisibility());
        // From here the shadow reports back history, so the deeper post URL must show Back.
        shadowOf(f.webView).setCanGoBack(true);
        finish(f, server + "/forum/7/post/3");
        assertEquals(View.VISIBLE, f.btnBack.getVisibility());

        // An intent without a forum number gives the plain /forum redirect.
        NXToyForumActivity all = Robolectric.buildActivity(NXToyForumActivity.class,
                new Intent(main, NXToyForumActivity.class)).setup().get();
        assertEquals(server + AUTH + "/forum", shadowOf(all.webView).getLastLoadedUrl());
        finish(all, server + "/forum");
        assertEquals(View.GONE, all.btnBack.getVisibility());
    }
}
