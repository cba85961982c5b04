package com.misano.circle.activity.shop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.yuanquan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;
import server.Reply;
import server.Serve;
import server.TestServer;
import server.User;

/** A user's page under test: the server's users, the logged-in device, the page and its one profile row. */
final class ShopTestSupport {
    private static int nextMobile = (int) (System.currentTimeMillis() % 1000000);

    final AppServer server;
    YcShopFragmentActivity activity;

    ShopTestSupport() throws Exception {
        server = TestServer.get();
        AppConfig.getInstance().mainActivity = null;
        AppConfig.getInstance().user = null;
        AppConfig.getInstance().shopPhotos = null;
    }

    /** A registered user with a bound mobile, a complete profile (avatar, age) and a coin balance. */
    User user(String nickname, String sex, int balance) {
        User u = server.store.createUser("137" + String.format("%08d", nextMobile++), "pw123456");
        u.nickname = nickname;
        u.sex = sex;
        u.icon = "http://127.0.0.1/files/" + nickname + ".jpg";
        u.iconStatus = AuditStatus.Pass.getKey();
        u.age = "25";
        u.height = "165";
        u.balance = balance;
        server.store.newLoginToken(u);
        return u;
    }

    /** A serve of the user: the "约TA" wish (auto-created) or a service others sign up to at its fee. */
    Serve serve(User owner, boolean autoCreate, String title, int fee) {
        Serve s = server.store.newServe(owner);
        s.autoCreate = autoCreate;
        s.title = title;
        s.fee = fee;
        return s;
    }

    void photo(User owner, String picType) {
        JSONObject pic = new JSONObject();
        pic.put("picId", server.store.nextPicId());
        pic.put("picType", picType);
        pic.put("picUrl", "http://127.0.0.1/files/pic" + pic.getLongValue("picId") + ".jpg");
        pic.put("status", AuditStatus.Pass.getKey());
        server.store.photos(owner.uid).add(0, pic);
    }

    /** The device as the log-in leaves it (uid, token, sex) and as the start screen leaves the system codes. */
    void loggedIn(User u) {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "user_use_uid", Long.valueOf(u.uid));
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "login_token", u.token);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "user_use_sex", u.sex);
        SysCodeCache.put(RuntimeEnvironment.getApplication(), "Key_syscodemap",
                Reply.ok("", server.store.systemCodes).toJSONString());
        AppConfig.getInstance().systemCode = null;
    }

    /** The page as the program opens it (extra ServerUid), its profile loaded. */
    YcShopFragmentActivity open(long uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YcShopFragmentActivity.class);
        intent.putExtra(IntentKey.ServerUid.getKey(), uid);
        activity = Robolectric.buildActivity(YcShopFragmentActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mPager.getAdapter() != null;
            }
        });
        return activity;
    }

    /** The profile row of the info tab, laid out. */
    View row() {
        Fragment info = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof YcShopSinfoFragment) {
                info = f;
            }
        }
        ListView list = (ListView) info.getView().findViewById(R.id.home_server_lv2);
        layout(activity);
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    static void layout(FragmentActivity a) {
        layout(a.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static String boy() {
        return GenderFilter.Boy.getKey();
    }

    static String girl() {
        return GenderFilter.Girl.getKey();
    }

    /** Clicks as a person does: after the app's double-click window (500 ms) has passed. */
    static void click(View v) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server replies come back on other threads); up to 5 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
