/*
 * Hands WeChat reply objects straight to WXEntryActivity.onResp and checks the toast, the app
 * broadcasts and whether the screen closes. A receiver registered before each test appends the
 * action of every MyKit-finish or share-success broadcast, in arrival order, to a list that the
 * tests read by index. Screens.start builds each activity, and Screens.idleFor runs the main
 * looper so queued broadcasts and toasts arrive.
 */
package com.misano.yuanquan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.misano.circle.V500.ActionCode;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zenvetro.hm.activity.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's replies. WeChat opens WXEntryActivity; the stand-in SDK finds no reply in the intent, so the replies
 * are handed to onResp as the SDK hands them (pay result, cancelled login, shared message).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver from setUp. JUnit makes a new instance for each test, so index 0 is
     * the first watched broadcast of that test.
     */
    private final List<String> broadcasts = new ArrayList<String>();

    @Before
    public void setUp() {
        IntentFilter filter = new IntentFilter(ActionCode.HM_ACTION_MyKit_Finish.getCode());
        filter.addAction(ActionCode.HM_ACTION_ShareWXSuccess.getCode());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    private WXEntryActivity open() {
        return Screens.start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class));
    }

    @Test
    public void payResultIsShownAndPassedOn() {
        WXEntryActivity wx = open();
        BaseResp pay = new BaseResp() {
            @Override
            public int getType() {
                // The anonymous subclass answers getType with 5, and onResp must handle that reply
                // as the pay result asserted below.
                return 5;
            }
        };
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.errStr = "用户取消";

        wx.onResp(pay);
        // Broadcasts are delivered through the main looper, so it is idled before the list is
        // read.
        Screens.idleFor(10);

        assertEquals("微信支付结果：用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(ActionCode.HM_ACTION_MyKit_Finish.getCode(), broadcasts.get(0));
        // A pay reply leaves the screen open, unlike the login and share replies in the other
        // test.
        assertFalse(wx.isFinishing());
    }

    @Test
    public void cancelledLoginAndSharedMessageCloseTheScreen() {
        WXEntryActivity login = open();
        assertFalse("the stand-in finds no reply in the intent", login.isFinishing());
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        login.onResp(auth);
        // The cancelled login finishes the screen at once, with no idling needed.
        assertTrue(login.isFinishing());

        WXEntryActivity share = open();
        share.onResp(new SendMessageToWX.Resp());
        Screens.idleFor(10);
        assertTrue(share.isFinishing());
        // Index 0 holding the share action also means the cancelled login sent neither watched
        // action.
        assertEquals(ActionCode.HM_ACTION_ShareWXSuccess.getCode(), broadcasts.get(0));
    }
}
