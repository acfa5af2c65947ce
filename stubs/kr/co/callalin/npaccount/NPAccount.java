// Stand-in for the account SDK's NPAccount (outside sign-in/social/ad service, not available here).
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.toy.android.ui.board.NXToyCSActivity;
import kr.co.callalin.toy.android.ui.board.NXToyForumActivity;
import kr.co.callalin.toy.api.request.NXToyRequestType;
import kr.co.callalin.toy.api.result.NXToyCloseResult;
import kr.co.callalin.toy.api.result.NXToyFriendsResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.api.result.model.NXToyUserInfo;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONObject;

/** One local account session; every answer is computed from it and the call's input. */
public class NPAccount {
    public static final int CODE_ALREADY_LOGIN = 10011;
    public static final int CODE_NOT_LOGGED_IN = 20001;
    public static final int CODE_CANCELED = 20002;
    public static final int CODE_CANNOT_SHOW = 20003;
    public static final int CODE_NO_SENDER_ID = 20004;
    /** Signed in but the session lost its npToken; signing in again restores it. */
    public static final int CODE_AUTH_CRASH = 20005;
    public static final int REQUEST_TERMS = 38950;
    public static final int REQUEST_SETTLEMENT_FUND = 38951;
    public static final int FRIENDS_PAGE_SIZE = 20;

    private static NPAccount instance;

    public boolean signedIn;
    public int loginType;
    public long npsn;
    public String npToken;
    public String accountId;
    public String userName;
    public String pictureUrl;
    public int gender = -1;
    public final List<NXToyUserInfo> friends = new ArrayList<>();
    public final List<NXToyUserInfo> invites = new ArrayList<>();

    private NXLocale.LocaleCode locale = NXLocale.LocaleCode.en_US;
    private NXLocale.CountryCode country = NXLocale.CountryCode.US;
    private final Map<Integer, NPRuntimePermissionListener> permissionListeners = new HashMap<>();

    public static NPAccount getInstance() {
        return instance;
    }

    public static NPAccount getInstance(Context context) {
        if (instance == null) {
            instance = new NPAccount();
        }
        return instance;
    }

    public void enterToy(Activity activity, NPListener l) {
        signIn(signedIn ? loginType : 9999, null);
        answer(l, 0, "enterToy as " + loginType);
    }

    public void login(Activity activity, NPListener l) {
        login(activity, 0, l);
    }

    public void login(Activity activity, int type, NPListener l) {
        answer(l, signIn(type, null), "login as " + type);
    }

    public void loginForKakao(Activity activity, String id, String token, NPListener l) {
        answer(l, signIn(9001, id), "login as 9001");
    }

    public void loginWithExternalAuthType(Activity activity, int type, String id, String token, NPListener l) {
        answer(l, signIn(type, id), "login as " + type);
    }

    /**
     * Signs in without a login screen or any call to the sign-in service: npsn is taken from the
     * clock and npToken from a random UUID, where the SDK receives both from its service.
     */
    private int signIn(int type, String id) {
        int code = signedIn && loginType == type ? CODE_ALREADY_LOGIN : 0;
        signedIn = true;
        loginType = type;
        if (id != null) {
            accountId = id;
        }
        if (npsn == 0) {
            npsn = System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(npToken)) {
            npToken = UUID.randomUUID().toString();
        }
        return code;
    }

    public void getUserInfo(NPListener l) {
        int code = check(loginType);
        NXToyUserInfoResult r = new NXToyUserInfoResult(code, text(code), "npsn " + npsn);
        if (code == 0) {
            r.result.npsn = npsn;
            r.result.npToken = npToken;
            NXToyUserInfo user = r.result.npsnUserInfo;
            user.npsn = npsn;
            user.name = userName;
            user.pictureUrl = pictureUrl;
            user.gender = gender;
            NXToyUserInfoResult.NKUserInfo nk = r.result.nkUserInfo;
            nk.NickName = userName;
            nk.NexonProfileThumbnailImageUrl_130 = pictureUrl;
            nk.NexonProfileDetailImageUrl = pictureUrl;
            nk.Sex = gender;
        }
        l.onResult(r);
    }

