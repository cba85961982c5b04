/*
 * Opens one user's shop page while a different user is logged in, and walks its three tabs. Each
 * tab's fragment fills its own home_server_lv2 list from the store, so each step waits on a
 * predicate built from the helpers. list finds the tab fragment of a given class once its view
 * exists; first returns the first list item of a given type; rows counts the tab adapter's own
 * items. The test seeds one titled service and one approved photo for her, then checks the service
 * title, that a photo row appears and the profile nickname.
 */
package com.zenvetro.hm.activity.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AuditStatus;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.main.HomeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.zenvetro.hm.model.user.UserBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Serve;
import server.User;

/** The old shop page: her services, her photos and her profile, one tab each. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentActivityTest {
    /**
     * Set by the test before the helpers run; they read its fragment manager.
     */
    private ShopFragmentActivity shop;

    /**
     * Gives null until a fragment of that class exists and has a view, so waiting predicates can
     * call it from the start.
     */
    private ListView list(Class<? extends Fragment> tab) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.home_server_lv2);
            }
        }
        return null;
    }

    /** The items of the tab's list that are of that type (rows, not headers or footers). */
    private <T> T first(Class<? extends Fragment> tab, Class<T> type) {
        ListView list = list(tab);
        // getItemAtPosition covers header and footer positions too; the type check passes over
        // them. The result is null while the list is missing or holds no such item.
        for (int p = 0; list != null && p < list.getCount(); p++) {
            if (type.isInstance(list.getItemAtPosition(p))) {
                return type.cast(list.getItemAtPosition(p));
            }
        }
        return null;
    }

    /** How many rows the tab's own adapter has (its list's headers and footers aside). */
    private int rows(Class<? extends Fragment> tab) {
        ListView list = list(tab);
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        ListAdapter a = list.getAdapter();
        // Unwraps HeaderViewListAdapter so headers and footers don't count: 1 header and 2 photos
        // give 3 on the wrapper but 2 here.
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    @Test
    public void herServicesPhotosAndProfileOneTabEach() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        User her = t.user("小红", false, 0);
        Serve s = t.server.store.newServe(her);
        s.title = "一起看电影";
        JSONObject pic = new JSONObject();
        pic.put("picId", t.server.store.nextPicId());
        pic.put("picType", "normal");
        pic.put("picUrl", "http://127.0.0.1/files/p.jpg");
        // The photo entry is stored with the passed audit status.
        pic.put("status", AuditStatus.Pass.getKey());
        t.server.store.photos(her.uid).add(pic);
        // A second user is logged in, so the page is viewed by someone other than its owner.
        t.loggedIn(t.user("小明", true, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopFragmentActivity.class);
        intent.putExtra(IntentKey.ServerUid.getKey(), her.uid);
        shop = Robolectric.buildActivity(ShopFragmentActivity.class, intent).setup().get();

        Screens.waitUntil("her services", () -> first(ShopServerFragment.class, ServiceHomeBO.class) != null);
        assertEquals("一起看电影", first(ShopServerFragment.class, ServiceHomeBO.class).getTitle());

        // The photo and profile tabs are opened by clicks, so list() finds their fragments only
        // after these clicks.
        Screens.click(shop, R.id.tab_photo_layout_f);
        Screens.waitUntil("her photos", () -> rows(ShopPhotoFragment.class) > 0);

        Screens.click(shop, R.id.tab_sinfo_layout_f);
        Screens.waitUntil("her profile", () -> first(ShopSinfoFragment.class, UserBO.class) != null);
        assertEquals("小红", first(ShopSinfoFragment.class, UserBO.class).getNickname());
    }
}
