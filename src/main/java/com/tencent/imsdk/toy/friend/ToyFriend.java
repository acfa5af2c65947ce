/*
 * Adapts the friend interface to the NPAccount SDK, and invite is the only call actually forwarded
 * to it. sendImage, sendLink, sendText and sendMessage each build a NO_SUPPORT error at once and
 * pass it to the callback. initialize must run first with an Activity, because invite uses that
 * Activity both to call the SDK and to move the SDK's answer onto the UI thread. Each reported
 * outcome goes through IMRetCode, which fills in the result or exception and records a stat under
 * the "friend_" id set in initialize. mIMException is shared by all methods and replaced on every
 * failure.
 */
package com.tencent.imsdk.toy.friend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.sns.base.IMFriendBase;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.listener.NPListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyFriend extends IMFriendBase {
    /**
     * Set by initialize. invite uses it as the SDK's host Activity and to post results with
     * runOnUiThread.
     */
    private Activity mContext;

    /**
     * Holds the last error any method built. It is overwritten from the caller's thread on
     * synchronous failures and from the UI thread when invite's SDK result arrives.
     */
    private IMException mIMException;

    /**
     * 初始化
     *
     * @param context context
     * @return 是否初始化成功
     */
    @Override
    public boolean initialize(Context context) {
        // The cast throws ClassCastException for a non-Activity context. The stat setup runs
        // before super.initialize, so the stat id is in place before any later call reports
        // through IMRetCode.
        mContext = (Activity) context;
        IMRetCode.setStatID("friend_");
        IMRetCode.setStatVersion("1.11.2");
        IMRetCode.initStat(mContext);
        return super.initialize(context);
    }

    /**
     * 向指定用户发送好友邀请
     *
     * @param content  content for invite
     * @param callback invite callback
     */
    @Override
    public void invite(IMFriendContent content, final IMCallback<IMFriendResult> callback) {
        try {
            // content.user is a comma-separated id list, not trimmed, so "a, b" gives "a" and "
            // b". A null user throws, and the catch below answers it as an invalid argument.
            String[] buddyArray = content.user.split(",");
            ArrayList<String> ids = new ArrayList<String>();
            Collections.addAll(ids, buddyArray);

            // Default SNS type is 101, used when extraJson is empty. A non-empty extraJson must
            // supply a numeric "snsType".
            int snsType = 101;
            if (!TextUtils.isEmpty(content.extraJson)) {
                // A null callback is passed, so a bad or missing key is not reported here and only
                // yields "". Integer.valueOf("") then throws NumberFormatException, which the
                // catch below reports. Example: {"snsType":"102"} gives 102, and {"a":1} ends in
                // the invalid-argument error.
                String snsTypeStr = parseFromJson(content.extraJson, "snsType", null);
                snsType = Integer.valueOf(snsTypeStr);
            }

            if (mContext != null) {
                // The SDK receives the Activity, type, id list, message text and link. It answers
                // later through the listener, not through a return value.
                NPAccount.getInstance().invite(mContext, snsType, ids, content.content, content.link, new NPListener() {
                    @Override
                    public void onResult(final NXToyResult toyResult) {
                        // Posting to the UI thread makes the callback run there, whatever thread
                        // the SDK listener uses.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final IMFriendResult result = new IMFriendResult();
                                // errorCode 0 is the SDK's success. It becomes retCode 1, and
                                // retMsg keeps the SDK's text and detail for logging.
                                if (toyResult.errorCode == 0) {
                                    result.retCode = 1;
                                    result.retMsg = "toy errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                                    IMRetCode.rebuildForSuccess(result, true, "invite", "invite callback success");
                                    if (callback != null)
                                        callback.onSuccess(result);
                                } else {
                                    String retMsg = "toy errorCode:" + toyResult.errorCode + " errorText:" + toyResult.errorText  + " errorDetail:" + toyResult.errorDetail;
                                    mIMException = new IMException(retMsg);
                                    // Failures are tagged RETURN_THIRD and carry the SDK's own
                                    // code and text, so callers can tell them apart from argument
                                    // errors.
                                    IMRetCode.rebuild(mIMException,IMRetCode.RETURN_THIRD,toyResult.errorCode, toyResult.errorText,null,true,"invite","invite callback error");
                                    if (callback != null)
                                        callback.onError(mIMException);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            // Catches everything thrown synchronously: a null user, a bad snsType, or an exception
            // from the SDK call itself. All of them are reported as error 3 with INVALID_ARGUMENT.
            IMLogger.e(e.getMessage());
            if (callback != null) {
                mIMException = new IMException(3, "invite fail:" + e.getMessage());
                IMRetCode.rebuild(mIMException,IMRetCode.INVALID_ARGUMENT,IMRetCode.DEF_ERROR,"",null,true,"invite","invite error");
                callback.onError(mIMException);
            }
        }
    }

    /**
     * 向指定用户发送图片消息
     *
     * @param content  图片消息内容
     * @param callback 回调，将收到消息发送的结果，成功或失败
     */
    @Override
    public void sendImage(IMFriendContent content, IMCallback<IMFriendResult> callback) {
        // Reports the error synchronously. Unlike invite, there is no null check here, so callback
        // must not be null.
        IMLogger.w("ToyFriend not support sendImage");
        mIMException = new IMException(3, "ToyFriend not support sendImage");
        IMRetCode.rebuild(mIMException,IMRetCode.NO_SUPPORT,IMRetCode.DEF_ERROR,"",null,true,"sendImage","sendImage not support");
        callback.onError(mIMException);

    }

    /**
     * 向指定用户发送链接消息
     *
     * @param content  链接内容，包括链接指向地址
     * @param callback 回调，将收到消息发送的结果，成功或失败
     */
    @Override
    public void sendLink(IMFriendContent content, IMCallback<IMFriendResult> callback) {
        IMLogger.w("ToyFriend not support sendLink");
        mIMException = new IMException(3, "ToyFriend not support sendLink");
        IMRetCode.rebuild(mIMException,IMRetCode.NO_SUPPORT,IMRetCode.DEF_ERROR,"",null,true,"sendLink","sendLink not support");
        callback.onError(mIMException);
    }

    /**
     * 向指定用户发送消息
     *
     * @param content  需要发送的文字信息，包括接收方id
     * @param callback 回调，将收到消息发送的结果，成功或失败
     */
    @Override
    public void sendText(IMFriendContent content, IMCallback<IMFriendResult> callback) {
        IMLogger.w("ToyFriend not support sendText");
        mIMException = new IMException(3, "ToyFriend not support sendText");
        IMRetCode.rebuild(mIMException,IMRetCode.NO_SUPPORT,IMRetCode.DEF_ERROR,"",null,true,"sendText","sendText not support");
        callback.onError(mIMException);
    }

    /**
     * 分享链接消息
     *
     * @param content  分享内容
     * @param callback 回调，将收到消息发送的结果，成功或失败
     */
    @Override
    public void sendMessage(IMFriendContent content, IMCallback<IMFriendResult> callback) {
        IMLogger.w("ToyFriend not support sendMessage");
        mIMException = new IMException(new IMException(3, "ToyFriend not support sendMessage"));
        IMRetCode.rebuild(mIMException,IMRetCode.NO_SUPPORT,IMRetCode.DEF_ERROR,"",null,true,"sendMessage","sendMessage not support");
        callback.onError(mIMException);
    }

    /**
     * Returns the key's value through JSONObject.getString, which also turns a number into text,
     * or "" when the input or key is empty, the JSON is malformed or the key is absent. Only with
     * a non-null callback are these failures also sent as INVALID_ARGUMENT errors and stored in
     * mIMException.
     */
    private String parseFromJson(String jsonStr, String objectName, IMCallback<IMFriendResult> callback) {
        if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(objectName)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                return json.getString(objectName);
            } catch (JSONException e) {
                if (callback != null) {
                    mIMException = new IMException(3, "extraJson-" + objectName + " parse fail");
                    IMRetCode.rebuild(mIMException,IMRetCode.INVALID_ARGUMENT,IMRetCode.DEF_ERROR,"",null,true,"parseFromJson","parseFromJson error");
                    callback.onError(mIMException);
                }
            }
        } else {
            if (callback != null) {
                mIMException = new IMException(3, "extraJson-" + objectName + " cannot be null");
                IMRetCode.rebuild(mIMException,IMRetCode.INVALID_ARGUMENT,IMRetCode.DEF_ERROR,"",null,true,"parseFromJson","parseFromJson error");
                callback.onError(mIMException);
            }
        }
        return "";
    }

    /**
     * Maps an SDK result to an IMResult. errorCode 0 gives retCode 1, any other code gives retCode
     * 3 with RETURN_THIRD. A null input returns a default IMResult, and exceptions are only
     * logged.
     */
    private IMResult parseNXToyResult(NXToyResult toyResult) {
        IMResult result = new IMResult();
        if (toyResult != null) {
            try {
                if (toyResult.errorCode == 0) {
                    result.retCode = 1;
                    result.retMsg = "toy errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuildForSuccess(result, true, "parseNXToyResult", "parseNXToyResult callback success");
                } else {
                    result.retCode = 3;
                    result.retMsg = "toy errorCode:" + toyResult.errorCode + " errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuild(result,IMRetCode.RETURN_THIRD, toyResult.errorCode,toyResult.errorText,null,true,"parseNXToyResult","parseNXToyResult callback error");
                }
            } catch (Exception e) {
                IMLogger.e(e.getMessage());
            }
        }
        return result;
    }
}
