/*
 * Acts as a single shared bridge between an Android host and the NPAccount singleton. It keeps one
 * Activity and one IMToyListener, sends UI requests (FAQ, forum, notice, banners, plate, data
 * backup and restore, settlement, friends, web pages) to NPAccount, and turns each NPAccount
 * callback into an IMResult-style object for the listener. initialize must run first with a
 * non-null Activity, because most show methods do nothing while mContext is null. A listener must
 * be set before callbacks fire, or their results are dropped. The terms-of-agreement and
 * settlement listeners are kept in fields so that onActivityResult can pass each one to NPAccount
 * once and then clear it.
 */
package com.tencent.imsdk.extend.toy.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.api.IMToyListener;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyBannerResult;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyFriend;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyNoticeCloseResult;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyUserInfo;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.HashMap;

import kr.co.callalin.mdev.locale.NXLocale;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.toy.api.result.NXToyCloseResult;
import kr.co.callalin.toy.api.result.NXToyFriendsResult;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.model.NXToyUserInfo;
import kr.co.callalin.toy.listener.NPListener;

public class ExtendToyManager {


    /**
     * volatile is required for the double-checked locking in getInstance; without it another
     * thread could see a reference to a manager that is not fully constructed.
     */
    private static volatile ExtendToyManager instance = null;
    /**
     * The Activity that every NPAccount screen is launched from. It is set by initialize and
     * cleared by onDestroy, and most methods treat null as "not ready" and skip their work.
     */
    private Activity mContext;
    /**
     * Receives every converted callback. It is read when a callback fires, so a listener set after
     * a request was started still gets that request's result; while it is null, results are built
     * and then discarded.
     */
    private IMToyListener mListener;
    /**
     * Kept in a field, not only passed along, so that onActivityResult can hand it to NPAccount
     * again; it is cleared after that one use.
     */
    private NPListener showTermsOfAgreementNPListener = null;
    /**
     * Pending listener for the settlement screen, kept for onActivityResult in the same way as the
     * terms listener and cleared after one use.
     */
    private NPListener showSettlementFundNPListener = null;


    /**
     * The outer unsynchronized check avoids taking the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating a manager.
     */
    public static ExtendToyManager getInstance() {
        if (instance == null)
            synchronized (ExtendToyManager.class) {
                if (instance == null) {
                    instance = new ExtendToyManager();
                }
            }
        return instance;
    }

    /**
     * Passing null leaves mContext null and only logs an error, so every later method that checks
     * the context silently does nothing until initialize is called again with an Activity.
     */
    public void initialize(Activity context) {
        mContext = context;
        if (mContext != null) {
            IMLogger.d("initialize");
            // 初始化统计
            IMRetCode.setStatID("extend_");
            IMRetCode.setStatVersion("1.11.2");
            IMRetCode.initStat(mContext);
            // The no-argument getInstance works here as an existence check; the Activity-taking
            // overload runs only when it returns null, so repeated initialize calls do not replace
            // an existing NPAccount.
            if (NPAccount.getInstance() == null) {
                NPAccount.getInstance(mContext);
            }
        } else {
            IMLogger.e("mContext is null,initialize fail");
        }
    }

    /**
     * 用户操作回调接口
     *
     * @param imToyListener
     */
    public void setToyListener(IMToyListener imToyListener) {
        // Only one listener is held, and each call replaces the previous one.
        this.mListener = imToyListener;
    }

    /**
     * 设置本地化信息
     *
     * @param local
     */
    public void setLocal(String local) {
        // Any exception from the locale conversion or from NPAccount is caught and only logged, so
        // a bad locale string does not crash the caller.
        try {
            IMLogger.d("setLocal:" + local);
            NPAccount.getInstance().setLocale(NXLocale.getLocaleCode(local));
        } catch (Exception ex) {
            IMLogger.e(ex.getMessage());
        }
    }

    /**
     * 获取本地化信息
     *
     * @return
     */
    public String getLocal() {
        // Has no try/catch, unlike setLocal, so it needs initialize to have created the NPAccount
        // instance first.
        return NPAccount.getInstance().getLocale().toString();
    }

