// Stands in for the app's own server (not available): the home tab's endpoints.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.PacketType;
import com.misano.circle.V500.ResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The home list (a logged-in user sees the serves of the other sex) and the visitors' list (the serves of the
 * chosen sex), both paged by offset with the newest time of the first page; the notices and their click reports;
 * the chat account and contacts the main screen fetches at start; publishing a "约TA" wish.
 */
final class HomeApi {
    /** Rows per page of the home lists. */
    static final int PAGE_SIZE = 10;

    private HomeApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;
        // A notice whose page this server serves; a link to one of its pages is kept relative to its URL.
        JSONObject notice = new JSONObject();
        notice.put("id", "1");
        notice.put("title", "缘圈新人活动");
        notice.put("linkType", JumpPage.H5.getKey());
        notice.put("linkPoint", "h5/activeIntro.html");
        notice.put("listenClick", true);
        synchronized (store) {
            store.notices.add(notice);
        }

        // params offset, latestTime, flag (open / refresh)
        server.on("V120/serve/getHomeServes.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String sex = me.sex == null ? null
                        : GenderFilter.Boy.getKey().equals(me.sex) ? GenderFilter.Girl.getKey() : GenderFilter.Boy.getKey();
                return servesPage(store, req, sex, me);
            }
        });

        // params offset, latestTime, sex (the sex the visitor chose to look at)
        server.on("V120/user/walk/walk.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String sex = req.get("sex");
                if (!sex.equals(GenderFilter.Boy.getKey()) && !sex.equals(GenderFilter.Girl.getKey())) {
                    return Reply.fail("请选择性别");
                }
                return servesPage(store, req, sex, null);
            }
        });

        server.on("system/notice/getNewest.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                JSONArray notices = new JSONArray();
                synchronized (store) {
                    for (JSONObject notice : store.notices) {
                        JSONObject n = notice.clone();
                        String link = n.getString("linkPoint");
                        if (link != null && link.startsWith("h5/")) {
                            n.put("linkPoint", req.serverUrl + link);
                        }
                        notices.add(n);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("notices", notices);
                return Reply.ok("", data);
            }
        });

        server.on("report/notice/click/save.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String id = req.get("noticeId");
                synchronized (store) {
                    for (JSONObject notice : store.notices) {
                        if (id.equals(notice.getString("id"))) {
                            Integer n = store.noticeClicks.get(id);
                            store.noticeClicks.put(id, n == null ? 1 : n + 1);
                            return Reply.ok("", null);
                        }
                    }
                }
                return Reply.fail("没有该通知");
            }
        });

        server.on("im/auth.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String[] account = store.chatAccount(me);
                JSONObject data = new JSONObject();
                data.put("HXUserId", account[0]);
                data.put("HXUserPwd", account[1]);
                return Reply.ok("", data);
            }
        });

        server.on("contact/getSysContacts.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                JSONObject data = new JSONObject();
                synchronized (store) {
                    data.put("admins", contactList(store, store.admins, store.shielded(me.uid)));
                    data.put("contacts", contactList(store, store.contacts(me.uid), store.shielded(me.uid)));
                }
                return Reply.ok("", data);
            }
        });

        // A wish: params categoryCode (a serveCates code), giftType (redPacket), giftNum (the coins offered,
        // held from the balance).
        server.on("serve/create.json", AppServer.Kind.SIGNED, new Handler() {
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
                    return Reply.fail("请输入正确的心币数");
                }
                if (coins < cate.getIntValue("minXb") || coins > cate.getIntValue("maxXb")) {
                    return Reply.fail("心币数须在" + cate.getIntValue("minXb") + "到" + cate.getIntValue("maxXb") + "之间");
                }
                if (empty(me.icon) || empty(me.age)) {
                    return Reply.fail(ResultCode.Fail_No_Info, "请先完善您的资料");
                }
                synchronized (store) {
                    if (me.balance < coins) {
                        return Reply.fail(ResultCode.Fail_Pay_noMoney, "余额不足，请先充值");
                    }
                    me.balance -= coins;
                    Serve s = store.newServe(me);
                    s.autoCreate = true;
                    s.categoryCode = cate.getIntValue("code");
                    s.categoryName = cate.getString("name");
                    s.title = cate.getString("intro");
                    s.giftNum = coins;
                }
                return Reply.ok("发布成功", null);
            }
        });
    }

    /** One page of the serves of users of this sex (all when null), other than the caller's own. */
    private static JSONObject servesPage(Store store, Request req, String sex, User me) {
        int offset;
        try {
            offset = Math.max(0, Integer.parseInt(req.get("offset")));
        } catch (NumberFormatException e) {
            return Reply.fail("参数错误");
        }
        long latest = System.currentTimeMillis();
        if (offset > 0) {
            try {
                latest = Long.parseLong(req.get("latestTime"));
            } catch (NumberFormatException e) {
                return Reply.fail("参数错误");
            }
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Serve s : store.serves()) {
            if (s.createTime <= latest && (sex == null || sex.equals(s.user.sex)) && (me == null || s.user != me)) {
                rows.add(s.toJson());
            }
        }
        JSONObject data = new JSONObject();
        data.put("serves", Reply.page(rows, offset, PAGE_SIZE, String.valueOf(latest)));
        return Reply.ok("", data);
    }

    private static JSONArray contactList(Store store, List<Long> uids, Set<Long> shielded) {
        JSONArray list = new JSONArray();
        for (Long uid : uids) {
            User u = store.user(uid);
            if (u != null) {
                String[] account = store.chatAccount(u);
                JSONObject c = new JSONObject();
                c.put("uid", u.uid);
                c.put("HXUserId", account[0]);
                c.put("nickname", u.nickname);
                c.put("icon", u.icon);
                c.put("shield", shielded.contains(u.uid));
                list.add(c);
            }
        }
        return list;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
