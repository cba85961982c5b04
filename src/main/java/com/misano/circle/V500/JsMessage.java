/*
 * Holds one bridge message: a type fixed at construction, plus clientId, func, param and
 * bundleName set later. toJson writes clientId, func, param and msgType, but not bundleName or
 * flag.
 */
package com.misano.circle.V500;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessage {
    private JSONObject param;// 参数
    private String clientId;
    private String func;
    private String bundleName;
    /**
     * "call" for requests built by JsBridge and "callback" for its error replies; it has no
     * setter.
     */
    private String msgType;
    private boolean flag = false;

    public JsMessage(String msgType) {
        this.msgType = msgType;
    }

    public final String getClientId() {
        return clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setParam(JSONObject param) {
        this.param = param;
    }

    public final String getFunc() {
        return func;
    }

    public final void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public final JSONObject getParam() {
        return param;
    }

    public final void setFunc(String func) {
        this.func = func;
    }

    public final String toJson() throws JSONException {
        JSONObject jsmsgObject = new JSONObject();
        jsmsgObject.put("clientId", clientId);
        jsmsgObject.put("func", func);
        // JSONObject.put removes a key whose value is null, so unset fields are missing from the
        // output rather than written as null.
        jsmsgObject.put("param", param);
        jsmsgObject.put("msgType", msgType);
        return jsmsgObject.toString();
    }
}
