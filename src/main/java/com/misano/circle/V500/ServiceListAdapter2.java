/*
 * Adapter for the user's own services, one row per service. A new row is built by
 * ServiceItemViews, and its views are cached in a ServiceViewHolder2 kept in the row's tag. Each
 * bind fills the picture, texts and status buttons, then attaches new listeners that each hold
 * this adapter and the row's ServiceHomeBO. Praise opens the praisers screen, the comment area
 * opens the detail screen, share fetches share info, the body opens the editor, and the status
 * buttons call back into serverActivity.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.hm.activity.myself.MyServerActivity;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Lists the user's own services, one per row, with praise, comment, share, status and edit
 * actions.
 */
public class ServiceListAdapter2 extends BaseListAdapter<ServiceHomeBO> {
	/**
	 * Listeners read this activity through the adapter to start screens, and getView uses it for
	 * inflation and resources.
	 */
	Activity activity;
	/**
	 * Stays null until setMyServerActivity is called; only ServiceStatusClickListener reads it.
	 */
	MyServerActivity serverActivity;
	/**
	 * The same list object that is handed to the superclass, so changes to it show up in getItem.
	 */
	public List<ServiceHomeBO> services;
	
	public ServiceListAdapter2(Activity activity, List<ServiceHomeBO> data) {
		super(activity, data);
		this.activity = activity;
		this.services = data;
	}

