/*
 * Sends login, SMS code, registration and version-check requests through the app's request classes
 * to the shared test server, then reads the replies with the app's parsers. setUp registers one
 * receiver for the login, code and both registration actions and files each broadcast under its
 * action. awaitBroadcast polls that map while idling the main looper, so the receiver runs before
 * the check. The registration test chains its steps: the code comes from the server's store and
 * the first step's token feeds the second. The version check gets its reply JSON back from the
 * call itself, with no broadcast.
 */
package com.misano.circle.V500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.UpdateApp.VersionInfoBO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zenvetro.hm.model.user.UserVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.AppServer;
import server.TestServer;
import server.User;

/** The account requests of the app's own request classes reach the server, and its replies reach the screens' broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private Application app;
    private AppServer server;

    /**
     * Keyed by action, so a second broadcast of the same action replaces an unread one.
     */
    private final Map<String, Intent> received = new HashMap<String, Intent>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionCode.HM_ACTION_Login.getCode());
        filter.addAction(ActionCode.HM_ACTION_Verification_code.getCode());
        filter.addAction(ActionCode.HM_ACTION_RegisterFinish.getCode());
        filter.addAction(ActionCode.HM_ACTION_RegisterStart.getCode());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.put(intent.getAction(), intent);
            }
        }, filter);
    }

    /** Waits for the broadcast of this action, as the screen's receiver gets it. */
    private Intent awaitBroadcast(String action) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round so the
        // registered receiver runs.
        for (int i = 0; i < 500 && !received.containsKey(action); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the action's name when nothing arrived.
        assertNotNull("no broadcast " + action, received.get(action));
        // Removing the entry lets the same action be awaited again, as the registration test does
        // for the code request.
        return received.remove(action);
    }

    private String reply(Intent intent) {
        // The server's reply body travels in the broadcast's "msg" extra.
        return intent.getStringExtra("msg");
    }

    @Test
    public void loginAnswersTheUserWithANewLoginToken() throws Exception {
        // The account exists before the login, so the reply must carry this user's uid and current
        // token.
        server.store.createUser("13900000001", "secret1");
        String tag = ActionCode.HM_ACTION_Login.getCode();

        new LoginClient(app).login(tag, "13900000001", "secret1");

        Intent intent = awaitBroadcast(tag);
        ResponseVO<UserVO> vo = new ResponseParser(app).parseUserResponse(reply(intent));
        assertEquals(ResultCode.Success.getCode(), vo.getStatus());
        User stored = server.store.userByMobile("13900000001");
        assertEquals(stored.uid, vo.getData().getUser().getUid());
        assertEquals(stored.token, vo.getData().getUser().getToken());
        // The broadcast also carries the request's parameters under "ReqParam", here the mobile
        // that was sent.
        assertEquals("13900000001", ((HashMap<?, ?>) intent.getSerializableExtra("ReqParam")).get("mobile"));
    }

    @Test
    public void registrationTakesTheSmsCodeThenTheProfile() throws Exception {
        String mobile = "13900000002";
        String codeTag = ActionCode.HM_ACTION_Verification_code.getCode();
        new UserService(app).sendVerificationCode(codeTag, mobile, VerifyCodeScene.Regist.getValue());
        ResponseVO<CValidCodeBean> sent = new ValidCodeApi(app).requestValidCode(reply(awaitBroadcast(codeTag)));
        assertEquals(ResultCode.Success.getCode(), sent.getStatus());
        // The server answers the code request with an expiry of 60.
        assertEquals(60, sent.getData().getExpire_time());

        new AccountRequest(app).finishRegister(ActionCode.HM_ACTION_RegisterFinish.getCode(), mobile, "pw123456",
                server.store.lastCode(mobile), "86");
        ResponseVO<CValidCodeBean> step1 = new RegisterApi(app).bindMobilePhone(
                reply(awaitBroadcast(ActionCode.HM_ACTION_RegisterFinish.getCode())));
        assertEquals(ResultCode.Success.getCode(), step1.getStatus());

        // The token from the first step's reply ties this profile to the mobile verified there.
        new AccountRequest(app).startRegister(ActionCode.HM_ACTION_RegisterStart.getCode(),
                step1.getData().getToken(), mobile, "86", "", "小明", GenderFilter.Boy.getKey(), "", "", "", 0);
        ResponseVO<UserVO> step2 = new RegisterApi(app).submitRegisterProfile(
                reply(awaitBroadcast(ActionCode.HM_ACTION_RegisterStart.getCode())));
        assertEquals(ResultCode.Success.getCode(), step2.getStatus());
        User stored = server.store.userByMobile(mobile);
        assertEquals(stored.uid, step2.getData().getUser().getUid());
        assertEquals(stored.token, step2.getData().getUser().getToken());
        // The password given in the first step is the one stored.
        assertEquals("pw123456", stored.password);
        assertEquals("小明", stored.nickname);

        // Asking again for a registration code for a mobile that is now registered is refused with
        // Fail_Mobile_Have.
        new UserService(app).sendVerificationCode(codeTag, mobile, VerifyCodeScene.Regist.getValue());
        assertEquals(ResultCode.Fail_Mobile_Have.getCode(),
                new ValidCodeApi(app).requestValidCode(reply(awaitBroadcast(codeTag))).getStatus());
    }

    @Test
    public void versionCheckPostsTheFormAndAnswersTheNewerVersion() throws Exception {
        // The last argument is false, and the reply's upgrade type is expected to be Select.
        server.store.publishVersion(7, "1.7", "http://127.0.0.1/app.apk", "5M", "修复问题", false);

        // The reply JSON is returned by the call itself, so no broadcast is awaited.
        String json = new UserService(app).checkAppUpdate(ActionCode.HM_ACTION_UpdateApp.getCode());

        ResponseVO<VersionInfoBO> vo = new ValidCodeApi(app).requestVersionCheck(json);
        assertEquals(ResultCode.Success.getCode(), vo.getStatus());
        assertEquals("http://127.0.0.1/app.apk", vo.getData().getNewVersion().getApkDownloadUrl());
        assertEquals(ForceUpdateType.Select.getValue(), vo.getData().getNewVersion().getUpgradeType());
    }
}
