// Stands in for the app's own server (not available): the services of the other app version.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.NeedFlag;
import com.misano.circle.V500.OrderStatus;
import com.misano.circle.V500.RewardType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A user's services: publish, edit, switch on/off, delete, the owner's and another user's lists, a channel's
 * services, the detail page (visits), likes and who liked or visited, messages and replies, booking one, sharing
 * one, and cash withdrawal.
 */
public final class ServeApi {
    private static final int PAGE_SIZE = 10;
    /** Withdrawal limits in coins, the app's own defaults (MyKitActivity minFee / maxFee). */
    static final int MIN_DRAW = 100;
    static final int MAX_DRAW = 500;

    private ServeApi() {
    }

    public static void register(AppServer server) {
        final Store store = server.store;

        // (a) the full form: content_id, title, serve_pic_url, fee, payer, serve_time, serve_time_unit, intro,
        // transType, province, city, sound_intro_url; (b) a channel's: topicId, title, picUrl, intro, soundIntroUrl,
        // fee, time.
        server.on("***serve/create.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                boolean channel = !req.get("topicId").isEmpty();
                if (channel && store.topic(req.get("topicId")) == null) {
                    return Reply.fail("频道不存在");
                }
                if (!channel && content(store, req.get("content_id")) == null) {
                    return Reply.fail("请选择服务类型");
                }
                if (req.get("title").trim().isEmpty()) {
                    return Reply.fail("请输入服务标题");
                }
                int fee;
                try {
                    fee = Integer.parseInt(req.get("fee").trim());
                } catch (NumberFormatException e) {
                    return Reply.fail("请输入正确的费用");
                }
                Serve s = store.newServe(me);
                s.title = req.get("title").trim();
                s.fee = fee;
                s.intro = req.get("intro");
                if (channel) {
                    s.topicId = req.get("topicId");
                    s.servePic = req.get("picUrl");
                    s.soundIntroUrl = req.get("soundIntroUrl");
                    s.time = req.get("time");
                } else {
                    JSONObject c = content(store, req.get("content_id"));
                    s.categoryCode = c.getIntValue("code");
                    s.categoryName = c.getString("label");
                    s.servePic = req.get("serve_pic_url");
                    s.soundIntroUrl = req.get("sound_intro_url");
                    s.time = req.get("serve_time");
                    s.timeUnit = req.get("serve_time_unit");
                    s.transType = req.get("transType");
                    s.provinceCode = req.get("province");
                    s.cityCode = req.get("city");
                    if (!req.get("payer").isEmpty()) {
                        s.payer = req.get("payer");
                    }
                }
                return Reply.ok("发布成功", null);
            }
        });

        server.on("***serve/edit.json", AppServer.Kind.SIGNED, new OwnServeHandler(store) {
            @Override
            JSONObject actOwn(User me, Serve s, Request req) {
                if (!req.get("title").isEmpty()) {
                    s.title = req.get("title");
                }
                if (!req.get("picUrl").isEmpty()) {
                    s.servePic = req.get("picUrl");
                }
                if (!req.get("intro").isEmpty()) {
                    s.intro = req.get("intro");
                }
                if (!req.get("soundIntroUrl").isEmpty()) {
                    s.soundIntroUrl = req.get("soundIntroUrl");
                }
                s.modifyTime = System.currentTimeMillis();
                return Reply.ok("修改成功", null);
            }
        });

        server.on("***serve/updateStatus.json", AppServer.Kind.SIGNED, new OwnServeHandler(store) {
            @Override
            JSONObject actOwn(User me, Serve s, Request req) {
                String status = req.get("status");
                if (!AuditStatus.Open.getKey().equals(status) && !AuditStatus.Pause.getKey().equals(status)) {
                    return Reply.fail("状态不正确");
                }
                if (status.equals(s.status)) {
                    return Reply.fail(AuditStatus.Open.getKey().equals(status) ? "服务已开启" : "服务已暂停");
                }
                s.status = status;
                return Reply.ok(AuditStatus.Open.getKey().equals(status) ? "已开启" : "已暂停", null);
            }
        });

        server.on("***serve/delete.json", AppServer.Kind.SIGNED, new OwnServeHandler(store) {
            @Override
            JSONObject actOwn(User me, Serve s, Request req) {
                store.removeServe(s);
                return Reply.ok("已删除", null);
            }
        });

        server.on("***serve/getMyServes.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                return servesPage(store, me, req, me.uid, null, false);
            }
        });

        server.on("***serve/getUserServes.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                long uid;
                try {
                    uid = Long.parseLong(req.get("serverUid"));
                } catch (NumberFormatException e) {
                    return Reply.fail("用户不存在");
                }
                if (store.user(uid) == null) {
                    return Reply.fail("用户不存在");
                }
                return servesPage(store, req.caller(), req, uid, null, true);
            }
        });

        server.on("***serve/getByTopic.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                if (store.topic(req.get("topicId")) == null) {
                    return Reply.fail("频道不存在");
                }
                return servesPage(store, req.caller(), req, -1, req.get("topicId"), true);
            }
        });

        // A visit by someone other than the owner is counted once per visitor.
        server.on("***serve/getDetail.json", AppServer.Kind.SIGNED, new ServeHandler(store) {
            @Override
            JSONObject act(User me, Serve s, Request req) {
                synchronized (store) {
                    if (me != null && me.uid != s.user.uid && !s.visitors.contains(me.uid)) {
                        s.visitors.add(me.uid);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("serve", toJson(store, s, me));
                return Reply.ok("", data);
            }
        });

        server.on("***serve/praise.json", AppServer.Kind.SIGNED, new ServeHandler(store) {
            @Override
            JSONObject act(User me, Serve s, Request req) {
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    if (s.praisers.contains(me.uid)) {
                        return Reply.fail("您已经赞过了");
                    }
                    s.praisers.add(me.uid);
                }
                return Reply.ok("点赞成功", null);
            }
        });

        server.on("***serve/getPraiseUsers.json", AppServer.Kind.SIGNED, new UsersHandler(store, true));
        server.on("***serve/getVisitUsers.json", AppServer.Kind.SIGNED, new UsersHandler(store, false));

        server.on("***serve/message/getByServeId.json", AppServer.Kind.SIGNED, new ServeHandler(store) {
            @Override
            JSONObject act(User me, Serve s, Request req) {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                synchronized (store) {
                    for (int i = s.messages.size() - 1; i >= 0; i--) {
                        JSONObject m = s.messages.get(i);
                        JSONObject row = new JSONObject();
                        row.put("content", m.getString("content"));
                        row.put("soundContentUrl", m.getString("soundContentUrl"));
                        row.put("time", m.getString("time"));
                        row.put("user", publicUser(store, store.user(m.getLongValue("uid"))));
                        if (m.containsKey("receiveUid")) {
                            row.put("receiveUser", publicUser(store, store.user(m.getLongValue("receiveUid"))));
                        }
                        rows.add(row);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("messages", Reply.page(rows, offset(req), PAGE_SIZE, now()));
                return Reply.ok("", data);
            }
        });

        server.on("***serve/message/create.json", AppServer.Kind.SIGNED, new MessageHandler(store, false));
        server.on("***serve/message/reply.json", AppServer.Kind.SIGNED, new MessageHandler(store, true));

        // Booking a service makes an order; the booker pays at once when the fee is theirs to pay (payer "sell").
        server.on("***serve/order/create.json", AppServer.Kind.SIGNED, new ServeHandler(store) {
            @Override
            JSONObject act(User me, Serve s, Request req) {
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                if (me.uid == s.user.uid) {
                    return Reply.fail("不能预约自己的服务");
                }
                if (!AuditStatus.Open.getKey().equals(s.status)) {
                    return Reply.fail("该服务已暂停");
                }
                Order o = store.newOrder(me, s.user);
                o.serveId = s.id;
                o.title = s.title;
                o.fee = s.fee;
                o.time = s.time;
                o.picUrl = s.servePic;
                o.categoryCode = s.categoryCode;
                o.payer = s.payer;
                boolean mustPay = o.payingSide() == me && o.fee > 0;
                if (!mustPay) {
                    o.move(OrderStatus.paid);
                }
                JSONObject data = new JSONObject();
                data.put("orderNo", o.orderNo);
                data.put("isPay", mustPay ? NeedFlag.Need.getValue() : NeedFlag.No.getValue());
                return Reply.ok(mustPay ? "预约成功，请支付" : "预约成功", data);
            }
        });

        server.on("share/serve/getContent.json", AppServer.Kind.SIGNED, new ServeHandler(store) {
            @Override
            JSONObject act(User me, Serve s, Request req) {
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                synchronized (store) {
                    store.shareTokens.put(token, me.uid);
                }
                JSONObject content = new JSONObject();
                content.put("title", s.title);
                content.put("pic", s.servePic);
                content.put("content", s.intro);
                content.put("jumpUrl", req.serverUrl + "share/serve?serveId=" + s.id + "&token=" + token);
                content.put("token", token);
                JSONObject data = new JSONObject();
                data.put("shareContent", content);
                return Reply.ok("", data);
            }
        });

        server.on("share/serve/click.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    Long owner = store.shareTokens.get(req.get("shareToken"));
                    if (owner == null || owner != me.uid) {
                        return Reply.fail("分享已失效，请重新分享");
                    }
                    store.shareReports.add(new String[]{String.valueOf(me.uid), req.get("shareToken"),
                            req.get("shareType"), "click", req.get("serveId")});
                }
                return Reply.ok("", null);
            }
        });

        // Cash out of the coin balance: whole coins within the limits, no more than the balance.
        server.on("***user/wallet/drawCash.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                if (req.get("name").trim().isEmpty() || req.get("account").trim().isEmpty()) {
                    return Reply.fail("请填写收款人和账号");
                }
                int amount;
                try {
                    amount = Integer.parseInt(req.get("amount").trim());
                } catch (NumberFormatException e) {
                    return Reply.fail("请输入正确的金额");
                }
                if (amount < MIN_DRAW || amount > MAX_DRAW) {
                    return Reply.fail("提现金额须在" + MIN_DRAW + "到" + MAX_DRAW + "之间");
                }
                synchronized (store) {
                    if (me.balance < amount) {
                        return Reply.fail("余额不足，当前可提现" + me.balance);
                    }
                    me.balance -= amount;
                    store.withdrawals.add(new String[]{String.valueOf(me.uid), req.get("name"), req.get("account"),
                            String.valueOf(amount), req.get("type")});
                }
                return Reply.ok("提现申请已提交，余额" + me.balance, null);
            }
        });
    }

    /** The serves of one owner (uid), or of one channel (topicId), newest first; others see only the open ones. */
    private static JSONObject servesPage(Store store, User me, Request req, long uid, String topicId, boolean openOnly) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        synchronized (store) {
            for (Serve s : store.serves()) {
                if (s.autoCreate || (topicId == null ? s.user.uid != uid : !topicId.equals(s.topicId))) {
                    continue;
                }
                if (openOnly && !AuditStatus.Open.getKey().equals(s.status)) {
                    continue;
                }
                rows.add(toJson(store, s, me));
            }
        }
        JSONObject data = new JSONObject();
        data.put("serves", Reply.page(rows, offset(req), PAGE_SIZE, now()));
        return Reply.ok("", data);
    }

    /** A ServiceHomeBO as the viewer (may be null) sees it. */
    static JSONObject toJson(Store store, Serve s, User viewer) {
        JSONObject o = new JSONObject();
        o.put("id", s.id);
        o.put("title", s.title);
        o.put("picUrl", s.servePic);
        o.put("fee", String.valueOf(s.fee));
        o.put("payer", s.payer);
        o.put("time", s.time == null ? null : s.time + (s.timeUnit == null ? "" : s.timeUnit));
        o.put("modifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.modifyTime)));
        o.put("intro", s.intro);
        o.put("soundIntroUrl", s.soundIntroUrl);
        o.put("status", s.status);
        o.put("transType", s.transType);
        o.put("praise", viewer != null && s.praisers.contains(viewer.uid));
        if (s.cityCode != null) {
            JSONObject city = new JSONObject();
            city.put("code", s.cityCode);
            o.put("city", city);
        }
        if (s.provinceCode != null) {
            JSONObject prov = new JSONObject();
            prov.put("code", s.provinceCode);
            o.put("province", prov);
        }
        JSONObject category = new JSONObject();
        category.put("code", s.categoryCode);
        category.put("name", s.categoryName);
        o.put("category", category);
        JSONObject report = new JSONObject();
        report.put("praiseNum", s.praisers.size());
        report.put("allMsgNum", s.messages.size());
        report.put("visitNum", String.valueOf(s.visitors.size()));
        o.put("report", report);
        Topic t = s.topicId == null ? null : store.topic(s.topicId);
        if (t != null) {
            JSONObject topic = new JSONObject();
            topic.put("name", t.name);
            o.put("topic", topic);
        }
        JSONObject u = publicUser(store, s.user);
        JSONObject score = new JSONObject();
        int n = 0;
        int sum = 0;
        for (Order order : store.ordersOf(s.user)) {
            String given = order.scores.get(order.buyer.uid == s.user.uid ? order.seller.uid : order.buyer.uid);
            if (given != null) {
                try {
                    sum += Integer.parseInt(given);
                    n++;
                } catch (NumberFormatException ignored) {
                    // a score the client sent as a label
                }
            }
        }
        score.put("scoreNum", n);
        score.put("avgScore", n == 0 ? 0 : (float) sum / n);
        u.put("report", score);
        o.put("user", u);
        return o;
    }

    /** The fields of a user that others may see. */
    static JSONObject publicUser(Store store, User user) {
        JSONObject u = new JSONObject();
        if (user == null) {
            return u;
        }
        u.put("uid", user.uid);
        u.put("HXUserId", store.chatAccount(user)[0]);
        u.put("icon", user.icon);
        u.put("nickname", user.nickname);
        u.put("sex", user.sex);
        if (user.vipExpireTime != null) {
            JSONObject vip = new JSONObject();
            vip.put("expireTime", user.vipExpireTime);
            u.put("vip", vip);
        }
        return u;
    }

    private static JSONObject content(Store store, String code) {
        for (Object c : store.systemCodes.getJSONArray("serveContents")) {
            JSONObject type = (JSONObject) c;
            if (type.getString("code").equals(code)) {
                return type;
            }
            for (Object sub : type.getJSONArray("subContents")) {
                if (((JSONObject) sub).getString("code").equals(code)) {
                    return (JSONObject) sub;
                }
            }
        }
        return null;
    }

    private static int offset(Request req) {
        try {
            return Math.max(0, Integer.parseInt(req.get("offset")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** A request about one serve (serveId); the caller may be null where visitors may ask. */
    abstract static class ServeHandler implements Handler {
        final Store store;

        ServeHandler(Store store) {
            this.store = store;
        }

        @Override
        public JSONObject handle(Request req) {
            Serve s;
            try {
                s = store.serve(Long.parseLong(req.get("serveId")));
            } catch (NumberFormatException e) {
                s = null;
            }
            if (s == null || s.autoCreate) {
                return Reply.fail("服务不存在");
            }
            return act(req.caller(), s, req);
        }

        abstract JSONObject act(User me, Serve s, Request req);
    }

    /** A request about one of the caller's own serves. */
    abstract static class OwnServeHandler extends ServeHandler {
        OwnServeHandler(Store store) {
            super(store);
        }

        @Override
        public JSONObject handle(Request req) {
            final User me = req.caller();
            if (me == null) {
                return Reply.notLoggedIn();
            }
            return super.handle(req);
        }

        @Override
        final JSONObject act(User me, Serve s, Request req) {
            if (s.user.uid != me.uid) {
                return Reply.fail("只能修改自己的服务");
            }
            return actOwn(me, s, req);
        }

        abstract JSONObject actOwn(User me, Serve s, Request req);
    }

    /** Who liked (praise) or visited a serve, newest first: UserBO fields plus visitTime. */
    static final class UsersHandler extends ServeHandler {
        private final boolean praise;

        UsersHandler(Store store, boolean praise) {
            super(store);
            this.praise = praise;
        }

        @Override
        JSONObject act(User me, Serve s, Request req) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            synchronized (store) {
                List<Long> uids = praise ? s.praisers : s.visitors;
                for (int i = uids.size() - 1; i >= 0; i--) {
                    rows.add(publicUser(store, store.user(uids.get(i))));
                }
            }
            JSONObject data = new JSONObject();
            data.put("users", Reply.page(rows, offset(req), PAGE_SIZE, now()));
            return Reply.ok("", data);
        }
    }

    /** A message (text or voice) on a serve, or a reply to one user's message (receiveUid). */
    static final class MessageHandler extends ServeHandler {
        private final boolean reply;

        MessageHandler(Store store, boolean reply) {
            super(store);
            this.reply = reply;
        }

        @Override
        JSONObject act(User me, Serve s, Request req) {
            if (me == null) {
                return Reply.notLoggedIn();
            }
            if (req.get("content").trim().isEmpty() && req.get("soundContentUrl").isEmpty()) {
                return Reply.fail("请输入留言内容");
            }
            JSONObject m = new JSONObject();
            m.put("uid", me.uid);
            m.put("content", req.get("content"));
            m.put("soundContentUrl", req.get("soundContentUrl"));
            m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            if (reply) {
                long to;
                try {
                    to = Long.parseLong(req.get("receiveUid"));
                } catch (NumberFormatException e) {
                    return Reply.fail("回复的用户不存在");
                }
                if (store.user(to) == null) {
                    return Reply.fail("回复的用户不存在");
                }
                m.put("receiveUid", to);
            }
            synchronized (store) {
                s.messages.add(m);
            }
            return Reply.ok(reply ? "回复成功" : "留言成功", null);
        }
    }
}
