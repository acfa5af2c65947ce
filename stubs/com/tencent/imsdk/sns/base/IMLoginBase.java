// Stand-in for the IMSDK core's IMLoginBase (outside SDK, not available here).
package com.tencent.imsdk.sns.base;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Base of a login channel. login runs the channel's login2Channel and, when the channel answers,
 * builds the login result and keeps it for IMLogin.getLoginResult until logout.
 */
public abstract class IMLoginBase {
    public enum LoginAction { LOGIN, BIND }

    private static IMLoginResult keptResult;

    protected Context currentContext;

    public boolean initialize(Context context) {
        currentContext = context;
        return context != null;
    }

    public abstract String getChannel();

    public abstract int getChannelId();

    public abstract void setLoginType(String loginType);

    public abstract void bindChannel(IMLoginResult sourceLoginResult, IMCallback<IMLoginResult> callback);

    public void login(final List<String> permissions, final IMCallback<IMLoginResult> callback) {
        login2Channel(LoginAction.LOGIN, permissions, new IMCallback<Object>() {
            @Override
            public void onSuccess(Object channelResult) {
                IMLoginResult result = getChannelLoginResult(null, permissions, 0);
                result.retExtraJson = new JSONObject(getExtraRequestParams(LoginAction.LOGIN)).toString();
                result.retCode = 1;
                keptResult = result;
                callback.onSuccess(result);
            }

            @Override
            public void onError(IMException exception) {
                callback.onError(exception);
            }
        });
    }

    public void logout() {
        keptResult = null;
    }

    /** The result kept by the last login, or null before a login or after logout. */
    public static IMLoginResult getKeptResult() {
        return keptResult;
    }

    /** The channel does its own login here and answers innerCallback (raw, as the channels declare it). */
    protected void login2Channel(LoginAction action, List<String> permissions, IMCallback innerCallback) {
        IMLogger.d(getChannel() + " login2Channel " + action + " permissions=" + permissions);
    }

    protected IMLoginResult getChannelLoginResult(String tokenOrCode, List<String> permissions, long channelTokenExpire) {
        IMLoginResult result = new IMLoginResult();
        result.channel = getChannel();
        result.channelId = getChannelId();
        result.channelToken = tokenOrCode;
        result.channelTokenExpire = channelTokenExpire;
        return result;
    }

    /** Extra login request parameters; the channel adds its own to this new map. */
    protected HashMap<String, String> getExtraRequestParams(LoginAction action) {
        return new HashMap<>();
    }
}
