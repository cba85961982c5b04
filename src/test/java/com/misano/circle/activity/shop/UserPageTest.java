/*
 * Exercises the user page from both sides. Another user's page hides her contacts and lists only
 * her public photos, and those photos load page by page. The owner's own page shows the mobile and
 * no booking button. A page opened without a user id toasts, and the chat button needs a login.
 * The avatar and the photos open full size. Setup creates a buyer and a seller whose auto-created
 * serve fills the info row; most tests open her page, switch tabs or click, then poll the looper
 * or AppConfig's shared photo list.
 */
package com.misano.circle.activity.shop;

import static com.misano.circle.activity.shop.ShopTestSupport.click;
import static com.misano.circle.activity.shop.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.hx.activity.ChatActivity;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.PrivacyLevel;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;
import com.zenvetro.hm.widgets.CListViewServerYc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.User;

/** A user's page (another's and mine) with its info and photo tabs; its chat button; the avatar and photos full size. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    private ShopTestSupport s;
    private User me;
    private User her;

    @Before
    public void setUp() throws Exception {
        s = new ShopTestSupport();
        me = s.user("小明", ShopTestSupport.boy(), 100);
        her = s.user("小红", ShopTestSupport.girl(), 0);
        // A wx id that can be searched for in the row text, to prove it stays hidden.
        her.wx = "xiaohong_wx";
        // An auto-created serve, so the info row shows its title and the booking label.
        s.serve(her, true, "一起吃顿饭", 0);
        s.loggedIn(me);
    }

    /**
     * The photo fragment's list uses the same view id as the info tab's list, so the fragment type
     * decides which one is found; null when no photo fragment is attached.
     */
    private CListViewServerYc photoGrid(YcShopFragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof YcShopPhotoFragment) {
                return (CListViewServerYc) f.getView().findViewById(R.id.home_server_lv2);
            }
        }
        return null;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersPageShowsHerProfileWithoutHerContactsAndOnlyHerPublicPhotos() throws Exception {
        // Two public photos and one private; the page should count and list only the two public
        // ones.
        s.photo(her, PrivacyLevel.Public.getValue());
        s.photo(her, PrivacyLevel.Private.getValue());
        s.photo(her, PrivacyLevel.Public.getValue());

        final YcShopFragmentActivity page = s.open(her.uid);

        assertEquals("小红", page.nickname.getText().toString());
        // The photo tab's count reads 2, so the private photo is left out.
        assertEquals("2", ((TextView) page.findViewById(R.id.tab_photo_th)).getText().toString());
        View row = s.row();
        // Built from the age 25 and height 165 set when the user was created.
        assertEquals("25岁·165cm", text(row, R.id.infoBase_th));
        assertEquals("一起吃顿饭", text(row, R.id.yy_title_th));
        assertEquals("约TA", text(row, R.id.yy_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.mobile_ll).getVisibility());
        // The mobile area is visible, but its text does not contain the number until a purchase.
        assertFalse(text(row, R.id.mobile_tv).contains(her.mobile));
        assertFalse(text(row, R.id.wx_tv).contains("xiaohong_wx"));

        click(page.findViewById(R.id.tab_photo_layout_f));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Photos land in AppConfig's shared shopPhotos, which the support constructor
                // clears, so a non-null list of 2 means this page's load finished.
                return AppConfig.getInstance().shopPhotos != null && AppConfig.getInstance().shopPhotos.size() == 2;
            }
        });
        for (int i = 0; i < 2; i++) {
            assertEquals(PrivacyLevel.Public.getValue(), AppConfig.getInstance().shopPhotos.get(i).getPicType());
        }
    }

    @Test
    public void herPhotosLoadPageByPageUntilTheLast() throws Exception {
        // 14 photos need two loads: 12 come first and the last 2 after the list asks for more.
        for (int i = 0; i < 14; i++) {
            s.photo(her, PrivacyLevel.Public.getValue());
        }
        final YcShopFragmentActivity page = s.open(her.uid);

        click(page.findViewById(R.id.tab_photo_layout_f));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.getInstance().shopPhotos != null && AppConfig.getInstance().shopPhotos.size() == 12;
            }
        });
        // Lets 550 ms pass, the same gap click keeps, before the list is driven to load its next
        // page.
        Thread.sleep(550);
        final CListViewServerYc grid = photoGrid(page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll lays the page out again so the list reaches its end and can request
                // more; isRemoveFooterView turning true marks that no page follows.
                ShopTestSupport.layout(page);
                return AppConfig.getInstance().shopPhotos.size() == 14 && grid.isRemoveFooterView;
            }
        });
    }

    @Test
    public void myOwnPageShowsMyMobileAndNoBookingButton() throws Exception {
        // A serve for the owner, so her own row has content while the booking area must still be
        // hidden.
        s.serve(me, true, "看电影", 0);

        s.open(me.uid);

        View row = s.row();
        assertEquals(me.mobile, text(row, R.id.mobile_tv));
        assertTrue(row.findViewById(R.id.yy_ll).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aPageOpenedWithoutAUserSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YcShopFragmentActivity.class);
        // No ServerUid extra is given, and the toast is checked right after setup without polling.
        Robolectric.buildActivity(YcShopFragmentActivity.class, intent).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hm_login_ta_userid_isnodata),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChatButtonOpensTheChatWithHerChatIdAndNeedsALogin() throws Exception {
        YcShopFragmentActivity page = s.open(her.uid);

        assertEquals(View.VISIBLE, page.findViewById(R.id.imsg_layout).getVisibility());
        click(page.findViewById(R.id.imsg_layout));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the first entry of the seller's chat account as the chat user id.
        assertEquals(s.server.store.chatAccount(her)[0], chat.getStringExtra(IntentKey.HXUserId.getKey()));

        // Removing the stored uid logs the device out, so the next click is sent to the login
        // screen.
        PreferenceUtils.remove(page, "user_use_uid");
        click(page.findViewById(R.id.imsg_layout));
        assertEquals(page.getString(R.string.hm_login_userid_isnodata), ShadowToast.getTextOfLatestToast());
        assertEquals("com.zenvetro.hm.activity.login.LoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void herAvatarAndHerPhotosOpenFullSize() throws Exception {
        s.photo(her, PrivacyLevel.Public.getValue());
        s.photo(her, PrivacyLevel.Public.getValue());
        YcShopFragmentActivity page = s.open(her.uid);

        click(page.icon);
        Intent big = shadowOf(page).getNextStartedActivity();
        assertEquals(MyPhotoBigActivity.class.getName(), big.getComponent().getClassName());
        // isLogo marks the avatar view, and the avatar URL is placed first in AppConfig's
        // selectedPhotos.
        assertTrue(big.getBooleanExtra(IntentKey.isLogo.getKey(), false));
        assertEquals(her.icon, AppConfig.getInstance().selectedPhotos.get(0).getPicUrl());

        click(page.findViewById(R.id.tab_photo_layout_f));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.getInstance().shopPhotos != null && AppConfig.getInstance().shopPhotos.size() == 2;
            }
        });
        ShopTestSupport.layout(page);
        ListView grid = photoGrid(page);
        // hm_layout_2 in the first row after the header is expected to open the photo at index 1,
        // passed through AppConfig.photoIndex with no intent extras.
        click(grid.getChildAt(grid.getHeaderViewsCount()).findViewById(R.id.hm_layout_2));
        big = shadowOf(page).getNextStartedActivity();
        assertEquals(MyPhotoBigActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, AppConfig.getInstance().photoIndex);
        assertNull(big.getExtras());
    }
}
