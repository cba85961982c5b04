/*
 * Shows a paged grid of the shop photos that belong to the user in AppConfig.targetUserId, keeping
 * only photos whose type matches PrivacyLevel.Public. The first-page, refresh and load-more
 * methods each register for their own action code and send a ShopRequest. handleCBroadcast parses
 * the broadcast JSON with MyShopApi and posts a Message whose id encodes the kind of request and
 * whether it succeeded. handleBaseMessage then routes that Message to setList, setList_Refresh or
 * setList_Loadmore. Those three methods update the adapter, the shared AppConfig.shopPhotos list
 * and the paging cursor held in latest_time and offset. The first load runs once, from
 * onActivityCreated or from setUserVisibleHint, whichever runs second.
 */
package com.misano.circle.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetro.common.activity.CBaseFragment;
import com.zenvetro.hm.model.ModelPageList;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.zenvetro.hm.model.shop.ShopPhoto;
import com.zenvetro.hm.widgets.CListViewServerYc;
import com.misano.circle.V500.ShopRequest;
import com.misano.circle.V500.MyShopApi;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.FlagType;
import com.misano.circle.V500.DefaultValues;
import com.misano.circle.V500.ContinueAction;
import com.misano.circle.V500.PrivacyLevel;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.PhotoGridAdapter2;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

public class YcShopPhotoFragment extends CBaseFragment implements View.OnClickListener
{
    /**
     * Root view taken from getView() in onActivityCreated just before initView runs.
     * setUserVisibleHint checks that it is non-null so that getList never touches panels initView
     * has not looked up yet.
     */
    private View mParentView;
    private YcShopFragmentActivity mActivity;
    private LayoutInflater layoutInflater;

    /**
     * Mutually exclusive state panels: loading is shown by getList and hidden by setList or by the
     * missing-target guard, and no-data is shown by setList when the server returns nothing.
     */
    private LinearLayout haoduo_loading_view, haoduo_no_data_view, haoduo_no_net_view;
    /**
     * Grid list with a load-more footer; it stays hidden from initView until the first setList
     * call.
     */
    private CListViewServerYc home_server_lv2;
    private PhotoGridAdapter2 adapter;

    /**
     * call_back_data
     * */
    private String latest_time = "";
    /**
     * Paging cursor that getList_loadmore sends together with latest_time. Both are stored from
     * the page info of a first-page or refresh reply, and load-more replies update offset only.
     * When offset equals ContinueAction.Stop the footer is removed, so no further load-more is
     * offered.
     */
    private int offset = FlagType.Default.getValue();

    /**
     * MSG ID
     * */
    private final char MSG_ID_Show_Success = 201;
    /**
     * Ids come in pairs per request kind, x00 for failure and x01 for success. They are final char
     * fields with constant initialisers, which makes them compile-time constants usable as case
     * labels in handleBaseMessage.
     */
    private final char MSG_ID_Show_Fail = 200;

    private final char MSG_ID_Show_Loadmore_Success = 301;
    private final char MSG_ID_Show_Loadmore_Fail = 300;

    private final char MSG_ID_Show_Refresh_Success = 401;
    private final char MSG_ID_Show_Refresh_Fail = 400;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so any
     * state here must come from lifecycle callbacks.
     */
    public YcShopPhotoFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it to the container; the views are looked up
        // later in initView through getView().
        return inflater.inflate(R.layout.yc_fragment_shop_sss, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mParentView = getView();

        // 声明Activity对象
        mActivity = (YcShopFragmentActivity) getActivity();

        // 初始化View
        initView();

        // Covers the case where the visibility hint was set before the view existed, so
        // setUserVisibleHint skipped loading. mHasLoadedOnce stops this path and
        // setUserVisibleHint from both issuing the first request.
        if (getUserVisibleHint() && !mHasLoadedOnce && AppConfig.getInstance().targetUserId != DefaultValues.Default.getValue())
        {
            // 加载数据
            getList();
            mHasLoadedOnce = true;//是否加载过数据,
        }
    }

    @Override
    public void onClick(View v)
    {
        // Rapid repeated taps are dropped before any view id is examined.
        if (AppUtils.isDoubleClick())
        {
            return;
        }
        switch (v.getId())
        {
        }
    }

    /**
     * Requests the first page: offset is reset to the default and the time marker is empty, so the
     * stored paging cursor is ignored and the reply is handled by setList.
     */
    private void getList()
    {
        haoduo_loading_view.setVisibility(View.VISIBLE);// 加载动画
        final String action = ActionCode.HM_ACTION_ShopPhoto_List.getCode();
        // Registers for the action this reply will carry before sending the request, because
        // handleCBroadcast branches on the intent action to decide which handler the result goes
        // to.
        initBroadcastReceiver(action);

        int offset = FlagType.Default.getValue();
        Long userid_by = DefaultValues.Default.getValue();
        Long userid_target = AppConfig.getInstance().targetUserId;
        String builder = "";

        // Without a target user no request is sent; the loading panel is hidden again so the
        // screen does not stay in its loading state.
        if(userid_target == null || userid_target.longValue() == DefaultValues.Default.getValue())
        {
            haoduo_loading_view.setVisibility(View.GONE);
            mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
            return;
        }

        new ShopRequest(mContext).requestShopPhotoList(action, userid_target, offset, builder);
    }

