/*
 * Shows the home list of service providers, a rotating notice strip, a service-type header and a
 * filter dialog, all driven by shared preferences and one message handler. Requests go out through
 * YcHomeService or PindaoApi tagged with an action code. handleCBroadcast matches incoming intents
 * on those codes, parses the payload and posts a Message to mBaseHandler, and handleBaseMessage
 * routes it to setList, setList_Loadmore, setList_Refresh or setNotice. Filter picks are first
 * written to pending preference keys. Submit copies them to the _confim keys and Reset overwrites
 * them with defaults. getList reads only the confirmed keys plus the header tab's own key, while
 * offset and latest_time carry paging state between requests.
 */
package com.misano.circle.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.activity.CBrowserActivity;
import com.zenvetro.hm.activity.home.HomeSXNewActivity;
import com.zenvetro.hm.activity.myself.BindMobileActivity;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.zenvetro.hm.model.bean.HomeAdBannerBean;
import com.zenvetro.hm.model.bean.UserAgeBean;
import com.zenvetro.hm.model.syscode.SystemCodeBO;
import com.zenvetro.hm.widgets.CListView;
import com.zenvetro.hm.widgets.MarqueeText;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.tendcloud.tenddata.TCAgent;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.ActivityApi;
import com.misano.circle.V500.AgeBound;
import com.misano.circle.V500.AgeFilterOption;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.BitmapUtilsFactory;
import com.misano.circle.V500.ClickReportRequest;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.EmotionLevel;
import com.misano.circle.V500.FilterState;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.HeightFilterOption;
import com.misano.circle.V500.HomeServiceAdapter;
import com.misano.circle.V500.HomeTab;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.JumpPage;
import com.misano.circle.V500.PageAction;
import com.misano.circle.V500.PageId;
import com.misano.circle.V500.PindaoApi;
import com.misano.circle.V500.PindaoApi2;
import com.misano.circle.V500.PrefsUtil;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RegionFilter;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.SysCodeCache;
import com.misano.circle.V500.UserAgeAdapter;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.circle.V500.YcHomeService;
import com.misano.circle.activity.my.BindWxActivity;
import com.misano.circle.activity.shop.YcShopFragmentActivity;
import com.misano.circle.model.home.HomeNoticeVO;
import com.misano.circle.model.home.HomeServiceBO;
import com.misano.circle.model.home.HomeServiceVO;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页面
 */
public class YcHomeFragment extends CBaseFragment implements OnClickListener {

    /**
     * Assigned only by setTitleView. While no service-type list has been shown, both stay null,
     * and changeALLColor and changeALLColor_ResetALL return early on a null all.
     */
    View headerView;
    TextView all;

    /**
     * Notice strip container and marquee text. ll_text becomes visible in initMarquee or on
     * MSG_ID_SHOW_MARQUEE. marqueeText is assigned only in initMarquee, so setMarquee relies on
     * initMarquee having run first.
     */
    private LinearLayout ll_text;
    private RelativeLayout rl_layout1;
    private MarqueeText marqueeText;

    /**
     * Paged provider list. Its load-more footer is removed when a page reports the
     * ContinueAction.Stop value, and a refresh that reports more pages adds it back.
     */
    private CListView home_server_lv2;

    /**
     * setList builds a new adapter for every non-empty first page, replacing the previous one;
     * load-more and refresh reuse it. It stays null after an empty first page, in which case
     * setList_Refresh creates it.
     */
    private HomeServiceAdapter adapter;

    /**
     * Loading, empty and offline placeholders. The loading view is shown only before the first
     * non-empty page; setList hides it and then shows at most one of the other two.
     */
    private LinearLayout haoduo_loading_view;
    private LinearLayout haoduo_no_data_view;
    private LinearLayout haoduo_no_net_view;

    //刷新控件
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Message.what codes posted by handleCBroadcast and the dialogs, then dispatched in
     * handleBaseMessage. They are declared as char but widen to int when assigned to or compared
     * with Message.what, so each must fit in 0 to 65535 and differ from every other case label in
     * the switch.
     */
    private final char MSG_ID_Show_Success = 200;
    private final char MSG_ID_Show_Fail = 2001;
    private final char MSG_ID_Show_Success_Loadmore = 300;
    private final char MSG_ID_Show_Fail_Loadmore = 301;

    private final char MSG_ID_Show_Success_Refresh = 400;
    private final char MSG_ID_Show_Fail_Refresh = 401;
    private final char MSG_ID_Show_Success_SX_Finish = 500;
    private final char MSG_ID_Show_Success_SX_Finish_ResetALL = 501;

    /**
     * Continuation value taken from the last page's getNtof(). getList_loadmore sends it as
     * LoadFlag, and a value equal to ContinueAction.Stop means no further page. It starts at
     * FlagType.Default, the same flag that getList and getList_refresh send.
     */
    private int offset = FlagType.Default.getValue();
    /**
     * Time mark from the first page or from a refresh, sent with every load-more so later pages
     * continue the same listing. Load-more replies do not update it, and it stays empty until a
     * page arrives.
     */
    private String latest_time = "";
    /**
     * The first three codes carry a value picked in the single-choice dialogs into
     * handleBaseMessage, which stores it under a pending preference key. The marquee codes show
     * the strip, advance to the next notice and start the rotation.
     */
    private final char MSG_ID_Sex_Type = 334;
    private final char MSG_ID_Age_Type = 335;
    private final char MSG_ID_ServerType_Type = 336;
    private final char MSG_ID_SHOW_MARQUEE = 337;
    private final char MSG_ID_NEXT_MARQUEE = 338;
    private final char MSG_ID_START_MARQUEE = 339;
    //通知
    private final char MSG_ID_NOTICES_Show_Success = 411;
    private final char MSG_ID_NOTICES_Show_Fail = 412;
    /**
     * setNotice refills this list in place. noticeIndex points into it for both the marquee text
     * and the click target, so the text shown and the banner opened stay in step.
     */
    private List<HomeAdBannerBean> homeAdBannerBeans = new ArrayList<>();//全站广告列表
    /**
     * Position of the notice currently in the marquee. MSG_ID_NEXT_MARQUEE advances it and wraps
     * it to 0 once it reaches the list size; onClick uses it to choose the banner.
     */
    private int noticeIndex = 0;

    /*
     * 参数：GET参数存放的值
     */
    String serve_content;
    /**
     * getList fills these from the confirmed preference keys each time it runs. Each one falls
     * back to the ALL value of its filter option.
     */
    String prov;
    String city;
    String sex;
    String age;
    String height;
    String emot;
    String payer;

    /**
     * Root view of the fragment, taken from getView() in onActivityCreated. initView, setTitleView
     * and initMarquee look up their views through it, so they must run after that assignment.
     */
    private View mParentView;

    /**
     * True until setList shows a non-empty page. onDestroyView sets it back to true, so a
     * recreated view starts with it set again.
     */
    private boolean isLoad_SysCodeMap = true;

    /**
     * One receiver per action code, registered in onActivityCreated and unregistered in
     * onDestroyView: filter confirm, filter reset, first-page list and notices. The load-more and
     * refresh actions are set up per request through initBroadcastReceiver instead.
     */
    private CBroadcastReceiver thisBroadcastReceiver = new CBroadcastReceiver();
    private CBroadcastReceiver thisBroadcastReceiver_ALL = new CBroadcastReceiver();
    private CBroadcastReceiver thisBroadcastReceiver_list = new CBroadcastReceiver();
    private CBroadcastReceiver thisBroadcastReceiver_notices = new CBroadcastReceiver();

    /**
     * Set once setList shows a non-empty page, and not cleared anywhere in this class. After that,
     * getList shows a progress dialog for filter reloads instead of the full-screen loading view.
     */
    private boolean mHasLoadedOnce = false;

    private LayoutInflater layoutInflater;

