/*
 * Runs the SDK login in a separate proxy Activity and exchanges data with it through static
 * fields. login2Channel stores the inner callback and starts ToyLoginProxyActivity, passing the
 * current action and the login type. The action is ENTRY until the proxy's enter listener first
 * runs, and LOGIN after that. The proxy stores the fetched user info in mUserInfoResult and calls
 * mInnerCallback. getChannelLoginResult and getExtraRequestParams then read mUserInfoResult to
 * fill the channel result and the request fields. Login type names map to SDK ints in both
 * directions, bindChannel reports NO_SUPPORT, and logout also logs out of the SDK.
 */
package com.tencent.imsdk.toy.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

public class ToyLogin extends IMLoginBase {
    private static final String VERSION = "1.11.2";
    /**
     * Static so that ToyLoginProxyActivity, which the system creates separately, can reach it. The
     * latest login2Channel call replaces it.
     */
    protected static IMCallback mInnerCallback;
    /**
     * Assigned by the proxy when user info is fetched successfully. It stays null until then, and
     * both builders below skip their extra fields while it is null.
     */
    protected static NXToyUserInfoResult mUserInfoResult;
    protected static NPAccount mAccount;
    /**
     * ENTRY and LOGIN are the values sent as TOY_CHANNEL_ACTION. The proxy calls enterToy for
     * ENTRY and a login method for LOGIN.
     */
    protected static final int ENTRY = 17;
    protected static final int LOGIN = 18;
    protected static final int SUCCESS = 0;
    protected static final int FAIL_TO_GET_USER = 5001;
    /**
     * Channel token lifetime in seconds: 30 * 24 * 3600 = 2,592,000.
     */
    private static final int NPATOKEN_EXPIRED = 30 * 24 * 3600;
    protected static final String TOY_CHANNEL_ACTION = "toy_action";
    /**
     * Static, so once the proxy sets it to LOGIN, later logins in the same process skip the enter
     * step.
     */
    protected static int mCurLoginAction = ENTRY;
    protected static final String TOY_LOGIN_TYPE = "toy_login_type";
    /**
     * SDK login type from setLoginType. It starts at 0, the same value "Toy_DE" gives.
     */
    protected int mLoginType = 0;

    protected Activity mActivity;

    private IMException mIMException;

    private void startToyLoginActivity(int loginAction, int loginType) {
        Intent intent = new Intent(mActivity, ToyLoginProxyActivity.class);
        intent.putExtra(TOY_LOGIN_TYPE, loginType);
        intent.putExtra(TOY_CHANNEL_ACTION, loginAction);
        // SINGLE_TOP keeps a second proxy from stacking when one is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mCurLoginAction = loginAction;
        mActivity.startActivity(intent);
    }

    /**
     * 初始化
     *
     * @param context context
     * @return 返回是否初始化成功
     */
    @Override
    public boolean initialize(Context context) {
        // super runs first because it sets currentContext. A non-Activity context leaves mActivity
        // null, so this returns false and login2Channel later reports INITIALIZE_ERROR.
        super.initialize(context);
        if (currentContext instanceof Activity) {
            mActivity = (Activity) currentContext;
            mAccount = NPAccount.getInstance(mActivity);
            IMRetCode.setStatID("login_");
            IMRetCode.setStatVersion(VERSION);
            IMRetCode.initStat(currentContext);
        }
        return mActivity != null;
    }

    /**
     * 获取渠道名称
     *
     * @return nexon channel
     */
    @Override
    public String getChannel() {
        return "Toy";
    }

    /**
     * 获取渠道对应 id
     *
     * @return nexon channel id
     */
    @Override
    public int getChannelId() {
        return 15;
    }

    /**
     * 登录类型
     */
    private int getLoginType(String loginType) {
        // Names are matched case-insensitively, so "toy_fb" gives 101. A null or unknown name
        // falls through to 0, just like "Toy_DE".
        int iLoginType = 0;

        if ("Toy_DE".equalsIgnoreCase(loginType)) {
            iLoginType = 0;
        } else if ("Toy_GU".equalsIgnoreCase(loginType)) {
            iLoginType = 9999;
        } else if ("Toy_FB".equalsIgnoreCase(loginType)) {
            iLoginType = 101;
        } else if ("Toy_TW".equalsIgnoreCase(loginType)) {
            iLoginType = 102;
        } else if ("Toy_EM".equalsIgnoreCase(loginType)) {
            iLoginType = 4;
        } else if ("Toy_GO".equalsIgnoreCase(loginType)) {
            iLoginType = 103;
        }

        return iLoginType;
    }

    private String getLoginTypeString(int loginType) {
        // Inverse of getLoginType. Every int without a case, 0 included, gives "Toy_DE", so
        // "Toy_GU" survives the round trip 9999 and back.
        String toyLoginType = "Toy_DE";
        switch (loginType) {
            case 9999:
                toyLoginType = "Toy_GU";
                break;
            case 101:
                toyLoginType = "Toy_FB";
                break;
            case 102:
                toyLoginType = "Toy_TW";
                break;
            case 4:
                toyLoginType = "Toy_EM";
                break;
            case 103:
                toyLoginType = "Toy_GO";
                break;
            default:
                break;
        }
        return toyLoginType;
    }

    /**
     * 有多种登录类型，调用此接口设置一种登录类型
     *
     * @param loginType 登录类型名称
     */
    @Override
    public void setLoginType(String loginType) {
        mLoginType = getLoginType(loginType);
    }

