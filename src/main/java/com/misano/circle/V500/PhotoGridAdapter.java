/*
 * Shows a photo list as rows of three cells. getCount turns the flat list into a row count, and
 * getView maps a row to up to three photos, reusing a PhotoViewHolder2 stored in the row's tag.
 * Each cell loads its image through BitmapUtilsFactory with a PhotoLoadCallback2 that fades it in.
 * It shows an audit label unless the photo has passed, and attaches tap and long-press listeners
 * that carry the photo's flat index. Long presses go to the MyPhotoActivity set through
 * setMyPhotoActivity.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.hm.activity.myself.MyPhotoActivity;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.misano.yuanquan.R;

import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<PhotoBean> {
	Activity activity;
	MyPhotoActivity photoActivity;
    /**
     * One transparent drawable is shared as the start layer of every fade in this adapter.
     */
    private ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Wraps the loaded bitmap in a two-layer TransitionDrawable, from transparent to the photo,
     * and cross-fades it over 500 ms instead of swapping the image in at once.
     */
    final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
                transparentDrawable, 
                new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }
	/**
	 * Same list that is passed to BaseListAdapter; getCount and getView read it directly, so the
	 * row count follows its current size.
	 */
	public List<PhotoBean> photos;
	
	public PhotoGridAdapter(Activity activity, List<PhotoBean> data) {
		super(activity, data);
		this.activity = activity;
		this.photos = data;
	}
	
	

	/**
	 * Returns the number of rows, rounding up, so a partial last row still counts. For example, 0
	 * photos give 0 rows, 1 or 2 give 1, 6 give 2 and 7 give 3.
	 */
	@Override
	public int getCount() {
		if (photos.size()<3) {
			return photos.size()>0 ? 1 : 0;
		}else {
			int temp=photos.size()/3;
			if (photos.size()%3!=0) {
				temp++;
			}
			return temp;
		}
	}
	
	

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		 PhotoViewHolder2 holder = null;
		 
		    // A new row is inflated and its nine child views are cached in a holder only when no
		    // recycled view is offered; otherwise the holder comes back from the tag.
		    if (arg1 == null) {
		    	holder = new PhotoViewHolder2(this);
		    	arg1=LayoutInflater.from(activity).inflate(R.layout.hm_item_photo_threelines, null);
		    	// Tile height is the screen width minus AppUtils.dipToPx(activity, 4.0F), split
		    	// three ways; if those give 1080 and 12, each tile is 356 px tall.
		    	int w=(AppUtils.getScreenWidth(activity)-AppUtils.dipToPx(activity,4.0F))/3;
		    	
		    	holder.layout1=(RelativeLayout)arg1.findViewById(R.id.hm_layout);
				holder.pic1 = (ImageView) arg1.findViewById(R.id.pic);
				// A width of -1 is MATCH_PARENT, so each image fills its cell across and takes the
				// computed height.
				holder.pic1.setLayoutParams(new RelativeLayout.LayoutParams(-1, w));
				holder.text1=(TextView)arg1.findViewById(R.id.pic_tv);
				
				holder.layout2=(RelativeLayout)arg1.findViewById(R.id.hm_layout_2);
				holder.pic2 = (ImageView) arg1.findViewById(R.id.pic_2);
				holder.pic2.setLayoutParams(new RelativeLayout.LayoutParams(-1, w));
				holder.text2=(TextView)arg1.findViewById(R.id.pic_tv_2);
				
				holder.layout3=(RelativeLayout)arg1.findViewById(R.id.hm_layout_3);
				holder.pic3 = (ImageView) arg1.findViewById(R.id.pic_3);
				holder.pic3.setLayoutParams(new RelativeLayout.LayoutParams(-1, w));
				holder.text3=(TextView)arg1.findViewById(R.id.pic_tv_3);
				arg1.setTag(holder);
		    }else {
				holder = (PhotoViewHolder2) arg1.getTag(); 
			}
		    PhotoBean temp1=null;
		    PhotoBean temp2=null;
		    PhotoBean temp3=null;
		    int i1=-1;
		    int i2=-1;
		    int i3=-1;
		    // Row p covers flat indices 3p, 3p+1 and 3p+2. With 7 photos, rows 0 and 1 are full
		    // here; for row 2, 9 > 7, so the next branches decide.
		    if (((position*3)+3)<=photos.size()) {
		    	temp1=photos.get(position*3);
			    temp2=photos.get(position*3+1);
			    temp3=photos.get(position*3+2);
			    i1=position*3;
			    i3=position*3+2;
			    i2=position*3+1;
			}else if ((position*3+1)==photos.size()) {
				temp1=photos.get(position*3);
				temp2=null;
				temp3=null;
				i2=-1;
				i3=-1;
				i1=position*3;
			}else if ((position*3+2)==photos.size()) {
				temp1=photos.get(position*3);
			    temp2=photos.get(position*3+1);
			    i1=position*3;
			    i2=position*3+1;
			    temp3=null;
			    i3=-1;
			}
		    if (temp1!=null) {
		    	holder.layout1.setVisibility(View.VISIBLE);
		    	// A passed photo with a non-empty URL shows no label; the image itself is loaded
		    	// the same way in either branch.
		    	if (StringUtils.isNotEmpty(temp1.getPicUrl())&&StringUtils.isNotEmpty(temp1.getStatus())&&AuditStatus.Pass.getKey().equals(temp1.getStatus())) {
		    		BitmapUtilsFactory.getDefault(activity).display(
							holder.pic1,
							temp1.getPicUrl(),
				                new PhotoLoadCallback2(PhotoGridAdapter.this)
						);
				    	holder.text1.setVisibility(View.GONE);
				}else {
					BitmapUtilsFactory.getDefault(activity).display(
							holder.pic1,
							temp1.getPicUrl(),
				                new PhotoLoadCallback2(PhotoGridAdapter.this)
						);
					holder.text1.setVisibility(View.VISIBLE);
					if (StringUtils.isNotEmpty(temp1.getStatus())&&AuditStatus.Vering.getKey().equals(temp1.getStatus())) {
						holder.text1.setText(AuditStatus.Vering.getLabel());
					}else if (StringUtils.isNotEmpty(temp1.getStatus())&&AuditStatus.VerNotPass.getKey().equals(temp1.getStatus())) {
						holder.text1.setText(AuditStatus.VerNotPass.getLabel());
					}else {
						holder.text1.setVisibility(View.GONE);
					}
				}
		    	// Listeners get the flat list index, not the row position, so tap and long press
		    	// act on the right photo.
		    	if (i1!=-1) {
		    		holder.layout1.setOnClickListener(new PhotoClickListener(this, i1));
		    		holder.layout1.setOnLongClickListener(new PhotoLongClickListener(this,temp1, i1));
				}
		    }else {
		    	// INVISIBLE rather than GONE keeps an empty cell's width, so the filled cells of a
		    	// partial row keep their grid size.
		    	holder.layout1.setVisibility(View.INVISIBLE);
		    }
		    if (temp2!=null) {
		    	holder.layout2.setVisibility(View.VISIBLE);
		    	if (StringUtils.isNotEmpty(temp2.getPicUrl())&&StringUtils.isNotEmpty(temp2.getStatus())&&AuditStatus.Pass.getKey().equals(temp2.getStatus())) {
		    		BitmapUtilsFactory.getDefault(activity).display(
							holder.pic2,
							temp2.getPicUrl(),
				                new PhotoLoadCallback2(PhotoGridAdapter.this)
						);
				    	holder.text2.setVisibility(View.GONE);
				}else {
					BitmapUtilsFactory.getDefault(activity).display(
							holder.pic2,
							temp2.getPicUrl(),
				                new PhotoLoadCallback2(PhotoGridAdapter.this)
						);
					holder.text2.setVisibility(View.VISIBLE);
					if (StringUtils.isNotEmpty(temp2.getStatus())&&AuditStatus.Vering.getKey().equals(temp2.getStatus())) {
						holder.text2.setText(AuditStatus.Vering.getLabel());
					}else if (StringUtils.isNotEmpty(temp2.getStatus())&&AuditStatus.VerNotPass.getKey().equals(temp2.getStatus())) {
						holder.text2.setText(AuditStatus.VerNotPass.getLabel());
					}else {
						holder.text2.setVisibility(View.GONE);
					}
				}
		    	if (i2!=-1) {
		    		holder.layout2.setOnClickListener(new PhotoClickListener(this, i2));
		    		holder.layout2.setOnLongClickListener(new PhotoLongClickListener(this,temp2, i2));
				}
		    }else {
		    	holder.layout2.setVisibility(View.INVISIBLE);
		    }
		    if (temp3!=null) {
		    	holder.layout3.setVisibility(View.VISIBLE);
		    	if (StringUtils.isNotEmpty(temp3.getPicUrl())&&StringUtils.isNotEmpty(temp3.getStatus())&&AuditStatus.Pass.getKey().equals(temp3.getStatus())) {
		    		BitmapUtilsFactory.getDefault(activity).display(
							holder.pic3,
							temp3.getPicUrl(),
				                new PhotoLoadCallback2(PhotoGridAdapter.this));
				    	holder.text3.setVisibility(View.GONE);
				}else {
					BitmapUtilsFactory.getDefault(activity).display(
							holder.pic3,
							temp3.getPicUrl(),
				                new PhotoLoadCallback2(PhotoGridAdapter.this)
						);
					holder.text3.setVisibility(View.VISIBLE);
					if (StringUtils.isNotEmpty(temp3.getStatus())&&AuditStatus.Vering.getKey().equals(temp3.getStatus())) {
						holder.text3.setText(AuditStatus.Vering.getLabel());
					}else if (StringUtils.isNotEmpty(temp3.getStatus())&&AuditStatus.VerNotPass.getKey().equals(temp3.getStatus())) {
						holder.text3.setText(AuditStatus.VerNotPass.getLabel());
					}else {
						holder.text3.setVisibility(View.GONE);
					}
				}
		    	if (i3!=-1) {
		    		holder.layout3.setOnClickListener(new PhotoClickListener(this, i3));
		    		holder.layout3.setOnLongClickListener(new PhotoLongClickListener(this,temp3, i3));
				}
		    }else {
		    	holder.layout3.setVisibility(View.INVISIBLE);
		    }
			return arg1;
		}
	/**
	 * Must be set before a long press reaches a photo with a nonzero pic id, since
	 * PhotoLongClickListener calls getDelMyPhoto on this field.
	 */
	public void setMyPhotoActivity(MyPhotoActivity myPhotoActivity) {
		this.photoActivity=myPhotoActivity;
	}

}
