/*
 * Turns JSON call requests from web content into JsMessage calls and sends error replies through a
 * JsMessageSender. handleJsonCall parses the request and answers an empty func with
 * INVALID_PARAMETER. It runs a JsCallRunnable on the main thread, posting it there when called
 * from another thread. Any failure after the clientId has been read is answered with
 * RUNTIME_ERROR. executeCall shows a toast for func "toast" and later runs a ToastFinishTask.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    Context context;
    JsMessageSender callback;

    public JsBridge(Context c, JsMessageSender callback) {
        this.context = c;
        this.callback = callback;
    }

    // 只处理 toast 调用，结果总是 NONE_ERROR
    static JsErrorCode executeCall(JsBridge bridge, JsMessage message) {
        if (message != null && "toast".equals(message.getFunc())) {
            JSONObject param = message.getParam();
            String content = param.optString("content");
            // A missing duration reads as 0 through optInt.
            int duration = param.optInt("duration");
            int length = 1;
            // Durations below 2500 ms give length 0 and all others give 1, the values of
            // Toast.LENGTH_SHORT and Toast.LENGTH_LONG. For example, 3000 gives a long toast.
            if (duration < 2500) {
                length = 0;
            }
            Toast.makeText(bridge.context, content, length).show();
            // The delay is clamped at 0 so that a negative duration does not make Timer.schedule
            // throw. Each toast call creates its own new Timer.
            new Timer().schedule(new ToastFinishTask(bridge, message), Math.max(0, duration));
        }
        return JsErrorCode.NONE_ERROR;
    }

    /**
     * Sends a "callback" message whose param is {"error": ordinal}; for example, INVALID_PARAMETER
     * sends error 2. Nothing is sent when clientId is null or empty.
     */
    final void sendErrorCallback(final String clientId, JsErrorCode err) throws JSONException {
        if (!TextUtils.isEmpty(clientId)) {

            JSONObject ret = new JSONObject();
            ret.put("error", err.ordinal());

            JsMessage message = new JsMessage("callback");
            message.setParam(ret);
            message.setClientId(clientId);

            callback.sendMessage(message);
        }
    }

    public final void handleJsonCall(String message) {
        String clientId = null;

        try {
            JSONObject jsonObject = new JSONObject(message);

            // getString throws when clientId is missing, so control reaches the catch with
            // clientId still null and no error reply is sent. An empty clientId returns silently.
            clientId = jsonObject.getString("clientId");
            if (TextUtils.isEmpty(clientId)) {
                return;
            }
            // getJSONObject throws unless param is a JSON object, so such requests end in the
            // catch as RUNTIME_ERROR.
            Object obj = jsonObject.getJSONObject("param");
            JSONObject params = obj instanceof JSONObject ? (JSONObject) obj
                    : null;
            // func and bundleName must both be present; if either is missing, the request also
            // ends as RUNTIME_ERROR.
            String func = jsonObject.getString("func");
            String bundleName = jsonObject.getString("bundleName");

            JsMessage jsmsg = new JsMessage("call");

            jsmsg.setBundleName(bundleName);
            jsmsg.setFunc(func);
            jsmsg.setParam(params);
            jsmsg.setClientId(clientId);

            // getString can still return an empty func; that case is answered with
            // INVALID_PARAMETER instead of being run.
            if (TextUtils.isEmpty(jsmsg.getFunc())) {
                sendErrorCallback(jsmsg.getClientId(),
                        JsErrorCode.INVALID_PARAMETER);
                return;
            }

            Runnable r = new JsCallRunnable(this, jsmsg);
            // Comparing loopers runs the call inline on the main thread and otherwise posts it to
            // the main looper, so the JsCallRunnable runs on the main thread either way.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();

            if (isMainThread)
                r.run();
            else {
                // 线程切换类
                new Handler(Looper.getMainLooper()).post(r);
            }
        } catch (Exception e) {
            // Any failure lands here, malformed JSON included. RUNTIME_ERROR is sent only if
            // clientId was read before the failure.
            e.printStackTrace();
            try {
                if (!TextUtils.isEmpty(clientId)) {
                    sendErrorCallback(clientId, JsErrorCode.RUNTIME_ERROR);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
