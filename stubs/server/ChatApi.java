// Stands in for the app's own server (not available): the chat contacts and the chat settings.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;

/**
 * contact/*.json: adding a chat contact, deleting one, blacklisting ("shield") and un-blacklisting one (the list itself,
 * contact/getSysContacts.json, is HomeApi's); share/serve/success.json (a serve shared to a chat
 * contact); ***chat/*.json: the backgrounds and musics a chat may use, and the caller's choice with a voice greeting.
 */
public class ChatApi {
    static void register(AppServer server) {
        final Store store = server.store;

        // The chat backgrounds {code, picture file} and musics {code, music file, name, cover picture file}, kept as
        // files of this server.
        final String[][] pics = {
                {"1", store.putFile("bg1.png", png(0xFFF6D8E0), "image/png")},
                {"2", store.putFile("bg2.png", png(0xFFD8E8F6), "image/png")},
                {"3", store.putFile("bg3.png", png(0xFFE0F6D8), "image/png")},
        };
        final String[][] musics = {
                {"1", store.putFile("music1.wav", wav(), "audio/wav"), "轻音乐", store.putFile("m1.png", png(0xFFF0E0C0), "image/png")},
                {"2", store.putFile("music2.wav", wav(), "audio/wav"), "钢琴曲", store.putFile("m2.png", png(0xFFC0E0F0), "image/png")},
        };

        server.on("contact/save.json", AppServer.Kind.SIGNED, new ContactHandler(store) {
            @Override
            JSONObject act(List<Long> contacts, Set<Long> shielded, User other) {
                if (!contacts.contains(other.uid)) {
                    contacts.add(other.uid);
                }
                return Reply.ok("添加成功", null);
            }
        });
        server.on("contact/delete.json", AppServer.Kind.SIGNED, new ContactHandler(store) {
            @Override
            JSONObject act(List<Long> contacts, Set<Long> shielded, User other) {
                if (!contacts.remove(other.uid)) {
                    return Reply.fail("对方不是你的联系人");
                }
                shielded.remove(other.uid);
                return Reply.ok("删除成功", null);
            }
        });
        server.on("contact/shield.json", AppServer.Kind.SIGNED, new ContactHandler(store) {
            @Override
            JSONObject act(List<Long> contacts, Set<Long> shielded, User other) {
                if (!contacts.contains(other.uid)) {
                    return Reply.fail("对方不是你的联系人");
                }
                shielded.add(other.uid);
                return Reply.ok("已加入黑名单", null);
            }
        });
        server.on("contact/cancelShield.json", AppServer.Kind.SIGNED, new ContactHandler(store) {
            @Override
            JSONObject act(List<Long> contacts, Set<Long> shielded, User other) {
                if (!shielded.remove(other.uid)) {
                    return Reply.fail("对方不在黑名单中");
                }
                return Reply.ok("已移出黑名单", null);
            }
        });

        // A serve shared to a chat contact, for a share token this server handed out to the caller.
        server.on("share/serve/success.json", AppServer.Kind.SIGNED, new Handler() {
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
                            req.get("shareType"), "success", req.get("serveId")});
                }
                return Reply.ok("", null);
            }
        });

        server.on("***chat/getConstants.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                if (req.caller() == null) {
                    return Reply.notLoggedIn();
                }
                JSONArray bgPics = new JSONArray();
                for (String[] p : pics) {
                    bgPics.add(pic(p, req.serverUrl));
                }
                JSONArray bgMusics = new JSONArray();
                for (String[] m : musics) {
                    bgMusics.add(music(m, req.serverUrl));
                }
                JSONObject data = new JSONObject();
                data.put("bgPics", bgPics);
                data.put("bgMusics", bgMusics);
                return Reply.ok("", data);
            }
        });

        server.on("***chat/getMySetting.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String[] mine = store.chatSetting(me.uid);
                JSONObject setting = new JSONObject();
                String[] p = find(pics, mine[0]);
                if (p != null) {
                    setting.put("bgPic", pic(p, req.serverUrl));
                }
                String[] m = find(musics, mine[1]);
                if (m != null) {
                    setting.put("bgMusic", music(m, req.serverUrl));
                }
                setting.put("voiceGreetingUrl", mine[2]);
                JSONObject data = new JSONObject();
                data.put("chatSetting", setting);
                return Reply.ok("", data);
            }
        });

        // bgPicCode / bgMusicCode "0" = none; voiceGreetingUrl "" = none.
        server.on("***chat/set.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                User me = req.caller();
                if (me == null) {
                    return Reply.notLoggedIn();
                }
                String picCode = req.get("bgPicCode");
                String musicCode = req.get("bgMusicCode");
                if (!"0".equals(picCode) && find(pics, picCode) == null) {
                    return Reply.fail("没有这张背景图片");
                }
                if (!"0".equals(musicCode) && find(musics, musicCode) == null) {
                    return Reply.fail("没有这首背景音乐");
                }
                String[] mine = store.chatSetting(me.uid);
                synchronized (store) {
                    mine[0] = picCode;
                    mine[1] = musicCode;
                    mine[2] = req.get("voiceGreetingUrl");
                }
                return Reply.ok("保存成功", null);
            }
        });
    }

    private static String[] find(String[][] items, String code) {
        for (String[] item : items) {
            if (item[0].equals(code)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject pic(String[] p, String serverUrl) {
        JSONObject o = new JSONObject();
        o.put("code", p[0]);
        o.put("picUrl", serverUrl + "files/" + p[1]);
        o.put("thumbUrl", serverUrl + "files/" + p[1]);
        return o;
    }

    private static JSONObject music(String[] m, String serverUrl) {
        JSONObject o = new JSONObject();
        o.put("code", m[0]);
        o.put("musicUrl", serverUrl + "files/" + m[1]);
        o.put("name", m[2]);
        o.put("thumbUrl", serverUrl + "files/" + m[3]);
        return o;
    }

    /** An endpoint on one contact (param contact_uid) of the logged-in caller, run under the store's lock. */
    private abstract static class ContactHandler implements Handler {
        private final Store store;

        ContactHandler(Store store) {
            this.store = store;
        }

        abstract JSONObject act(List<Long> contacts, Set<Long> shielded, User other);

        @Override
        public JSONObject handle(Request req) {
            User me = req.caller();
            if (me == null) {
                return Reply.notLoggedIn();
            }
            synchronized (store) {
                User other;
                try {
                    other = store.user(Long.parseLong(req.get("contact_uid")));
                } catch (NumberFormatException e) {
                    other = null;
                }
                if (other == null || other == me) {
                    return Reply.fail("用户不存在");
                }
                return act(store.contacts(me.uid), store.shielded(me.uid), other);
            }
        }
    }

    /** A 4x4 PNG of one colour (ARGB). */
    static byte[] png(int argb) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    img.setRGB(x, y, argb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tenth of a second of silence: 8 kHz, 8-bit mono WAV. */
    static byte[] wav() {
        int samples = 800;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + samples, 4);
        for (char ch : "WAVEfmt ".toCharArray()) {
            out.write(ch);
        }
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        for (char ch : "data".toCharArray()) {
            out.write(ch);
        }
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
