/*
 * Runs a request and reports its outcome to the app as a broadcast named by actionName.
 * requestAsync wraps the arguments in an AsyncRequestTask and queues it on ThreadPools.executor,
 * and the task calls back into requestSync on a pool thread. requestSync fetches the body over
 * HTTP only when no payload is given, then broadcasts either that body or a fixed failure JSON
 * together with params.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Hashtable;

public class RequestManager {
    private static RequestManager instance;

    public RequestManager() {
    }

    /**
     * Builds the shared instance on the first call and returns that same one afterwards; the
     * public constructor still allows separate instances.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }


    public void requestAsync(Context context, String actionName, String url,
                             Hashtable<String, String> header, String method, String payload, Hashtable<String, String> params) {
        AsyncRequestTask task = new AsyncRequestTask(this,context, actionName, url, header, method, payload, params);
        ThreadPools.executor.execute(task);
    }

    public Object requestSync(Context context, String actionName, String url,
                              Hashtable<String, String> header, String method, String payload, Hashtable<String, String> params) {
        long begin = System.currentTimeMillis();
        // 没有传入结果时才发起请求
        if (payload == null) {
            // Set before the call, so an exception from HttpHelper.request leaves this failure
            // JSON in place for the finally block.
            String result = "{\"status\":-1,\"msg\":\"网络连接失败或服务器中断!\"}";
            try {
                payload = HttpHelper.request(url, header, method,
                        Charset.UTF8.getValue());
                result = payload;
                long end = System.currentTimeMillis();
                // Covers only the HTTP call, so begin 1000 and end 1250 logs 250ms.
                long size = end-begin;
                AppUtils.logByLevel("time", "e", "纯线程 广播名:"+actionName+"||地址:"+url+"||花费时间:("+size+  "ms)");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                String jsonResult = !StringHelper.isNotEmpty(result) ? "{\"status\":-1,\"msg\":\"网络连接失败或服务器中断!\"}" : result;
                // Runs in finally, so one broadcast goes out whether the request returned or
                // threw.
                AppUtils.sendBroadcastWithParams(context, actionName, jsonResult, params);
            }
            return null;
        }
        // A caller-supplied payload skips the network: a non-empty one such as "{}" is broadcast
        // unchanged under actionName.
        String jsonResult = !StringHelper.isNotEmpty(payload) ? "{\"status\":-1,\"msg\":\"网络连接失败或服务器中断!\"}" : payload;
        AppUtils.sendBroadcastWithParams(context, actionName, jsonResult, params);
        // Both paths return null; the result reaches callers only by broadcast.
        return null;
    }

}
