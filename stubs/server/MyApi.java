// Stands in for the app's own server (not available): the endpoints of the Me tab, the store and sharing.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.MemberType;
import com.misano.circle.V500.PayChannel;
import com.misano.circle.V500.PrivacyLevel;
import com.misano.circle.V500.SignatureBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

/**
 * The store list and pay orders, my profile (summary, balance, avatar, both edit forms), my photos, binding a
 * WeChat id, and the share-the-app content with its click and success reports.
 */
final class MyApi {
    /** Photos per page of user/photo/getMyPics.json. */
    static final int PHOTO_PAGE_SIZE = 12;

    private MyApi() {
    }

    /** What the store sells at start: coin packs and VIP memberships (money in yuan). */
    static JSONObject initialShop() {
        JSONObject shop = new JSONObject();
        JSONArray intros = new JSONArray();
        for (String label : new String[]{"VIP会员每天可免费发布心愿", "VIP会员资料优先展示", "VIP会员专属标识"}) {
            JSONObject intro = new JSONObject();
            intro.put("code", String.valueOf(intros.size() + 1));
            intro.put("label", label);
            intros.add(intro);
        }
        shop.put("intros", intros);
        JSONArray moneys = new JSONArray();
        moneys.add(item(6, 60, null, 0));
        moneys.add(item(30, 300, null, 0));
        moneys.add(item(98, 1000, null, 0));
        shop.put("moneys", moneys);
        JSONArray vips = new JSONArray();
        vips.add(item(30, 0, "VIP会员1个月", 30));
        vips.add(item(168, 0, "VIP会员6个月", 180));
        shop.put("vips", vips);
        return shop;
    }

    private static JSONObject item(int money, int jb, String vipLabel, int days) {
        JSONObject o = new JSONObject();
        o.put("money", money);
        o.put("moneyLabel", "￥" + money);
        o.put("jb", jb);
        o.put("jbLabel", jb + "金币");
        if (vipLabel != null) {
            o.put("vipLabel", vipLabel);
            o.put("days", days);
        }
        return o;
    }

