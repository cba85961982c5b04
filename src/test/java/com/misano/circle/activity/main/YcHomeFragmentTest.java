/*
 * Exercises the home tab fragment for a logged-in boy: the first page of ten, pull to refresh,
 * loading later pages by scrolling to the footer until it is removed, the no-data view when the
 * server refuses the token, the filter dialog, the notice marquee, the row buttons and the profile
 * check before signing up. Each test seeds users and wishes through HomeTestSupport, opens the tab
 * with openAsBoy or by hand, then polls with waitFor until the asynchronous replies show. The
 * private helpers start a refresh by calling the swipe layout's listener directly and count how
 * many rows a boy's whole list should end with.
 */
package com.misano.circle.activity.main;

import static com.misano.circle.activity.main.HomeTestSupport.click;
import static com.misano.circle.activity.main.HomeTestSupport.layout;
import static com.misano.circle.activity.main.HomeTestSupport.pause;
import static com.misano.circle.activity.main.HomeTestSupport.rows;
import static com.misano.circle.activity.main.HomeTestSupport.title;
import static com.misano.circle.activity.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.activity.my.YcMyInfoActivity;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;
import com.zenvetro.hm.widgets.CListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.Serve;
import server.User;

@RunWith(RobolectricTestRunner.class)
public class YcHomeFragmentTest {

