/*
 * First step of publishing a service: the user picks a service type and who pays the fee, and both
 * choices are saved to preferences before the next step opens. initView builds one tile per entry
 * from UserInfoFormatter.getServeContents, each with a myClick listener, and preselects the first
 * tile and the "wo" payer by simulating clicks. changeBgColor stores the clicked tile's tag index
 * in type1_int and redraws the highlights, while woIsPayer and taIsPayer set fee_payer_int. Submit
 * checks both fields against their "none" values, writes them, then starts
 * MyServerPublishNew2Activity.
 */
package com.zenvetro.hm.activity.myself;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.CountFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.V500.RewardType;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * 标题: 发布服务页<br/>
 */
public class MyServerPublishNew1Activity extends CBaseActivity implements View.OnClickListener {
	
	private LayoutInflater layoutInflater;
	
	private View woIsPayer;
	private ImageView woIsPayer_img;
	private View taIsPayer;
	private ImageView taIsPayer_img;
	
	private LinearLayout type1_gv;
	private Button submit_btn;
	private View submit_layout;
	
	/**
	 * Index of the chosen type tile; while it holds the CountFilter.NoNums value, Submit refuses
	 * to continue.
	 */
	private int type1_int = CountFilter.NoNums.getValue();
	/**
	 * RewardType key of the payer: Buy after the "wo" option, Sell after "ta", NoPayer until one
	 * is picked.
	 */
	private String fee_payer_int = RewardType.NoPayer.getKey();
	
	private void Submit(){
		// When isDoubleClick reports a repeated tap, nothing happens, so one tap opens step two at
		// most once.
		if(!AppUtils.isDoubleClick()){
			if(fee_payer_int.equals(RewardType.NoPayer.getKey())){
				mToast.show(getString(R.string.hm_server_pub_payer_td_select));
				return ;
			}
			if(type1_int==CountFilter.NoNums.getValue()){
				mToast.show(getString(R.string.hm_server_pub_type1_th_select));
				return;
			}
			
			// The choices reach the next screen through preferences under these keys, not through
			// the intent.
			PreferenceUtils.put(mContext, "server_pub_fee_payer", fee_payer_int);
			PreferenceUtils.put(mContext, "server_pub_type1", type1_int);
			
			CStartActivity(mContext, MyServerPublishNew2Activity.class);
		}
	}
	
	final void changeBgColor(View v,List<ServerTypeContentBO> list,int position){
		// The tag is the tile's index set in initView, so type1_int ends up as a list position.
		type1_int = (Integer) v.getTag();
		// Every tile already in the container is reset to normal using list.get(i) for child i, so
		// children must follow list order. During initView's preselect of tile 0 the container is
		// still empty, so only the highlight of v below runs.
		int childviewCount = type1_gv.getChildCount();
		for (int i = 0; i < childviewCount; i++){
			View childview = type1_gv.getChildAt(i);
			childview.setBackgroundResource(R.drawable.hm_gridview_item_normal);
			ImageView icon = (ImageView) childview.findViewById(R.id.icon);
			TextView name = (TextView) childview.findViewById(R.id.name);
			ImageLoader.getInstance().displayImage(list.get(i).getIcon(), icon ,AppUtils.getDefaultImageOptions());
			name.setTextColor(this.getResources().getColor(R.color.hm_black_best));
		}
		// The clicked tile then gets the focus background, its active icon and white text.
		v.setBackgroundResource(R.drawable.hm_gridview_item_focus);
		ImageView icon = (ImageView) v.findViewById(R.id.icon);
		TextView name = (TextView) v.findViewById(R.id.name);
		ImageLoader.getInstance().displayImage(list.get(position).getIconActive(), icon ,AppUtils.getDefaultImageOptions());
		name.setTextColor(this.getResources().getColor(R.color.hm_white_best));
	}
	