    /**
     * Load-more depends on a previous setList or setList_Refresh having stored offset and
     * latest_time. For example, if the first page carried ntof 20 and latest time T, this call
     * sends 20 and T, and its reply is appended by setList_Loadmore.
     */
    final void getList_loadmore()
    {
        // 请求获取相册列表数据（加载更多）
        final String action = ActionCode.HM_ACTION_ShopPhoto_List_Loadmore.getCode();
        initBroadcastReceiver(action);

        Long userid_by = DefaultValues.Default.getValue();
        Long userid_target = AppConfig.getInstance().targetUserId;

        // Unlike getList, there is no loading panel to undo here; the method only shows the toast
        // and returns.
        if(userid_target == null || userid_target.longValue() == DefaultValues.Default.getValue())
        {
            mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
            return;
        }
        new ShopRequest(mContext).requestShopPhotoList(action, userid_target, offset, latest_time);
    }

    /**
     * Same request as getList (default offset, empty time marker) but under the refresh action, so
     * the reply replaces the list in setList_Refresh rather than in setList.
     */
    private void getList_refresh()
    {
        final String action = ActionCode.HM_ACTION_ShopPhoto_List_Refresh.getCode();
        initBroadcastReceiver(action);

        int offset = FlagType.Default.getValue();
        Long userid_by = DefaultValues.Default.getValue();
        Long userid_target = AppConfig.getInstance().targetUserId;
        String builder = "";

        if(userid_target == null || userid_target.longValue() == DefaultValues.Default.getValue())
        {
            mToast.show(getString(R.string.hm_login_ta_userid_isnodata));
            return;
        }
        new ShopRequest(mContext).requestShopPhotoList(action, userid_target, offset, builder);
    }

