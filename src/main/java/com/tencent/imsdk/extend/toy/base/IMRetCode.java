/*
 * Fills IMResult and IMException objects in place with an imsdk code, that code's text from
 * IMErrorDef, and the third-party code, message and extra JSON. Each rebuild returns the object it
 * was given, so a call can be handed straight to a callback. The stat fields are static and shared
 * by every report. They keep their initial values until setStatID, setStatVersion and initStat are
 * called.
 */
package com.tencent.imsdk.extend.toy.base;

import android.content.Context;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.etc.IMLogger;

/**
 * The plug-ins' imsdk return codes (IMErrorDef gives their text) and the statistics report. No stat
 * server exists, so a report is one debug log line: "stat <statID><method> v<version> <package>:
 * <description>".
 */
public class IMRetCode {
    public static final int SUCCESS = 1;
    public static final int RETURN_THIRD = 2;
    public static final int UNKNOWN_ERROR = 4;
    public static final int INVALID_ARGUMENT = 5;
    public static final int NO_SUPPORT = 6;
    public static final int NEED_LOGIN = 7;
    public static final int INITIALIZE_ERROR = 11;
    /**
     * Third-party code when no third party answered.
     */
    public static final int DEF_ERROR = -1;

    private static String statID = "";
    private static String statVersion = "";
    private static String statPackage = "";

    public static void setStatID(String id) {
        statID = id;
    }

    public static void setStatVersion(String version) {
        statVersion = version;
    }

    /**
     * Needs a non-null Context; the package name is read once here and kept for every later
     * report.
     */
    public static void initStat(Context context) {
        statPackage = context.getPackageName();
    }

    /**
     * Changes only the imsdk code, its message and thirdRetCode, which becomes 0. thirdRetMsg and
     * retExtraJson keep whatever an earlier rebuild wrote, and nothing is returned.
     */
    public static void rebuildForSuccess(IMResult result, boolean report, String method, String description) {
        result.imsdkRetCode = SUCCESS;
        result.imsdkRetMsg = IMErrorDef.getErrorString(SUCCESS);
        result.thirdRetCode = 0;
        report(report, method, description);
    }

    /**
     * Short form that calls the full rebuild with report false, so no log line is written.
     */
    public static <T extends IMResult> T rebuild(T result, int imsdkCode, int thirdCode, String thirdMsg, String extraJson) {
        return rebuild(result, imsdkCode, thirdCode, thirdMsg, extraJson, false, null, null);
    }

    /**
     * Overwrites all five result fields and returns the same object, typed as the caller's
     * subclass of IMResult.
     */
    public static <T extends IMResult> T rebuild(T result, int imsdkCode, int thirdCode, String thirdMsg, String extraJson, boolean report, String method, String description) {
        result.imsdkRetCode = imsdkCode;
        result.imsdkRetMsg = IMErrorDef.getErrorString(imsdkCode);
        result.thirdRetCode = thirdCode;
        result.thirdRetMsg = thirdMsg;
        result.retExtraJson = extraJson;
        report(report, method, description);
        return result;
    }

    public static IMException rebuild(IMException exception, int imsdkCode, int thirdCode, String thirdMsg, String extraJson) {
        return rebuild(exception, imsdkCode, thirdCode, thirdMsg, extraJson, false, null, null);
    }

    /**
     * Same field writes as the IMResult form, for an IMException that carries the same five
     * fields.
     */
    public static IMException rebuild(IMException exception, int imsdkCode, int thirdCode, String thirdMsg, String extraJson, boolean report, String method, String description) {
        exception.imsdkRetCode = imsdkCode;
        exception.imsdkRetMsg = IMErrorDef.getErrorString(imsdkCode);
        exception.thirdRetCode = thirdCode;
        exception.thirdRetMsg = thirdMsg;
        exception.retExtraJson = extraJson;
        report(report, method, description);
        return exception;
    }

    /**
     * With report false nothing happens. With statID "s", method "m", version "1", package "p" and
     * description "d", the line reads "stat sm v1 p: d", with the ID and method run together.
     */
    private static void report(boolean report, String method, String description) {
        if (report) {
            IMLogger.d("stat " + statID + method + " v" + statVersion + " " + statPackage + ": " + description);
        }
    }
}