	private void changeType(List<ServerTypeContentBO> typesList){
		if (typesList!=null) {
			type1_gv.removeAllViews();
			for(int i=0;i<typesList.size();i++){
				LinearLayout layout = (LinearLayout) layoutInflater.inflate (R.layout.hm_item_serverpub_type1 , null );
				layout.setTag(i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				layout.setLayoutParams(layoutParams);
				
				ImageView icon = (ImageView) layout.findViewById(R.id.icon);
				TextView name = (TextView) layout.findViewById(R.id.name);
				ImageLoader.getInstance().displayImage(typesList.get(i).getIcon(), icon ,AppUtils.getDefaultImageOptions());
				name.setText(typesList.get(i).getLabel());
				
				layout.setOnClickListener(new MyServerPublishNew1Activity$myClick(this, typesList, i));
				if(i==0){
					layout.performClick();
				}
				type1_gv.addView(layout);
				
			}
		}
	}
	
	private void initView() {
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_myself_server_pub);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		
		layoutInflater = LayoutInflater.from(mContext);
		type1_gv = (LinearLayout) findViewById(R.id.type1_gv);
		
		List<ServerTypeContentBO> types = UserInfoFormatter.getServeContents(mContext);
		// With a null or empty list no tiles are built and type1_int stays at NoNums, so Submit
		// will show the type prompt.
		if (types!=null&&types.isEmpty()==false) {
			
			type1_gv.removeAllViews();
			for(int i=0;i<types.size();i++){
				LinearLayout layout = (LinearLayout) layoutInflater.inflate (R.layout.hm_item_serverpub_type1 , null );
				// The tag carries the index that changeBgColor reads back.
				layout.setTag(i);
				// Weight 1 on every tile lets the container split its space evenly among them.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				layout.setLayoutParams(layoutParams);
				
				ImageView icon = (ImageView) layout.findViewById(R.id.icon);
				TextView name = (TextView) layout.findViewById(R.id.name);
				ImageLoader.getInstance().displayImage(types.get(i).getIcon(), icon ,AppUtils.getDefaultImageOptions());
				name.setText(types.get(i).getLabel());
				
				layout.setOnClickListener(new MyServerPublishNew1Activity$myClick(this, types, i));
				// performClick runs before addView, so changeBgColor sees no siblings yet; later
				// tiles are added unselected, which leaves tile 0 and type index 0 as the default.
				if(i==0){
					layout.performClick();
				}
				type1_gv.addView(layout);
				
			}
		}
		
		woIsPayer = findViewById(R.id.woIsPayer);
		woIsPayer.setOnClickListener(this);
		woIsPayer_img = (ImageView) findViewById(R.id.woIsPayer_img);
		taIsPayer = findViewById(R.id.taIsPayer);
		taIsPayer.setOnClickListener(this);
		taIsPayer_img = (ImageView) findViewById(R.id.taIsPayer_img);
		// Both check images must be found first because woIsPayer() toggles both; this makes "wo"
		// (Buy) the default payer.
		woIsPayer.performClick();
		
		submit_layout = findViewById(R.id.submit_layout);
		submit_layout.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
	}
	
	
	/**
	 * Marks the "ta" side as payer with the Sell key and shows only its check image.
	 */
	private void taIsPayer(){
		fee_payer_int = RewardType.Sell.getKey();
		taIsPayer_img.setVisibility(View.VISIBLE);
		woIsPayer_img.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Marks the "wo" side as payer with the Buy key and shows only its check image.
	 */
	private void woIsPayer(){
		fee_payer_int = RewardType.Buy.getKey();
		woIsPayer_img.setVisibility(View.VISIBLE);
		taIsPayer_img.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		String msg =  intent.getStringExtra(IntentKey.MSG.getKey());
		String action = intent.getAction();
		// Every broadcast posts a blank message; handleBaseMessage takes no action for any what
		// value, so the result is the dismissed progress dialog plus the base class handling.
		final Message message = mBaseHandler.obtainMessage();
		message.setData(new Bundle());
		mBaseHandler.sendMessage(message);
	}
	
	@Override
	protected void handleBaseMessage(Message message) {
		super.handleBaseMessage(message);
		dismissProgressDialog();
		switch (message.what) {
			case 1:
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The payer options and both submit views share this listener; the two submit ids lead to
		// the same Submit call.
		switch (v.getId()) {
			case R.id.woIsPayer:
				woIsPayer();
				break;
			case R.id.taIsPayer:
				taIsPayer();
				break;
			case R.id.submit_btn:
			case R.id.submit_layout:
				Submit();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must follow setContentView because it looks up views in that layout.
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_activity_myself_server_publish_new1);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
