// Stands in for the app's own server (not available): a channel ("频道", topic) it keeps.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/** A channel: its name and intro, category and payer codes, the user who made it and the users who follow it. */
public class Topic {
    public final String id;
    public final String name;
    public final String intro;
    public final int categoryCode;
    public final String payerCode;
    public final User creator;
    public final long createTime;
    /** Uids of the users who follow the channel (its creator from the start). */
    public final Set<Long> carers = new LinkedHashSet<Long>();
    /** How many services are open in the channel. */
    public int openServeNum;

    Topic(String id, String name, String intro, int categoryCode, String payerCode, User creator, long createTime) {
        this.id = id;
        this.name = name;
        this.intro = intro;
        this.categoryCode = categoryCode;
        this.payerCode = payerCode;
        this.creator = creator;
        this.createTime = createTime;
    }

    /** The channel object of the replies (PindaoHomeBO fields), as the viewer (null when not logged in) sees it. */
    public JSONObject toJson(User viewer, JSONObject payer) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("name", name);
        o.put("intro", intro);
        o.put("care", viewer != null && carers.contains(viewer.uid));
        JSONObject category = new JSONObject();
        category.put("code", categoryCode);
        o.put("category", category);
        o.put("payer", payer);
        JSONObject report = new JSONObject();
        report.put("openServenum", openServeNum);
        o.put("report", report);
        JSONObject user = new JSONObject();
        user.put("uid", creator.uid);
        user.put("nickname", creator.nickname);
        user.put("icon", creator.icon);
        o.put("user", user);
        return o;
    }
}