    /**
     * Must run after mParentView is set, because every lookup goes through it; it also resets the
     * shared photo list so it starts empty for this fragment.
     */
    private void initView()
    {
        /**
         * 初始化变量
         * */
        layoutInflater = LayoutInflater.from(mContext);
        haoduo_loading_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_loading_view);
        haoduo_no_data_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_data_view);
        haoduo_no_net_view = (LinearLayout)mParentView.findViewById(R.id.haoduo_no_net_view);

        /**
         * 初始化列表
         * */
        if(AppConfig.getInstance().shopPhotos == null || AppConfig.getInstance().shopPhotos.isEmpty())
        {
            // Whichever branch runs, AppConfig.shopPhotos ends up as a non-null empty list, which
            // setList_Loadmore and setList_Refresh rely on before they add to it.
            AppConfig.getInstance().shopPhotos = new ArrayList<>();
        }
        else
        {
            AppConfig.getInstance().shopPhotos.clear();
        }

        home_server_lv2 = (CListViewServerYc)mParentView.findViewById(R.id.home_server_lv2);
        // When the double-click check trips, onLoadmoreComplete closes the load-more the list has
        // started, without sending a request.
        home_server_lv2.setCOnLoadmoreListener(new CListViewServerYc.OnLoadmoreListener()
        {
            @Override
            public void onLoadmore()
            {
                if (!AppUtils.isDoubleClick())
                {
                    getList_loadmore();
                }
                else
                {
                    home_server_lv2.onLoadmoreComplete();
                }
            }
        });

        // The adapter starts empty; each of the three setList methods replaces or extends its
        // contents.
        adapter = new PhotoGridAdapter2(mContext, new ArrayList<PhotoBean>());
        home_server_lv2.setAdapter(adapter);
        home_server_lv2.setVisibility(View.GONE);//默认先隐藏
    }

    /**
     * Handles the first-page reply; a null response comes from the failure message. Photos are
     * filtered to public ones, so a reply of 3 photos with 1 public shows 1. If the server list is
     * non-empty but every photo is non-public, the grid ends up empty and the no-data panel stays
     * hidden.
     */
    private void setList(ModelPageList<PhotoBean> response)
    {
        setTitleView();

        haoduo_loading_view.setVisibility(View.GONE);
        home_server_lv2.setVisibility(View.VISIBLE);
        haoduo_no_data_view.setVisibility(View.GONE);
        if(response != null && response.getList() != null )
        {
            if(!response.getList().isEmpty())
            {
                List<PhotoBean> residents = response.getList();
                List<PhotoBean> residents_new = new ArrayList<PhotoBean>();
                // 只保留公开的照片
                for(PhotoBean model : residents)
                {
                    // Calling equals on the constant means a photo with a null pic type is simply
                    // left out instead of throwing.
                    if(PrivacyLevel.Public.getValue().equals(model.getPicType()))
                    {
                        residents_new.add(model);
                    }
                }
                // Assigns a new list instance rather than clearing the old one, so earlier
                // references to AppConfig.shopPhotos keep their previous contents.
                AppConfig.getInstance().shopPhotos = new ArrayList<PhotoBean>();
                AppConfig.getInstance().shopPhotos.addAll(residents_new);

                adapter.refreshData(residents_new);

            }
            else
            {
                ArrayList<PhotoBean> residents = new ArrayList<PhotoBean>();
                adapter.refreshData(residents);
                haoduo_no_data_view.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            ArrayList<PhotoBean> residents = new ArrayList<PhotoBean>();
            adapter.refreshData(residents);
            haoduo_no_data_view.setVisibility(View.VISIBLE);
        }

        // The page info is read even when the photo list was empty. The footer is removed only on
        // Stop; otherwise it is left as it is.
        if( response != null && response.getPage() != null )
        {
            latest_time = response.getPage().getLatestTime();
            offset = response.getPage().getNtof();

            if(offset == ContinueAction.Stop.getValue())
            {
                home_server_lv2.onLoadmoreRemoveFooterView();//移除底部
            }
        }
    }

    /**
     * Appends public photos from a load-more reply to both the adapter and the shared list. A
     * reply that is null or has no list only closes the load-more state. latest_time is not
     * updated, so every later load-more keeps sending the marker from the last first-page or
     * refresh reply.
     */
    private void setList_Loadmore(ModelPageList<PhotoBean> response)
    {
        if(response != null && response.getList() != null )
        {
            if(!response.getList().isEmpty())
            {
                List<PhotoBean> residents = response.getList();
                List<PhotoBean> residents_new = new ArrayList<PhotoBean>();
                for(PhotoBean model : residents)
                {
                    if(PrivacyLevel.Public.getValue().equals(model.getPicType()))
                    {
                        residents_new.add(model);
                    }
                }
                adapter.addNewsToEnd(residents_new);
                adapter.notifyDataSetChanged();
                if(AppConfig.getInstance().shopPhotos != null)
                {
                    AppConfig.getInstance().shopPhotos.addAll(residents_new);
                }
            }
        }
        else
        {
            home_server_lv2.onLoadmoreComplete();
        }

        // On a normal page, onLoadmoreComplete re-arms the footer for the next load; on Stop, the
        // footer is removed.
        if( response != null && response.getPage() != null )
        {
            offset = response.getPage().getNtof();

            if(offset == ContinueAction.Stop.getValue())
            {
                home_server_lv2.onLoadmoreRemoveFooterView();//移除底部
            }
            else
            {
                home_server_lv2.onLoadmoreComplete();
            }
        }
    }

    /**
     * Content is replaced only when the server list is non-empty, so an empty or failed refresh
     * keeps the photos already shown. The shared list is cleared and refilled in place, unlike
     * setList, which swaps in a new instance.
     */
    private void setList_Refresh(ModelPageList<PhotoBean> response)
    {
        if(response != null && response.getList() != null )
        {
            if(!response.getList().isEmpty())
            {
                List<PhotoBean> residents = response.getList();
                List<PhotoBean> residents_new = new ArrayList<PhotoBean>();
                for(PhotoBean model : residents)
                {
                    if(PrivacyLevel.Public.getValue().equals(model.getPicType()))
                    {
                        residents_new.add(model);
                    }
                }

                adapter.removeAllObj();
                adapter.addNewsToEnd(residents_new);
                if(AppConfig.getInstance().shopPhotos != null)
                {
                    AppConfig.getInstance().shopPhotos.clear();
                    AppConfig.getInstance().shopPhotos.addAll(residents_new);
                }
            }
            adapter.notifyDataSetChanged();
        }

        if(response != null && response.getPage() != null )
        {
            latest_time = response.getPage().getLatestTime();
            offset = response.getPage().getNtof();

            // onRefreshCompleteAddFooterView restores a footer that an earlier Stop may have
            // removed, since a refresh can reveal that more pages exist again.
            if(offset == ContinueAction.Stop.getValue())
            {
                home_server_lv2.onLoadmoreRemoveFooterView();//移除底部
            }
            else
            {
                home_server_lv2.onRefreshCompleteAddFooterView();//增加底部
            }
        }

        // Runs for failures (null response) as well, so the pull-to-refresh state always ends.
        home_server_lv2.onRefreshComplete();//通知刷新完毕
    }

    /**
     * Passes the hosting activity to the list on every first-page result.
     */
    private void setTitleView()
    {
        home_server_lv2.setHSFragmentActivity(mActivity);
    }

    /**
     * Runs through mBaseHandler, so UI changes happen here rather than in the broadcast handler.
     * The progress dialog is dismissed for every message. A first-page failure shows no toast and
     * falls through to setList's no-data panel; the other failures toast the server message, which
     * is null when the response could not be parsed.
     */
    @Override
    protected void handleBaseMessage(Message msg)
    {
        super.handleBaseMessage(msg);
        dismissProgressDialog();

        switch (msg.what)
        {
            case MSG_ID_Show_Fail:
                setList(null);
                break;
            case MSG_ID_Show_Success:
                // msg.obj is null when the reply had no data, and setList treats that case the
                // same as a failure.
                setList((ModelPageList<PhotoBean>)msg.obj);
                break;

            case MSG_ID_Show_Loadmore_Fail:
                mToast.show(msg.getData().getString("msg"));
                setList_Loadmore(null);
                break;
            case MSG_ID_Show_Loadmore_Success:
                setList_Loadmore((ModelPageList<PhotoBean>)msg.obj);
                break;

            case MSG_ID_Show_Refresh_Fail:
                mToast.show(msg.getData().getString("msg"));
                setList_Refresh(null);
                break;
            case MSG_ID_Show_Refresh_Success:
                setList_Refresh((ModelPageList<PhotoBean>)msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the JSON extra and translates each of the three actions into a success or failure
     * Message. Success requires a parsed response whose status equals the Success code. For any
     * other action, msg.what stays 0 from obtainMessage, which matches no case and falls to the
     * default branch.
     */
    @Override
    protected void handleCBroadcast(Context context, Intent intent)
    {
        super.handleCBroadcast(context, intent);
        String json = intent.getStringExtra(IntentKey.MSG.getKey());
        String action = intent.getAction();

        Message msg = mBaseHandler.obtainMessage();
        Bundle bundle = new Bundle();
        if (ActionCode.HM_ACTION_ShopPhoto_List.getCode().equals(action))// 获取列表
        {
            ResponseVO<ShopPhoto> response = new MyShopApi(context).getShopPhotos(json);
            if (response != null && response.getStatus() == ResultCode.Success.getCode())
            {
                msg.what = MSG_ID_Show_Success;
                if(response.getData() != null)
                {
                    msg.obj = response.getData().getPics();//(实体类型)
                }
            }
            else
            {
                msg.what = MSG_ID_Show_Fail;
                if (response != null)
                {
                    bundle.putString("msg", response.getMsg());
                }
            }
        }
        else if (ActionCode.HM_ACTION_ShopPhoto_List_Loadmore.getCode().equals(action))// 加载更多
        {
            ResponseVO<ShopPhoto> response = new MyShopApi(context).getShopPhotos(json);
            if (response != null && response.getStatus() == ResultCode.Success.getCode())
            {
                msg.what = MSG_ID_Show_Loadmore_Success;
                if(response.getData() != null)
                {
                    msg.obj = response.getData().getPics();//(实体类型)
                }
            }
            else
            {
                msg.what = MSG_ID_Show_Loadmore_Fail;
                if (response != null)
                {
                    bundle.putString("msg", response.getMsg());
                }
            }
        }
        else if (ActionCode.HM_ACTION_ShopPhoto_List_Refresh.getCode().equals(action))// 刷新列表
        {
            ResponseVO<ShopPhoto> response = new MyShopApi(context).getShopPhotos(json);
            if (response != null && response.getStatus() == ResultCode.Success.getCode())
            {
                msg.what = MSG_ID_Show_Refresh_Success;
                if(response.getData() != null)
                {
                    msg.obj = response.getData().getPics();//(实体类型)
                }
            }
            else
            {
                msg.what = MSG_ID_Show_Refresh_Fail;
                if (response != null)
                {
                    bundle.putString("msg", response.getMsg());
                }
            }
        }

        // The bundle is attached even when it is empty; failure handlers read "msg" from it and
        // may get null.
        msg.setData(bundle);
        mBaseHandler.sendMessage(msg);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The adapter is null if the view was destroyed before initView ran.
        if (adapter != null)
        {
            adapter.recycle();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Set after the first request and never reset, so later visibility changes do not reload; new
     * data then arrives only through load-more or refresh.
     */
    private boolean mHasLoadedOnce = false;//是否加载过数据,
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onActivityCreated, so the mParentView check defers the first
        // load to onActivityCreated until the views exist.
        if (isVisibleToUser && mParentView != null && !mHasLoadedOnce && AppConfig.getInstance().targetUserId != DefaultValues.Default.getValue())
        {
            // 加载数据
            getList();
            mHasLoadedOnce = true;//是否加载过数据,
        }
    }
}
