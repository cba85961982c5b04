package com.zenvetro.hm.activity.myself;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size photos, swiped sideways, starting at the photo that was tapped. The openers leave
 * the list and the index in AppConfig:
 * - extra isLogo (an avatar or a service picture): selectedPhotos at selectedPhotoIndex;
 * - extra Pageid = MyPhotoActivity (my own photos, unapproved ones shown with their status):
 *   photos at currentPhotoIndex;
 * - no extra (a user's photo grid): photoIndex in shopPhotos, the list YcShopPhotoFragment
 *   keeps, or in photos, the list the older shop pages keep.
 * A tap on a photo closes the screen.
 */
@SuppressWarnings("deprecation")
public class MyPhotoBigActivity extends CBaseActivity
{
	private Gallery gallery;
	private PhotoAdapter adapter;

	private void initView()
	{
		List<PhotoBean> photos;
		int index;
		int pageType = getIntent().getIntExtra(IntentKey.Pageid.getKey(), 0);
		AppConfig config = AppConfig.getInstance();
		if (getIntent().getBooleanExtra(IntentKey.isLogo.getKey(), false))
		{
			photos = config.selectedPhotos;
			index = config.selectedPhotoIndex;
		}
		else if (PageCode.MyPhotoActivity.getCode() == pageType)
		{
			photos = config.photos;
			index = config.currentPhotoIndex;
		}
		else
		{
			photos = config.shopPhotos != null && !config.shopPhotos.isEmpty() ? config.shopPhotos
					: config.photos;
			index = config.photoIndex;
		}
		// A copy, so that the opener changing its list does not change the shown one.
		List<PhotoBean> list = new ArrayList<PhotoBean>();
		if (photos != null)
			list.addAll(photos);

		gallery = new Gallery(this);
		gallery.setBackgroundColor(Color.BLACK);
		gallery.setSpacing(0);
		adapter = new PhotoAdapter(mContext, list, pageType);
		gallery.setAdapter(adapter);
		if (index >= 0 && index < list.size())
			gallery.setSelection(index);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				finish();
			}
		});
		setContentView(gallery);
	}

	// //////////////////////////////////////////////////////////////////////////// Override Life Cycle
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		initView();
	}
}
