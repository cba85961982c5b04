/*
 * List adapter for single-column server rows. Each row is inflated through ServerItemBinder, its
 * views are cached in a ServerViewHolder, and they are filled from the bean at that position. The
 * picture opens the serve detail through ServerClickListener, while the avatar and the rest of the
 * row open the owner's shop through ShopClickListener2.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.bean.CBaseUserAndServerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServerListAdapter extends BaseListAdapter<CBaseUserAndServerBean> {
	Activity activity;
	CCustomToast toast;
	public ServerListAdapter(Activity activity, List<CBaseUserAndServerBean> items) {
		super(activity, items);
		this.activity = activity;
		toast = new CCustomToast(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerViewHolder holder = null;
		// A row is inflated and its holder built only when there is no recycled view. Later binds
		// reuse the holder from the tag.
		if (convertView == null) {
			holder = new ServerViewHolder(this); 
			
			ServerItemBinder binder = new ServerItemBinder();
			convertView = binder.inflate(activity);
			
			holder.nickname = binder.nickname;
			holder.icon = binder.icon;
			holder.vip = binder.vip;
			holder.cert = binder.cert;
			holder.prov = binder.prov;
			holder.city = binder.city;
			holder.pic = binder.pic;
			holder.fee = binder.fee;
			holder.content = binder.content;
			holder.time = binder.time;
			
			
			convertView.setTag(holder);
		} else {
			holder = (ServerViewHolder) convertView.getTag();
		}

		CBaseUserAndServerBean bean = (CBaseUserAndServerBean) getItem(position);
		
		
		// When StringUtils.isNotEmpty rejects a field, the text is set to "" so a recycled row never
		// keeps the previous bean's text.
		if(StringUtils.isNotEmpty(bean.getNickname())){
			holder.nickname.setText(bean.getNickname());
		}else{
			holder.nickname.setText("");
		}
		
		if(StringUtils.isNotEmpty(bean.getIcon())){
			ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon, AppUtils.getRoundAvatarOptions(activity));
		}else{
			// A null URL is still passed, so the avatar is replaced by whatever the options set
			// for an empty URI instead of keeping a recycled image.
			ImageLoader.getInstance().displayImage(null, holder.icon, AppUtils.getRoundAvatarOptions(activity));
		}
		
		// vip, cert
		holder.vip.setVisibility(View.GONE);
		// Together with vip, the cert badge is hidden for every bean.
		holder.cert.setVisibility(View.GONE);
		
		if(StringUtils.isNotEmpty(bean.getProv())){
			holder.prov.setText(bean.getProv());
		}else{
			holder.prov.setText("");
		}
		
		if(StringUtils.isNotEmpty(bean.getCity())){
			holder.city.setText(bean.getCity());
		}else{
			holder.city.setText("");
		}		
		
		if(StringUtils.isNotEmpty(bean.getPic())){
				BitmapUtilsFactory.getDefault(activity).display(holder.pic, bean.getPic());
		}else{
				// Clearing the drawable stops a recycled row from showing the previous picture.
				holder.pic.setImageDrawable(null);
		}
		
		if(StringUtils.isNotEmpty(bean.getFee())){
			// Shows the title, two spaces, then the fee: title "A" and fee "50" give "A  50". Only
			// the fee is tested here.
			holder.fee.setText(bean.getTitle()+ "  " +bean.getFee());
		}else{
			holder.fee.setText("");
		}
		
		if(StringUtils.isNotEmpty(bean.getContent())){
			holder.content.setText(bean.getContent());
		}else{
			holder.content.setText("");
		}
		
		if(StringUtils.isNotEmpty(bean.getTime())){
			holder.time.setText(bean.getTime());
		}else{
			holder.time.setText("");
		}
		

		// The picture has its own listener, so clicks on it open the detail page and do not reach
		// the row's shop listener.
		holder.pic.setOnClickListener(new ServerClickListener(this, bean));
		holder.icon.setOnClickListener(new ShopClickListener2(this, bean));
		convertView.setOnClickListener(new ShopClickListener2(this, bean));
		return convertView;
	}

}
