// Stands in for the app's own server (not available): the data it keeps, in memory.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts, issued SMS codes and one-time tokens, uploaded files, system codes and the published version. */
public class Store {
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /** Seconds the app counts down before it lets the user ask for another code. */
    public static final int CODE_RESEND_SECONDS = 60;

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<Long, User>();
    private final Map<String, User> usersByMobile = new HashMap<String, User>();
    private long nextUid = 10001;
    private final Map<String, String[]> codes = new HashMap<String, String[]>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, String[]> registrations = new HashMap<String, String[]>();
    private final Map<String, String> resetTokens = new HashMap<String, String>();
    private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    private int fileSeq = 1;
    public final JSONObject systemCodes = SystemCodes.initial();
    private int latestVersionCode;
    private JSONObject latestVersion;

    /** The app's system accounts (AdminAccount), at uids 1 to 4 and with chat ids of the same digits. */
    public Store() {
        String[] names = {"系统通知", "留言", "交友秘书", "访客"};
        for (int i = 0; i < names.length; i++) {
            User admin = new User(i + 1);
            admin.nickname = names[i];
            users.put(admin.uid, admin);
            chatAccounts.put(admin.uid,
                    new String[]{String.valueOf(admin.uid), Long.toHexString(random.nextLong() & Long.MAX_VALUE)});
            admins.add(admin.uid);
        }
    }

    public static class StoredFile {
        public final byte[] bytes;
        public final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    // ---- accounts ----

    public synchronized User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    public synchronized User userByToken(long uid, String token) {
        User u = users.get(uid);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    public synchronized User createUser(String mobile, String password) {
        User u = new User(nextUid++);
        u.mobile = mobile;
        u.password = password;
        users.put(u.uid, u);
        usersByMobile.put(mobile, u);
        return u;
    }

    public synchronized void setMobile(User u, String mobile) {
        if (u.mobile != null) {
            usersByMobile.remove(u.mobile);
        }
        u.mobile = mobile;
        usersByMobile.put(mobile, u);
    }

    /** A new login token for the user; the previous one stops working. */
    public synchronized String newLoginToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    // ---- SMS codes (validCodeType = VerifyCodeScene) ----

    public synchronized String issueCode(String mobile, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile + "#" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        lastCodes.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + " (validCodeType " + type + "): " + code);
        return code;
    }

    /** The last code sent to this mobile, as the person holding the phone reads it (null when none). */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** True when the code is the one issued to the mobile for this type and still valid; it is used up. */
    public synchronized boolean useCode(String mobile, String type, String code) {
        String key = mobile + "#" + type;
        String[] issued = codes.get(key);
        if (issued == null || !issued[0].equals(code) || Long.parseLong(issued[1]) < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---- one-time tokens between the steps of registration and password reset ----

    public synchronized String startRegistration(String mobile, String password) {
        String token = UUID.randomUUID().toString().replace("-", "");
        registrations.put(token, new String[]{mobile, password});
        return token;
    }

    /** {mobile, password} of the registration the token started, or null; the token is used up. */
    public synchronized String[] takeRegistration(String token) {
        return registrations.remove(token);
    }

    public synchronized String newResetToken(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(token, mobile);
        return token;
    }

    /** True when the token was issued for this mobile; it is used up. */
    public synchronized boolean useResetToken(String mobile, String token) {
        if (mobile.equals(resetTokens.get(token))) {
            resetTokens.remove(token);
            return true;
        }
        return false;
    }

    // ---- uploaded files ----

    /** Keeps the file and returns the name it is served under (files/NAME). */
    public synchronized String putFile(String originalName, byte[] bytes, String contentType) {
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        String name = (fileSeq++) + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE)
                + (dot >= 0 ? originalName.substring(dot) : "");
        files.put(name, new StoredFile(bytes, contentType));
        return name;
    }

    public synchronized StoredFile getFile(String name) {
        return files.get(name);
    }

    // ---- the store, pay orders, my photos and share reports (MyApi) ----

    /** What the store sells: intros (VIP rules), moneys (coin packs) and vips (memberships). */
    public final JSONObject shop = MyApi.initialShop();
    /** Pay orders as created: orderNo, uid, money, buyType, payType, jb, status ("unpaid" until paid). */
    public final List<JSONObject> payOrders = new ArrayList<JSONObject>();
    /** Each user's photos, newest first: picId, picType, picUrl, status. */
    private final Map<Long, List<JSONObject>> photos = new HashMap<Long, List<JSONObject>>();
    private long nextPicId = 1;
    /** Share click and success reports: {uid, shareToken, shareType, kind ("click"/"success")}. */
    public final List<String[]> shareReports = new ArrayList<String[]>();
    /** Share tokens handed out with the share content, and the uid each belongs to. */
    public final Map<String, Long> shareTokens = new HashMap<String, Long>();

    public synchronized List<JSONObject> photos(long uid) {
        List<JSONObject> list = photos.get(uid);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            photos.put(uid, list);
        }
        return list;
    }

    public synchronized long nextPicId() {
        return nextPicId++;
    }

    public synchronized String newOrderNo() {
        return "P" + System.currentTimeMillis() + (payOrders.size() + 1);
    }

    // ---- booking orders (OrderApi) ----

    private final List<Order> orders = new ArrayList<Order>();
    private long orderSeq = 1;

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    /** A new order of the buyer for the seller's serve, not paid yet (status nopay); the caller fills in the serve. */
    public synchronized Order newOrder(User buyer, User seller) {
        long seq = orderSeq++;
        Order o = new Order("Y" + (100000 + seq), seq, buyer, seller);
        orders.add(o);
        return o;
    }