    public void logout(NPListener l) {
        int code = signedIn ? 0 : CODE_NOT_LOGGED_IN;
        signedIn = false;
        loginType = 0;
        npsn = 0;
        npToken = null;
        accountId = null;
        answer(l, code, "logout");
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isAuthCrashError(int code) {
        return code == CODE_AUTH_CRASH;
    }

    public void showTermsOfAgree(Activity activity, NPListener l) {
        startForResult(activity, Uri.parse(NXToyRequestType.getPageServerURL() + "/terms"), REQUEST_TERMS, l);
    }

    public void showSettlementFund(Activity activity, String itemName, String itemPrice, NPListener l) {
        Uri uri = Uri.parse(NXToyRequestType.getPageServerURL() + "/settlement").buildUpon()
                .appendQueryParameter("itemName", itemName).appendQueryParameter("itemPrice", itemPrice).build();
        startForResult(activity, uri, REQUEST_SETTLEMENT_FUND, l);
    }

    private void startForResult(Activity activity, Uri uri, int requestCode, NPListener l) {
        if (canShow(activity)) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), requestCode);
        } else {
            answer(l, CODE_CANNOT_SHOW, uri.toString());
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, NPListener l) {
        answer(l, resultCode == Activity.RESULT_OK ? 0 : CODE_CANCELED, "requestCode " + requestCode);
    }

    public void showDataBackup(Activity activity, String title, NPListener l) {
        showData(activity, title, "Back up", l);
    }

    public void showDataRestore(Activity activity, String title, NPListener l) {
        showData(activity, title, "Restore", l);
    }

    private void showData(Activity activity, String title, String action, NPListener l) {
        if (!canShow(activity)) {
            answer(l, CODE_CANNOT_SHOW, action);
            return;
        }
        dialog(activity, title, action + " game data?")
                .setPositiveButton(action, (d, w) -> answer(l, 0, action + " done"))
                .setNegativeButton("Cancel", (d, w) -> answer(l, CODE_CANCELED, action + " canceled"))
                .show();
    }

    public void showNotice(Activity activity, NPCloseListener l) {
        if (!canShow(activity)) {
            l.onClose(new NXToyCloseResult(CODE_CANNOT_SHOW, text(CODE_CANNOT_SHOW), "notice"));
            return;
        }
        dialog(activity, "Notice", NXToyRequestType.getPageServerURL() + "/notice")
                .setPositiveButton("Close", (d, w) -> l.onClose(new NXToyCloseResult(0, text(0), "notice")))
                .show();
    }

    public void showPlate(Activity activity, int group, HashMap<String, Object> params, NPPlateListener l) {
        if (group < 0 || params == null || !canShow(activity)) {
            l.onActionPerformedResult(result(CODE_CANNOT_SHOW, "plate " + group));
            return;
        }
        String detail = new JSONObject(params).toString();
        dialog(activity, "Plate " + group, detail)
                .setPositiveButton("OK", (d, w) -> l.onActionPerformedResult(result(0, detail)))
                .setNegativeButton("Close", (d, w) -> l.onActionPerformedResult(result(CODE_CANCELED, detail)))
                .show();
    }

    public void showBanner(Activity activity, int group, NPBannerListener l) {
        if (group < 0 || !canShow(activity)) {
            l.onFailed(result(CODE_CANNOT_SHOW, "banner " + group));
            return;
        }
        banner(activity, "Banner " + group, "/banner/" + group, l).show();
    }

    public void showEndingBanner(Activity activity, NPEndingBannerListener l) {
        if (!canShow(activity)) {
            l.onFailed(result(CODE_CANNOT_SHOW, "ending banner"));
            return;
        }
        banner(activity, "Ending banner", "/banner/ending", l)
                .setNeutralButton("Exit", (d, w) -> l.onExit(activity))
                .show();
    }

    /** Positive button clicks the banner's link, negative closes it. */
    private AlertDialog.Builder banner(Activity activity, String title, String path, NPBannerListener l) {
        String link = NXToyRequestType.getPageServerURL() + path;
        return dialog(activity, title, link)
                .setPositiveButton("Open", (d, w) -> l.onBannerClick(activity, link))
                .setNegativeButton("Close", (d, w) -> l.onDismissBanner());
    }

    private static AlertDialog.Builder dialog(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
    }

    private static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public void showWeb(Activity activity, String title, String url, String postData) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra(Intent.EXTRA_TITLE, title).putExtra("postData", postData));
    }

    public void showFAQ(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NXToyRequestType.getPageServerURL() + "/faq")));
    }

    public void showForum(Activity activity, int forumId) {
        activity.startActivity(new Intent(activity, NXToyForumActivity.class).putExtra(NXToyForumActivity.KEY_FORUM_ID, forumId));
    }

    public void showCustomerService(Activity activity) {
        activity.startActivity(new Intent(activity, NXToyCSActivity.class));
    }

    public void showCustomerService(Activity activity, HashMap<String, Object> params) {
        activity.startActivity(new Intent(activity, NXToyCSActivity.class).putExtra("meta", new JSONObject(params).toString()));
    }

    public void showHelpCenter(Activity activity, HashMap<String, Object> params) {
        showCustomerService(activity, params);
    }

    /** nextPage counts from 1; filterType is not used by this stand-in. */
    public void getFriends(int snsType, int nextPage, String filterType, NPListener l) {
        int code = check(snsType);
        NXToyFriendsResult r = new NXToyFriendsResult(code, text(code), "page " + nextPage);
        if (code == 0) {
            int from = Math.max(nextPage - 1, 0) * FRIENDS_PAGE_SIZE;
            boolean more = page(friends, from, r.result.friends) | page(invites, from, r.result.invites);
            r.result.hasNext = more ? 1 : 0;
        }
        l.onResult(r);
    }

    private static boolean page(List<NXToyUserInfo> all, int from, List<NXToyUserInfo> out) {
        out.addAll(all.subList(Math.min(from, all.size()), Math.min(from + FRIENDS_PAGE_SIZE, all.size())));
        return all.size() > from + FRIENDS_PAGE_SIZE;
    }

    /**
     * Sends no invitation: the answer depends only on the session check for snsType, and the
     * joined ids become the detail text.
     */
    public void invite(Activity activity, int snsType, List<String> ids, String content, String link, NPListener l) {
        answer(l, check(snsType), TextUtils.join(",", ids));
    }

    public void commonShare(Activity activity, String title, String content, String link) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content + "\n" + link);
        activity.startActivity(Intent.createChooser(send, title));
    }

    public void fbAddPermission(Activity activity, List<String> permissions, int type, NPListener l) {
        if (l != null) {
            answer(l, check(type), TextUtils.join(",", permissions));
        }
    }

    /**
     * Publishes nothing to any social network. Like postImage, it answers only from a session
     * check against login type 101.
     */
    public void post(Activity activity, String content, String title, String link, NPListener l) {
        answer(l, check(101), link);
    }

    public void postImage(Activity activity, String content, String imagePath, NPListener l) {
        answer(l, check(101), imagePath);
    }

    public void gcmInit(Activity activity, NPGCMListener l, boolean option, String senderId) {
        l.onResult(TextUtils.isEmpty(senderId) || "null".equals(senderId) ? CODE_NO_SENDER_ID : 0);
    }

    public void setLocale(NXLocale.LocaleCode locale) {
        this.locale = locale;
    }

    public NXLocale.LocaleCode getLocale() {
        return locale;
    }

    public void setCountry(NXLocale.CountryCode country) {
        this.country = country;
    }

    public NXLocale.CountryCode getCountry() {
        return country;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, String rationale,
            NPRuntimePermissionListener l) {
        permissionListeners.put(requestCode, l);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        NPRuntimePermissionListener l = permissionListeners.remove(requestCode);
        if (l != null) {
            l.onResult(requestCode, permissions, grantResults);
        }
    }

    /** 0 when signed in with that type and holding a token. */
    private int check(int type) {
        if (!signedIn || type != loginType) {
            return CODE_NOT_LOGGED_IN;
        }
        return TextUtils.isEmpty(npToken) ? CODE_AUTH_CRASH : 0;
    }

    private static void answer(NPListener l, int code, String detail) {
        l.onResult(result(code, detail));
    }

    private static NXToyResult result(int code, String detail) {
        return new NXToyResult(code, text(code), detail);
    }

    private static String text(int code) {
        switch (code) {
            case 0: return "success";
            case CODE_ALREADY_LOGIN: return "already logged in";
            case CODE_NOT_LOGGED_IN: return "not logged in";
            case CODE_CANCELED: return "canceled";
            case CODE_CANNOT_SHOW: return "cannot show";
            case CODE_AUTH_CRASH: return "authentication lost";
            default: return "error";
        }
    }
}