    static void register(AppServer server) {
        final Store store = server.store;

        server.on("constants/getShopInitials.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                if (req.caller() == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    return Reply.ok("", JSONObject.parseObject(store.shop.toJSONString()));
                }
            }
        });

        // Creates an unpaid order of one store item; the answer is what the chosen pay app needs to start paying.
        server.on("pay/createOrder.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                String buyType = req.get("buyType");
                String payType = req.get("payType");
                String list = MemberType.JB.getValue().equals(buyType) ? "moneys"
                        : MemberType.VIP.getValue().equals(buyType) ? "vips" : null;
                if (list == null) {
                    return Reply.fail("购买类型不正确");
                }
                if (!PayChannel.AliPay.getValue().equals(payType) && !PayChannel.WexinPay.getValue().equals(payType)) {
                    return Reply.fail("支付方式不正确");
                }
                JSONObject item = null;
                synchronized (store) {
                    for (Object o : store.shop.getJSONArray(list)) {
                        if (((JSONObject) o).getString("money").equals(req.get("selectMoney"))) {
                            item = (JSONObject) o;
                        }
                    }
                    if (item == null) {
                        return Reply.fail("没有这个金额的商品");
                    }
                    JSONObject order = new JSONObject();
                    order.put("orderNo", store.newOrderNo());
                    order.put("uid", user.uid);
                    order.put("money", item.getIntValue("money"));
                    order.put("buyType", buyType);
                    order.put("payType", payType);
                    order.put("jb", item.getIntValue("jb"));
                    order.put("days", item.getIntValue("days"));
                    order.put("status", "unpaid");
                    store.payOrders.add(order);

                    String subject = item.getString(list.equals("vips") ? "vipLabel" : "jbLabel");
                    JSONObject data = new JSONObject();
                    if (PayChannel.AliPay.getValue().equals(payType)) {
                        JSONObject alipay = new JSONObject();
                        alipay.put("orderNo", order.getString("orderNo"));
                        alipay.put("subject", subject);
                        alipay.put("totalFee", order.getIntValue("money"));
                        data.put("alipay", alipay);
                    } else {
                        JSONObject wxpay = new JSONObject();
                        wxpay.put("appId", System.getProperty("yuanquan.wxAppId", "wx-app-id"));
                        wxpay.put("partnerId", "partner");
                        wxpay.put("prepayId", order.getString("orderNo"));
                        wxpay.put("packageValue", "Sign=WXPay");
                        wxpay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                        wxpay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                        // The sign here is only an MD5 of prepayId, nonceStr and timeStamp joined
                        // together, and partnerId is a fixed value. In WeChat Pay, the sign of an
                        // app pay request covers all of its fields, sorted by name, together with
                        // the merchant's key.
                        wxpay.put("sign", SignatureBuilder.md5(wxpay.getString("prepayId") + wxpay.getString("nonceStr")
                                + wxpay.getString("timeStamp")));
                        data.put("wxpay", wxpay);
                    }
                    return Reply.ok("订单已创建", data);
                }
            }
        });

        server.on("user/getMyDetailInfo.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                return user == null ? Reply.notLoggedIn() : Reply.ok("", userData(user));
            }
        });

        server.on("user/wallet/getBalance.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                JSONObject data = new JSONObject();
                data.put("balance", String.valueOf(user.balance));
                return Reply.ok("", data);
            }
        });

        server.on("user/setIcon.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                if (req.get("icon").isEmpty()) {
                    return Reply.fail("请选择头像");
                }
                user.icon = req.get("icon");
                user.iconStatus = AuditStatus.Pass.getKey();
                return Reply.ok("头像修改成功", null);
            }
        });

        // Both edit forms: only the fields sent change.
        server.on("user/setDetailInfo.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                String nickname = req.get("nickname").trim();
                if (req.params.containsKey("nickname") && (nickname.length() < 2 || nickname.length() > 12)) {
                    return Reply.fail("昵称长度应为2-12个字");
                }
                for (String number : new String[]{"age", "height", "weight"}) {
                    if (!req.get(number).isEmpty() && !req.get(number).matches("\\d{1,3}")) {
                        return Reply.fail("资料格式不正确");
                    }
                }
                JSONObject codes = store.systemCodes;
                if (!isCode(codes, "diplomas", req.get("diploma")) || !isCode(codes, "incomes", req.get("income"))
                        || !isCode(codes, "emotions", req.get("emotion"))) {
                    return Reply.fail("资料格式不正确");
                }
                if (!nickname.isEmpty()) {
                    user.nickname = nickname;
                }
                if (!req.get("icon").isEmpty()) {
                    user.icon = req.get("icon");
                    user.iconStatus = AuditStatus.Pass.getKey();
                }
                if (!req.get("coverPic").isEmpty()) {
                    user.coverPic = req.get("coverPic");
                    user.coverPicStatus = AuditStatus.Pass.getKey();
                }
                user.age = valueOr(req, "age", user.age);
                user.height = valueOr(req, "height", user.height);
                user.weight = valueOr(req, "weight", user.weight);
                user.diploma = valueOr(req, "diploma", user.diploma);
                user.income = valueOr(req, "income", user.income);
                user.job = valueOr(req, "job", user.job);
                user.emotion = valueOr(req, "emotion", user.emotion);
                user.provinceCode = valueOr(req, "province", user.provinceCode);
                user.cityCode = valueOr(req, "city", user.cityCode);
                user.voiceIntroUrl = valueOr(req, "voiceIntroUrl", user.voiceIntroUrl);
                return Reply.ok("资料修改成功", userData(user));
            }
        });

        server.on("user/photo/getMyPics.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                int offset;
                try {
                    offset = Integer.parseInt(req.get("offset"));
                } catch (NumberFormatException e) {
                    offset = 0;
                }
                String latestTime = req.get("latestTime").isEmpty()
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : req.get("latestTime");
                JSONObject data = new JSONObject();
                synchronized (store) {
                    data.put("pics", Reply.page(new ArrayList<JSONObject>(store.photos(user.uid)), offset,
                            PHOTO_PAGE_SIZE, latestTime));
                }
                return Reply.ok("", data);
            }
        });

        server.on("user/photo/savePic.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                if (req.get("picUrl").isEmpty()) {
                    return Reply.fail("请选择照片");
                }
                String picType = req.get("picType").isEmpty() ? PrivacyLevel.Public.getValue() : req.get("picType");
                JSONObject pic = new JSONObject();
                pic.put("picId", store.nextPicId());
                pic.put("picType", picType);
                pic.put("picUrl", req.get("picUrl"));
                pic.put("status", AuditStatus.Pass.getKey());
                synchronized (store) {
                    store.photos(user.uid).add(0, pic);
                }
                JSONObject data = new JSONObject();
                data.put("pic", pic);
                return Reply.ok("照片已上传", data);
            }
        });

        server.on("user/photo/deletePic.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                synchronized (store) {
                    for (Iterator<JSONObject> it = store.photos(user.uid).iterator(); it.hasNext(); ) {
                        if (it.next().getString("picId").equals(req.get("picId"))) {
                            it.remove();
                            return Reply.ok("照片已删除", null);
                        }
                    }
                }
                return Reply.fail("照片不存在");
            }
        });

        server.on("user/bindWx.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                String wx = req.get("wx").trim();
                if (!wx.matches("[A-Za-z0-9_-]{1,40}")) {
                    return Reply.fail("微信号格式不正确");
                }
                user.wx = wx;
                return Reply.ok("微信号绑定成功", userData(user));
            }
        });

        // The content of "share the app"; its token names this share in the click and success reports.
        server.on("share/client/getContent.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User user = req.caller();
                if (user == null) {
                    return Reply.notLoggedIn();
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                synchronized (store) {
                    store.shareTokens.put(token, user.uid);
                }
                JSONObject content = new JSONObject();
                content.put("title", "缘圈");
                content.put("pic", "");
                content.put("content", (user.nickname == null ? "" : user.nickname) + "邀请你来缘圈");
                content.put("jumpUrl", req.serverUrl + "share/app?token=" + token);
                content.put("token", token);
                JSONObject data = new JSONObject();
                data.put("shareContent", content);
                return Reply.ok("", data);
            }
        });

        server.on("share/client/click.json", AppServer.Kind.SIGNED, new ShareReport(store, "click"));
        server.on("share/client/success.json", AppServer.Kind.SIGNED, new ShareReport(store, "success"));
    }

    /** Records a click on a share channel, or a share that went out, for a token this server handed out. */
    private static class ShareReport implements Handler {
        private final Store store;
        private final String kind;

        ShareReport(Store store, String kind) {
            this.store = store;
            this.kind = kind;
        }

        @Override
        public JSONObject handle(Request req) {
            User user = req.caller();
            if (user == null) {
                return Reply.notLoggedIn();
            }
            synchronized (store) {
                Long owner = store.shareTokens.get(req.get("shareToken"));
                if (owner == null || owner != user.uid) {
                    return Reply.fail("分享已失效，请重新分享");
                }
                store.shareReports.add(new String[]{String.valueOf(user.uid), req.get("shareToken"),
                        req.get("shareType"), kind});
            }
            return Reply.ok("", null);
        }
    }

    private static boolean isCode(JSONObject codes, String list, String code) {
        if (code.isEmpty()) {
            return true;
        }
        for (Object o : codes.getJSONArray(list)) {
            if (code.equals(((JSONObject) o).getString("code"))) {
                return true;
            }
        }
        return false;
    }

    private static String valueOr(Request req, String key, String current) {
        return req.get(key).isEmpty() ? current : req.get(key);
    }

    /** {user: ...} with what the Me tab and the edit screens read (UserBO). */
    static JSONObject userData(User user) {
        JSONObject o = user.toJson();
        // an icon set at registration counts as approved: this server keeps no audit queue
        o.put("iconStatus", user.iconStatus == null && user.icon != null ? AuditStatus.Pass.getKey() : user.iconStatus);
        o.put("age", user.age);
        o.put("height", user.height);
        o.put("weight", user.weight);
        o.put("diploma", user.diploma);
        o.put("income", user.income);
        o.put("job", user.job);
        o.put("emotion", user.emotion);
        o.put("coverPic", user.coverPic);
        o.put("coverPicStatus", user.coverPicStatus);
        o.put("voiceIntroUrl", user.voiceIntroUrl);
        if (user.vipExpireTime != null) {
            JSONObject vip = new JSONObject();
            vip.put("expireTime", user.vipExpireTime);
            o.put("vip", vip);
        }
        JSONObject data = new JSONObject();
        data.put("user", o);
        return data;
    }
}
