// Stands in for the app's own server (not available): the endpoints of a user's page.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.BuyChannel;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.PacketType;
import com.misano.circle.V500.PrivacyLevel;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.SignUpType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user's page (profile with the user's newest serve, and the photos), booking that serve ("约TA" with a category
 * and coins given, or signing up to a service at its fee), and buying the user's mobile or WeChat id. Bookings and
 * purchases are orders of the {@link Store} (a purchase is a finished order of type buyMobile / buyWx); coins come
 * off the buyer's balance.
 */
final class ShopApi {
    /** Coins a mobile number or a WeChat id costs. */
    static final int CONTACT_PRICE = 20;
    static final int PHOTO_PAGE_SIZE = 12;

    private ShopApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;

        // params serverUid, offset, latestTime; anyone may look, the caller (if logged in) sees what they bought
        server.on("user/getUserDetailInfo.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User target = user(store, req.get("serverUid"));
                if (target == null) {
                    return Reply.fail("该用户不存在");
                }
                return Reply.ok("", page(store, req.caller(), target));
            }
        });

        server.on("user/getMyHomePage.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                return me == null ? Reply.notLoggedIn() : Reply.ok("", page(store, me, me));
            }
        });

        // params serverUid, offset, latestTime ("" or "null" on the first page)
        server.on("user/photo/getServerPics.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User target = user(store, req.get("serverUid"));
                if (target == null) {
                    return Reply.fail("该用户不存在");
                }
                int offset;
                try {
                    offset = Integer.parseInt(req.get("offset"));
                } catch (NumberFormatException e) {
                    offset = 0;
                }
                String latestTime = req.get("latestTime");
                if (latestTime.isEmpty() || "null".equals(latestTime)) {
                    latestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                }
                JSONObject data = new JSONObject();
                synchronized (store) {
                    data.put("pics", Reply.page(new ArrayList<JSONObject>(store.photos(target.uid)), offset,
                            PHOTO_PAGE_SIZE, latestTime));
                }
                return Reply.ok("", data);
            }
        });

        // params serveId, contentType (invite / join); msg = the text of the next step
        server.on("serve/order/init.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    Serve s = serve(store, req.get("serveId"));
                    JSONObject refused = checkBooking(store, me, s, req.get("contentType"));
                    if (refused != null) {
                        return refused;
                    }
                    if (s.autoCreate) {
                        return Reply.ok("约<font color=\"#ff6c00\">" + s.user.nickname + "</font>做什么？送TA一份心币红包吧", null);
                    }
                    if (RewardType.Sell.getKey().equals(s.payer) && s.fee > 0) {
                        return Reply.ok("报名「" + s.title + "」需支付" + s.fee + "心币，确定报名吗？", null);
                    }
                    return Reply.ok("确定报名「" + s.title + "」吗？", null);
                }
            }
        });

        // params serveId, categoryCode, giftType (redPacket), giftNum: the coins given with the invitation
        server.on("serve/order/invite/pay.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                JSONObject cate = null;
                for (Object o : store.systemCodes.getJSONArray("serveCates")) {
                    if (((JSONObject) o).getString("code").equals(req.get("categoryCode"))) {
                        cate = (JSONObject) o;
                    }
                }
                if (cate == null) {
                    return Reply.fail("请选择约会类型");
                }
                if (!PacketType.redPacket.getValue().equals(req.get("giftType"))) {
                    return Reply.fail("礼物类型不正确");
                }
                int coins;
                try {
                    coins = Integer.parseInt(req.get("giftNum").trim());
                } catch (NumberFormatException e) {
                    coins = 0;
                }
                if (coins <= 0) {
                    return Reply.fail("请输入正确的心币数");
                }
                synchronized (store) {
                    Serve s = serve(store, req.get("serveId"));
                    JSONObject refused = checkBooking(store, me, s, SignUpType.YueTa.getValue());
                    if (refused != null) {
                        return refused;
                    }
                    if (me.balance < coins) {
                        return Reply.fail(ResultCode.Fail_Pay_noMoney, "心币余额不足，请先充值");
                    }
                    me.balance -= coins;
                    Order o = book(store, me, s);
                    o.fee = coins;
                    o.categoryCode = cate.getIntValue("code");
                    o.payer = RewardType.Sell.getKey();
                }
                return Reply.ok("约TA成功，等待对方接约", null);
            }
        });

        // params serveId: signing up to a service, paying its fee when the booker pays
        server.on("serve/order/join/pay.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    Serve s = serve(store, req.get("serveId"));
                    JSONObject refused = checkBooking(store, me, s, SignUpType.BaoMing.getValue());
                    if (refused != null) {
                        return refused;
                    }
                    boolean bookerPays = RewardType.Sell.getKey().equals(s.payer);
                    if (bookerPays && me.balance < s.fee) {
                        return Reply.fail(ResultCode.Fail_Pay_noMoney, "心币余额不足，请先充值");
                    }
                    if (bookerPays) {
                        me.balance -= s.fee;
                    }
                    Order o = book(store, me, s);
                    o.fee = s.fee;
                    o.categoryCode = s.categoryCode;
                    o.payer = s.payer;
                }
                return Reply.ok("报名成功，等待对方接约", null);
            }
        });

        // params targetUid, contentType (buyMobile / buyWx); msg = the purchase to confirm
        server.on("buy/order/init.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    User target = user(store, req.get("targetUid"));
                    JSONObject refused = checkPurchase(store, me, target, req.get("contentType"));
                    return refused != null ? refused
                            : Reply.ok("查看TA的" + label(req.get("contentType")) + "需支付" + CONTACT_PRICE + "心币，确定购买吗？", null);
                }
            }
        });

        server.on("buy/order/pay.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    User target = user(store, req.get("targetUid"));
                    String channel = req.get("contentType");
                    JSONObject refused = checkPurchase(store, me, target, channel);
                    if (refused != null) {
                        return refused;
                    }
                    if (me.balance < CONTACT_PRICE) {
                        return Reply.fail(ResultCode.Fail_Pay_noMoney, "心币余额不足，请先充值");
                    }
                    me.balance -= CONTACT_PRICE;
                    Order o = store.newOrder(me, target);
                    o.orderType = channel;
                    o.fee = CONTACT_PRICE;
                    o.title = "查看" + label(channel);
                    o.move(OrderStatus.confirm);
                    return Reply.ok("购买成功，" + label(channel) + "已显示在TA的主页", null);
                }
            }
        });
    }

    /** {user: ...}: the target's profile, report, newest serve and chat id; mobile and wx only for the owner or a buyer. */
    private static JSONObject page(Store store, User viewer, User target) {
        synchronized (store) {
            JSONObject data = MyApi.userData(target);
            JSONObject u = data.getJSONObject("user");
            u.remove("token");
            u.remove("account");
            if (viewer != target && !bought(store, viewer, target, BuyChannel.Mobile.getValue())) {
                u.remove("mobile");
            }
            if (viewer != target && !bought(store, viewer, target, BuyChannel.Wx.getValue())) {
                u.remove("wx");
            }
            u.put("HXUserId", store.chatAccount(target)[0]);
            int pics = 0;
            for (JSONObject pic : store.photos(target.uid)) {
                if (PrivacyLevel.Public.getValue().equals(pic.getString("picType"))) {
                    pics++;
                }
            }
            String[] fields = {target.nickname, target.sex, target.icon, target.age, target.height, target.weight,
                    target.diploma, target.income, target.job, target.emotion, target.provinceCode, target.cityCode,
                    target.voiceIntroUrl};
            int filled = 0;
            for (String f : fields) {
                if (!empty(f)) {
                    filled++;
                }
            }
            JSONObject report = new JSONObject();
            report.put("picNum", pics);
            report.put("precentNum", filled * 100 / fields.length);
            u.put("report", report);
            for (Serve s : store.serves()) {
                if (s.user == target) {
                    JSONObject serve = new JSONObject();
                    serve.put("id", s.id);
                    serve.put("title", s.title);
                    serve.put("autoCreate", s.autoCreate);
                    serve.put("reserve", viewer != null && openBooking(store, viewer, s) != null);
                    u.put("serve", serve);
                    break;
                }
            }
            return data;
        }
    }

    /** Why the user may not book the serve (null when they may): missing serve, own serve, booked already, profile, mobile. */
    private static JSONObject checkBooking(Store store, User me, Serve s, String contentType) {
        if (s == null) {
            return Reply.fail("服务不存在");
        }
        if (s.user == me) {
            return Reply.fail("不能约自己");
        }
        if (!(s.autoCreate ? SignUpType.YueTa : SignUpType.BaoMing).getValue().equals(contentType)) {
            return Reply.fail("参数错误");
        }
        if (openBooking(store, me, s) != null) {
            return Reply.fail(ResultCode.Fail_Has_Buy, "你已经约过TA了，去约单里看看吧");
        }
        if (empty(me.icon) || empty(me.age)) {
            return Reply.fail(ResultCode.Fail_No_Info, "请先完善您的资料");
        }
        if (empty(me.mobile)) {
            return Reply.fail(ResultCode.Fail_No_Mobile, "请先绑定手机号");
        }
        return null;
    }

    /** Why the user may not buy the target's contact (null when they may); to buy one, show your own of the same kind. */
    private static JSONObject checkPurchase(Store store, User me, User target, String channel) {
        boolean mobile = BuyChannel.Mobile.getValue().equals(channel);
        if (!mobile && !BuyChannel.Wx.getValue().equals(channel)) {
            return Reply.fail("参数错误");
        }
        if (target == null) {
            return Reply.fail("该用户不存在");
        }
        if (target == me) {
            return Reply.fail("不能购买自己的" + label(channel));
        }
        if (empty(mobile ? target.mobile : target.wx)) {
            return Reply.fail("TA还没有绑定" + label(channel));
        }
        if (bought(store, me, target, channel)) {
            return Reply.fail(ResultCode.Fail_Has_Buy, "你已购买过TA的" + label(channel) + "，去约单里看看吧");
        }
        if (empty(me.icon) || empty(me.age)) {
            return Reply.fail(ResultCode.Fail_No_Info, "请先完善您的资料");
        }
        if (mobile && empty(me.mobile)) {
            return Reply.fail(ResultCode.Fail_No_Mobile, "请先绑定您的手机号");
        }
        if (!mobile && empty(me.wx)) {
            return Reply.fail(ResultCode.Fail_No_Wx, "请先绑定您的微信号");
        }
        return null;
    }

    /** A paid order of the serve for its owner (status paid), made for the booker. */
    private static Order book(Store store, User me, Serve s) {
        Order o = store.newOrder(me, s.user);
        o.serveId = s.id;
        o.title = s.title;
        o.picUrl = s.servePic;
        o.move(OrderStatus.paid);
        return o;
    }

    /** The user's booking of the serve that is still under way (not paid for, waiting, or accepted), or null. */
    private static Order openBooking(Store store, User me, Serve s) {
        for (Order o : store.ordersOf(me)) {
            if (o.buyer == me && o.serveId == s.id && BuyChannel.BuyServe.getValue().equals(o.orderType)
                    && (OrderStatus.nopay.getCode().equals(o.statusCode) || OrderStatus.paid.getCode().equals(o.statusCode)
                    || OrderStatus.accept.getCode().equals(o.statusCode))) {
                return o;
            }
        }
        return null;
    }

    private static boolean bought(Store store, User me, User target, String channel) {
        if (me == null) {
            return false;
        }
        for (Order o : store.ordersOf(me)) {
            if (o.buyer == me && o.seller == target && channel.equals(o.orderType)) {
                return true;
            }
        }
        return false;
    }

    private static Serve serve(Store store, String id) {
        for (Serve s : store.serves()) {
            if (String.valueOf(s.id).equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static User user(Store store, String uid) {
        try {
            return store.user(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String label(String channel) {
        return BuyChannel.Mobile.getValue().equals(channel) ? "手机号" : "微信号";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