	/**
	 * Every text and listener is set on each call because rows are recycled. Empty values write ""
	 * so old text is cleared.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
			ServiceViewHolder2 holder = null;
		 
		    // A null convertView means the list has no row to recycle, so a full row is inflated
		    // and looked up once.
		    if (arg1 == null) {
		    	holder = new ServiceViewHolder2(this);
		    	// ServiceItemViews does the inflation and lookups; its fields are copied into the
		    	// holder once per new row.
		    	ServiceItemViews itemView=new ServiceItemViews();
		    	arg1=itemView.inflateView(activity);
		    	holder.pic=itemView.pic;
				holder.title = itemView.title;
				holder.fee = itemView.fee;
				holder.modifyTime = itemView.modifyTime;
				holder.time = itemView.time;
				holder.payer = itemView.payer;
				holder.pauseButton=itemView.pauseButton;
				holder.openButton=itemView.openButton;
				holder.zanLayout=itemView.zanLayout;
				holder.zanIcon=itemView.zanIcon;
				holder.zanText=itemView.zanText;
				holder.commentLayout=itemView.commentLayout;
				holder.commentText=itemView.commentText;
				holder.shareLayout=itemView.shareLayout;
				holder.bodyLayout=itemView.bodyLayout;
				holder.topic=itemView.topic;
				arg1.setTag(holder);
		    }else {
				holder = (ServiceViewHolder2) arg1.getTag(); 
			}
			
			// Reads from the list given to the superclass; this is the same list object kept in
			// services.
			ServiceHomeBO temp=(ServiceHomeBO) getItem(position);
			// 设置图片
			if (StringUtils.isNotEmpty(temp.getPicUrl())) {
				ImageLoader.getInstance().displayImage(temp.getPicUrl(), holder.pic, AppUtils.getDefaultImageOptions());
			}else {
				// With no picture URL the loader is still called with the same options, so what a
				// missing picture looks like is decided by AppUtils.getDefaultImageOptions().
				ImageLoader.getInstance().displayImage("", holder.pic, AppUtils.getDefaultImageOptions());
			}
			// 标题
			if (StringUtils.isNotEmpty(temp.getTitle())) {
				holder.title.setText(temp.getTitle());
			}else {
				holder.title.setText("");
			}
			if (StringUtils.isNotEmpty(temp.getFee())) {
				holder.fee.setText(temp.getFee());
			}else {
				holder.fee.setText("");
			}
			// 赞
			holder.zanLayout.setOnClickListener(new ServiceZanClickListener(this, temp));
			// The praise icon follows isPraise() on every bind, so a recycled row never keeps the
			// previous row's icon.
			if (temp.isPraise()) {
				holder.zanIcon.setBackgroundResource(R.drawable.hm_service_zan_select);
			}else {
				holder.zanIcon.setBackgroundResource(R.drawable.hm_service_zan_normal);
			}
			// Concatenating with "" never gives an empty string, so this branch always writes the
			// count's text; for example, a count of 0 shows as "0".
			if (StringUtils.isNotEmpty(""+temp.getReport().getPraiseNum())) {
				holder.zanText.setText(""+temp.getReport().getPraiseNum());
			}else {
				holder.zanText.setText("");
			}
			// 评论数
			holder.commentLayout.setOnClickListener(new ServiceDetailClickListener(this, temp, true));
			// As with the praise count, this check always passes, so the text is written on every
			// bind.
			if (StringUtils.isNotEmpty(""+temp.getReport().getAllMsgNum())) {
				holder.commentText.setText(""+temp.getReport().getAllMsgNum());
			}else {
				holder.commentText.setText("");
			}
			// 分享
			holder.shareLayout.setOnClickListener(new ServiceShareClickListener(this, temp));
			// 发表时间
			if (StringUtils.isNotEmpty(temp.getModifyTime())) {
				holder.modifyTime.setText(temp.getModifyTime());
			}else {
				holder.modifyTime.setText("");
			}
			if (StringUtils.isNotEmpty(temp.getTime())) {
				holder.time.setText(temp.getTime());
			}else {
				holder.time.setText("");
			}
			// 状态
			holder.pauseButton.setOnClickListener(null);
			// Both status listeners are cleared first, because a recycled row may still hold the
			// previous service's listener. Only the Pause and Open branches below attach a new
			// one.
			holder.openButton.setOnClickListener(null);
			// A paused service shows Pause as the highlighted current state, with no listener. The
			// Open button carries AuditStatus.Open's extra text and a listener that requests the
			// Open status.
			if (temp.getStatus()!=null&&temp.getStatus().equals(AuditStatus.Pause.getKey())) {
				holder.pauseButton.setVisibility(View.VISIBLE);
				holder.pauseButton.setText(AuditStatus.Pause.getLabel());
				holder.pauseButton.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_focus);
				holder.pauseButton.setTextColor(activity.getResources().getColor(R.color.hm_white_best));
				
				holder.openButton.setVisibility(View.VISIBLE);
				holder.openButton.setText(AuditStatus.Open.getExtra());
				holder.openButton.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
				holder.openButton.setTextColor(activity.getResources().getColor(R.color.hm_gray_to_white_textselect));
				holder.openButton.setOnClickListener(new ServiceStatusClickListener(this, temp, AuditStatus.Open.getKey()));
			}else if (temp.getStatus()!=null&&temp.getStatus().equals(AuditStatus.Open.getKey())) {
				// Mirror of the Pause branch: the pause button is the active choice and requests
				// Pause, and the open button is highlighted with no listener.
				holder.pauseButton.setVisibility(View.VISIBLE);
				holder.pauseButton.setText(AuditStatus.Pause.getExtra());
				holder.pauseButton.setBackgroundResource(R.drawable.hm_btn_cancel_myserverbtn_round_select);
				holder.pauseButton.setTextColor(activity.getResources().getColor(R.color.hm_gray_to_white_textselect));
				holder.pauseButton.setOnClickListener(new ServiceStatusClickListener(this, temp, AuditStatus.Pause.getKey()));
				holder.openButton.setVisibility(View.VISIBLE);
				holder.openButton.setText(AuditStatus.Open.getLabel());
				holder.openButton.setBackgroundResource(R.drawable.hm_btn_submit_myserverbtn_round_focus);
				holder.openButton.setTextColor(activity.getResources().getColor(R.color.hm_white_best));
			}else if (temp.getStatus()!=null&&temp.getStatus().equals(AuditStatus.Vering.getKey())) {
				// Under review, rejected and closed services hide the pause button and use the
				// open button as a plain label with a transparent background and no listener.
				holder.pauseButton.setVisibility(View.GONE);
				holder.openButton.setVisibility(View.VISIBLE);
				holder.openButton.setText(AuditStatus.Vering.getLabel());
				holder.openButton.setBackgroundResource(android.R.color.transparent);
			}else if (temp.getStatus()!=null&&temp.getStatus().equals(AuditStatus.VerNotPass.getKey())) {
				holder.pauseButton.setVisibility(View.GONE);
				holder.openButton.setVisibility(View.VISIBLE);
				holder.openButton.setText(AuditStatus.VerNotPass.getLabel());
				holder.openButton.setBackgroundResource(android.R.color.transparent);
			}else if (temp.getStatus()!=null&&temp.getStatus().equals(AuditStatus.Close.getKey())) {
				holder.pauseButton.setVisibility(View.GONE);
				holder.openButton.setVisibility(View.VISIBLE);
				holder.openButton.setText(AuditStatus.Close.getLabel());
				holder.openButton.setBackgroundResource(android.R.color.transparent);
			}else {
				// A null or unmatched status hides both buttons.
				holder.pauseButton.setVisibility(View.GONE);
				holder.openButton.setVisibility(View.GONE);
			}
			// 栏目
			holder.bodyLayout.setOnClickListener(new ServiceEditClickListener(this, temp));
			
			// With no topic the text is cleared, so a recycled row does not keep the last topic.
			if (temp.getTopic()!=null) {
				// The topic line is the localized prefix, a full-width colon and the topic name.
				holder.topic.setText(activity.getResources().getString(R.string.hm_pindao_detail_name2)+"："+temp.getTopic().getName());
			}else {
				holder.topic.setText("");
			}
			
			return arg1;
		}
	/**
	 * Status button clicks go through this field, so it must be set before a status button is
	 * clicked.
	 */
	public void setMyServerActivity(MyServerActivity myServerActivity) {
		this.serverActivity=myServerActivity;
	}

}
