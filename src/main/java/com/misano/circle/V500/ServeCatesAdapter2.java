/*
 * Binds service categories in one of two layouts chosen at construction. The small layout shows an
 * icon loaded by URL and no intro text. The full layout shows an intro, divider lines placed by
 * position, and an icon whose background switches between two locally saved pictures on press,
 * focus or selection. Rows are cached through ServeCatesViewHolder, and each bind attaches a
 * ServeCatesClickListener that reads the small flag to choose the screen that opens.
 */
package com.misano.circle.V500;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

public class ServeCatesAdapter2 extends ContextListAdapter<ServeCatesBean> {

	boolean small;//为true时使用小尺寸的条目布局
	/**
	 * Reassigned on every getView, so during a call it refers only to the row currently being
	 * bound.
	 */
	ServeCatesViewHolder holder;
	
	public ServeCatesAdapter2(Context context, List<ServeCatesBean> items,
			ImageLoader imageLoader,boolean small) {
		super(context, items);
		holder=null;
		this.context = context;
		this.small = small;
	}
	
	/**
	 * StateListDrawable uses the first state set that matches, in the order added. The three
	 * active states come first so that, for example, a pressed but unselected view matches
	 * state_pressed before it can match the negated selected state and fall back to the normal
	 * drawable.
	 */
	public StateListDrawable createStateDrawable(Drawable normalDrawable,
			Drawable activeDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected },
				activeDrawable);

		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				activeDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				activeDrawable);
		stateListDrawable.addState(new int[] { -android.R.attr.state_selected },
				normalDrawable);
		stateListDrawable.addState(
				new int[] { -android.R.attr.state_pressed }, normalDrawable);
		stateListDrawable.addState(
				new int[] { -android.R.attr.state_focused }, normalDrawable);
		return stateListDrawable;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View view, ViewGroup parent) {
		ServeCatesBean bo = items.get(position);
		if (view == null) {
			holder =new  ServeCatesViewHolder(this);
			// The small layout has no line views, so lineV and lineH stay null; they are touched
			// only when small is false.
			if(small){
				view = inflater.inflate(R.layout.hm_item_create_pindao_small, null);
			}else{
				view = inflater.inflate(R.layout.hm_item_create_pindao, null);
				holder.lineV = (TextView) view.findViewById(R.id.tv_line_x);
				holder.lineH = (TextView) view.findViewById(R.id.tv_line_h);
			}
			
			holder.icon = (ImageView) view.findViewById(R.id.iv_photo);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.info = (TextView) view.findViewById(R.id.tv_info);

			view.setTag(holder);
		} else {
			holder = (ServeCatesViewHolder) view.getTag();
		}
		if (bo != null) {
			if (StringUtils.isNotEmpty(bo.getName())) {
				holder.name.setText(bo.getName());
			}else{
				holder.name.setText("");
			}
			if (!small) {
				holder.info.setVisibility(View.VISIBLE);
				if (position == 2 || position == 3) {
					holder.lineH.setVisibility(View.GONE);
				} else {
					holder.lineH.setVisibility(View.VISIBLE);
				}
				if (position % 2 == 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 2);
					params.leftMargin = 40;
					holder.lineH.setLayoutParams(params);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							2, LinearLayout.LayoutParams.MATCH_PARENT);
					if (position == 2) {
						params2.bottomMargin = 40;
					} else {
						params2.topMargin = 40;
					}

					holder.lineV.setLayoutParams(params2);
					holder.lineV.setVisibility(View.VISIBLE);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 2);
					params.rightMargin = 40;
					holder.lineH.setLayoutParams(params);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							2, LinearLayout.LayoutParams.MATCH_PARENT);
					params2.bottomMargin = 40;
					holder.lineV.setLayoutParams(params2);
					holder.lineV.setVisibility(View.GONE);
				}
			}else {
				holder.info.setVisibility(View.GONE);
			}
			if(StringUtils.isNotEmpty(bo.getIntro())){
				holder.info.setText(bo.getIntro());
			}else{
				holder.info.setText("");
			}

			if(small){
				if(StringUtils.isNotEmpty(bo.getIconUrl())){
					ImageLoader.getInstance().displayImage(bo.getIconUrl(), holder.icon,
							AppUtils.getDefaultImageOptions());
				}
			}else{
				// Both saved picture paths must be set; the normal and active pictures are then
				// decoded from file into a state drawable on the icon's background, so pressing or
				// selecting the item swaps pictures.
				if (StringUtils.isNotEmpty(bo.getIntroPicUrlSave())
						&& StringUtils.isNotEmpty(bo.getIntroActivePicUrlSave())) {

					BitmapLoader.decodeFile(bo.getIntroPicUrlSave());

					BitmapDrawable defaultb = new BitmapDrawable(BitmapLoader
							.decodeFile(bo.getIntroPicUrlSave()));
					BitmapDrawable activeb = new BitmapDrawable(BitmapLoader
							.decodeFile(bo.getIntroActivePicUrlSave()));
					defaultb = new BitmapDrawable(BitmapLoader
							.decodeFile(bo.getIntroPicUrlSave()));
					activeb = new BitmapDrawable(BitmapLoader
							.decodeFile(bo.getIntroActivePicUrlSave()));
					StateListDrawable bg = createStateDrawable(defaultb, activeb);
					holder.icon.setBackgroundDrawable(bg);
				}
			}
			
			// A new listener on each bind keeps the click tied to the bean this row currently
			// shows.
			view.setOnClickListener(new ServeCatesClickListener(this, bo));

		}
		return view;
	}
}
