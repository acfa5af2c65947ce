// Stand-in for the IMSDK core's IMException (outside SDK, not available here).
package com.tencent.imsdk;

/** A failure carrying the same codes and texts as IMResult. */
public class IMException extends Exception {
    public int retCode;
    public String retMsg;
    public int imsdkRetCode;
    public String imsdkRetMsg;
    public int thirdRetCode;
    public String thirdRetMsg;
    public String retExtraJson;

    public IMException(int retCode) {
        this(retCode, IMErrorDef.getErrorString(retCode));
    }

    /** A general failure (retCode 3) with this message. */
    public IMException(String retMsg) {
        this(3, retMsg);
    }

    public IMException(int retCode, String retMsg) {
        super(retMsg);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /** Copies the codes and texts of cause, which becomes this one's cause. */
    public IMException(IMException cause) {
        super(cause.getMessage(), cause);
        retCode = cause.retCode;
        retMsg = cause.retMsg;
        imsdkRetCode = cause.imsdkRetCode;
        imsdkRetMsg = cause.imsdkRetMsg;
        thirdRetCode = cause.thirdRetCode;
        thirdRetMsg = cause.thirdRetMsg;
        retExtraJson = cause.retExtraJson;
    }
}