    public synchronized Order order(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** The orders the user booked or received, newest first. */
    public synchronized List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).isParty(u)) {
                list.add(orders.get(i));
            }
        }
        return list;
    }

    // ---- blacklisted contacts and chat settings (ChatApi) ----

    /** Each user's blacklisted (shielded) contacts, uids. */
    private final Map<Long, java.util.Set<Long>> shielded = new HashMap<Long, java.util.Set<Long>>();
    /** Each user's chat setting: {bgPicCode, bgMusicCode, voiceGreetingUrl} ("0", "0", "" when none). */
    private final Map<Long, String[]> chatSettings = new HashMap<Long, String[]>();

    public synchronized java.util.Set<Long> shielded(long uid) {
        java.util.Set<Long> set = shielded.get(uid);
        if (set == null) {
            set = new java.util.HashSet<Long>();
            shielded.put(uid, set);
        }
        return set;
    }

    public synchronized String[] chatSetting(long uid) {
        String[] setting = chatSettings.get(uid);
        if (setting == null) {
            setting = new String[]{"0", "0", ""};
            chatSettings.put(uid, setting);
        }
        return setting;
    }

    // ---- client versions ----

    /** Publishes a client version; clients with a lower version_code are told to upgrade. */
    public synchronized void publishVersion(int versionCode, String versionName, String apkDownloadUrl,
                                            String apkSize, String descript, boolean forced) {
        JSONObject v = new JSONObject();
        v.put("versionName", versionName);
        v.put("apkDownloadUrl", apkDownloadUrl);
        v.put("apkSize", apkSize);
        v.put("descript", descript);
        v.put("upgradeType", forced ? "1" : "2");
        v.put("showtype", 0);
        latestVersionCode = versionCode;
        latestVersion = v;
    }

    /** The version a client of this version_code should move to, or null when it is up to date. */
    public synchronized JSONObject newerVersion(int clientVersionCode) {
        return latestVersion != null && clientVersionCode < latestVersionCode ? latestVersion : null;
    }

    // ---- the home lists, notices and chat accounts (HomeApi) ----

    /** Serves in the order published. */
    private final List<Serve> serves = new ArrayList<Serve>();
    private long nextServeId = 1;
    /** The home notices (HomeAdBannerBean fields), in the order shown; clicks counts the reported clicks. */
    public final List<JSONObject> notices = new ArrayList<JSONObject>();
    public final Map<String, Integer> noticeClicks = new HashMap<String, Integer>();
    /** Each user's chat account {HXUserId, HXUserPwd}, handed out by im/auth.json. */
    private final Map<Long, String[]> chatAccounts = new HashMap<Long, String[]>();
    /** Each user's contacts (uids), and the admin accounts every user has as contacts. */
    private final Map<Long, List<Long>> contacts = new HashMap<Long, List<Long>>();
    public final List<Long> admins = new ArrayList<Long>();

    public synchronized Serve newServe(User user) {
        Serve s = new Serve(nextServeId++, user);
        serves.add(s);
        return s;
    }

    /** The serves, newest first. */
    public synchronized List<Serve> serves() {
        List<Serve> list = new ArrayList<Serve>(serves);
        java.util.Collections.reverse(list);
        return list;
    }

    /** The serve of that id, or null (ServeApi). */
    public synchronized Serve serve(long id) {
        for (Serve s : serves) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public synchronized void removeServe(Serve s) {
        serves.remove(s);
    }

    /** Cash withdrawals asked for (ServeApi): {uid, name, account, amount, type}. */
    public final List<String[]> withdrawals = new ArrayList<String[]>();

    /** The user's chat account, made on first use. */
    public synchronized String[] chatAccount(User u) {
        String[] account = chatAccounts.get(u.uid);
        if (account == null) {
            account = new String[]{"hx" + u.uid, Long.toHexString(random.nextLong() & Long.MAX_VALUE)};
            chatAccounts.put(u.uid, account);
        }
        return account;
    }

    public synchronized List<Long> contacts(long uid) {
        List<Long> list = contacts.get(uid);
        if (list == null) {
            list = new ArrayList<Long>();
            contacts.put(uid, list);
        }
        return list;
    }

    // ---- channels, the channel home's ad banners and their click reports (PindaoApi) ----

    /** Channels, oldest first. */
    public final List<Topic> topics = new ArrayList<Topic>();
    private long topicSeq = 1;
    /** The channel home's ad banners (HomeAdBannerBean fields; picUrl relative to the server's URL). */
    public final List<JSONObject> adBanners = new ArrayList<JSONObject>();
    /** Ad banner click reports: {uid, reportContent}. */
    public final List<String[]> adBannerClicks = new ArrayList<String[]>();

    /** A new channel, followed by its creator. */
    public synchronized Topic newTopic(String name, String intro, int categoryCode, String payerCode, User creator) {
        Topic t = new Topic(String.valueOf(topicSeq++), name, intro, categoryCode, payerCode, creator,
                System.currentTimeMillis());
        t.carers.add(creator.uid);
        topics.add(t);
        return t;
    }

    public synchronized Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ---- quick booking of the other app version (OldApi) ----

    /** Free quick-booking cards each user holds (none unless given). */
    public final Map<Long, Integer> quickFreeCards = new HashMap<Long, Integer>();
    /** Quick bookings: reserveId, uid, status (sent / stopped), reserveType, held (coins held while sent). */
    public final List<JSONObject> quickReserves = new ArrayList<JSONObject>();
}
