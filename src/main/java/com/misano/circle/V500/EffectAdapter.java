/*
 * Builds each effect cell in code as a vertical LinearLayout holding a square thumbnail above its
 * name, and reuses a recycled cell when the list passes one in. setSelectItem stores the chosen
 * position and asks the list to redraw. getView then colours only that position's name with the
 * selected colour and every other name with the unselected one.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Effect thumbnails for the HorizontalListView of the clip screens: the picture above its name,
 * the selected effect's name highlighted. The cell is built in code.
 */
public class EffectAdapter extends BaseListAdapter<EffectItem> {
	/**
	 * Both colours are packed ARGB ints passed straight to setTextColor.
	 */
	private static final int COLOR_SELECTED = -10182;
	private static final int COLOR_UNSELECTED = -1184275;

	private Activity activity;
	/**
	 * -1 matches no position, so no name is highlighted until setSelectItem runs.
	 */
	private int selectItem = -1;

	public EffectAdapter(Activity activity, List<EffectItem> effects) {
		super(activity, effects);
		this.activity = activity;
	}

	public void setSelectItem(int position) {
		this.selectItem = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			int pad = AppUtils.dipToPx(activity, 4.0F);
			cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setPadding(pad, pad, pad, pad);
			int size = AppUtils.dipToPx(activity, 50.0F);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(activity);
			name.setTextSize(12);
			name.setGravity(Gravity.CENTER);
			cell.addView(name, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Child 0 is the image and child 1 the name, the order in which the views were added
		// above; changing that order breaks these lookups.
		EffectItem item = (EffectItem) getItem(position);
		((ImageView) cell.getChildAt(0)).setImageResource(item.getDrawableRes());
		TextView name = (TextView) cell.getChildAt(1);
		name.setText(item.getName());
		name.setTextColor(position == selectItem ? COLOR_SELECTED : COLOR_UNSELECTED);
		return cell;
	}
}