    /**
     * Writes the ALL value of every filter straight into the confirmed keys, together with the
     * header tab keys and the all label, and marks the dialog as the service-type source. The
     * broadcast returns through handleCBroadcast as MSG_ID_Show_Success_SX_Finish_ResetALL, which
     * relabels the header and calls getList. The preferences must therefore be written before the
     * broadcast is sent.
     */
    final void Reset() {
        PreferenceUtils.put(mContext, "home_user_select_sex_code_confim",
                GenderFilter.ALL.getKey());
        PreferenceUtils.put(mContext, "home_user_select_sex_label_confim",
                GenderFilter.ALL.getLabel());
        PreferenceUtils.put(mContext, "home_user_select_payer_code_confim",
                RewardType.ALL.getKey());
        PreferenceUtils.put(mContext, "home_user_select_all_label",
                FilterState.Have_ALL.getLabel());

        // The header tab selection falls back to ALL, so the next setTitleView focuses the all
        // label.
        PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                CountFilter.ALL.getValue());
        PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                CountFilter.ALL.getLabel());
        PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim",
                CountFilter.ALL.getExtra());

        PreferenceUtils.put(mContext, "home_user_select_age_code_confim",
                AgeFilterOption.ALL.getKey());
        PreferenceUtils.put(mContext, "home_user_select_age_label_confim",
                AgeFilterOption.ALL.getLabel());
        PreferenceUtils.put(mContext, "home_user_select_height_code_confim",
                HeightFilterOption.ALL.getKey());
        PreferenceUtils.put(mContext, "home_user_select_height_label_confim",
                HeightFilterOption.ALL.getLabel());
        PreferenceUtils.put(mContext, "home_user_select_emot_code_confim",
                EmotionLevel.ALL.getKey());
        PreferenceUtils.put(mContext, "home_user_select_emot_label_confim",
                EmotionLevel.ALL.getLabel());
        PreferenceUtils.put(mContext, "home_user_select_prov_code_confim_NEW",
                RegionFilter.All_prov.getValue());
        PreferenceUtils.put(mContext, "home_user_select_prov_label_confim",
                RegionFilter.All_prov.getLabel());
        PreferenceUtils.put(mContext, "home_user_select_city_code_confim_NEW",
                RegionFilter.All_city.getValue());
        PreferenceUtils.put(mContext, "home_user_select_city_label_confim",
                RegionFilter.All_city.getLabel());
        // Makes getList read the dialog's confirmed service-type list instead of the header tab's
        // _HOME key.
        PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho",
                HomeTab.HomeServer2SX.getValue());

        AppUtils.sendLocalBroadcast(mContext,
                ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode(), "");
    }

    /**
     * Promotes the pending picks made in showDialog_shaixuan to the confirmed keys that getList
     * reads. Only sex, payer and the second-level service-type list are copied; the confirmed age,
     * height, emotion and region keys keep their current values. Each pending read falls back to
     * the ALL value, so a pending key that was never written is confirmed as ALL.
     */
    final void Submit() {
        PreferenceUtils.put(mContext, "home_user_select_sex_code_confim",
                PreferenceUtils.get(mContext,
                        "home_user_select_sex_code",
                        GenderFilter.ALL.getKey()
                ));
        PreferenceUtils.put(mContext, "home_user_select_sex_label_confim",
                PreferenceUtils.get(mContext,
                        "home_user_select_sex_label",
                        GenderFilter.ALL.getLabel()
                ));
        PreferenceUtils.put(mContext, "home_user_select_payer_code_confim",
                PreferenceUtils.get(mContext,
                        "home_user_select_payer_code",
                        RewardType.ALL.getKey()
                ));
        PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim",
                PreferenceUtils.get(mContext,
                        "home_user_select_servertype2_code_newString",
                        CountFilter.ALL.getExtra()
                ));
        PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho",
                HomeTab.HomeServer2SX.getValue());

        // Comes back through handleCBroadcast as MSG_ID_Show_Success_SX_Finish, which recolours
        // the header and reloads the first page with the new confirmed values.
        AppUtils.sendLocalBroadcast(mContext,
                ActionCode.HM_ACTION_Home_SX_Finish.getCode(), "");
    }

    /**
     * Uses headerView and all set by setTitleView, and does nothing before they are set.
     */
    private void changeALLColor() {
        if (all == null) return;
        // After a confirmed filter, all tab colours are cleared first. The all label then shows
        // the filtered text in the focus colour, so no single service type appears selected.
        changeTextColorServer(headerView);
        all.setText(getString(R.string.hm_home_top_right_sx_have));
        all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
    }

    private void changeALLColor_ResetALL() {
        if (all == null) return;
        // Same recolouring, except that the all label goes back to the plain all text after a
        // reset.
        changeTextColorServer(headerView);
        all.setText(getString(R.string.hms_all));
        all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
    }

    /**
     * Resets the all label and the five fixed slots server0 to server4 to the normal colour,
     * before a caller focuses one of them. A null view is ignored. The casts expect each of those
     * ids to exist in the view's layout as a TextView.
     */
    final void changeTextColorServer(View v) {
        if (v == null) return;
        ((TextView) v.findViewById(R.id.all)).setTextColor(
                mContext.getResources().getColor(R.color.hm_tab_title_text_color));
        ((TextView) v.findViewById(R.id.server0)).setTextColor(
                mContext.getResources().getColor(R.color.hm_tab_title_text_color));
        ((TextView) v.findViewById(R.id.server1)).setTextColor(
                mContext.getResources().getColor(R.color.hm_tab_title_text_color));
        ((TextView) v.findViewById(R.id.server2)).setTextColor(
                mContext.getResources().getColor(R.color.hm_tab_title_text_color));
        ((TextView) v.findViewById(R.id.server3)).setTextColor(
                mContext.getResources().getColor(R.color.hm_tab_title_text_color));
        ((TextView) v.findViewById(R.id.server4)).setTextColor(
                mContext.getResources().getColor(R.color.hm_tab_title_text_color));
    }


    /**
     * @return void
     * @Description 获取首页服务商列表
     */
    final void getList() {

        // v selects where the service-type filter comes from. HomeServer1SX means a header tab and
        // HomeServer2SX means the filter dialog. Any other value, including the HomeMy default,
        // leaves serve_content at the ALL value.
        String v = (String) PreferenceUtils.get(mContext,
                "home_user_select_servertype_code_iswho",
                HomeTab.HomeMy.getValue());
        // Before the first non-empty page, the full loading view is used. Afterwards only
        // filter-driven reloads get a progress dialog, and handleBaseMessage dismisses it on the
        // next message of any kind.
        if (mHasLoadedOnce) {
            if (HomeTab.HomeServer1SX.getValue().equals(v)) {
                loadProgressDialog(getString(R.string.hm_SX_title));
            } else if (HomeTab.HomeServer2SX.getValue().equals(v)) {
                loadProgressDialog(getString(R.string.hm_SX_title));
            }
        } else {
            haoduo_loading_view.setVisibility(View.VISIBLE);
        }

        final String action = ActionCode.HM_ACTION_HomeServer_List.getCode();

        sex = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_sex_code_confim",
                GenderFilter.ALL.getKey()));
        age = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_age_code_confim",
                AgeFilterOption.ALL.getKey()));
        height = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_height_code_confim",
                HeightFilterOption.ALL.getKey()));
        emot = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_emot_code_confim",
                EmotionLevel.ALL.getKey()));

        // Example: after tapping a header tab whose sub-codes are 11 and 12, iswho is
        // HomeServer1SX and serve_content becomes the stored JSON text [11,12].
        serve_content = String.valueOf(CountFilter.ALL.getExtra());

        if (HomeTab.HomeServer1SX.getValue().equals(v)) {
            serve_content = String.valueOf(PreferenceUtils.get(mContext,
                    "h_u_s_servertype2_code_newString_confim_HOME",
                    CountFilter.ALL.getExtra()));
        } else if (HomeTab.HomeServer2SX.getValue().equals(v)) {
            serve_content = String.valueOf(PreferenceUtils.get(mContext,
                    "h_u_s_servertype2_code_newString_confim",
                    CountFilter.ALL.getExtra()));
        }

        payer = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_payer_code_confim",
                RewardType.ALL.getKey()));
        prov = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_prov_code_confim_NEW",
                RegionFilter.All_prov.getValue()));
        city = String.valueOf(PreferenceUtils.get(mContext,
                "home_user_select_city_code_confim_NEW",
                RegionFilter.All_city.getValue()));

        // Holds PageAction.open until setList first runs and stores PageAction.refresh. Only
        // requests sent before the first list reply, successful or not, carry the open value.
        String isFirst = String.valueOf(SysCodeCache.get(mContext,
                "CKey_IsFirstOpen",
                PageAction.open.getValue()));
        int LoadFlag = FlagType.Default.getValue();

        // The reply is matched by the same action code in handleCBroadcast through the receiver
        // set up in onActivityCreated. It becomes MSG_ID_Show_Success or MSG_ID_Show_Fail, and
        // both end in setList.
        new YcHomeService(mContext).requestYcHomeListByFlag(action, isFirst, LoadFlag, "");
    }

    /**
     * Asks for the page after the current one, sending the last continuation value and
     * latest_time. Unlike getList, it reads no filter keys and shows no placeholder view or
     * dialog.
     */
    final void getList_loadmore() {

        final String action = ActionCode.HM_ACTION_HomeServer_List_Loadmore
                .getCode();
        // The load-more action is not among the receivers set up in onActivityCreated, so each
        // request is paired here with initBroadcastReceiver for the same code.
        initBroadcastReceiver(action);

        String isFirst = String.valueOf(SysCodeCache.get(mContext,
                "CKey_IsFirstOpen",
                PageAction.open.getValue()));
        int LoadFlag = offset;

        new YcHomeService(mContext).requestYcHomeListByFlag(action, isFirst, LoadFlag, latest_time);
    }

    /**
     * Pull-to-refresh request. It uses the same Default flag and empty time mark as getList, but
     * has its own action so that setList_Refresh refills the existing adapter instead of replacing
     * it.
     */
    final void getList_refresh() {
        final String action = ActionCode.HM_ACTION_HomeServer_List_Refresh
                .getCode();
        initBroadcastReceiver(action);

        int LoadFlag = FlagType.Default.getValue();
        String isFirst = String.valueOf(SysCodeCache.get(mContext,
                "CKey_IsFirstOpen",
                PageAction.open.getValue()));

        new YcHomeService(mContext).requestYcHomeListByFlag(action, isFirst, LoadFlag, "");
    }

    /**
     * Requests the notice list. handleCBroadcast parses the reply with PindaoApi2 and it ends in
     * setNotice.
     */
    private void getNotices() {
        String action = ActionCode.YC_ACTION_GET_NOTICES_Flag.getCode();

        new PindaoApi(mContext).getHomeNotices(action);
    }

    /**
     * @return void
     * @Description 界面元素初始化
     */
    private void initView() {

        initTitleNavBar(mParentView);
        mTitleTextView.setText(getString(R.string.hm_tab_home_text));
        // The right title button opens the filter dialog (HandleRightNavBtn).
        showRightTxtBtn(getString(R.string.hm_home_top_right_sx));

        layoutInflater = LayoutInflater.from(mContext);

        haoduo_loading_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_loading_view);
        haoduo_no_data_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_data_view);
        haoduo_no_net_view = (LinearLayout) mParentView.findViewById(R.id.haoduo_no_net_view);

        home_server_lv2 = (CListView) mParentView.findViewById(R.id.home_server_lv2);

        swipeRefreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe_container);
        setSwipeLayout();

        // A repeated trigger inside AppUtils.isDoubleClick's window only resets the footer through
        // onLoadmoreComplete, so no second page request goes out for it.
        home_server_lv2.setCOnLoadmoreListener(new CListView.OnLoadmoreListener() {
            @Override
            public void onLoadmore() {
                if (AppUtils.isDoubleClick()) {
                    home_server_lv2.onLoadmoreComplete();
                } else {
                    getList_loadmore();
                }
            }
        });
        // Image loading from the shared bitmap loader is paused while the list flings but not
        // during a slow scroll. The list itself is passed as the custom listener, so its own
        // scroll callbacks still run.
        home_server_lv2.setOnScrollListener(new PauseOnScrollListener(
                BitmapUtilsFactory.getDefault(mContext), false, true, home_server_lv2));
        ll_text = (LinearLayout) mParentView.findViewById(R.id.ll_text);
        rl_layout1 = (RelativeLayout) mParentView.findViewById(R.id.rl_layout1);

    }

    /**
     * @param: @param noticeId
     * @return: void
     * @Description: 发送轮播导航条点击
     */
    private void sendNoticeClick(String noticeId) {
        // Reports a notice click by id under the get_1 action. adClick calls it only for banners
        // whose isListenClick is true.
        new ClickReportRequest(mContext).reportNoticeClick(
                ActionCode.get_1.getCode(),
                noticeId);
    }


    /**
     * @return void
     * @Description 收费
     */
    final void setBuy() {
        // A pending pick only: it writes the payer key without _confim, which Submit copies later.
        // Choosing a specific payer also switches the header's all label to the filtered text and
        // its tab code to ALL_inline. The highlighted views belong to the filter dialog, so this
        // only works after showDialog_shaixuan has bound them.
        PreferenceUtils.put(mContext, "home_user_select_all_label",
                FilterState.Have_SX.getLabel());//all -> SX
        PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                CountFilter.ALL_inline.getValue());
        PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                CountFilter.ALL_inline.getLabel());

        PreferenceUtils.put(mContext, "home_user_select_payer_code",
                RewardType.Buy.getKey());
        buy.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
        buy_bottom_img.setVisibility(View.VISIBLE);
        sell.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sell_bottom_img.setVisibility(View.INVISIBLE);
        payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        payer_all_bottom_img.setVisibility(View.INVISIBLE);
    }

    /**
     * @return void
     * @description: 首次设置列表
     */
    private void setList(ModelPageList<HomeServiceBO> data) {

        // Marks the app as past its first open, so later requests send PageAction.refresh as
        // isFirst. This also runs on failure, because MSG_ID_Show_Fail calls setList with null.
        SysCodeCache.put(mContext, "CKey_IsFirstOpen",
                PageAction.refresh.getValue());
        haoduo_loading_view.setVisibility(View.GONE);

        // isShow ends false when the device is offline or the page is null or empty. Offline shows
        // the network view; otherwise the empty view is shown. Each has a tap-to-retry handler.
        boolean isShow = true;
        if(!AppUtils.isNetworkConnected(mContext)){
            isShow = false;
            haoduo_no_net_view.setVisibility(View.VISIBLE);
            haoduo_no_net_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppUtils.isNetworkConnected(mContext)){
                        getList();
                    }
                    else{
                        // An offline tap opens the system network settings. Once a connection
                        // exists, the same tap retries getList.
                        CStartActivity_Network_Setting(mContext);
                    }
                }
            });
        }
        else{
            haoduo_no_net_view.setVisibility(View.GONE);

            if(data!=null && data.getList()!=null && !data.getList().isEmpty()){
                // Every successful first page builds a new adapter, so a filter change replaces
                // all rows instead of appending to them.
                adapter = new HomeServiceAdapter(mContext, data.getList());
                home_server_lv2.setAdapter(adapter);

                haoduo_no_data_view.setVisibility(View.GONE);

                mHasLoadedOnce = true;
                if (isLoad_SysCodeMap) {
                    isLoad_SysCodeMap = false;
                }
            }else{
                isShow = false;
            }


            if (!isShow) {
                haoduo_no_data_view.setVisibility(View.VISIBLE);
                haoduo_no_data_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getList();
                    }
                });
            }


        }

        // Page info is applied even when offline or empty. Example: a page whose ntof equals
        // ContinueAction.Stop removes the load-more footer; any other ntof is kept in offset for
        // the next getList_loadmore.
        if(data!=null && data.getPage()!=null){
            latest_time = data.getPage().getLatestTime();
            offset = data.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2.onLoadmoreRemoveFooterView();
            }
        }

    }

    /**
     * Appends a further page to the adapter that setList created. A null page or list only resets
     * the footer, and an empty list changes nothing but the paging state. latest_time keeps the
     * value from the first page or refresh.
     */
    private void setList_Loadmore(ModelPageList<HomeServiceBO> data) {
        if(data!=null && data.getList()!=null){
            if (!data.getList().isEmpty()) {
                adapter.addNewsToEnd(data.getList());
                adapter.notifyDataSetChanged();
            }
        }else{
            home_server_lv2.onLoadmoreComplete();
        }
        // Stop removes the footer until a later refresh adds it back. Any other ntof resets the
        // footer so the next load-more can fire.
        if(data!=null && data.getPage()!=null){
            offset = data.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2.onLoadmoreRemoveFooterView();
            } else {
                home_server_lv2.onLoadmoreComplete();
            }
        }
    }

    /**
     * Refills the list after pull-to-refresh. If the first page was empty and no adapter exists, a
     * non-empty result creates one. Otherwise the old rows are swapped for new ones only when the
     * result is non-empty, so an empty refresh keeps the rows already shown.
     */
    private void setList_Refresh(ModelPageList<HomeServiceBO> data) {
        if(data!=null && data.getList()!=null){
            if (adapter == null) {
                if (!data.getList().isEmpty()) {
                    adapter = new HomeServiceAdapter(mContext, data.getList());
                    home_server_lv2.setAdapter(adapter);
                    haoduo_no_data_view.setVisibility(View.GONE);
                }
            } else {
                if (!data.getList().isEmpty()) {
                    adapter.removeAllObj();
                    adapter.addNewsToEnd(data.getList());
                }
                adapter.notifyDataSetChanged();
            }
        }
        if(data!=null && data.getPage()!=null){
            latest_time = data.getPage().getLatestTime();
            offset = data.getPage().getNtof();
            if (offset == ContinueAction.Stop.getValue()) {
                home_server_lv2.onLoadmoreRemoveFooterView();
            } else {
                // A footer removed by an earlier Stop is put back when the refreshed page reports
                // that more pages exist.
                home_server_lv2.onRefreshCompleteAddFooterView();

            }
        }

        // Runs on every path, including failure and null data, so the pull-to-refresh spinner
        // always stops.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The notice list is replaced only when the reply holds one. The start message is sent either
     * way; handleBaseMessage does nothing with it when the list is empty, and earlier notices stay
     * in the strip.
     */
    private void setNotice(ResponseVO<HomeNoticeVO> notice) {
        if (notice != null
                && notice.getData() != null
                && notice.getData().getNotices() != null) {
            homeAdBannerBeans.clear();
            homeAdBannerBeans.addAll(notice.getData().getNotices());
        }
        mBaseHandler.sendEmptyMessage(MSG_ID_START_MARQUEE);
    }

    /**
     * @return void
     * @Description 付费类型都可以
     */
    final void setPayer_all() {
        // Pending payer pick of ALL. Unlike setBuy and setSell, it leaves the all label and the
        // header tab code unchanged.
        PreferenceUtils.put(mContext, "home_user_select_payer_code",
                RewardType.ALL.getKey());
        buy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        buy_bottom_img.setVisibility(View.INVISIBLE);
        sell.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sell_bottom_img.setVisibility(View.INVISIBLE);
        payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
        payer_all_bottom_img.setVisibility(View.VISIBLE);
    }

    /**
     * @return void
     * @Description 出收费
     */
    final void setSell() {
        // Pending payer pick of Sell, with the same side effects on the all label and header tab
        // code as setBuy; sell is highlighted and the other two are dimmed.
        PreferenceUtils.put(mContext, "home_user_select_all_label",
                FilterState.Have_SX.getLabel());//all -> SX

        PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                CountFilter.ALL_inline.getValue());

        PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                CountFilter.ALL_inline.getLabel());

        PreferenceUtils.put(mContext, "home_user_select_payer_code",
                RewardType.Sell.getKey());
        buy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        buy_bottom_img.setVisibility(View.INVISIBLE);
        sell.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
        sell_bottom_img.setVisibility(View.VISIBLE);
        payer_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        payer_all_bottom_img.setVisibility(View.INVISIBLE);
    }

    /**
     * @return void
     * @Description 都可以
     */
    final void setSex_all() {
        // Pending sex pick of ALL. It does not touch the all label or the tab code, unlike
        // setSex_boy and setSex_girl.
        PreferenceUtils.put(mContext, "home_user_select_sex_code",
                GenderFilter.ALL.getKey());
        PreferenceUtils.put(mContext, "home_user_select_sex_label",
                GenderFilter.ALL.getLabel());
        sex_girl.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sex_girl_bottom_img.setVisibility(View.INVISIBLE);
        sex_boy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sex_boy_bottom_img.setVisibility(View.INVISIBLE);
        sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
        sex_all_bottom_img.setVisibility(View.VISIBLE);
    }

    /**
     * @return void
     * @Description 男的
     */
    final void setSex_boy() {
        // Pending sex pick of Boy. Picking a specific sex also marks the header as filtered, with
        // the all label set to the filtered text and the tab code set to ALL_inline. Submit later
        // promotes the pending sex key.
        PreferenceUtils.put(mContext, "home_user_select_all_label",
                FilterState.Have_SX.getLabel());//all -> SX

        PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                CountFilter.ALL_inline.getValue());
        PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                CountFilter.ALL_inline.getLabel());

        PreferenceUtils.put(mContext, "home_user_select_sex_code",
                GenderFilter.Boy.getKey());
        PreferenceUtils.put(mContext, "home_user_select_sex_label",
                GenderFilter.Boy.getLabel());
        sex_girl.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sex_girl_bottom_img.setVisibility(View.INVISIBLE);
        sex_boy.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
        sex_boy_bottom_img.setVisibility(View.VISIBLE);
        sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sex_all_bottom_img.setVisibility(View.INVISIBLE);

    }

    /**
     * @return void
     * @Description 女的
     */
    final void setSex_girl() {
        // Pending sex pick of Girl, with the same header side effects as setSex_boy.
        PreferenceUtils.put(mContext, "home_user_select_all_label",
                FilterState.Have_SX.getLabel());//all -> SX

        PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                CountFilter.ALL_inline.getValue());
        PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                CountFilter.ALL_inline.getLabel());

        PreferenceUtils.put(mContext, "home_user_select_sex_code",
                GenderFilter.Girl.getKey());
        PreferenceUtils.put(mContext, "home_user_select_sex_label",
                GenderFilter.Girl.getLabel());
        sex_girl.setTextColor(mContext.getResources().getColor(R.color.hm_main_color));
        sex_girl_bottom_img.setVisibility(View.VISIBLE);
        sex_boy.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sex_boy_bottom_img.setVisibility(View.INVISIBLE);
        sex_all.setTextColor(mContext.getResources().getColor(R.color.hm_black_best));
        sex_all_bottom_img.setVisibility(View.INVISIBLE);
    }


    /**
     * All four colour slots use the same colour, so the spinner does not cycle colours. A refresh
     * gesture inside the double-click window just stops the spinner without sending a request.
     */
    private void setSwipeLayout() {
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setColorSchemeResources(R.color.hm_swipe_color,
                R.color.hm_swipe_color,
                R.color.hm_swipe_color,
                R.color.hm_swipe_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (AppUtils.isDoubleClick()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    getList_refresh();
                }
            }
        });
    }

    /**
     * @param:@param data 服务类型
     * @return: void
     * @Description: 标题栏服务类型
     */
    private void setTitleView(SystemCodeBO data) {


        // With no system code, the header is hidden, and headerView and all stay null, which turns
        // the recolouring helpers into no-ops. An empty list returns before that, and the header
        // stays as laid out.
        if (data == null) {
            mParentView.findViewById(R.id.hm_item_home_sx_firstserver_type).setVisibility(View.GONE);
            return;
        }

        List<ServerTypeContentBO> list = data.getServeContents();
        if (list == null || list.isEmpty()) return;

        String allLabel = (String) PreferenceUtils.get(mContext,
                "home_user_select_all_label",
                FilterState.Have_ALL.getLabel());

        // The saved header tab code is read back as an int. Both ALL codes mean no single type is
        // chosen, so only the all label gets the focus colour. Otherwise the loop focuses the
        // entry whose code matches; for example, a saved 3 focuses the entry whose getCode() is 3.
        int ALLLabelCode = (int) PreferenceUtils.get(mContext,
                "home_user_select_servertype1_code", CountFilter.ALL.getValue());

        headerView = mParentView.findViewById(R.id.hm_item_home_sx_firstserver_type);
        changeTextColorServer(headerView);

        all = ((TextView) headerView.findViewById(R.id.all));
        all.setText(allLabel);
        if (ALLLabelCode == CountFilter.ALL.getValue()
                || ALLLabelCode == CountFilter.ALL_inline.getValue()) {
            //都可以
            all.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));
        }
        all.setVisibility(View.VISIBLE);
        all.setOnClickListener(new myALL_OnClickListener(headerView));

        int len = list.size();

        View serverComponent;
        TextView server;
        // Slots are found by resource id name: server_line0 and server0 for the first entry, and
        // so on. The header layout therefore needs one pair per list entry, while
        // changeTextColorServer resets only server0 to server4. A null entry leaves its slot as
        // laid out.
        for (int i = 0; i < len; ++i) {
            serverComponent = AppUtils.findViewByIdName(mContext,
                    "server_line" + i, headerView);
            server = (TextView) AppUtils.findViewByIdName(mContext,
                    "server" + i, headerView);

            ServerTypeContentBO bo;
            bo = list.get(i);
            if (bo != null) {
                serverComponent.setVisibility(View.VISIBLE);

                server.setText(bo.getLabel());// 标签
                server.setVisibility(View.VISIBLE);

                server.setOnClickListener(new myOnClickListener(bo, headerView));//set用户选择
                if (ALLLabelCode == bo.getCode()) {
                    server.setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));//set用户选择
                }
            }
        }
    }

    /**
     * Header all tab. It clears the chosen type by storing ALL_inline and selects the dialog as
     * the source. getList then reloads with the dialog's confirmed service-type list instead of a
     * tab's sub-codes.
     */
    private class myALL_OnClickListener implements OnClickListener {

        private View headerView;

        public myALL_OnClickListener(View headerView) {
            this.headerView = headerView;
        }

        @Override
        public void onClick(View v) {
            changeTextColorServer(headerView);
            ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));

            PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                    CountFilter.ALL_inline.getValue());
            PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                    CountFilter.ALL_inline.getLabel());

            PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho",
                    HomeTab.HomeServer2SX.getValue());

            getList();
        }
    }


    /**
     * Header type tab. It stores the tab's code and label, then collects the codes of its
     * sub-contents. Example: sub-codes 11 and 12 give the JSON text [11,12] under the _HOME key;
     * the source is then set to HomeServer1SX and getList reloads. A tab with no sub-contents is
     * highlighted and saved but causes no reload.
     */
    private class myOnClickListener implements OnClickListener {
        private ServerTypeContentBO bean;
        private View headerView;

        public myOnClickListener(ServerTypeContentBO bean, View headerView) {
            this.bean = bean;
            this.headerView = headerView;
        }

        @Override
        public void onClick(View v) {
            changeTextColorServer(headerView);
            ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.hm_tab_title_text_color_focus));

            PreferenceUtils.put(mContext, "home_user_select_servertype1_code",
                    bean.getCode());
            PreferenceUtils.put(mContext, "home_user_select_servertype1_label",
                    bean.getLabel());

            List<Integer> li = new ArrayList<Integer>();
            List<ServerTypeContentBO> subList = bean.getSubContents();
            if (subList != null && !subList.isEmpty()) {
                for (ServerTypeContentBO b : subList) {
                    li.add(b.getCode());
                }
            }

            if (li == null || li.isEmpty()) {
                return;
            }

            String serverType2_code_newString = JSON.toJSONString(li);

            PreferenceUtils.put(mContext, "h_u_s_servertype2_code_newString_confim_HOME",
                    serverType2_code_newString);

            PreferenceUtils.put(mContext, "home_user_select_servertype_code_iswho",
                    HomeTab.HomeServer1SX.getValue());

            getList();
        }
    }

    private void shaixuan() {
        showDialog_shaixuan(mContext, mBaseHandler);
    }

    @Override
    protected void HandleLeftNavBtn() {

    }

    @Override
    protected void HandleRightNavBtn() {
        shaixuan();
    }

    /**
     * Acts on a notice according to its link type. An empty link type does nothing, not even the
     * click report. The Default type navigates nowhere but is still reported when isListenClick is
     * true. H5 opens the in-app browser and Server_User opens a shop page. The payment, balance
     * and order types switch the main activity's pager to pages 2, 3 and 1, and the bind types
     * open their binding screens.
     */
    public void adClick(HomeAdBannerBean adBanner) {

        if (StringUtils.isNotEmpty(adBanner.getLinkType())) {
            if (!adBanner.getLinkType().equals(JumpPage.Default.getKey())) {//不跳转
                if (adBanner.getLinkType().equals(JumpPage.H5.getKey())) {//简单链接
                    Intent intent = new Intent();
                    intent.setClass(mContext, CBrowserActivity.class);
                    // The common request parameters are appended directly to the link point.
                    // Example: link point L and parameter text Q give the URL L followed by Q,
                    // with no separator added here.
                    String url = adBanner.getLinkPoint();//链接地址
                    BaseRemoteService bRemote = new BaseRemoteService(mContext);
                    String url2 = bRemote.buildRequestUrl(bRemote.buildCommonParams());
                    url += url2;
                    intent.putExtra(IntentKey.BrowsweUrl.getKey(), url);
                    String title = adBanner.getTitle();
                    intent.putExtra(IntentKey.BrowsweTitle.getKey(), title);
                    mContext.startActivity(intent);
                } else if (adBanner.getLinkType().equals(JumpPage.Server_User.getKey())) {//服务商
                    Intent intent = new Intent(mContext, YcShopFragmentActivity.class);
                    // An empty link point starts nothing; otherwise it is parsed as the long shop
                    // id put in the intent.
                    if (StringUtils.isNotEmpty(adBanner.getLinkPoint())) {
                        long s_id = Long.parseLong(adBanner.getLinkPoint());
                        intent.putExtra(IntentKey.ServerUid.getKey(), s_id);// 读取服务商ID
                        mContext.startActivity(intent);
                    }
                } else if (adBanner.getLinkType().equals(JumpPage.Pay.getKey())
                        || adBanner.getLinkType().equals(JumpPage.Serve_Order_Pay.getKey())) {//充值
                    //跳转到充值
                    AppConfig.getInstance().mainActivity.mPager.setCurrentItem(2);
                } else if (adBanner.getLinkType().equals(JumpPage.Balance.getKey())) {//余额
                    //去我的
                    AppConfig.getInstance().mainActivity.mPager.setCurrentItem(3);
                } else if (adBanner.getLinkType().equals(JumpPage.Serve_Order.getKey())) {//约会购物车
                    //跳转到约会
                    AppConfig.getInstance().mainActivity.mPager.setCurrentItem(1);
                } else if (adBanner.getLinkType().equals(JumpPage.Bind_Mobile.getKey())) {
                    Intent intent = new Intent(mContext, BindMobileActivity.class);
                    mContext.startActivity(intent);
                } else if (adBanner.getLinkType().equals(JumpPage.Bind_Wx.getKey())) {
                    Intent intent = new Intent(mContext, BindWxActivity.class);
                    mContext.startActivity(intent);
                }


            }

            // Reporting is independent of navigation, so a Default-type notice can be counted
            // without opening anything.
            if (adBanner.isListenClick()) {
                sendNoticeClick(adBanner.getId());
            }
        }

    }

    /**
     * Every message, whatever its code, first dismisses the progress dialog that getList may have
     * opened. Codes come from handleCBroadcast for network replies, from the single-choice dialogs
     * for picked values, and from the marquee widget through the handler given in initMarquee.
     */
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        dismissProgressDialog();
        switch (msg.what) {
            // Values picked in the single-choice dialogs go to the pending keys, not to the
            // _confim keys that getList reads.
            case MSG_ID_Sex_Type:
                Bundle sexData = msg.getData();
                String sex_code = sexData.getString(IntentKey.Sex_Code.getKey());
                String sex_label = sexData.getString(IntentKey.Sex_Label.getKey());

                PreferenceUtils.put(mContext, "home_user_select_sex_code", sex_code);
                PreferenceUtils.put(mContext, "home_user_select_sex_label", sex_label);

                break;
            case MSG_ID_Age_Type:
                Bundle ageData = msg.getData();
                String age_code = ageData.getString(IntentKey.Age_Code.getKey());
                String age_label = ageData.getString(IntentKey.Age_Label.getKey());

                PreferenceUtils.put(mContext, "home_user_select_age_code", age_code);
                PreferenceUtils.put(mContext, "home_user_select_age_label", age_label);
                break;
            case MSG_ID_ServerType_Type:
                Bundle data = msg.getData();
                String servertype_code = data.getString(IntentKey.Servertype_Code.getKey());
                String servertype_label = data.getString(IntentKey.Servertype_Label.getKey());
                PreferenceUtils.put(mContext, "home_user_select_servertype_code", servertype_code);
                PreferenceUtils.put(mContext, "home_user_select_servertype_label", servertype_label);
                break;
            case MSG_ID_SHOW_MARQUEE://显示通知
                ll_text.setVisibility(View.VISIBLE);
                break;
            // Example with three notices: while index 2 is shown, the next message makes
            // noticeIndex 3, equal to the size, so it wraps to 0 and the first notice is shown
            // again.
            case MSG_ID_NEXT_MARQUEE://显示下一条通知
                noticeIndex++;
                if (homeAdBannerBeans != null) {
                    if (homeAdBannerBeans.size() > noticeIndex) {
                        setMarquee(homeAdBannerBeans.get(noticeIndex).getTitle());
                    } else if (homeAdBannerBeans.size() == noticeIndex) {
                        noticeIndex = 0;
                        setMarquee(homeAdBannerBeans.get(noticeIndex).getTitle());
                    }
                }
                break;
            case MSG_ID_START_MARQUEE://开始轮播
                // Starts the strip with the first notice; noticeIndex is left as it is.
                if (homeAdBannerBeans != null && homeAdBannerBeans.size() > 0) {
                    initMarquee();
                    setMarquee(homeAdBannerBeans.get(0).getTitle());//设置第一条公告
                }
                break;
            // handleCBroadcast always attaches a Bundle, so whether a page is passed depends on
            // obj. obj stays null when the reply had no data, and setList then shows the empty
            // view.
            case MSG_ID_Show_Success://首次加载服务商列表成功
                Bundle b = msg.getData();
                ModelPageList<HomeServiceBO> list_bean = null;
                if (msg.obj != null && b != null) {
                    list_bean = (ModelPageList<HomeServiceBO>) msg.obj;
                }
                setList(list_bean);
                break;
            case MSG_ID_Show_Fail:
                setList(null);
                break;
            case MSG_ID_NOTICES_Show_Success:
                Bundle noticesData = msg.getData();
                ResponseVO<HomeNoticeVO> response = null;
                if (msg.obj != null && noticesData != null) {
                    response = (ResponseVO<HomeNoticeVO>) msg.obj;
                }
                setNotice(response);
                break;
            case MSG_ID_NOTICES_Show_Fail:

                break;
            case MSG_ID_Show_Success_Loadmore://加载更多服务商成功
                Bundle bdata;
                ModelPageList<HomeServiceBO> mdata = null;
                bdata = msg.getData();
                if (msg.obj != null && bdata != null) {
                    mdata = (ModelPageList<HomeServiceBO>) msg.obj;
                }
                setList_Loadmore(mdata);
                break;
            case MSG_ID_Show_Fail_Loadmore:
                setList_Loadmore(null);
                break;

            case MSG_ID_Show_Success_Refresh://刷新服务商列表成功
                Bundle bdata2;
                ModelPageList<HomeServiceBO> vdata2 = null;
                bdata2 = msg.getData();
                if (msg.obj != null && bdata2 != null) {
                    vdata2 = (ModelPageList<HomeServiceBO>) msg.obj;
                }
                setList_Refresh(vdata2);
                break;
            case MSG_ID_Show_Fail_Refresh:
                // Only the refresh failure shows the server message; first-page and load-more
                // failures fall back to their placeholder or footer without a toast.
                mToast.show(msg.getData().getString(IntentKey.MSG.getKey()));
                setList_Refresh(null);
                break;

            // Confirm and reset both reload the first page through getList, which reads the newly
            // written confirmed keys.
            case MSG_ID_Show_Success_SX_Finish://确定，有
                changeALLColor();
                getList();
                break;
            case MSG_ID_Show_Success_SX_Finish_ResetALL://重置，都可以
                changeALLColor_ResetALL();
                getList();
                break;
            default:
                break;
        }

    }

    /**
     * Decodes replies for the actions this fragment requested and turns each into one handler
     * message. The three list actions share the same parsing and differ only in their success and
     * failure codes. Success needs a non-null response whose status equals ResultCode.Success. Its
     * obj is the serves page and stays null when data is absent. Failures put the server message
     * in the Bundle.
     */
    @Override
    protected void handleCBroadcast(Context context, Intent intent) {
        super.handleCBroadcast(context, intent);
        String data = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();
        HashMap<String, Object> reqParam = null;
        if (intent.hasExtra(IntentKey.ReqParam.getKey())) {

            reqParam = (HashMap<String, Object>) intent.getSerializableExtra(IntentKey.ReqParam.getKey());
        }
        // An action that matches no branch still posts a message with what 0. That falls to the
        // default case and only dismisses the progress dialog.
        Message msg = mBaseHandler.obtainMessage();
        Bundle bd = new Bundle();

        if (ActionCode.HM_ACTION_HomeServer_List.getCode().equals(action)) {
            ResponseVO<HomeServiceVO> response = new ActivityApi(
                    context).fetchHomeServices(data);
            if (response != null
                    && response.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_Show_Success;
                if (response.getData() != null)
                    msg.obj = response.getData().getServes();
            } else {
                msg.what = MSG_ID_Show_Fail;
                bd.putString(IntentKey.MSG.getKey(), response != null ? response.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_HomeServer_List_Loadmore
                .getCode().equals(action)) {
            ResponseVO<HomeServiceVO> response = new ActivityApi(
                    context).fetchHomeServices(data);
            if (response != null
                    && response.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_Show_Success_Loadmore;
                if (response.getData() != null)
                    msg.obj = response.getData().getServes();
            } else {
                msg.what = MSG_ID_Show_Fail_Loadmore;
                bd.putString(IntentKey.MSG.getKey(), response != null ? response.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_HomeServer_List_Refresh.getCode().equals(action)) {

            ResponseVO<HomeServiceVO> response = new ActivityApi(
                    context).fetchHomeServices(data);
            if (response != null
                    && response.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_Show_Success_Refresh;
                if (response.getData() != null)
                    msg.obj = response.getData().getServes();
            } else {
                msg.what = MSG_ID_Show_Fail_Refresh;
                bd.putString(IntentKey.MSG.getKey(), response != null ? response.getMsg() : null);
            }
        } else if (ActionCode.HM_ACTION_Home_SX_Finish.getCode().equals(action)) {//确定，指定性别 等
            msg.what = MSG_ID_Show_Success_SX_Finish;
        } else if (ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode().equals(action)) {//重置，全部
            msg.what = MSG_ID_Show_Success_SX_Finish_ResetALL;
        } else if (ActionCode.YC_ACTION_GET_NOTICES_Flag.getCode().equals(action)) {//获取通知
            ResponseVO<HomeNoticeVO> response = new PindaoApi2(
                    context).getHomeNotices(data);
            if (response != null
                    && response.getStatus() == ResultCode.Success.getCode()) {
                msg.what = MSG_ID_NOTICES_Show_Success;
                // Notices keep the whole response as obj, and setNotice unwraps it.
                msg.obj = response;
            } else {
                msg.what = MSG_ID_NOTICES_Show_Fail;
            }
        }
        msg.setData(bd);
        mBaseHandler.sendMessage(msg);
    }

    /**
     * Expects setTitleView to have assigned headerView from a non-empty service-type list first.
     */
    public void hideHeaderTitle() {
        if (headerView.getVisibility() == View.VISIBLE) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the strip and binds the marquee view. The fragment's handler is passed to the
     * MarqueeText, so any message it posts is routed through handleBaseMessage.
     */
    public void initMarquee() {
        ll_text.setVisibility(View.VISIBLE);
        marqueeText = (MarqueeText) mParentView.findViewById(R.id.tv_marquee);
        marqueeText.setOnClickListener(this);
        marqueeText.setTextSize(AppUtils.dipToPx(mContext, 6.0f));
        marqueeText.setHandler(mBaseHandler);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is taken here because initView, setTitleView and initMarquee find their views
        // through mParentView.
        mParentView = getView();

        // The receivers are registered before the first requests go out, so the list, notice and
        // filter replies have a handler from the start.
        initBroadcastReceiver2(thisBroadcastReceiver, ActionCode.HM_ACTION_Home_SX_Finish.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_ALL, ActionCode.HM_ACTION_Home_SX_Finish_ResetALL.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_list, ActionCode.HM_ACTION_HomeServer_List.getCode());
        initBroadcastReceiver2(thisBroadcastReceiver_notices, ActionCode.YC_ACTION_GET_NOTICES_Flag.getCode());

        initView();
        // The service-type header, and the "all" label the filter results recolour.
        setTitleView(UserInfoFormatter.getSystemCode(mContext));
        getList();
        getNotices();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Taps inside the double-click window are dropped. A marquee tap opens the banner at
        // noticeIndex, which is the notice whose title the marquee last showed.
        if (AppUtils.isDoubleClick()) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.tv_marquee:
                    if (homeAdBannerBeans != null) {
                        if (homeAdBannerBeans.size() > noticeIndex) {
                            adClick(homeAdBannerBeans.get(noticeIndex));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.yc_fragment_home, container,
                false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each receiver registered in onActivityCreated is released here. The adapter is recycled,
        // and isLoad_SysCodeMap is set back to true for a recreated view.
        unregisterCBroadcast2(thisBroadcastReceiver);
        unregisterCBroadcast2(thisBroadcastReceiver_ALL);
        unregisterCBroadcast2(thisBroadcastReceiver_list);
        unregisterCBroadcast2(thisBroadcastReceiver_notices);
        if(adapter!=null){
            adapter.recycle();
        }
        isLoad_SysCodeMap = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page span covers the time the home
        // page is in the foreground.
        TCAgent.onPageEnd(mContext, PageId.HomePage.getKey());
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(mContext, PageId.HomePage.getKey());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a HomeExit flag set to true to every saved state.
        outState.putBoolean("HomeExit", true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setMarquee(String text) {
        marqueeText.setText(text);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mHasLoadedOnce) {

        }
    }

    /**
     * Extra entries appended after the numeric ages in showDialog_ServerType when non-null.
     */
    private List<ServerTypeContentBO> layoutList = null;

    /**
     * Single-choice list dialog that sends the picked code and label to the given handler as
     * MSG_ID_ServerType_Type. handleBaseMessage stores them under the pending
     * home_user_select_servertype keys. The cancel button, labelled all, sends the CountFilter ALL
     * value and label.
     */
    public void showDialog_ServerType(final Activity context,
                                      final Handler mHandler) {
        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        View bottomDlgView = View.inflate(context,
                R.layout.hm_dialog_userinfo_age, null);
        dialog.setContentView(bottomDlgView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        // Window size comes from the stored screen_height and screen_width strings, which parse to
        // 0 when unset. lp.y places the top-gravity window at height minus signature_height; for
        // example, 1920 and 300 give 1620.
        int height = Integer.parseInt(String.valueOf(PrefsUtil.get(context,
                "screen_height", "0")));
        int width = Integer.parseInt(String.valueOf(PrefsUtil.get(context,
                "screen_width", "0")));
        lp.x = 0;
        lp.y = (int) (height - context.getResources().getDimension(
                R.dimen.signature_height));
        lp.width = width;
        lp.height = height;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        // Slides the content up from one window height below into place over 500 ms.
        TranslateAnimation typeAnimator = new TranslateAnimation(0, 0, height, 0);
        typeAnimator.setDuration(500);
        bottomDlgView.startAnimation(typeAnimator);


        dialog.show();
        // 使手机中的返回可以关闭对话框
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                dialog.cancel();
            }

        });

        ListView age = (ListView) bottomDlgView
                .findViewById(R.id.hm_user_age_lv);
        Button cancel = (Button) bottomDlgView.findViewById(R.id.vs_cannel_btn);
        cancel.setText(context.getString(R.string.hm_all));

        List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
        // One row per whole age from AgeBound.Start to AgeBound.End inclusive. The code is the
        // number and the label is the number followed by the age suffix string.
        for (int i = AgeBound.Start.getValue(); i <= AgeBound.End
                .getValue(); i++) {
            UserAgeBean bean = new UserAgeBean();
            bean.code = String.valueOf(i);
            bean.label = String.valueOf(i)
                    + context.getString(R.string.hm_user_age_tv);
            ageLists.add(bean);
        }
        if (layoutList != null) {

            for (ServerTypeContentBO x : layoutList) {
                UserAgeBean bean = new UserAgeBean();
                bean.code = String.valueOf(x.getCode());
                bean.label = x.getLabel();
                ageLists.add(bean);
            }
        }
        age.setAdapter(new UserAgeAdapter(context, ageLists));

        age.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1,
                                    int arg2, long id) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_ServerType_Type;

                Bundle data = new Bundle();
                // The picked row is read through the adapter using the clicked row id cast to int.
                UserAgeBean cateBean = (UserAgeBean) adapterView.getAdapter()
                        .getItem((int) id);
                data.putString(IntentKey.Servertype_Code.getKey(), cateBean.code);
                data.putString(IntentKey.Servertype_Label.getKey(), cateBean.label);

                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_ServerType_Type;

                // 将数据绑定在message上
                Bundle data = new Bundle();
                data.putString(IntentKey.Servertype_Code.getKey(), String.valueOf(CountFilter.ALL.getValue()));
                data.putString(IntentKey.Servertype_Label.getKey(), CountFilter.ALL.getLabel());

                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Three fixed age-band rows. A pick sends its code and label as MSG_ID_Age_Type, and cancel
     * sends the AgeFilterOption ALL values. handleBaseMessage writes them to the pending
     * home_user_select_age keys.
     */
    public void showDialog_age(final Activity context, final Handler mHandler) {
        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        View bottomDlgView = View.inflate(context,
                R.layout.hm_dialog_userinfo_age, null);
        dialog.setContentView(bottomDlgView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        int height = Integer.parseInt(String.valueOf(PrefsUtil.get(context,
                "screen_height", "0")));
        int width = Integer.parseInt(String.valueOf(PrefsUtil.get(context,
                "screen_width", "0")));
        lp.x = 0;
        lp.y = (int) (height - context.getResources().getDimension(
                R.dimen.signature_height));
        lp.width = width;
        lp.height = height;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        TranslateAnimation typeAnimator = new TranslateAnimation(0, 0, height, 0);
        typeAnimator.setDuration(500);
        bottomDlgView.startAnimation(typeAnimator);


        dialog.show();
        // 使手机中的返回可以关闭对话框
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                dialog.cancel();
            }

        });

        ListView age = (ListView) bottomDlgView
                .findViewById(R.id.hm_user_age_lv);
        Button cancel = (Button) bottomDlgView.findViewById(R.id.vs_cannel_btn);
        cancel.setText(context.getString(R.string.hm_all));

        List<UserAgeBean> ageLists = new ArrayList<UserAgeBean>();
        UserAgeBean bean1 = new UserAgeBean();
        bean1.code = String.valueOf(AgeFilterOption.Age18_25.getKey());
        bean1.label = AgeFilterOption.Age18_25.getLabel();
        ageLists.add(bean1);
        UserAgeBean bean2 = new UserAgeBean();
        bean2.code = String.valueOf(AgeFilterOption.Age25_35.getKey());
        bean2.label = AgeFilterOption.Age25_35.getLabel();
        ageLists.add(bean2);
        UserAgeBean bean3 = new UserAgeBean();
        bean3.code = String.valueOf(AgeFilterOption.Age35_60.getKey());
        bean3.label = AgeFilterOption.Age35_60.getLabel();
        ageLists.add(bean3);
        age.setAdapter(new UserAgeAdapter(context, ageLists));

        age.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1,
                                    int arg2, long id) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_Age_Type;

                Bundle data = new Bundle();
                UserAgeBean cateBean = (UserAgeBean) adapterView.getAdapter()
                        .getItem((int) id);
                data.putString(IntentKey.Age_Code.getKey(), cateBean.code);
                data.putString(IntentKey.Age_Label.getKey(), cateBean.label);

                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_Age_Type;

                // 将数据绑定在message上
                Bundle data = new Bundle();
                data.putString(IntentKey.Age_Code.getKey(), AgeFilterOption.ALL.getKey());
                data.putString(IntentKey.Age_Label.getKey(), AgeFilterOption.ALL.getLabel());

                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sex picker with Boy, Girl and an all button. It has no window sizing or slide animation,
     * unlike the other dialogs. Each button closes the dialog and sends its GenderFilter key and
     * label as MSG_ID_Sex_Type, which handleBaseMessage stores under the same pending sex keys
     * that setSex_boy and setSex_girl write.
     */
    public void showDialog_sex(final Activity context, final Handler mHandler) {
        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        View bottomDlgView = View.inflate(context,
                R.layout.hm_dialog_userinfo_sex, null);
        dialog.setContentView(bottomDlgView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.show();
        // 使手机中的返回可以关闭对话框
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                dialog.cancel();
            }

        });

        Button nan = (Button) bottomDlgView.findViewById(R.id.hm_user_sex_n);
        nan.setText(GenderFilter.Boy.getLabel());
        Button nv = (Button) bottomDlgView.findViewById(R.id.hm_user_sex_v);
        nv.setText(GenderFilter.Girl.getLabel());
        Button cancel = (Button) bottomDlgView.findViewById(R.id.vs_cannel_btn);
        cancel.setText(context.getString(R.string.hm_all));
        nan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_Sex_Type;

                // 将数据绑定在message上
                Bundle data = new Bundle();
                data.putString(IntentKey.Sex_Code.getKey(), GenderFilter.Boy.getKey());
                data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Boy.getLabel());

                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });

        nv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_Sex_Type;

                // 将数据绑定在message上
                Bundle data = new Bundle();
                data.putString(IntentKey.Sex_Code.getKey(), GenderFilter.Girl.getKey());
                data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.Girl.getLabel());

                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Message msg = new Message();
                msg.what = MSG_ID_Sex_Type;

                // 将数据绑定在message上
                Bundle data = new Bundle();
                data.putString(IntentKey.Sex_Code.getKey(), GenderFilter.ALL.getKey());
                data.putString(IntentKey.Sex_Label.getKey(), GenderFilter.ALL.getLabel());

                msg.setData(data);
                mHandler.sendMessage(msg);

            }
        });
    }


    /**
     * Views of the filter dialog, bound again each time showDialog_shaixuan runs. The setSex_
     * methods, setBuy, setSell and setPayer_all recolour them, so those methods need the dialog to
     * have been opened first.
     */
    private ImageView sex_girl_bottom_img;
    private TextView sex_girl;
    private RelativeLayout sex_girl_layout;
    private ImageView sex_boy_bottom_img;
    private TextView sex_boy;
    private RelativeLayout sex_boy_layout;
    private ImageView sex_all_bottom_img;
    private TextView sex_all;
    private RelativeLayout sex_all_layout;

    private ImageView payer_all_bottom_img;
    private RelativeLayout payer_all_layout;
    private TextView payer_all;

    private ImageView buy_bottom_img;
    private ImageView sell_bottom_img;
    private ImageView buy_img;
    private ImageView sell_img;

    private ImageView sex_girl_img;
    private ImageView sex_boy_img;


    private RelativeLayout buy_layout;
    private TextView buy;
    private RelativeLayout sell_layout;
    private TextView sell;

    /**
     * Full-size filter dialog for sex and payer. Option taps only change the pending keys. Submit
     * promotes them, the all button resets every filter, and the custom button opens
     * HomeSXNewActivity. The window takes its size from the stored screen values and has no y
     * offset, unlike the list dialogs.
     */
    public void showDialog_shaixuan(final Activity context,
                                    final Handler mHandler) {
        final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        View bottomDlgView = View.inflate(context,
                R.layout.hm_dialog_homefilter_select_new, null);
        dialog.setContentView(bottomDlgView);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialog.setCancelable(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        int height = Integer.parseInt(String.valueOf(PrefsUtil.get(context,
                "screen_height", "0")));
        int width = Integer.parseInt(String.valueOf(PrefsUtil.get(context,
                "screen_width", "0")));
        lp.width = width;
        lp.height = height;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

        TranslateAnimation typeAnimator = new TranslateAnimation(0, 0, height, 0);
        typeAnimator.setDuration(500);
        bottomDlgView.startAnimation(typeAnimator);


        dialog.show();
        // 使手机中的返回可以关闭对话框
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                dialog.cancel();
            }

        });

        Button cancelBtn = (Button) bottomDlgView
                .findViewById(R.id.cancel_btn);
        Button submitBtn = (Button) bottomDlgView
                .findViewById(R.id.submit_btn);
        Button btnAll = (Button) bottomDlgView.findViewById(R.id.all_btn);
        Button btnUserdefined = (Button) bottomDlgView.findViewById(R.id.userdefined_btn);

        //method,点击性别时,调用该方法给控件上色
        sex_girl_layout = (RelativeLayout) bottomDlgView.findViewById(R.id.sex_girl_layout);
        sex_girl_img = (ImageView) bottomDlgView.findViewById(R.id.sex_girl_img);
        sex_girl = (TextView) bottomDlgView.findViewById(R.id.sex_girl);
        sex_girl_bottom_img = (ImageView) bottomDlgView.findViewById(R.id.sex_girl_bottom_img);

        sex_boy_layout = (RelativeLayout) bottomDlgView.findViewById(R.id.sex_boy_layout);
        sex_boy_img = (ImageView) bottomDlgView.findViewById(R.id.sex_boy_img);
        sex_boy = (TextView) bottomDlgView.findViewById(R.id.sex_boy);
        sex_boy_bottom_img = (ImageView) bottomDlgView.findViewById(R.id.sex_boy_bottom_img);

        sex_all_layout = (RelativeLayout) bottomDlgView.findViewById(R.id.sex_all_layout);
        sex_all = (TextView) bottomDlgView.findViewById(R.id.sex_all);
        sex_all_bottom_img = (ImageView) bottomDlgView.findViewById(R.id.sex_all_bottom_img);

        sex_girl_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSex_girl();
            }
        });

        sex_boy_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSex_boy();
            }
        });

        sex_all_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSex_all();
            }
        });

        // Clicking the option that matches the confirmed value copies it back into the pending key
        // and highlights it, so the dialog starts from what getList is using. Girl or boy chosen
        // this way also sets the filtered all label and the ALL_inline tab code. A stored value
        // that matches none of the three leaves every option unhighlighted.
        String sex_code_confim = (String) PreferenceUtils.get(context,
                "home_user_select_sex_code_confim",
                GenderFilter.ALL.getKey());
        if (sex_code_confim.equals(GenderFilter.Girl.getKey())) {
            sex_girl_layout.performClick();
        } else if (sex_code_confim.equals(GenderFilter.Boy.getKey())) {
            sex_boy_layout.performClick();
        } else if (sex_code_confim.equals(GenderFilter.ALL.getKey())) {
            sex_all_layout.performClick();
        }


        buy_layout = (RelativeLayout) bottomDlgView.findViewById(R.id.buy_layout);
        buy = (TextView) bottomDlgView.findViewById(R.id.buy);
        buy_bottom_img = (ImageView) bottomDlgView.findViewById(R.id.buy_bottom_img);

        sell_layout = (RelativeLayout) bottomDlgView.findViewById(R.id.sell_layout);
        sell = (TextView) bottomDlgView.findViewById(R.id.sell);
        sell_bottom_img = (ImageView) bottomDlgView.findViewById(R.id.sell_bottom_img);

        payer_all_layout = (RelativeLayout) bottomDlgView.findViewById(R.id.payer_all_layout);
        payer_all = (TextView) bottomDlgView.findViewById(R.id.payer_all);
        payer_all_bottom_img = (ImageView) bottomDlgView.findViewById(R.id.payer_all_bottom_img);

        buy_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setBuy();
            }
        });
        sell_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSell();
            }
        });
        payer_all_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPayer_all();
            }
        });

        String rewardType = (String) PreferenceUtils.get(context,
                "home_user_select_payer_code_confim",
                RewardType.ALL.getKey());
        if (rewardType.equals(RewardType.Buy.getKey())) {
            buy_layout.performClick();
        } else if (rewardType.equals(RewardType.Sell.getKey())) {
            sell_layout.performClick();
        } else if (rewardType.equals(RewardType.ALL.getKey())) {
            payer_all_layout.performClick();
        }


        // Cancel only closes the dialog. Pending keys may already hold new picks, but the
        // confirmed keys are untouched, and the next opening writes pending sex and payer again
        // from them.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Submit();
            }
        });

        // Closes the dialog and restores every filter to ALL through Reset, which also triggers
        // the reload.
        btnAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                Reset();
            }
        });

        btnUserdefined.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                dialog.cancel();
                CStartActivity(context, HomeSXNewActivity.class);
            }
        });

    }

}
