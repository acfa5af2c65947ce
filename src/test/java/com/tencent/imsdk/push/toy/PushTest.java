/*
 * Robolectric tests of the Toy push helper and of the GCM receive path. setUp logs Toy out, so
 * each test starts with no session. pushRegister then signs in with Facebook through
 * ToyLoginProxyActivity and checks that initialize reports only after that. gcmMessage sends a GCM
 * broadcast through GcmBroadcastReceiver to GcmIntentService and checks which messages raise a
 * notification.
 */
package com.tencent.imsdk.push.toy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.push.api.IMOperateCallback;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.toy.login.ToyLogin;
import com.tencent.imsdk.toy.login.ToyLoginProxyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.callalin.hideandfire.MainActivity;
import kr.co.callalin.npaccount.NPAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NPAccount.getInstance(main);
        // Logging out here means no session is left over from an earlier test.
        new ToyLogin().logout();
    }

    /** Nothing registered before a login; after it gcmInit with the manifest sender ID answers retCode 1; unsupported calls answer NO_SUPPORT. */
    @Test
    public void pushRegister() {
        List<IMResult> got = new ArrayList<>();
        ToyPushHelper h = ToyPushHelper.getInstance();
        // The helper reports each result through this listener, and every one lands in got, in
        // order.
        h.setPushListener(got::add);
        h.initialize(main);
        assertTrue(got.isEmpty());

        ToyLogin login = new ToyLogin();
        login.initialize(main);
        login.setLoginType("Toy_FB");
        // A null first argument, and a callback that fails the test on any error.
        login.login(null, new IMCallback<IMLoginResult>() {
            public void onSuccess(IMLoginResult r) { }

            public void onError(IMException e) {
                fail(e.getMessage());
            }
        });
        // login only starts ToyLoginProxyActivity. Building that activity from the started intent
        // is what completes the sign-in.
        Robolectric.buildActivity(ToyLoginProxyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Now that a session exists, this second initialize reports exactly one result.
        h.initialize(main);
        assertEquals(1, got.size());
        assertEquals(1, got.get(0).retCode);

        got.clear();
        h.registerPush(main);
        h.registerPush(main, (IMOperateCallback) null);
        h.registerPush(main, "id");
        h.registerPush(main, "id", null);
        h.registerPush(main, "id", "tok", 1, "k", null);
        h.unregisterPush(main);
        h.setTag(main, "t");
        h.deleteTag(main, "t");
        h.onActivityStoped(main);
        // Nine calls give nine results: five registerPush overloads, unregisterPush, setTag,
        // deleteTag and onActivityStoped each answer through the listener, including those given a
        // null callback.
        assertEquals(9, got.size());
        for (IMResult r : got) {
            assertEquals(IMRetCode.NO_SUPPORT, r.imsdkRetCode);
        }
    }

    /**
     * Fakes the running-task list with one task whose top activity is cls, so the service sees
     * that class in front.
     */
    private static void top(String cls) {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(t));
    }

    /** A GCM broadcast starts the service; a plain message to a closed game (no running task) notifies, in front / from Google / other type not. */
    @Test
    public void gcmMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // The c2dm RECEIVE action, limited to the app's package, reaches GcmBroadcastReceiver;
        // "message" becomes the notification text.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", "hello");
        app.sendBroadcast(gcm);
        // Broadcasts are delivered on the main looper, so it must be idled before the started
        // service can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent msg = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), msg.getComponent().getClassName());

        // onHandleIntent is called directly on the built service, rather than through the
        // service's own queue.
        GcmIntentService s = Robolectric.buildService(GcmIntentService.class, msg).create().get();
        s.onHandleIntent(msg);
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("hello", shadowOf(all.get(0)).getContentText());
        // The title comes from the service, since the intent carries no title.
        assertEquals("Game", shadowOf(all.get(0)).getContentTitle());

        // Three more intents follow, and none may notify: a CMD from google.com/iid, a
        // deleted_messages type, and a plain message after top() has put MainActivity in front.
        // The count stays 1.
        s.onHandleIntent(new Intent(gcm).putExtra("CMD", "x").putExtra("from", "google.com/iid"));
        s.onHandleIntent(new Intent(gcm).putExtra("message_type", "deleted_messages"));
        top(MainActivity.class.getName());
        s.onHandleIntent(new Intent(gcm));
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
