// Stands in for the app's own server (not available): an account it keeps.
package server;

import com.alibaba.fastjson.JSONObject;

/** An account: the mobile and password it logs in with, its login token and its profile. */
public class User {
    public final long uid;
    public String mobile;
    public String password;
    public String token;
    public String nickname;
    public String sex;
    public String icon;
    public String holdCardPic;
    public String idCardPic;
    public String provinceCode;
    public String cityCode;
    public String wx;
    // the profile of the Me tab and its edit screens (MyApi)
    public String iconStatus;
    public String age;
    public String height;
    public String weight;
    public String diploma;
    public String income;
    public String job;
    public String emotion;
    public String coverPic;
    public String coverPicStatus;
    public String voiceIntroUrl;
    /** Coin balance. */
    public int balance;
    /** yyyy-MM-dd the VIP membership ends, or null when not a VIP. */
    public String vipExpireTime;

    User(long uid) {
        this.uid = uid;
    }

    public boolean complete() {
        return nickname != null && !nickname.isEmpty() && sex != null && !sex.isEmpty();
    }

    /** The user object of the replies (UserBO / CBaseUserBean fields). */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        o.put("uid", uid);
        o.put("mobile", mobile);
        o.put("account", mobile);
        o.put("token", token);
        o.put("nickname", nickname);
        o.put("sex", sex);
        o.put("icon", icon);
        o.put("wx", wx);
        o.put("bindMobile", mobile != null);
        o.put("bindWx", wx != null);
        o.put("complete", complete());
        if (provinceCode != null) {
            JSONObject p = new JSONObject();
            p.put("code", provinceCode);
            o.put("province", p);
        }
        if (cityCode != null) {
            JSONObject c = new JSONObject();
            c.put("code", cityCode);
            o.put("city", c);
        }
        return o;
    }
}
