/*
 * Robolectric tests of the Toy friend, share and feedback plug-ins, which all use the NPAccount
 * singleton. setUp logs out, and each test signs in with a numeric account type where it needs
 * one: 101 for Facebook, 102 for Twitter. Cb keeps the last success or error. Started activities
 * are read from the MainActivity shadow, and failures are checked by their IMRetCode code on the
 * IMException.
 */
package com.tencent.imsdk.toy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.feedback.toy.ToyFeedbackHelper;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.sns.base.IMShareContent;
import com.tencent.imsdk.toy.friend.ToyFriend;
import com.tencent.imsdk.toy.share.ToyShare;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.callalin.hideandfire.MainActivity;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.android.ui.board.NXToyCSActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private MainActivity main;
    private NPAccount acc;

    /**
     * Remembers whichever callback ran last. A reused Cb keeps its earlier value, so the error
     * checks pass a fresh one, because assertCode also needs ok to be null.
     */
    static class Cb<T> implements IMCallback<T> {
        T ok;
        IMException err;

        public void onSuccess(T r) {
            ok = r;
        }

        public void onError(IMException e) {
            err = e;
        }
    }

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        acc = NPAccount.getInstance(main);
        // Logs out with an empty callback, so no sign-in carries over from an earlier test.
        acc.logout(r -> { });
    }

    private void signIn(int type) {
        // A non-zero errorCode in the login callback fails the test.
        acc.login(main, type, r -> assertEquals(0, r.errorCode));
    }

    private Intent started() {
        // Removes and returns the oldest activity start not yet read, or null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private static IMFriendContent invite(String user, String extraJson) {
        IMFriendContent c = new IMFriendContent();
        c.user = user;
        c.extraJson = extraJson;
        c.content = "join";
        return c;
    }

    private static IMShareContent share(int type, String extraJson) {
        IMShareContent c = new IMShareContent();
        c.type = type;
        c.title = "T";
        c.content = "C";
        c.link = "http://l";
        c.imagePath = "/img.png";
        c.extraJson = extraJson;
        return c;
    }

    private static void assertCode(int imsdkCode, Cb<?> cb) {
        assertNull(cb.ok);
        assertEquals(imsdkCode, cb.err.imsdkRetCode);
    }

    /** Invite sends both IDs with the snsType from extraJson. */
    @Test
    public void friendInvite() {
        ToyFriend f = new ToyFriend();
        f.initialize(main);
        signIn(101);
        Cb<IMFriendResult> cb = new Cb<>();
        // Two comma-separated IDs, with snsType 101 matching the sign-in. The message ends with
        // the joined IDs as "errorDetail:a,b".
        f.invite(invite("a,b", "{\"snsType\":101}"), cb);
        assertEquals(1, cb.ok.retCode);
        assertTrue(cb.ok.retMsg, cb.ok.retMsg.endsWith("errorDetail:a,b"));
    }

    /** Friends errors: account error, extraJson without snsType, unsupported sends. */
    @Test
    public void friendErrors() {
        ToyFriend f = new ToyFriend();
        f.initialize(main);
        signIn(101);
        Cb<IMFriendResult> cb = new Cb<>();
        // snsType 102 while signed in with 101: NPAccount answers CODE_NOT_LOGGED_IN, which comes
        // back as RETURN_THIRD with that value as thirdRetCode.
        f.invite(invite("a", "{\"snsType\":102}"), cb);
        assertCode(IMRetCode.RETURN_THIRD, cb);
        assertEquals(NPAccount.CODE_NOT_LOGGED_IN, cb.err.thirdRetCode);
        // The key must be snsType; a "type" key gives INVALID_ARGUMENT.
        f.invite(invite("a", "{\"type\":101}"), cb = new Cb<>());
        assertCode(IMRetCode.INVALID_ARGUMENT, cb);
        // The four send calls return NO_SUPPORT whatever the content.
        f.sendImage(invite("a", null), cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        f.sendLink(invite("a", null), cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        f.sendText(invite("a", null), cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        f.sendMessage(invite("a", null), cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
    }

    /** Text via the chooser, link and image posted with Facebook, image to Line. */
    @Test
    public void share() {
        ToyShare s = new ToyShare();
        s.initialize(main);
        s.share(share(1, null), new Cb<>());
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("C\nhttp://l", send.getStringExtra(Intent.EXTRA_TEXT));

        Cb<IMResult> cb = new Cb<>();
        s.share(share(5, "{\"ShareLine\":\"yes\"}"), cb);
        assertEquals(Uri.parse("line://msg/image//img.png"), started().getData());
        assertNull(cb.err);

        signIn(101);
        // Signed in with 101, type 3 (link) and type 5 without ShareLine both answer retCode 1.
        s.share(share(3, null), cb);
        assertEquals(1, cb.ok.retCode);
        s.share(share(5, null), cb = new Cb<>());
        assertEquals(1, cb.ok.retCode);
    }

    /** Twitter image share: loads the local image, saves a PNG, opens a chooser for the Twitter app. */
    @Test
    public void shareImageToTwitter() throws Exception {
        File img = new File(main.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A real 4x4 PNG on disk, because this share path loads the image from imagePath.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ToyShare s = new ToyShare();
        s.initialize(main);
        // 102 is the Twitter sign-in that this share path uses.
        signIn(102);
        IMShareContent c = share(5, null);
        c.imagePath = img.getPath();
        Cb<IMResult> cb = new Cb<>();
        s.share(c, cb);
        Intent chooser = null;
        // The chooser is not expected during share() itself. The loop polls up to 100 times, 50 ms
        // apart (about 5 s), and idles the main looper each time until a chooser appears.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = started();
        }
        assertNull(cb.err);
        assertNotNull(chooser);
        Intent tw = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", tw.getPackage());
        assertEquals("image/png", tw.getType());
        assertEquals("C", tw.getStringExtra(Intent.EXTRA_TEXT));
        // The image is saved again under the fixed name imsdktoyattachment.png and offered as a
        // content URI with read permission, not as the original file path.
        Uri png = tw.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        assertEquals("imsdktoyattachment.png", png.getLastPathSegment());
        assertTrue((tw.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Decoding through the content resolver shows that the URI serves readable image data.
        assertNotNull(BitmapFactory.decodeStream(main.getContentResolver().openInputStream(png)));
    }

    /** Share errors: link and image without the right login, other types and forms. */
    @Test
    public void shareErrors() {
        ToyShare s = new ToyShare();
        s.initialize(main);
        // 9999 is an account type that supports neither link nor image sharing.
        signIn(9999);
        Cb<IMResult> cb = new Cb<>();
        // A link (3) with that account is NO_SUPPORT. An image (5) with ShareLine "No" answers
        // NEED_LOGIN, because only "yes" routes to Line.
        s.share(share(3, null), cb);
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.share(share(5, "{\"ShareLine\":\"No\"}"), cb = new Cb<>());
        assertCode(IMRetCode.NEED_LOGIN, cb);
        // Type 2 has no share path at all.
        s.share(share(2, null), cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        JSONObject j = new JSONObject();
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Uri u = Uri.parse("file:///x.png");
        // The direct shareImage, shareLink and shareText forms, and their dialog forms, all answer
        // NO_SUPPORT.
        s.shareImage(u, "t", "d", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareImage(b, "t", "d", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareImageDialog(u, "t", "d", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareImageDialog(b, "t", "d", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareLink("l", "t", "d", "i", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareLinkDialog("l", "t", "d", "i", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareText("t", "d", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        s.shareTextDialog("t", "d", j, cb = new Cb<>());
        assertCode(IMRetCode.NO_SUPPORT, cb);
        // None of the failing calls started an activity.
        assertNull(started());
    }

    /** showHelpCenter opens the customer service screen; the other calls open nothing. */
    @Test
    public void feedback() {
        ToyFeedbackHelper h = new ToyFeedbackHelper();
        h.initialize(main);
        h.showHelpCenter("help");
        assertEquals(NXToyCSActivity.class.getName(), started().getComponent().getClassName());
        h.sendFeedBack("x");
        h.setLanguage("ko");
        // A null callback to getLatestFeedback is accepted without an exception.
        h.getLatestFeedback(null);
        assertNull(started());
    }
}
