// Stand-in for the IMSDK core's IMErrorDef (outside SDK, not available here).
package com.tencent.imsdk;

/** Text of the SDK's return codes: 1 success, 3 general failure, the others as IMRetCode names them. */
public class IMErrorDef {
    public static String getErrorString(int code) {
        switch (code) {
            case 1: return "success";
            case 2: return "third-party error";
            case 3: return "error";
            case 4: return "unknown error";
            case 5: return "invalid argument";
            case 6: return "not supported";
            case 7: return "need login";
            case 11: return "not initialized";
            default: return "error code " + code;
        }
    }
}
