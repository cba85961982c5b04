/*
 * Shows user photos in a list, deciding for each row from its audit status and the page type given
 * at construction whether the picture loads and whether a status label shows. Each load goes
 * through a scaled bitmap loader with a new PhotoLoadCallback, which calls back into fadeInBitmap
 * and resizes the holder's views when the bitmap arrives. Row views are built by PhotoItemView
 * once and reused through the PhotoViewHolder tag.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetro.hm.model.bean.PhotoBean;

import java.util.List;

public class PhotoAdapter extends BaseListAdapter<PhotoBean> {
	/**
	 * Package-visible so PhotoLoadCallback can pass it to PicScaler and AppUtils.dipToPx.
	 */
	Activity activity;
	private ColorDrawable defaultDrawable = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);
	/**
	 * Compared with PageCode.MyPhotoActivity's code to decide whether unapproved photos are still
	 * loaded and shown.
	 */
	private int pageType;

	public PhotoAdapter(Activity activity, List<PhotoBean> items, int pageType) {
		super(activity, items);
		this.activity = activity;
		this.pageType = pageType;
	}

	/**
	 * Called by PhotoLoadCallback when a bitmap finishes loading; it replaces the view's drawable
	 * with a two-layer TransitionDrawable, so afterwards the image view holds the transition and
	 * not a plain bitmap drawable.
	 */
	final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				this.defaultDrawable,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		// Set a transparent drawable at the beginning so that we can use
		// fade in for all tiles.
		imageView.setImageDrawable(td);
		// The cross-fade from the transparent layer to the bitmap runs for 500 milliseconds.
		td.startTransition(500);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PhotoViewHolder holder = null;

		String useSex = (String) PreferenceUtils.get(activity, "user_use_sex",
				GenderFilter.Boy.getKey());

		if (convertView == null) {
			PhotoItemView itemView = new PhotoItemView();
			holder = new PhotoViewHolder(this);
			view = itemView.createView(activity);
			holder.picView = itemView.picView;
			holder.textView = itemView.picText;
			holder.progressBar = itemView.progressBar;
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PhotoViewHolder) view.getTag();
		}
		// There is no null check here, so every position must hold a bean before getPicUrl is
		// called.
		final PhotoBean bo = (PhotoBean) getItem(position);

		System.out.println("bo.getPicUrl()==" + bo.getPicUrl());

		// This branches on audit status. Approved pictures always load. Unapproved ones load only
		// on the MyPhotoActivity page, with a status label. On other pages the picture is hidden
		// and only the label shows. With no URL or no status, the picture, label and progress are cleared.
		if (StringUtils.isNotEmpty(bo.getPicUrl())
				&& StringUtils.isNotEmpty(bo.getStatus())
				&& AuditStatus.Pass.getKey().equals(bo.getStatus())) {

			// A fresh PhotoLoadCallback is bound to this row's holder, which it uses to show
			// progress while loading, then hide it and size the picture and label once the bitmap
			// arrives.
			BitmapUtilsFactory.getScaled(activity, 1).display(holder.picView,
					bo.getPicUrl(), new PhotoLoadCallback(this, holder));
			holder.picView.setVisibility(View.VISIBLE);
			holder.textView.setVisibility(View.GONE);
		} else if (StringUtils.isNotEmpty(bo.getPicUrl())
				&& StringUtils.isNotEmpty(bo.getStatus())
				&& !AuditStatus.Pass.getKey().equals(bo.getStatus())) {
			if (PageCode.MyPhotoActivity.getCode() == pageType) {
				BitmapUtilsFactory.getScaled(activity, 1).display(
						holder.picView, bo.getPicUrl(),
						new PhotoLoadCallback(this, holder));

				holder.picView.setVisibility(View.VISIBLE);
				holder.textView.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(bo.getStatus())
						&& AuditStatus.Vering.getKey().equals(bo.getStatus())) {
					holder.textView.setText(AuditStatus.Vering.getLabel());
				} else if (StringUtils.isNotEmpty(bo.getStatus())
						&& AuditStatus.VerNotPass.getKey().equals(
								bo.getStatus())) {
					holder.textView
							.setText(AuditStatus.VerNotPass.getLabel());
				} else {
					// A status that is neither Vering nor VerNotPass ends here, so the photo still
					// loads on this page but has no caption.
					holder.textView.setVisibility(View.GONE);
				}

			} else {
				holder.picView.setVisibility(View.INVISIBLE);
				holder.textView.setVisibility(View.VISIBLE);
				// No load is started on this path, so the progress bar is hidden here; in the
				// loading branches the callback controls it instead.
				holder.progressBar.setVisibility(View.GONE);
				if (StringUtils.isNotEmpty(bo.getStatus())
						&& AuditStatus.Vering.getKey().equals(bo.getStatus())) {
					holder.textView.setText(AuditStatus.Vering.getLabel());
				} else if (StringUtils.isNotEmpty(bo.getStatus())
						&& AuditStatus.VerNotPass.getKey().equals(
								bo.getStatus())) {
					holder.textView
							.setText(AuditStatus.VerNotPass.getLabel());
				} else {
					// Same fallback as above: an unknown non-pass status hides the label, leaving
					// this cell with neither picture nor text.
					holder.textView.setVisibility(View.GONE);
				}
			}

		} else {
			// Clearing the drawable keeps a recycled row from showing the previous item's picture;
			// this path also runs when a URL is present but the status is empty.
			holder.picView.setImageDrawable(null);
			holder.picView.setVisibility(View.INVISIBLE);
			holder.textView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		}
		return view;
	}
}
