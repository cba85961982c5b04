/*
 * Click listener for a service row's status button: it holds the activity, the row's bean and a
 * target status, and on click asks the activity to send that status for the row's id, ignoring a
 * null bean.
 */
package com.zenvetro.hm.activity.myself;

import android.view.View;

import com.zenvetro.hm.model.Service.ServiceHomeBO;

/**
 * 修改项目状态的响应点击事件
 */
 public class MyServerActivity$ItemClickEvent_modServerStatus implements View.OnClickListener{
		final MyServerActivity activity;
		private ServiceHomeBO bean;
		private String status;//定义需要修改的状态值
		
		public MyServerActivity$ItemClickEvent_modServerStatus(MyServerActivity activity,ServiceHomeBO bean,String status){
			this.activity=activity;
			this.bean=bean;
			this.status=status;
		}
		@Override
		public void onClick(View v) {
			if(bean!=null){
				activity.getModMyServerStatus(bean.getId(), status);
			}
		}
	}
