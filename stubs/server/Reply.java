// Stands in for the app's own server (not available): the reply envelope.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.ResultCode;

import java.util.List;

/** {status, msg, data} with the app's ResultCode values; paged lists are {list, page:{ntof, latestTime}}. */
public final class Reply {
    private Reply() {
    }

    public static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("status", ResultCode.Success.getCode());
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    public static JSONObject fail(ResultCode code, String msg) {
        JSONObject o = new JSONObject();
        o.put("status", code.getCode());
        o.put("msg", msg);
        return o;
    }

    public static JSONObject fail(String msg) {
        return fail(ResultCode.Fail, msg);
    }

    public static JSONObject notLoggedIn() {
        return fail("请先登录");
    }

    /** One page of a list: offset is the ntof the client sent back (0 for the first page); ntof -1 marks the end. */
    public static JSONObject page(List<?> all, int offset, int size, String latestTime) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = Math.min(all.size(), from + size);
        JSONObject page = new JSONObject();
        page.put("ntof", to < all.size() ? to : -1);
        page.put("latestTime", latestTime);
        JSONObject o = new JSONObject();
        o.put("list", all.subList(from, to));
        o.put("page", page);
        return o;
    }
}
