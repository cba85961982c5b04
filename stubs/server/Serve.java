// Stands in for the app's own server (not available): a serve (a wish or a service) shown on the home list.
package server;

import com.alibaba.fastjson.JSONObject;

/**
 * One serve of a user: a "约TA" wish published from the main screen (autoCreate, a category and the coins offered)
 * or a service. Made by {@link Store#newServe}.
 */
public class Serve {
    public final long id;
    public final User user;
    public final long createTime = System.currentTimeMillis();
    public String title;
    public String servePic;
    public boolean autoCreate;
    public int categoryCode;
    public String categoryName;
    /** Coins the publisher put in the wish's red packet. */
    public int giftNum;
    /** A service's fee and who pays it (RewardType key: "sell" = the booker when signing up, "buy" = the owner). */
    public int fee;
    public String payer = com.misano.circle.V500.RewardType.Sell.getKey();
    // a service's own page (ServeApi): what the publish form sends, its status, likes, visits and messages
    public String intro;
    public String soundIntroUrl;
    public String time;
    public String timeUnit;
    public String transType;
    public String provinceCode;
    public String cityCode;
    public String topicId;
    /** An AuditStatus key: "open" or "pause". */
    public String status = com.misano.circle.V500.AuditStatus.Open.getKey();
    public long modifyTime = createTime;
    public final java.util.List<Long> praisers = new java.util.ArrayList<Long>();
    public final java.util.List<Long> visitors = new java.util.ArrayList<Long>();
    /** Messages, oldest first: {uid, content, soundContentUrl, time, receiveUid}. */
    public final java.util.List<JSONObject> messages = new java.util.ArrayList<JSONObject>();

    Serve(long id, User user) {
        this.id = id;
        this.user = user;
    }

    /** A HomeServiceBO of the home lists. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("title", title);
        o.put("servePic", servePic);
        o.put("autoCreate", autoCreate);
        JSONObject category = new JSONObject();
        category.put("code", categoryCode);
        category.put("name", categoryName);
        o.put("category", category);
        JSONObject u = user.toJson();
        u.remove("token");
        u.remove("mobile");
        u.remove("account");
        u.remove("wx");
        u.put("iconStatus", user.iconStatus);
        u.put("age", user.age);
        u.put("height", user.height);
        u.put("weight", user.weight);
        u.put("income", user.income);
        o.put("user", u);
        return o;
    }
}
