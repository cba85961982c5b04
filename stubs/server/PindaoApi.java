// Stands in for the app's own server (not available): the channel ("频道", topic) endpoints and the channel home's ad banners.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.FollowState;
import com.misano.circle.V500.JumpPage;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The channel home (recommended, newest and my channels, a few of each), the ad banners and their click reports,
 * searching channels by name, channels of a category, all my and all the newest channels, creating a channel, a
 * channel's detail and following or unfollowing it. Channels and banners are kept in the {@link Store}.
 */
final class PindaoApi {
    static final int PAGE_SIZE = 10;
    /** Channels each group of the channel home shows; the rest are under its "更多" link. */
    static final int HOME_GROUP_SIZE = 3;

    private PindaoApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;
        addBanner(store, "1", "新人频道", JumpPage.Default.getKey(), "", new Color(0xE8, 0x4C, 0x3D), new Color(0xF3, 0x9C, 0x12));
        addBanner(store, "2", "绑定手机", JumpPage.Bind_Mobile.getKey(), "", new Color(0x29, 0x80, 0xB9), new Color(0x1A, 0xBC, 0x9C));

        server.on("***serve/topic/getHomeTopics.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                JSONObject data = new JSONObject();
                synchronized (store) {
                    List<Topic> newest = newestFirst(store.topics);
                    // Recommended: the most followed of the channels someone besides their creator follows.
                    List<Topic> recommended = new ArrayList<Topic>();
                    for (Topic t : newest) {
                        if (t.carers.size() > 1) {
                            recommended.add(t);
                        }
                    }
                    Collections.sort(recommended, new Comparator<Topic>() {
                        @Override
                        public int compare(Topic a, Topic b) {
                            return b.carers.size() - a.carers.size();
                        }
                    });
                    List<Topic> mine = new ArrayList<Topic>();
                    for (Topic t : newestFirst(store.topics)) {
                        if (me != null && t.carers.contains(me.uid)) {
                            mine.add(t);
                        }
                    }
                    data.put("recomTopics", group("推荐频道", first(recommended, HOME_GROUP_SIZE), me, store));
                    data.put("newTopics", group("最新频道", first(newest, HOME_GROUP_SIZE), me, store));
                    data.put("myTopics", group("我的频道", first(mine, HOME_GROUP_SIZE), me, store));
                }
                return Reply.ok("", data);
            }
        });

        server.on("***ad/getAdBanners.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                List<JSONObject> list = new ArrayList<JSONObject>();
                synchronized (store) {
                    for (JSONObject banner : store.adBanners) {
                        JSONObject b = banner.clone();
                        b.put("picUrl", req.serverUrl + banner.getString("picUrl"));
                        list.add(b);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("adBanners", Reply.page(list, 0, list.size(), String.valueOf(System.currentTimeMillis())));
                return Reply.ok("", data);
            }
        });

        server.on("report/ad/banner/click.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String content = req.get("reportContent");
                synchronized (store) {
                    for (JSONObject banner : store.adBanners) {
                        if (banner.getBooleanValue("listenClick") && content.equals(banner.getString("reportContent"))) {
                            store.adBannerClicks.add(new String[]{req.get("uid"), content});
                            return Reply.ok("", null);
                        }
                    }
                }
                return Reply.fail("广告不存在");
            }
        });

        server.on("***serve/topic/search.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                String name = req.get("topicName").trim();
                if (name.isEmpty()) {
                    return Reply.fail("请输入频道名称");
                }
                List<Topic> found = new ArrayList<Topic>();
                boolean exists = false;
                synchronized (store) {
                    for (Topic t : newestFirst(store.topics)) {
                        if (t.name.toLowerCase().contains(name.toLowerCase())) {
                            found.add(t);
                        }
                        exists |= t.name.equals(name);
                    }
                }
                JSONObject topics = page(found, req, store);
                if (topics == null) {
                    return Reply.fail("参数错误");
                }
                // No channel has this very name: the user may create it.
                topics.put("create", !exists);
                JSONObject data = new JSONObject();
                data.put("topics", topics);
                return Reply.ok("", data);
            }
        });

        server.on("***serve/topic/getByCategory.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                int code = category(store, req.get("categoryCode"));
                if (code < 0) {
                    return Reply.fail("分类不存在");
                }
                List<Topic> list = new ArrayList<Topic>();
                synchronized (store) {
                    for (Topic t : newestFirst(store.topics)) {
                        if (t.categoryCode == code) {
                            list.add(t);
                        }
                    }
                }
                return topicsReply(page(list, req, store));
            }
        });

        server.on("***serve/topic/getMyTopics.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                List<Topic> list = new ArrayList<Topic>();
                synchronized (store) {
                    for (Topic t : newestFirst(store.topics)) {
                        if (t.carers.contains(me.uid)) {
                            list.add(t);
                        }
                    }
                }
                return topicsReply(page(list, req, store));
            }
        });

        server.on("***serve/topic/getNewestTopics.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                List<Topic> list;
                synchronized (store) {
                    list = newestFirst(store.topics);
                }
                return topicsReply(page(list, req, store));
            }
        });

        server.on("***serve/topic/getDetail.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                synchronized (store) {
                    Topic t = store.topic(req.get("topicId"));
                    return t == null ? Reply.fail("频道不存在") : topicReply("", t, req.caller(), store);
                }
            }
        });

        server.on("***serve/topic/updateCareStatus.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String status = req.get("careStatus");
                synchronized (store) {
                    Topic t = store.topic(req.get("topicId"));
                    if (t == null) {
                        return Reply.fail("频道不存在");
                    }
                    if (FollowState.Cared.getValue().equals(status)) {
                        t.carers.add(me.uid);
                        return topicReply("关注成功", t, me, store);
                    }
                    if (FollowState.Canceled.getValue().equals(status)) {
                        t.carers.remove(me.uid);
                        return topicReply("取消关注成功", t, me, store);
                    }
                }
                return Reply.fail("参数错误");
            }
        });

        server.on("***serve/topic/create.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String name = req.get("name").trim();
                String intro = req.get("intro").trim();
                if (name.isEmpty()) {
                    return Reply.fail("频道名称不能为空");
                }
                if (intro.isEmpty()) {
                    return Reply.fail("频道介绍不能为空");
                }
                int code = category(store, req.get("categoryCode"));
                if (code < 0) {
                    return Reply.fail("请选择频道分类");
                }
                String payerCode = req.get("payerCode");
                synchronized (store) {
                    if (payer(store, payerCode) == null) {
                        return Reply.fail("请选择付费方式");
                    }
                    for (Topic t : store.topics) {
                        if (t.name.equals(name)) {
                            return Reply.fail("该频道已存在");
                        }
                    }
                    return topicReply("创建成功", store.newTopic(name, intro, code, payerCode, me), me, store);
                }
            }
        });
    }

    /** One ad banner with a picture kept among the server's files; a click on it is reported as "banner-ID". */
    private static void addBanner(Store store, String id, String title, String linkType, String linkPoint,
                                  Color from, Color to) {
        BufferedImage image = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, from, 720, 300, to));
        g.fillRect(0, 0, 720, 300);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JSONObject b = new JSONObject();
        b.put("id", id);
        b.put("title", title);
        b.put("picUrl", "files/" + store.putFile("banner" + id + ".png", png.toByteArray(), "image/png"));
        b.put("linkType", linkType);
        b.put("linkPoint", linkPoint);
        b.put("listenClick", true);
        b.put("reportContent", "banner-" + id);
        synchronized (store) {
            store.adBanners.add(b);
        }
    }

    private static List<Topic> newestFirst(List<Topic> topics) {
        List<Topic> list = new ArrayList<Topic>(topics);
        Collections.reverse(list);
        return list;
    }

    private static List<Topic> first(List<Topic> list, int n) {
        return new ArrayList<Topic>(list.subList(0, Math.min(n, list.size())));
    }

    private static JSONObject group(String name, List<Topic> topics, User me, Store store) {
        JSONArray list = new JSONArray();
        for (Topic t : topics) {
            list.add(t.toJson(me, payer(store, t.payerCode)));
        }
        JSONObject g = new JSONObject();
        g.put("name", name);
        g.put("list", list);
        return g;
    }

    /**
     * One page of the channels made at or before latestTime ("" on the first page and on refresh: now, so that
     * channels made later don't shift the pages that follow); null when latestTime is not a time.
     */
    private static JSONObject page(List<Topic> newestFirst, Request req, Store store) {
        String latestTime = req.get("latestTime");
        long until = Long.MAX_VALUE;
        if (latestTime.isEmpty()) {
            latestTime = String.valueOf(System.currentTimeMillis());
        } else {
            try {
                until = Long.parseLong(latestTime);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        int offset;
        try {
            offset = Integer.parseInt(req.get("offset"));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        User me = req.caller();
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (store) {
            for (Topic t : newestFirst) {
                if (t.createTime <= until) {
                    list.add(t.toJson(me, payer(store, t.payerCode)));
                }
            }
        }
        return Reply.page(list, offset, PAGE_SIZE, latestTime);
    }

    private static JSONObject topicsReply(JSONObject topics) {
        if (topics == null) {
            return Reply.fail("参数错误");
        }
        JSONObject data = new JSONObject();
        data.put("topics", topics);
        return Reply.ok("", data);
    }

    private static JSONObject topicReply(String msg, Topic t, User me, Store store) {
        JSONObject data = new JSONObject();
        data.put("topic", t.toJson(me, payer(store, t.payerCode)));
        return Reply.ok(msg, data);
    }

    /** The code of a category of the system codes (serveCates), or -1 when there is none such. */
    private static int category(Store store, String code) {
        for (Object o : store.systemCodes.getJSONArray("serveCates")) {
            if (String.valueOf(((JSONObject) o).getIntValue("code")).equals(code)) {
                return ((JSONObject) o).getIntValue("code");
            }
        }
        return -1;
    }

    /** The payer of the system codes with this code, or null. */
    private static JSONObject payer(Store store, String code) {
        for (Object o : store.systemCodes.getJSONArray("payers")) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
