// Stand-in for the IMSDK core's IMResult (outside SDK, not available here).
package com.tencent.imsdk;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMResult extends JsonSerializable {
    @JsonProp(name = "retCode")
    public int retCode;
    @JsonProp(name = "retMsg")
    public String retMsg;
    @JsonProp(name = "imsdkRetCode")
    public int imsdkRetCode;
    @JsonProp(name = "imsdkRetMsg")
    public String imsdkRetMsg;
    @JsonProp(name = "thirdRetCode")
    public int thirdRetCode;
    @JsonProp(name = "thirdRetMsg")
    public String thirdRetMsg;
    @JsonProp(name = "retExtraJson")
    public String retExtraJson;

    public IMResult() {
    }

    public IMResult(int retCode) {
        this(retCode, IMErrorDef.getErrorString(retCode));
    }

    public IMResult(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public IMResult(String json) throws JSONException {
        super(json);
    }

    public IMResult(JSONObject json) throws JSONException {
        super(json);
    }

    public String toUnityString() throws JSONException {
        return toJSONObject().toString();
    }
}
