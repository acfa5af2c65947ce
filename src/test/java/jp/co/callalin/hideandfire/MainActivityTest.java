/*
 * Robolectric tests of MainActivity, the Android activity that hosts the Unity player, driven
 * through the static and instance methods the game calls. reset puts back static state that
 * outlives one activity: the external path and the voice chat API's initialization and type. start
 * builds and fully sets up an activity from an optional intent, and logs collects messages for one
 * tag; messages tagged UnityPlayer are how the tests see what reaches the engine. idle runs queued
 * main-looper work, and clickOk presses OK on the newest dialog after checking that it is showing.
 * Each test then follows one feature: launch, input, permissions, utilities, OBB extraction, APK
 * install, device info, local notifications and voice chat.
 */
package jp.co.callalin.hideandfire;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.multitalk.MultiTalkAPI;
import com.tencent.multitalk.MultiTalkSdkType;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kr.co.callalin.npaccount.NPAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Page URL for showWeb; infoCalls appends ".apk" to it to form a download address.
     */
    private static final String WEB = "http://localhost:8080/notice";
    /**
     * Gives each test fresh files and folders for the OBB and extraction checks.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so launch can show that onCreate sets the path again.
        MainActivity.externalPath = "";
        // Voice chat is torn down and set to type None so voiceChat's first checks find no
        // instance, whichever test ran before.
        MultiTalkAPI.unInit(null);
        MultiTalkAPI.SetMultiTalkType(MultiTalkSdkType.None);
    }

    private static MainActivity start(Intent i) {
        // setup drives the activity through create, start and resume; a null intent gives the
        // default launch.
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (i.tag.equals(tag)) l.add(i.msg);
        return l;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The isShowing check makes a test fail if the expected dialog was not opened or was already
     * dismissed.
     */
    private static AlertDialog clickOk() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    /** Launch. */
    @Test
    public void launch() {
        // One launch sets Instance, makes the window full screen, puts the Unity player first in
        // the content view, logs the version to CrashReport and records the external storage path.
        // Without storage permission the engine is told OnRightChange false; after granting it, a
        // second launch sends true.
        MainActivity a = start(null);
        assertSame(a, MainActivity.Instance);
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(logs("CrashReport").get(0).endsWith(" 1.0.1"));
        assertEquals(Environment.getExternalStorageDirectory().getPath(), MainActivity.externalPath);
        assertEquals("[UnitySendMessage VersionManager OnRightChange false]", logs("UnityPlayer").toString());
        // Cleared so the second launch's message is the only one compared.
        ShadowLog.clear();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        start(null);
        assertEquals("[UnitySendMessage VersionManager OnRightChange true]", logs("UnityPlayer").toString());
    }

    /** Input swallowed until enabled, then to the engine; volume keys to ready WX voice chat. */
    @Test
    public void input() {
        MainActivity a = start(null);
        ShadowLog.clear();
        KeyEvent k = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        MotionEvent m = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Before CSharpEnableInput both events are reported as handled yet nothing reaches the
        // engine; afterwards each event sends one message.
        assertTrue(a.dispatchKeyEvent(k) && a.dispatchTouchEvent(m));
        assertTrue(logs("UnityPlayer").isEmpty());
        a.CSharpEnableInput();
        assertTrue(a.dispatchKeyEvent(k) && a.dispatchTouchEvent(m));
        assertEquals(2, logs("UnityPlayer").size());
        AudioManager am = app.getSystemService(AudioManager.class);
        am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        a.SetMultiTalkType(1);
        a.InitMultiTalk("c1");
        a.AuthMultiTalk("code");
        // Before a room is entered the volume key is passed to the engine as an ordinary key,
        // raising the count to 3.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, logs("UnityPlayer").size());
        a.EnterMultiTalk("room");
        // Inside a room, volume keys step the voice call stream by one, 3 to 2 and back to 3, and
        // are no longer sent to the engine, so the count stays 3.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertEquals(2, am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(3, logs("UnityPlayer").size());
    }

    /** Rationale dialog, request, settings dialog, asking again; location request. */
    @Test
    public void storagePermission() {
        MainActivity a = start(null);
        // Launching without storage permission opens a rationale dialog; OK on it requests
        // WRITE_EXTERNAL_STORAGE with request code 1.
        assertFalse(MainActivity.IsDownloadPermiss());
        AlertDialog rationale = clickOk();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, r.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        // A denial, -1 being PERMISSION_DENIED, opens a different dialog whose OK starts the
        // system app settings screen.
        a.onRequestPermissionsResult(1, r.requestedPermissions, new int[] {-1});
        assertNotSame(rationale, clickOk());
        assertEquals("com.android.settings.ManageApplications",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The latest dialog is still the settings one after a second launch, so b asked for the
        // permission with no dialog first.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        MainActivity b = start(null);
        assertSame(settings, ShadowAlertDialog.getLatestAlertDialog());
        r = shadowOf(b).getLastRequestedPermission();
        // When Android says a rationale should be shown, a denial brings back the rationale
        // message, and OK on it makes a new request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        b.onRequestPermissionsResult(1, r.requestedPermissions, new int[] {-1});
        assertEquals(shadowOf(rationale).getMessage(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNotSame(settings, clickOk());
        assertNotSame(r, shadowOf(b).getLastRequestedPermission());

        // Location permission is requested with code 2 only while not granted; after granting, the
        // last request stays the same object.
        MainActivity.AskLocationPermission();
        r = shadowOf(b).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, r.requestedPermissions);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
        MainActivity.AskLocationPermission();
        assertSame(r, shadowOf(b).getLastRequestedPermission());
        assertTrue(MainActivity.IsDownloadPermiss());
    }

    /** Clipboard, launch URI query, installed-app checks. */
    @Test
    public void utilities() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.copyTextToClipboard("abc");
        assertEquals("abc", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Empty until an intent with a URI arrives; afterwards only the query part of the URI is
        // returned.
        assertEquals("", a.GetUriPath());
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hideandfire://open?room=7&x=1")));
        assertEquals("room=7&x=1", a.GetUriPath());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(p);
        // Both app checks agree: true for an installed package, false for an unknown name or an
        // empty one.
        assertTrue(MainActivity.checkAPP(a, "com.other.app") && MainActivity.checkAPP2("com.other.app"));
        assertFalse(MainActivity.checkAPP(a, "com.none") || MainActivity.checkAPP2("com.none"));
        assertFalse(MainActivity.checkAPP(a, "") || MainActivity.checkAPP2(""));
    }

    /** showWeb opens the page through the account service. */
    @Test
    public void showWeb() {
        MainActivity a = start(null);
        // The account singleton is given the activity before showWeb, which then starts a view
        // intent for the page.
        NPAccount.getInstance(a);
        MainActivity.showWeb("Notice", WEB, "k=v");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(WEB, i.getDataString());
    }

    /**
     * Writes a zip with the named entries in order; "res.zip" holds res and every other entry two
     * bytes. Each call makes a new file and returns its path.
     */
    private String obb(byte[] res, String... names) throws IOException {
        File f = tmp.newFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (String n : names) {
                z.putNextEntry(new ZipEntry(n));
                z.write(n.equals("res.zip") ? res : new byte[] {1, 2});
            }
        }
        return f.getPath();
    }

    /** res.zip out of the OBB byte for byte; none, or no OBB, false. */
    @Test
    public void dumpReszip() throws Exception {
        MainActivity a = start(null);
        // Seeded random data is the same on each run and large enough that a byte-for-byte match
        // checks the whole copy.
        byte[] res = new byte[20000];
        new Random(7).nextBytes(res);
        File dir = tmp.newFolder();
        // res.zip is the second entry, so extraction has to skip the entry before it.
        assertTrue(a.DumpReszip(obb(res, "a.txt", "res.zip"), dir.getPath()));
        assertArrayEquals(res, Files.readAllBytes(new File(dir, "res.zip").toPath()));
        File empty = tmp.newFolder();
        assertFalse(a.DumpReszip(obb(res, "a.txt"), empty.getPath()));
        assertFalse(a.DumpReszip(new File(empty, "none.obb").getPath(), empty.getPath()));
        // Neither failure leaves any file behind in the target folder.
        assertEquals(0, empty.list().length);
    }

    /** installAPK: -1 empty or missing, 0 and the installer view, -3 with no installer. */
    @Test
    public void installApk() throws Exception {
        MainActivity a = start(null);
        File apk = new File(a.getFilesDir(), "dl/g.apk");
        // An empty path and a file that does not exist both give -1.
        assertEquals(-1, a.installAPK(""));
        assertEquals(-1, a.installAPK(apk.getPath()));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        assertEquals(0, a.installAPK(apk.getPath()));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.fromFile(apk), i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // With activity checking on, a view intent that no activity handles makes installAPK
        // return -3 instead of starting it.
        shadowOf(app).checkActivities(true);
        assertEquals(-3, a.installAPK(apk.getPath()));
    }

    /**
     * Replaces getProcessMemoryInfo so the result is known: nativePss is the first pid plus 7, so
     * for pid 100 getProcessMemInfo must return 107.
     */
    @Implements(ActivityManager.class)
    public static class PssShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo m = new Debug.MemoryInfo();
            m.nativePss = pids[0] + 7;
            return new Debug.MemoryInfo[] {m};
        }
    }

    /** Info calls, system download, brightness, auto-test extras. */
    @Test
    @Config(shadows = PssShadow.class)
    public void infoCalls() throws Exception {
        // The three extras are strings; GetEnableAutoTest and GetEnableProfile read "true" as
        // enabled, and the params string is returned as given.
        MainActivity a = start(new Intent().putExtra("enableAutoTest", "true")
                .putExtra("enableProfile", "true").putExtra("autoTestParams", "case=3"));
        JSONObject j = new JSONObject(a.GetLocalUtilInfo());
        assertEquals("1.0", j.getString("VersionName"));
        assertEquals(1, j.getInt("VersionCode"));
        // Registers 100 total, 20 free and 10 available blocks; the expected size uses the 10
        // available blocks, not the free ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, a.GetFreeSDCardSize());
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = 123456789L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
        assertEquals(123456789L, a.GetFreeMemory());
        // Matches the value PssShadow builds for this process's own pid.
        assertEquals(android.os.Process.myPid() + 7, a.getProcessMemInfo());
        a.DownloadInSys(WEB + ".apk");
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        // One DownloadManager request is enqueued for the given URL.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse(WEB + ".apk"), shadowOf(shadowOf(dm).getRequest(0)).getUri());
        a.SetBrightness(0.4f);
        // The brightness change is posted to the main thread, so it is read only after idle.
        idle();
        assertEquals(0.4f, a.GetBrightness(), 0f);
        assertTrue(a.GetEnableAutoTest() && a.GetEnableProfile());
        assertEquals("case=3", a.GetAutoTestParams());
    }

    /** Local notification alarms, fired through PushReceiver to a closed game (no running task); bad input sets none; clear. */
    @Test
    public void localNotifications() throws Exception {
        MainActivity a = start(null);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Malformed JSON, a missing date and a date not in "yyyy-MM-dd HH:mm:ss" form schedule no
        // alarm.
        a.XGLocalNotification("{");
        a.XGLocalNotification("{\"title\":\"t\",\"content\":\"c\"}");
        a.XGLocalNotification("{\"title\":\"t\",\"content\":\"c\",\"date\":\"tomorrow\"}");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        a.XGLocalNotification("{\"title\":\"t\",\"content\":\"Boss at nine\",\"date\":\"2031-05-06 21:00:00\"}");
        a.XGLocalNotification("{\"title\":\"t\",\"content\":\"c\",\"date\":\"2031-05-07 21:00:00\"}");
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm al = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, al.getType());
        // The earlier alarm wakes the device at its date parsed in local time with the same
        // pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2031-05-06 21:00:00").getTime(),
                al.getTriggerAtMs());
        // The saved alarm intent goes straight to PushReceiver with no running task, and it posts
        // one notification whose text is the content.
        new PushReceiver().onReceive(app, shadowOf(al.operation).getSavedIntent());
        List<Notification> n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, n.size());
        assertEquals("Boss at nine", n.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        a.XGClearLocalNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** WX voice chat through MainActivity; empty IDs fail; type None gives no instance. */
    @Test
    public void voiceChat() {
        MainActivity a = start(null);
        // Type 0 leaves voice chat unusable: init and auth return 1, enter and exit fail, and no
        // instance exists.
        a.SetMultiTalkType(0);
        assertEquals(1, a.InitMultiTalk("c1"));
        assertEquals(1, a.AuthMultiTalk("code"));
        assertFalse(a.EnterMultiTalk("room") || a.ExitMultiTalk());
        assertNull(MultiTalkAPI.getInstance());
        a.SetMultiTalkType(1);
        a.SetMultiTalkType(2);
        // Empty ids fail even with a type set; valid ones return 0 and entering the room makes the
        // instance ready.
        assertEquals(1, a.InitMultiTalk(""));
        assertEquals(1, a.AuthMultiTalk(""));
        assertFalse(a.EnterMultiTalk(""));
        assertEquals(0, a.InitMultiTalk("c1"));
        assertEquals(0, a.AuthMultiTalk("code"));
        assertTrue(a.EnterMultiTalk("room"));
        assertTrue(MultiTalkAPI.getInstance().isMultiTalkReady());
        AudioManager am = app.getSystemService(AudioManager.class);
        a.SetMultiTalkMute(true);
        a.SetMultiTalkSpeaker(true);
        a.SetClientMute("c2", true);
        // Mute and speaker settings are applied to the system AudioManager.
        assertTrue(am.isMicrophoneMute() && am.isSpeakerphoneOn());
        assertTrue(a.ExitMultiTalk());
        // After leaving, the instance is not ready and a second exit fails; UnInitMultiTalk then
        // removes the instance and resets the type to None.
        assertFalse(MultiTalkAPI.getInstance().isMultiTalkReady() || a.ExitMultiTalk());
        assertTrue(a.UnInitMultiTalk());
        assertNull(MultiTalkAPI.getInstance());
        assertEquals(MultiTalkSdkType.None, MultiTalkAPI.getMultiTalkType());
    }
}
