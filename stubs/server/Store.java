// Stands in for the app's own server (not available): the data it keeps, in memory.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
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
}
