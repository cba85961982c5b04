// Stands in for the app's own server (not available): the endpoints only the other app version's screens call.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.CardKind;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.RequestStatus;
import com.misano.circle.V500.ResultCode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The old home lists (HomeSingleFragment, HomeNewDoubleFragment): the services with the filters of the filter dialog
 * and screens (sex, age, height, emotion, serve_content, province, city, payer), old paging (data.services, data.ntof,
 * data.latest_time).
 * The old orders tabs (YyFragment): the orders others placed with me (getYWServes.json, "TA约我") and the ones I placed
 * (getWYServes.json, "我约TA"), flat rows with the old paging (data.orders, data.ntof, data.latest_time); their
 * accept / refuse / confirm / close go to OrderApi's endpoints.
 * Quick booking ("极速预约", QuickYYActivity): the check (free cards left, the booking still being sent), the booking
 * itself (a free card, or coins within one of the system's quickReserveXbLimits, held while it is sent) and its cancel.
 */
final class OldApi {
    private OldApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;

        server.on("serve/searchIndexServes.json", AppServer.Kind.SIGNED, new HomeListHandler(store));

        server.on("serve/order/getYWServes.json", AppServer.Kind.SIGNED, new OrdersHandler(store, true));
        server.on("serve/order/getWYServes.json", AppServer.Kind.SIGNED, new OrdersHandler(store, false));

        server.on("***serve/order/quick/check.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                JSONObject data = new JSONObject();
                synchronized (store) {
                    data.put("usableTimes", freeCards(store, me));
                    JSONObject sent = sentReserve(store, me);
                    if (sent != null) {
                        JSONObject status = new JSONObject();
                        status.put("reserveId", sent.getString("reserveId"));
                        status.put("status", sent.getString("status"));
                        status.put("sentNum", 0);
                        status.put("users", new JSONArray());
                        data.put("reserveStatus", status);
                    }
                }
                return Reply.ok("", data);
            }
        });

        // params maxXb, minXb, reserveType (freeCard / xb)
        server.on("***serve/order/quick/create.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String type = req.get("reserveType");
                synchronized (store) {
                    if (sentReserve(store, me) != null) {
                        return Reply.fail("你已有一个正在进行的极速预约");
                    }
                    int held = 0;
                    if (CardKind.freeCard.getValue().equals(type)) {
                        if (freeCards(store, me) <= 0) {
                            return Reply.fail(ResultCode.Fail_one_noFreeNums, "免费次数已用完");
                        }
                        store.quickFreeCards.put(me.uid, freeCards(store, me) - 1);
                    } else if (CardKind.xb.getValue().equals(type)) {
                        int max = number(req.get("maxXb"));
                        if (!isLimit(store, number(req.get("minXb")), max)) {
                            return Reply.fail("请选择心币范围");
                        }
                        if (me.balance < max) {
                            return Reply.fail(ResultCode.Fail_Pay_noMoney, "心币余额不足，请先充值");
                        }
                        me.balance -= max;
                        held = max;
                    } else {
                        return Reply.fail("预约类型不正确");
                    }
                    JSONObject r = new JSONObject();
                    r.put("reserveId", "Q" + (store.quickReserves.size() + 1) + "-" + me.uid);
                    r.put("uid", me.uid);
                    r.put("status", RequestStatus.sent.getValue());
                    r.put("reserveType", type);
                    r.put("held", held);
                    store.quickReserves.add(r);
                    JSONObject data = new JSONObject();
                    data.put("reserveId", r.getString("reserveId"));
                    return Reply.ok("极速预约已发出", data);
                }
            }
        });

        // params reserveId: stops a booking still being sent and gives back what it held
        server.on("***serve/order/quick/cancel.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    JSONObject r = sentReserve(store, me);
                    if (r == null || !r.getString("reserveId").equals(req.get("reserveId"))) {
                        return Reply.fail("预约不存在或已结束");
                    }
                    r.put("status", RequestStatus.stopped.getValue());
                    if (CardKind.freeCard.getValue().equals(r.getString("reserveType"))) {
                        store.quickFreeCards.put(me.uid, freeCards(store, me) + 1);
                    }
                    me.balance += r.getIntValue("held");
                    JSONObject data = new JSONObject();
                    data.put("reserveId", r.getString("reserveId"));
                    return Reply.ok("极速预约已取消", data);
                }
            }
        });
    }

    /** params sex, age, height, emotion, serve_content (JSON array of service content codes), province, city, payer. */
    private static final class HomeListHandler implements Handler {
        private static final int PAGE_SIZE = 10;
        /** Age and height option keys "1".."3": {from, to} (AgeFilterOption, HeightFilterOption). */
        private static final int[][] AGES = {{18, 25}, {25, 35}, {35, 200}};
        private static final int[][] HEIGHTS = {{160, 170}, {171, 180}, {181, 300}};
        private final Store store;

        HomeListHandler(Store store) {
            this.store = store;
        }

        @Override
        public JSONObject handle(Request req) {
            if (req.caller() == null) {
                return Reply.notLoggedIn();
            }
            long until = Long.MAX_VALUE;
            String latestTime = req.get("latestTime");
            if (!latestTime.isEmpty()) {
                until = number(latestTime);
            } else {
                latestTime = String.valueOf(System.currentTimeMillis());
            }
            java.util.Set<String> contents = contentNames(req.get("serve_content"));
            JSONArray rows = new JSONArray();
            synchronized (store) {
                for (Serve s : store.serves()) {
                    User u = s.user;
                    if (s.createTime <= until && any(req.get("sex"), u.sex) && any(req.get("payer"), s.payer)
                            && any(req.get("emotion"), u.emotion) && range(req.get("age"), AGES, u.age)
                            && range(req.get("height"), HEIGHTS, u.height)
                            && (!req.get("province").matches("|-1|0") ? req.get("province").equals(u.provinceCode) : true)
                            && (!req.get("city").matches("|-2|0") ? req.get("city").equals(u.cityCode) : true)
                            && (contents.isEmpty() || contents.contains(cateName(s.categoryCode)))) {
                        rows.add(row(s));
                    }
                }
            }
            int offset = Math.max(0, number(req.get("offset")));
            int to = Math.min(rows.size(), offset + PAGE_SIZE);
            JSONObject data = new JSONObject();
            data.put("services", offset < to ? new JSONArray(rows.subList(offset, to)) : new JSONArray());
            data.put("ntof", to < rows.size() ? to : -1);
            data.put("latest_time", latestTime);
            return Reply.ok("", data);
        }

        /** "0" (or nothing) lets every value through. */
        private static boolean any(String wanted, String value) {
            return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
        }

        private static boolean range(String key, int[][] ranges, String value) {
            int k = number(key);
            if (k < 1 || k > ranges.length) {
                return true;
            }
            int v = value == null ? -1 : number(value);
            return v >= ranges[k - 1][0] && v <= ranges[k - 1][1];
        }

        /** The labels of the chosen service contents (or their sub contents); empty for all. */
        private java.util.Set<String> contentNames(String codes) {
            java.util.Set<String> names = new java.util.HashSet<String>();
            JSONArray chosen;
            try {
                // HomeSingleFragment sends a JSON array, HomeNewDoubleFragment one code (0 for all)
                chosen = JSONArray.parseArray(codes.trim().startsWith("[") ? codes : "[" + codes + "]");
            } catch (RuntimeException e) {
                chosen = null;
            }
            if (chosen == null) {
                return names;
            }
            for (Object c : chosen) {
                for (Object o : store.systemCodes.getJSONArray("serveContents")) {
                    JSONObject content = (JSONObject) o;
                    for (Object sub : content.getJSONArray("subContents")) {
                        if (String.valueOf(c).equals(((JSONObject) sub).getString("code"))
                                || String.valueOf(c).equals(content.getString("code"))) {
                            names.add(((JSONObject) sub).getString("label"));
                        }
                    }
                }
            }
            return names;
        }

        private String cateName(int code) {
            for (Object o : store.systemCodes.getJSONArray("serveCates")) {
                if (((JSONObject) o).getIntValue("code") == code) {
                    return ((JSONObject) o).getString("name");
                }
            }
            return null;
        }

        private JSONObject row(Serve s) {
            JSONObject r = new JSONObject();
            r.put("serveId", s.id);
            r.put("title", s.title);
            r.put("fee", String.valueOf(s.fee));
            r.put("content", s.intro);
            r.put("pic", s.servePic);
            r.put("payerCode", s.payer);
            for (Object o : store.systemCodes.getJSONArray("payers")) {
                if (((JSONObject) o).getString("code").equals(s.payer)) {
                    r.put("payerName", ((JSONObject) o).getString("name"));
                    r.put("payerIntro", ((JSONObject) o).getString("descript"));
                }
            }
            r.put("uid", s.user.uid);
            r.put("nickname", s.user.nickname);
            r.put("icon", s.user.icon);
            r.put("sex", s.user.sex);
            r.put("age", s.user.age);
            r.put("height", s.user.height);
            r.put("city", s.user.cityCode);
            return r;
        }
    }

    /** A list of the caller's orders, as seller ("TA约我") or buyer ("我约TA"); params status, offset, latestTime. */
    private static final class OrdersHandler implements Handler {
        private static final int PAGE_SIZE = 10;
        private final Store store;
        private final boolean asSeller;

        OrdersHandler(Store store, boolean asSeller) {
            this.store = store;
            this.asSeller = asSeller;
        }

        @Override
        public JSONObject handle(Request req) {
            User me = req.caller();
            if (me == null) {
                return Reply.notLoggedIn();
            }
            String status = req.get("status");
            long until = Long.MAX_VALUE;
            String latestTime = req.get("latestTime");
            if (!latestTime.isEmpty() && !"null".equals(latestTime)) {
                until = number(latestTime);
            }
            JSONArray rows = new JSONArray();
            synchronized (store) {
                for (Order o : store.ordersOf(me)) {
                    if ((asSeller ? o.seller : o.buyer) == me && o.createTime <= until
                            && (OrderStatus.all.getCode().equals(status) || o.statusCode.equals(status))) {
                        rows.add(row(o, asSeller ? o.buyer : o.seller, feeRule(store, o.categoryCode)));
                    }
                }
            }
            if (until == Long.MAX_VALUE) {
                latestTime = String.valueOf(System.currentTimeMillis());
            }
            int offset = Math.max(0, number(req.get("offset")));
            int to = Math.min(rows.size(), offset + PAGE_SIZE);
            JSONObject data = new JSONObject();
            data.put("orders", offset < to ? new JSONArray(rows.subList(offset, to)) : new JSONArray());
            data.put("ntof", to < rows.size() ? to : -1);
            data.put("latest_time", latestTime);
            return Reply.ok("", data);
        }

        /** The fee rule (once / instant) of a service category, from the system codes. */
        private static String feeRule(Store store, int categoryCode) {
            for (Object c : store.systemCodes.getJSONArray("serveCates")) {
                if (((JSONObject) c).getIntValue("code") == categoryCode) {
                    return ((JSONObject) c).getJSONObject("feeRule").getString("code");
                }
            }
            return null;
        }

        private static JSONObject row(Order o, User other, String feeRule) {
            JSONObject r = new JSONObject();
            r.put("orderNo", o.orderNo);
            r.put("status", o.statusCode);
            r.put("serveId", o.serveId);
            r.put("title", o.title);
            r.put("fee", String.valueOf(o.fee));
            r.put("content", o.descript);
            r.put("serveTime", o.time);
            r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.modifyTime)));
            r.put("pic", o.picUrl);
            r.put("payerCode", o.payer);
            r.put("feeRule", feeRule);
            r.put("uid", other.uid);
            r.put("nickname", other.nickname);
            r.put("icon", other.icon);
            r.put("sex", other.sex);
            return r;
        }
    }

    private static int freeCards(Store store, User u) {
        Integer n = store.quickFreeCards.get(u.uid);
        return n == null ? 0 : n;
    }

    private static JSONObject sentReserve(Store store, User u) {
        for (JSONObject r : store.quickReserves) {
            if (r.getLongValue("uid") == u.uid && RequestStatus.sent.getValue().equals(r.getString("status"))) {
                return r;
            }
        }
        return null;
    }

    private static boolean isLimit(Store store, int min, int max) {
        for (Object o : store.systemCodes.getJSONArray("quickReserveXbLimits")) {
            JSONObject l = (JSONObject) o;
            if (l.getIntValue("min") == min && l.getIntValue("max") == max) {
                return true;
            }
        }
        return false;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