    /** Starts the list's pull to refresh, as the swipe hands it to the fragment, and returns the swipe layout. */
    private static SwipeRefreshLayout pullToRefresh(HomeTestSupport t) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) t.fragment.getView().findViewById(R.id.swipe_container);
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection; if
        // the field were absent the helper would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pause();
        // Refreshing is switched on before the listener runs, as a real pull leaves it; tests then
        // take isRefreshing() turning false as the sign that the fragment ended the reload.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    /** How many serves of girls other than me the server holds: the length of a boy's whole home list. */
    private static int girlsServes(HomeTestSupport t, User me) {
        // The identity test s.user != me matters only if me is a girl; for a boy his own serves
        // already fail the sex test, so the result is simply every girl's serve on the server.
        int n = 0;
        for (Serve s : t.server.store.serves()) {
            if ("famale".equals(s.user.sex) && s.user != me) {
                n++;
            }
        }
        return n;
    }

    /**
     * Callers seed users and wishes through one HomeTestSupport and then replace it with the one
     * returned here, which holds the opened tab and its activity.
     */
    private static HomeTestSupport openAsBoy(User me) throws Exception {
        final HomeTestSupport t = new HomeTestSupport();
        t.loggedIn(me);
        t.open();
        // Returns only once at least one row is shown, so callers can assert on the first page at
        // once; with no girl's serve on the server, waitFor fails instead.
        waitFor("the first page", () -> rows(t.list()) > 0);
        return t;
    }

    @Test
    public void homeListLoadsRefreshesAndLoadsMoreToTheEnd() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        User me = t.user("阿强", true, 0);
        User girl = t.user("小美", false, 0);
        for (int i = 1; i <= 12; i++) {
            t.wish(girl, "愿望" + i);
        }
        t = openAsBoy(me);
        final ListView list = t.list();
        // Twelve wishes but a page of ten, newest first, so the last one published, number 12,
        // tops the first page.
        assertEquals(10, rows(list));
        assertEquals("愿望12", title(list, 0));

        // pull to refresh brings a wish published meanwhile to the top
        t.wish(girl, "愿望13");
        final SwipeRefreshLayout swipe = pullToRefresh(t);
        // Both parts are needed: the new title proves the reload arrived, and the spinner being
        // off proves the fragment closed the refresh.
        waitFor("the refreshed list", () -> "愿望13".equals(title(list, 0)) && !swipe.isRefreshing());

        // scrolling to the footer loads the next pages, until the server says there are no more
        final int all = girlsServes(t, me);
        final CListView clist = (CListView) list;
        View root = t.activity.getWindow().getDecorView();
        // At most 50 pages; the loop ends as soon as CListView's isRemoveFooterView turns true,
        // which the test takes as the server having no further page.
        for (int page = 0; page < 50 && !clist.isRemoveFooterView; page++) {
            final int before = rows(list);
            pause();
            // Scrolls in 1000 px steps, calling layout on the decor view after each, for up to 40
            // steps or until the last item, the footer, is visible.
            for (int step = 0; step < 40 && list.getLastVisiblePosition() < list.getCount() - 1; step++) {
                list.scrollListBy(1000);
                layout(root);
            }
            // Waits until this page added rows or the footer was removed; if neither happens,
            // waitFor fails the test.
            waitFor("the next page", () -> rows(list) > before || clist.isRemoveFooterView);
        }
        // After the last page the list must hold as many rows as the server has girls' serves, no
        // more and no fewer.
        assertEquals(all, rows(list));
        assertTrue(clist.isRemoveFooterView);
    }

    @Test
    public void refusedHomeListShowsTheNoDataView() throws Exception {
        final HomeTestSupport t = new HomeTestSupport();
        User me = t.user("阿明", true, 0);
        t.loggedIn(me);
        t.server.store.newLoginToken(me); // logged in on another phone since: this token no longer works
        t.open();
        final View noData = t.fragment.getView().findViewById(R.id.haoduo_no_data_view);
        // With the device's token refused, the tab must end on the no-data view and show no rows.
        waitFor("the no-data view", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(t.list()));
    }

    @Test
    public void pullToRefreshAfterAFailedFirstPageShowsTheList() throws Exception {
        final HomeTestSupport t = new HomeTestSupport();
        User me = t.user("阿飞", true, 0);
        t.wish(t.user("小芳", false, 0), "刷新后的愿望");
        t.loggedIn(me);
        t.server.store.newLoginToken(me); // the first page is refused: no adapter is made
        t.open();
        final View noData = t.fragment.getView().findViewById(R.id.haoduo_no_data_view);
        waitFor("the no-data view", () -> noData.getVisibility() == View.VISIBLE);

        PreferenceUtils.put(t.activity, "login_token", me.token); // logged in again
        final SwipeRefreshLayout swipe = pullToRefresh(t);
        final ListView list = t.list();
        waitFor("the refreshed list", () -> rows(list) > 0 && !swipe.isRefreshing());
        assertEquals("刷新后的愿望", title(list, 0));
        // The refresh must recover from a first load that failed: rows appear and the no-data view
        // is hidden again.
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void filterDialogConfirmsSexAndPayerAndReloadsTheList() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        User me = t.user("阿伟", true, 0);
        User girl = t.user("小丽", false, 0);
        t.wish(girl, "先发的愿望");
        t = openAsBoy(me);
        final ListView list = t.list();
        // Published after the tab has loaded, so this wish can only reach the top through the
        // reload that confirming the filter triggers.
        t.wish(girl, "筛选后的愿望");

        View filter = t.fragment.getView().findViewById(R.id.title_right_txt);
        // isShown checks the whole parent chain, so the filter button must really be on screen
        // before it is clicked.
        assertTrue(filter.isShown());
        click(filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.sex_girl_layout));
        click(dialog.findViewById(R.id.buy_layout));
        click(dialog.findViewById(R.id.submit_btn));

        waitFor("the reloaded list", () -> "筛选后的愿望".equals(title(list, 0)));
        // Confirming must store the chosen sex and payer under the two *_confim preference keys.
        assertEquals("famale", PreferenceUtils.get(t.activity, "home_user_select_sex_code_confim", ""));
        assertEquals("buy", PreferenceUtils.get(t.activity, "home_user_select_payer_code_confim", ""));
        // The top label must switch to the string that marks a filter as set.
        assertEquals(t.activity.getString(R.string.hm_home_top_right_sx_have),
                ((TextView) t.fragment.getView().findViewById(R.id.all)).getText().toString());

        // "custom" opens the custom filter screen
        click(t.fragment.getView().findViewById(R.id.title_right_txt));
        // The same dialog's custom button must start the custom filter screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.userdefined_btn));
        assertEquals(com.zenvetro.hm.activity.home.HomeSXNewActivity.class.getName(),
                shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeShowsInTheMarqueeOpensItsLinkAndReportsTheClick() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        JSONObject notice = new JSONObject();
        notice.put("id", "n-h5");
        notice.put("title", "新版本上线啦");
        notice.put("linkType", "h5");
        notice.put("linkPoint", AppConfig.getInstance().baseUrl + "h5/news.html");
        // With listenClick set, the server must count the click: the last check expects exactly
        // one count for this notice id.
        notice.put("listenClick", true);
        synchronized (t.server.store) {
            t.server.store.notices.clear();
            t.server.store.notices.add(notice);
        }
        User me = t.user("阿亮", true, 0);
        t.wish(t.user("小云", false, 0), "看电影");
        final HomeTestSupport open = openAsBoy(me);
        final TextView marquee = (TextView) open.fragment.getView().findViewById(R.id.tv_marquee);
        final Field shown = marquee.getClass().getDeclaredField("mText"); // the text the marquee draws
        shown.setAccessible(true);
        waitFor("the notice", () -> "新版本上线啦".equals(shown.get(marquee)));

        click(marquee);
        Intent page = shadowOf(open.activity).getNextStartedActivity();
        assertEquals(CBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新版本上线啦", page.getStringExtra(IntentKey.BrowsweTitle.getKey()));
        // A getParams query is appended to the notice's link, so only the prefix is compared.
        assertTrue(page.getStringExtra(IntentKey.BrowsweUrl.getKey())
                .startsWith(AppConfig.getInstance().baseUrl + "h5/news.html?getParams="));
        // Integer.valueOf(1).equals treats a missing entry (null) as not yet reported instead of
        // throwing on unboxing.
        waitFor("the click report", () -> Integer.valueOf(1).equals(open.server.store.noticeClicks.get("n-h5")));
    }

    @Test
    public void rowButtonsLeadToTheServersChecksTheUsersPageAndThePicture() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        User me = t.user("阿杰", true, 0);
        User girl = t.user("小雪", false, 0);
        t.wish(girl, "一起吃饭");
        Serve service = t.wish(girl, "陪你逛街");
        service.autoCreate = false;
        service.servePic = AppConfig.getInstance().baseUrl + "files/none.png";
        t = openAsBoy(me);
        // Rows are newest first, so the second wish, the one with the picture, is row 0 and the
        // first wish is row 1.
        View row = t.row(0);
        assertEquals("陪你逛街", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // sign up: the server's question in a dialog
        click(row.findViewById(R.id.yy_ll));
        // The dialog appears only after the server answers, so both a null and a not-yet-showing
        // latest alert count as not yet.
        waitFor("the sign-up dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("陪你逛街"));
        // Dismissing matters: the next wait checks only that the latest alert is showing, so a
        // sign-up dialog left open would end it early.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // her mobile: the server's price in a dialog
        click(row.findViewById(R.id.mobile_ll));
        waitFor("the buy dialog", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("查看TA的手机号"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the row opens her page, the picture opens it full size
        click(row.findViewById(R.id.item_layout));
        Intent page = shadowOf(t.activity).getNextStartedActivity();
        assertEquals(YcShopFragmentActivity.class.getName(), page.getComponent().getClassName());
        // The row must pass her uid as the long extra; the default 0 would show up if it were
        // missing.
        assertEquals(girl.uid, page.getLongExtra(IntentKey.ServerUid.getKey(), 0));
        click(row.findViewById(R.id.pic));
        assertEquals(MyPhotoBigActivity.class.getName(),
                shadowOf(t.activity).getNextStartedActivity().getComponent().getClassName());
        // The picture click must leave this serve's picture url as the first entry of AppConfig's
        // selectedPhotos.
        assertEquals(service.servePic, AppConfig.getInstance().selectedPhotos.get(0).getPicUrl());

        // inviting her to the wish opens the category dialog
        View wishRow = t.row(1);
        assertEquals("一起吃饭", ((TextView) wishRow.findViewById(R.id.title)).getText().toString());
        // The latest dialog is noted first so the wait can tell a new dialog from an earlier one;
        // the category dialog is known by its type_gv grid.
        final Dialog before = ShadowDialog.getLatestDialog();
        click(wishRow.findViewById(R.id.yy_ll));
        waitFor("the category dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.type_gv) != null);
    }

    @Test
    public void signingUpWithoutAProfileOpensTheProfileScreen() throws Exception {
        HomeTestSupport t = new HomeTestSupport();
        User me = t.user("阿东", true, 0);
        // With age cleared, signing up must open the profile screen with a toast instead of a
        // dialog.
        me.age = null;
        t.wish(t.user("小红", false, 0), "喝咖啡").autoCreate = false;
        final HomeTestSupport open = openAsBoy(me);
        View row = open.row(0);
        click(row.findViewById(R.id.yy_ll));
        // peek leaves the intent queued, so the assertion below can still take it with
        // getNextStartedActivity.
        waitFor("the profile screen", () -> shadowOf(open.activity).peekNextStartedActivity() != null);
        assertEquals(YcMyInfoActivity.class.getName(),
                shadowOf(open.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先完善您的资料", ShadowToast.getTextOfLatestToast());
    }
}
