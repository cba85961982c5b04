// Stands in for the app's own server (not available): a booking order it keeps.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.BuyChannel;
import com.misano.circle.V500.MessageOrder;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.RewardType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One order: the buyer booked the seller's serve. statusCode is an OrderStatus code (nopay, paid, accept, refuse,
 * confirm, closed, canceled). payer is a RewardType key: "sell" (the buyer pays the fee when paying the order) or
 * "buy" (a reward: the seller pays it when accepting); the other side receives it when the order is confirmed or
 * closed. Made by {@link Store#newOrder}.
 */
public class Order {
    public final String orderNo;
    public final long seq;
    public final User buyer;
    public final User seller;
    public final long createTime = System.currentTimeMillis();
    public long modifyTime = createTime;
    public String orderType = BuyChannel.BuyServe.getValue();
    public String statusCode = OrderStatus.nopay.getCode();
    public String complainCode;
    public String descript;
    public long serveId;
    public String title;
    public int fee;
    public String time;
    public String picUrl;
    public int categoryCode;
    public String payer = RewardType.Sell.getKey();
    /** The score each party gave, by uid. */
    public final Map<Long, String> scores = new HashMap<Long, String>();

    Order(String orderNo, long seq, User buyer, User seller) {
        this.orderNo = orderNo;
        this.seq = seq;
        this.buyer = buyer;
        this.seller = seller;
    }

    public boolean isParty(User u) {
        return u != null && (u.uid == buyer.uid || u.uid == seller.uid);
    }

    /** The side that pays the fee. */
    public User payingSide() {
        return RewardType.Buy.getKey().equals(payer) ? seller : buyer;
    }

    public User payee() {
        return payingSide() == buyer ? seller : buyer;
    }

    /** Moves the order to a new status. */
    public void move(OrderStatus status) {
        statusCode = status.getCode();
        modifyTime = System.currentTimeMillis();
    }

    /** The order as the viewer (one of its parties) sees it: mark "wy" when the viewer booked it, user = the other side. */
    public JSONObject toJson(Store store, User viewer) {
        User other = viewer.uid == buyer.uid ? seller : buyer;
        JSONObject o = new JSONObject();
        o.put("orderNo", orderNo);
        o.put("orderType", orderType);
        o.put("statusCode", statusCode);
        o.put("complainCode", complainCode);
        o.put("descript", descript);
        o.put("mark", viewer.uid == buyer.uid ? MessageOrder.Wy.getValue() : MessageOrder.Yw.getValue());
        o.put("modifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(modifyTime)));
        JSONObject serve = new JSONObject();
        serve.put("id", serveId);
        serve.put("title", title);
        serve.put("fee", String.valueOf(fee));
        serve.put("time", time);
        serve.put("picUrl", picUrl);
        JSONObject category = new JSONObject();
        category.put("code", categoryCode);
        serve.put("category", category);
        JSONObject payerCode = new JSONObject();
        payerCode.put("code", payer);
        serve.put("payer", payerCode);
        o.put("serve", serve);
        JSONObject user = new JSONObject();
        user.put("uid", other.uid);
        user.put("nickname", other.nickname);
        user.put("sex", other.sex);
        user.put("icon", other.icon);
        // The contacts are open to each other from the acceptance on.
        if (!statusCode.equals(OrderStatus.nopay.getCode()) && !statusCode.equals(OrderStatus.paid.getCode())
                && !statusCode.equals(OrderStatus.refuse.getCode()) && !statusCode.equals(OrderStatus.canceled.getCode())) {
            user.put("HXUserId", store.chatAccount(other)[0]);
            user.put("mobile", other.mobile);
            user.put("wx", other.wx);
        }
        o.put("user", user);
        return o;
    }
}