    @Override
    protected IMLoginResult getChannelLoginResult(String tokenOrCode, List<String> permissions, long channelTokenExpire) {
        IMLoginResult channelLoginResult = super.getChannelLoginResult(tokenOrCode, permissions, channelTokenExpire);
        if (null != mUserInfoResult) {
            // A passed-in token wins over the stored npToken. The channel name comes from the
            // SDK's current login type, not mLoginType. Expiry is the current time in seconds plus
            // 2,592,000, so a clock of 1,000,000 s gives 3,592,000.
            channelLoginResult.channelToken = ((tokenOrCode == null) ? mUserInfoResult.result.npToken : tokenOrCode);
            channelLoginResult.channelUserId = String.valueOf(mUserInfoResult.result.npsnUserInfo.npsn);
            channelLoginResult.channel = getLoginTypeString(mAccount.getLoginType());
            channelLoginResult.channelTokenExpire = System.currentTimeMillis() / 1000 + NPATOKEN_EXPIRED;
        }
        return channelLoginResult;
    }

    private String convertNull2Str(String src) {
        return src == null ? "" : src;
    }

    @Override
    protected HashMap<String, String> getExtraRequestParams(LoginAction action) {
        HashMap<String, String> extraRequestParams = super.getExtraRequestParams(action);
        if (null != mUserInfoResult) {
            // Every profile string goes through convertNull2Str, so a missing field is sent as ""
            // rather than the text "null".
            extraRequestParams.put("npSN", String.valueOf(mUserInfoResult.result.npsn));
            extraRequestParams.put("npToken", mUserInfoResult.result.npToken);
            int gender;
            // With mLoginType 1, the other profile block is used and Sex is sent unchanged.
            // Otherwise the npsn profile's gender is remapped below.
            if (mLoginType == 1) {
                IMLogger.d(mUserInfoResult.result.nkUserInfo.toString());
                extraRequestParams.put("sUsername", convertNull2Str(mUserInfoResult.result.nkUserInfo.NickName));
                extraRequestParams.put("sPictureUrl", convertNull2Str(mUserInfoResult.result.nkUserInfo.NexonProfileThumbnailImageUrl_130));
                extraRequestParams.put("sPictureUrl1", convertNull2Str(mUserInfoResult.result.nkUserInfo.NexonProfileDetailImageUrl));
                extraRequestParams.put("iGender", String.valueOf(mUserInfoResult.result.nkUserInfo.Sex));
            } else {
                IMLogger.d(mUserInfoResult.result.npsnUserInfo.toString());
                gender = mUserInfoResult.result.npsnUserInfo.gender;
                extraRequestParams.put("sUsername", convertNull2Str(mUserInfoResult.result.npsnUserInfo.name));
                extraRequestParams.put("sPictureUrl", convertNull2Str(mUserInfoResult.result.npsnUserInfo.pictureUrl));
                // 0/1 map to 1/2, anything else to 0
                gender = (gender == 0 || gender == 1) ? (gender + 1) : 0;
                extraRequestParams.put("iGender", String.valueOf(gender));
            }
        }
        IMLogger.d("extraRequestParams=" + extraRequestParams.toString());
        return extraRequestParams;
    }

    /**
     * 登录
     *
     * @param action        去登录（默认）/去绑定
     * @param permissionsList 使用第三方渠道时，需要用户授权的权限list
     */
    @Override
    protected void login2Channel(LoginAction action, List<String> permissionsList, IMCallback innerCallback) {
        super.login2Channel(action, permissionsList, innerCallback);
        IMLogger.d("mLoginType = " + getLoginTypeString(mLoginType));
        // Stored before the Activity check, so the proxy can report into whatever callback this
        // call supplies.
        mInnerCallback = innerCallback;

        if (mActivity == null) {
            // Code 11 with INITIALIZE_ERROR tells the caller that initialize never got an
            // Activity.
            mIMException = new IMException(11);
            IMRetCode.rebuild(mIMException, IMRetCode.INITIALIZE_ERROR, IMRetCode.DEF_ERROR, null, null, true, "login2Channel", "initialize check");
            innerCallback.onError(mIMException);
            return;
        }

        // The shared mCurLoginAction is passed, not the action parameter. That is why the first
        // launch runs the enter step and later launches log in directly.
        startToyLoginActivity(mCurLoginAction, mLoginType);
    }

    /**
     * 绑定 channel，Toy 不支持
     *
     * @param sourceLoginResult 需要绑定的渠道账号信息，包括渠道id、用户id、渠道的token及过期时间
     * @param callback          回调，返回不支持的错误
     */
    @Override
    public void bindChannel(IMLoginResult sourceLoginResult, IMCallback<IMLoginResult> callback) {
        IMLogger.e("Not implement in Toy");
        // With a null callback, only the log line is written.
        if (null != callback) {
            mIMException = new IMException("Not implement in Toy");
            IMRetCode.rebuild(mIMException,IMRetCode.NO_SUPPORT,IMRetCode.DEF_ERROR,null,null,true,"bindChannel","initialize check");
            callback.onError(mIMException);
        }
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        // The base logout runs first. The SDK logout's result is only logged and is not reported
        // to any caller.
        super.logout();
        if (mAccount != null) {
            mAccount.logout(new NPListener() {
                @Override
                public void onResult(NXToyResult result) {
                    IMLogger.d("Toy logout : " + ((result.errorCode == 0) ? "Success" : result.errorDetail));
                }
            });
        }
    }
}
