/*
 * Short-lived Activity that hosts the SDK login screens and reports back through ToyLogin's static
 * fields. onCreate reads the login type and action from the intent, then starts enterToy or
 * loginToy. Both listeners lead to getUserInfo on success, and to dismiss on failure. getUserInfo
 * stores the user info in ToyLogin.mUserInfoResult, calls ToyLogin.mInnerCallback.onSuccess and
 * finishes. An auth crash error restarts the login, and other failures finish the Activity and
 * report the SDK error. onActivityResult and onRequestPermissionsResult hand results to the SDK so
 * that its own screens can complete.
 */
package com.tencent.imsdk.toy.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.IMException;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.sns.base.IMLoginBase;
import com.tencent.imsdk.tool.etc.IMLogger;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.api.result.NXToyResult;
import kr.co.callalin.toy.api.result.NXToyUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

public class ToyLoginProxyActivity extends Activity {
    private static final int DEFAULT_LOGIN_TYPE = 0;
    private static final int TOY_ALREADY_LOGIN = 10011;
    private int mLoginType = DEFAULT_LOGIN_TYPE;
    private int mLoginAction;
    private NPAccount mAccount;

    protected NPListener enterToyListener = new NPListener() {
        @Override
        public void onResult(NXToyResult result) {
            IMLogger.d("enterToyListener result errortext = " + result.errorText + " , errorCode = " + result.errorCode);
            // Set whatever the result is, so every later launch from ToyLogin takes the LOGIN
            // path.
            ToyLogin.mCurLoginAction = ToyLogin.LOGIN;
            // FAIL_TO_GET_USER (5001) also moves on to fetching user info, as success does.
            if (result != null && (result.errorCode == 0 || result.errorCode == ToyLogin.FAIL_TO_GET_USER)) {
                getUserInfo();
            } else {
                dismiss(result);
            }
        }
    };

    protected NPListener loginListener = new NPListener() {
        @Override
        public void onResult(NXToyResult result) {
            IMLogger.d("loginListener result code = " + result.errorCode + ", result errorText = " + result.errorText);
            // TOY_ALREADY_LOGIN (10011) counts as success, so a session that is already open still
            // fetches user info.
            if (result != null && (result.errorCode == 0 || result.errorCode == TOY_ALREADY_LOGIN)) {
                getUserInfo();
            } else {
                dismiss(result);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mLoginType = intent.getIntExtra(ToyLogin.TOY_LOGIN_TYPE, DEFAULT_LOGIN_TYPE);
            // The fallback is LOGIN.ordinal(), which is compared only with ENTRY 17 and LOGIN 18.
            // An action matching neither starts no SDK call.
            mLoginAction = intent.getIntExtra(ToyLogin.TOY_CHANNEL_ACTION, IMLoginBase.LoginAction.LOGIN.ordinal());
        }
        mAccount = NPAccount.getInstance(this);
        // Points the shared account at an instance bound to this Activity, which ToyLogin.logout
        // and getChannelLoginResult later use.
        ToyLogin.mAccount = mAccount;
        IMLogger.d("mLoginType =  " + mLoginType + " , mLoginAction = " + mLoginAction);
        if (mLoginAction == ToyLogin.ENTRY) {
            mAccount.enterToy(this, enterToyListener);
        } else if (mLoginAction == ToyLogin.LOGIN) {
            loginToy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IMLogger.d("-------onActivityResult---------");
        mAccount = NPAccount.getInstance(this);
        ToyLogin.mAccount = mAccount;
        // Request code 38949 is answered through enterToyListener, and every other code through
        // loginListener.
        if (requestCode == 38949) {
            ToyLogin.mAccount.onActivityResult(this, requestCode, resultCode, data, enterToyListener);
        } else {
            ToyLogin.mAccount.onActivityResult(this, requestCode, resultCode, data, loginListener);
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mAccount.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void loginToy() {
        IMLogger.d("loginToy LoginType = " + mLoginType);
        // Type 0 uses the plain login. 9001 and the pair 7 and 9002 have their own calls with
        // fixed arguments, and any other type is passed straight to the SDK's typed login.
        if (mLoginType == DEFAULT_LOGIN_TYPE) {
            ToyLogin.mAccount.login(this, loginListener);
        } else if (mLoginType == 9001) {
            ToyLogin.mAccount.loginForKakao(this, "KakaoID", "accessToken", loginListener);
        } else if ((mLoginType == 7) || (mLoginType == 9002)) {
            mAccount.loginWithExternalAuthType(this, mLoginType, "EXTERNAL_AUTH_ID", "abcdegfdw", loginListener);
        } else {
            mAccount.login(this, mLoginType, loginListener);
        }
    }

    private void dismiss(NXToyResult result) {
        // Finishes the Activity first, then turns the SDK code and detail into an IMException
        // tagged RETURN_THIRD for the stored callback.
        finish();
        if (null != ToyLogin.mInnerCallback) {
            IMLogger.w("toy errorCode = " + result.errorCode + " , errorDetail = " + result.errorDetail);
            IMException exception = new IMException(result.errorCode, result.errorDetail);
            ToyLogin.mInnerCallback.onError(IMRetCode.rebuild(exception,IMRetCode.RETURN_THIRD,result.errorCode, result.errorDetail,null));
        } else {
            IMLogger.e("toy login error " + result.errorDetail);
        }
    }

    protected void getUserInfo() {
        mAccount.getUserInfo(new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                IMLogger.d("getUserInfo result errorText = " + result.errorText + ", CurLoginAction = " + ToyLogin.mCurLoginAction);
                // Success also needs a stored callback. The result is cast to NXToyUserInfoResult
                // and saved before onSuccess, so the builders in ToyLogin can read it during the
                // callback.
                if (result.errorCode == 0 && ToyLogin.mInnerCallback != null) {
                    ToyLogin.mUserInfoResult = (NXToyUserInfoResult) result;
                    ToyLogin.mInnerCallback.onSuccess(result);
                    finish();
                } else {
                    // An auth crash error reruns loginToy with the same login type. Any other
                    // failure ends the login through dismiss.
                    if (mAccount.isAuthCrashError(result.errorCode)) {
                        loginToy();
                    } else {
                        dismiss(result);
                    }
                }
            }
        });
    }
}