    /**
     * 设置国家信息
     *
     * @param country
     */
    public void setCountry(String country) {
        // Same pattern as setLocal: the country string goes through NXLocale.getCountryCode, and
        // any exception is only logged.
        try {
            NPAccount.getInstance().setCountry(NXLocale.getCountryCode(country));
        } catch (Exception ex) {
            IMLogger.e(ex.getMessage());
        }

    }

    /**
     * 获取国家信息
     *
     * @return
     */
    public String getCountry() {
        // Like getLocal, it has no guard and relies on NPAccount already existing.
        return NPAccount.getInstance().getCountry().toString();
    }

    /**
     * 打开FAQ界面，打开FAQ
     *
     */
    public void showFAQ() {
        // With no Activity the request is skipped with no log and no callback.
        if (mContext != null) {
            NPAccount.getInstance().showFAQ(mContext);
        }
    }

    /**
     * 打开论坛
     *
     * @param nxBoardID 论坛ID
     */
    public void showForumWithId(int nxBoardID) {
        // The board id is passed through unchanged; a missing Activity skips the call silently.
        if (mContext != null) {
            NPAccount.getInstance().showForum(mContext, nxBoardID);
        }
    }


    /**
     * 显示数据备份界面
     *
     * @param title - 标题
     */
    public void showDataBackup(String title) {
        // Two separate checks: a missing Activity logs an error, but a present Activity with a
        // null NPAccount returns silently with no log and no callback.
        if (mContext != null) {
            if (NPAccount.getInstance() != null) {
                NPAccount.getInstance().showDataBackup(mContext, title, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        if (mListener != null) {
                            // The raw result is mapped to retCode 1 or 3 by parseNXToyResult
                            // before it reaches the listener.
                            mListener.OnShowDataBackupCallback(parseNXToyResult(result));
                        }
                    }
                });
            }
        } else {
            IMLogger.e("mContext or NPAccount is null");
        }
    }

    /**
     * 显示数据恢复界面
     *
     * @param title - 标题
     */
    public void showDataRestore(String title) {
        // Same structure as showDataBackup, but the result goes to OnShowDataRestoreCallback.
        if (mContext != null) {
            if (NPAccount.getInstance() != null) {
                NPAccount.getInstance().showDataRestore(mContext, title, new NPListener() {
                    @Override
                    public void onResult(NXToyResult result) {
                        if (mListener != null) {
                            mListener.OnShowDataRestoreCallback(parseNXToyResult(result));
                        }
                    }
                });
            }
        } else {
            IMLogger.e("mContext or NPAccount is null");
        }
    }

    public void showNotice() {
        if (this.mContext != null) {
            // The close result goes through parseNXToyCloseResult, which also copies the screen
            // name into the result.
            NPAccount.getInstance().showNotice(this.mContext, new NPCloseListener() {
                @Override
                public void onClose(NXToyCloseResult result) {
                    if (mListener != null) {
                        mListener.OnShowNoticeCallback(parseNXToyCloseResult(result));
                    }
                }
            });
        }
    }

    /**
     * 显示使用条款和隐私政策界面
     */
    public void showTermsOfAgreement() {
        // A new listener is built and stored on every call, replacing any pending one. It is
        // stored even when mContext is null, and in that case only onActivityResult will ever pass
        // it to NPAccount.
        this.showTermsOfAgreementNPListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                IMLogger.d("showTermsOfAgreementNPListener back");
                if (mListener != null) {
                    mListener.OnShowTermsOfAgreeCallback(parseNXToyResult(result));
                }
            }
        };
        IMLogger.d("showTermsOfAgreement");
        if (this.mContext != null) {
            // The stored listener is passed here and passed again in onActivityResult, so its
            // result can arrive by either path.
            NPAccount.getInstance().showTermsOfAgree(this.mContext, this.showTermsOfAgreementNPListener);
        }
    }

    /**
     * 显示广告位
     */
    public void showBanner(int group) {
        if (this.mContext != null) {
            // Failure, dismiss and click are all reported through OnShowBannerCallback. Failure
            // sets state 1001 through parseNXToyResult, and dismiss and click build results with
            // the codes 1002 and 1003.
            NPAccount.getInstance().showBanner(this.mContext, group, new NPBannerListener() {
                @Override
                public void onFailed(NXToyResult result) {
                    if (mListener != null) {
                        // retCode comes from the NXToyResult error code, while state is fixed at
                        // 1001 even if the result is null.
                        mListener.OnShowBannerCallback(parseNXToyResult(1001, result));
                    }
                }

                @Override
                public void onDismissBanner() {
                    // 广告位消失没有回调Result
                    if (mListener != null) {
                        // Dismiss supplies no NXToyResult, so the result is built directly with
                        // the values 1, 1002 and a fixed text.
                        IMExtendToyBannerResult bannerResult = new IMExtendToyBannerResult(1,1002,"onDismissBanner");
                        // Uses the same helper as the success branches of the parse methods, so
                        // dismiss is reported as a success.
                        IMRetCode.rebuildForSuccess(bannerResult, true, "showBanner", "onDismissBanner");
                        mListener.OnShowBannerCallback(bannerResult);
                    }

                }

                @Override
                public void onBannerClick(Activity activity, String link) {
                    if (mListener != null) {
                        // 广告位点击没有回调Result
                        IMExtendToyBannerResult bannerResult = new IMExtendToyBannerResult(1,1003,link);
                        IMRetCode.rebuildForSuccess(bannerResult, true, "showBanner", "onBannerClick");
                        mListener.OnShowBannerCallback(bannerResult);
                    }
                }
            });
        }
    }


    /**
     * 显示退屏广告
     */
    public void showEndingBanner() {
        if (this.mContext != null) {
            // Uses the same codes as showBanner and adds 1004 for onExit. Every event goes to
            // OnShowBannerCallback, so the listener has to tell ending-banner events apart from
            // normal banner events by what it requested.
            NPAccount.getInstance().showEndingBanner(this.mContext, new NPEndingBannerListener() {
                @Override
                public void onFailed(NXToyResult result) {
                    if (mListener != null) {
                        mListener.OnShowBannerCallback(parseNXToyResult(1001, result));
                    }
                }

                @Override
                public void onDismissBanner() {
                    if (mListener != null) {
                        // 广告位消失没有回调Result
                        IMExtendToyBannerResult bannerResult = new IMExtendToyBannerResult(1,1002,"onDismissBanner");
                        IMRetCode.rebuildForSuccess(bannerResult, true, "showEndingBanner", "onDismissBanner");
                        mListener.OnShowBannerCallback(bannerResult);
                    }
                }

                @Override
                public void onBannerClick(Activity activity, String link) {
                    if (mListener != null) {
                        // 广告位点击没有回调Result
                        IMExtendToyBannerResult bannerResult = new IMExtendToyBannerResult(1,1003,link);
                        IMRetCode.rebuildForSuccess(bannerResult, true, "showEndingBanner", "onBannerClick");
                        mListener.OnShowBannerCallback(bannerResult);
                    }
                }

                @Override
                public void onExit(Activity activity) {
                    if (mListener != null) {
                        // The exit event has no NXToyResult either, so it is built directly with
                        // 1004 and reported as a success.
                        IMExtendToyBannerResult bannerResult = new IMExtendToyBannerResult(1,1004,"onExit");
                        IMRetCode.rebuildForSuccess(bannerResult, true, "showEndingBanner", "onExit");
                        mListener.OnShowBannerCallback(bannerResult);

                    }
                }
            });
        }
    }

    /**
     * 显示主页面
     * @param nxGroupID -> 按游戏提供
     * @param params    -> 按游戏提供
     */
    public void showPlate(int nxGroupID, HashMap<String, Object> params) {
        // The listener is built before the checks and is thrown away if they fail; only
        // action-performed results are forwarded.
        NPPlateListener showPlateNPPlateListener = new NPPlateListener() {
            @Override
            public void onActionPerformedResult(NXToyResult result) {
                if (mListener != null) {
                    mListener.OnShowPlateActionPerformedCallback(parseNXToyResult(result));
                }
            }
        };
        // Unlike several other show methods, both conditions are checked together and share a
        // single error log.
        if (mContext != null && NPAccount.getInstance() != null) {
            IMLogger.d("showPlate");
            NPAccount.getInstance().showPlate(mContext, nxGroupID, params, showPlateNPPlateListener);
        } else {
            IMLogger.e("mContext or NPAccount is null");
        }
    }

    /**
     * Activity生命周期 - ActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each pending listener is given the same request and result codes and is then set to
        // null, so each flow receives at most one activity result. When both are pending, both are
        // called, settlement first.
        if (this.showSettlementFundNPListener != null) {
            NPAccount.getInstance().onActivityResult(this.mContext, requestCode, resultCode, data, this.showSettlementFundNPListener);
            // Clearing stops a later, unrelated activity result from being routed to a flow that
            // has already finished.
            this.showSettlementFundNPListener = null;
        }
        if (this.showTermsOfAgreementNPListener != null) {
            NPAccount.getInstance().onActivityResult(this.mContext, requestCode, resultCode, data, this.showTermsOfAgreementNPListener);
            this.showTermsOfAgreementNPListener = null;
        }
    }

    /**
     * Activity生命周期 - Pause
     */
    public void onPause() {
    }

    /**
     * Activity生命周期 - Resume
     */
    public void onResume() {
    }

    /**
     * Activity生命周期 - Destroy
     */
    public void onDestroy() {
        // Only the Activity is cleared. The listener and any pending NPListener fields are kept,
        // and the show methods stay inactive until initialize is called again.
        mContext = null;
    }


    /**
     * errorCode 0 gives retCode 1; any other code gives retCode 3 and passes the code to
     * IMRetCode.rebuild as RETURN_THIRD. For example, errorCode 5 with errorText "x" gives retMsg
     * "toy errorCode:5 errorText:x errorDetail:..." with the detail appended. A null input returns
     * the new IMResult untouched. An exception is only logged, and the partly filled result is
     * still returned.
     */
    private IMResult parseNXToyResult(NXToyResult toyResult) {
        IMLogger.d("parseNXToyResult toyResult:" + toyResult);
        IMResult result = new IMResult();
        if (toyResult != null) {
            try {
                if (toyResult.errorCode == 0) {
                    result.retCode = 1;
                    result.retMsg = "toy errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuildForSuccess(result, true, "parseNXToyResult", "IMResult toy callback success");
                } else {
                    result.retCode = 3;
                    result.retMsg = "toy errorCode:" + toyResult.errorCode + " errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuild(result, IMRetCode.RETURN_THIRD, toyResult.errorCode, toyResult.errorText, null, true, "parseNXToyResult", "IMResult toy callback error");
                }
            } catch (Exception ex) {
                IMLogger.e(ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Same mapping as the one-argument overload, but into a banner result. state is set before the
     * null check, so a null input or an exception still returns the given state, for example 1001.
     */
    private IMExtendToyBannerResult parseNXToyResult(int state, NXToyResult toyResult) {
        IMExtendToyBannerResult result = new IMExtendToyBannerResult();
        result.state = state;
        if (toyResult != null) {
            try {
                if (toyResult.errorCode == 0) {
                    result.retCode = 1;
                    result.retMsg = "toy errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuildForSuccess(result, true, "parseNXToyResult", "IMExtendToyBannerResult toy callback success");
                } else {
                    result.retCode = 3;
                    result.retMsg = "toy errorCode:" + toyResult.errorCode + " errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuild(result, IMRetCode.RETURN_THIRD, toyResult.errorCode, toyResult.errorText, null, true, "parseNXToyResult", "IMExtendToyBannerResult callback error");
                }
            } catch (Exception ex) {
                IMLogger.e(ex.getMessage());
            }
        }
        return result;
    }

    /**
     * 显示结算模块
     *
     * @param itemName
     * @param itemPrice
     */
    public void showSettlementFund(String itemName,String itemPrice) {
        // Stored so that onActivityResult can route the settlement result. This method has no
        // mContext check, so after onDestroy the stored mContext, null, is passed to NPAccount.
        this.showSettlementFundNPListener = new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                if (mListener != null) {
                    mListener.OnShowSettlementFundCallback(parseNXToyResult(result));
                }
            }
        };
        NPAccount.getInstance().showSettlementFund(this.mContext, itemName, itemPrice, this.showSettlementFundNPListener);
    }

    /**
     * 获取好友信息
     *
     * @param snsType    sns类型，0表示使用当前登录类型
     * @param nextPage
     * @param filterType
     */
    public void getFriends(int snsType, int nextPage, String filterType) {
        // 0 is replaced by NPAccount's current login type before the request; every other value is
        // passed through as given.
        if(snsType==0){
            snsType = NPAccount.getInstance().getLoginType();
        }
        NPAccount.getInstance().getFriends(snsType, nextPage, filterType, new NPListener() {
            @Override
            public void onResult(final NXToyResult result) {

                // Conversion and delivery are posted to the Activity's UI thread. If mContext is
                // null when the result arrives, nothing is posted and the listener is never
                // called.
                if (null != mContext) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IMExtendToyFriend toyFriends = new IMExtendToyFriend();
                            // The cast relies on the getFriends request delivering an
                            // NXToyFriendsResult to this listener.
                            NXToyFriendsResult friendsResult = (NXToyFriendsResult) result;
                            if (friendsResult.errorCode == 0) {
                                // Replaces the empty object created above with the converted one.
                                toyFriends = nxToyFriendsResultConvertToIMExtendToyFriend(friendsResult);
                                toyFriends.retCode = 1;
                                toyFriends.retMsg = "getFriends success";
                                IMRetCode.rebuildForSuccess(toyFriends, true, "getFriends", "getFriends callback success");
                            } else {
                                // Both error branches set retCode 3 and make the same rebuild
                                // call; only retMsg differs. An auth-crash code gets a fixed text,
                                // and any other code gives text such as "getFriends fail:[7: text:
                                // detail]".
                                if (NPAccount.getInstance().isAuthCrashError(friendsResult.errorCode)) {
                                    toyFriends.retCode = 3;
                                    toyFriends.retMsg = "Authentication error. Logout from service.";
                                    IMRetCode.rebuild(toyFriends, IMRetCode.RETURN_THIRD, result.errorCode, result.errorText, null, true, "getFriends", "getFriends callback error");
                                } else {
                                    toyFriends.retCode = 3;
                                    toyFriends.retMsg = "getFriends fail:[" + friendsResult.errorCode + ": " + friendsResult.errorText + ": " + friendsResult.errorDetail + "]";
                                    IMRetCode.rebuild(toyFriends, IMRetCode.RETURN_THIRD, result.errorCode, result.errorText, null, true, "getFriends", "getFriends callback error");
                                }
                            }
                            if(mListener != null){
                                mListener.OnGetFriendsCallback(toyFriends);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies hasNext and converts every friend and invite entry. Because the converter never
     * returns null, a null entry becomes an empty user info object. If result or one of its lists
     * is null, the exception is logged and the object is returned as far as it was filled, for
     * example with friends but no invites.
     */
    private IMExtendToyFriend nxToyFriendsResultConvertToIMExtendToyFriend(NXToyFriendsResult nxResult) {
        IMExtendToyFriend result = new IMExtendToyFriend();
        try {
            if (nxResult == null) {
                IMLogger.w("NXToyFriendsResult is null");
            } else {
                IMLogger.d("NXToyFriendsResult:" + nxResult.toString());
                result.hasNext = nxResult.result.hasNext;
                if (!nxResult.result.friends.isEmpty()) {
                    for (NXToyUserInfo nxUserInfo : nxResult.result.friends) {
                        IMExtendToyUserInfo userInfo = nxToyUserInfoConvertToIMExtendToyUserInfo(nxUserInfo);
                        if (userInfo != null) {
                            result.friends.add(userInfo);
                        }
                    }
                }
                if (!nxResult.result.invites.isEmpty()) {
                    for (NXToyUserInfo nxUserInfo : nxResult.result.invites) {
                        IMExtendToyUserInfo userInfo = nxToyUserInfoConvertToIMExtendToyUserInfo(nxUserInfo);
                        if (userInfo != null) {
                            result.invites.add(userInfo);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            IMLogger.e("nxToyFriendsResultConvertToIMExtendToyFriend fail," + ex.getMessage());
        }
        return result;
    }

    /**
     * Copies the user fields one by one; a null input is logged and returns an object with only
     * default values.
     */
    private IMExtendToyUserInfo nxToyUserInfoConvertToIMExtendToyUserInfo(NXToyUserInfo nxUserInfo) {
        IMExtendToyUserInfo result = new IMExtendToyUserInfo();
        try {
            if (nxUserInfo == null) {
                IMLogger.w("NXToyUserInfo is null");
            } else {
                result.memType = nxUserInfo.memType;
                result.npsn = nxUserInfo.npsn;
                result.subID = nxUserInfo.subID;
                result.pictureUrl = nxUserInfo.pictureUrl;
                result.name = nxUserInfo.name;
                result.memID = nxUserInfo.memID;
                result.age_range_max = nxUserInfo.age_range_max;
                result.age_range_min = nxUserInfo.age_range_min;
                result.email = nxUserInfo.email;
                result.gender = nxUserInfo.gender;
                result.birthDay = nxUserInfo.birthDay;
                result.firstName = nxUserInfo.firstName;
                result.middleName = nxUserInfo.middleName;
                result.lastName = nxUserInfo.lastName;
            }
        } catch (Exception ex) {
            IMLogger.e("nxToyUserInfoConvertToIMExtendToyUserInfo fail," + ex.getMessage());
        }
        return result;
    }

    /**
     * 解析json字串，返回HashMap<String,Object>格式的结果
     * @param jsonString
     * @return
     */
    public HashMap parseJsonToMap(String jsonString) {
        // Returns null for a null or empty string and for any parse failure. Because the target is
        // a raw HashMap, Gson gives JSON numbers back as Double (for example {"id":3} yields
        // id=3.0), so callers must convert them. The JSON literal null makes params null, and the
        // toString call then throws, which is caught, so null is returned.
        HashMap params = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                params = gson.fromJson(jsonString, HashMap.class);
                IMLogger.d(params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Uses the same retCode 1 or 3 mapping as parseNXToyResult and also copies screenName in both
     * the success and the error case. A null input returns an empty result.
     */
    private IMExtendToyNoticeCloseResult parseNXToyCloseResult(NXToyCloseResult toyResult) {
        IMExtendToyNoticeCloseResult result = new IMExtendToyNoticeCloseResult();
        try {
            if (toyResult != null) {
                if (toyResult.errorCode == 0) {
                    result.retCode = 1;
                    result.retMsg = "toy errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuildForSuccess(result, true, "parseNXToyCloseResult", "parseNXToyCloseResult callback success");
                } else {
                    result.retCode = 3;
                    result.retMsg = "toy errorCode:" + toyResult.errorCode + " errorText:" + toyResult.errorText + " errorDetail:" + toyResult.errorDetail;
                    IMRetCode.rebuild(result, IMRetCode.RETURN_THIRD, toyResult.errorCode, toyResult.errorText, null, true, "parseNXToyCloseResult", "parseNXToyCloseResult callback error");
                }
                result.screenName = toyResult.screenName;
            }
        } catch (Exception e) {
            IMLogger.e(e.getMessage());
        }
        return result;
    }


    /**
     * 显示帮助中心
     */
    public void showHelpCenter(HashMap<String, Object> params) {
        try {
            // Logging params inside the try means a null params map throws here, the exception is
            // caught and logged, and nothing is shown.
            IMLogger.d(params.toString());
            if (mContext != null) {
                NPAccount.getInstance().showHelpCenter(mContext, params);
            }
        } catch (Exception ex) {
            IMLogger.e(ex.getMessage());
        }

    }

    /**
     * 显示客服界面
     */
    public void showCustomerService(HashMap<String, Object> params) {
        try {
            // Same guard as showHelpCenter: a null params map or a missing Activity means no
            // screen is opened.
            IMLogger.d(params.toString());
            if (mContext != null) {
                NPAccount.getInstance().showCustomerService(mContext, params);
            }
        } catch (Exception ex) {
            IMLogger.e(ex.getMessage());
        }

    }

    /**
     * 显示网页
     */
    public void showWeb(String title, String url, String postData) {
        // A missing Activity only writes a warning; exceptions from NPAccount are caught and
        // logged, so no error reaches the caller.
        try {
            IMLogger.d("title is : " + title + ", url is : " + url + ", postdata is : " + postData);
            if (mContext != null) {
                NPAccount.getInstance().showWeb(mContext, title, url, postData);
            } else {
                IMLogger.w("context is null");
            }
        } catch (Exception ex) {
            IMLogger.e(ex.getMessage());
        }
    }
}
