/*
 * Shows a list of photos as a grid of rows, with three cells in each row. getCount turns the photo
 * count into a row count. getView maps a row position to photo indexes and fills each cell
 * according to the photo's audit status. Tapping a cell passes the photo's index in the whole list
 * to PhotoClickListener2, which reads this adapter's activity to open the viewer. Cells 2 and 3
 * load through PhotoLoadCallback3, which calls back into fadeInBitmap when the bitmap arrives.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.Bitmap;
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

import com.zenvetro.hm.model.bean.PhotoBean;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Lays photos out three per row: row n shows photos 3n, 3n+1 and 3n+2 of the list.
 */
public class PhotoGridAdapter2 extends BaseListAdapter<PhotoBean> {

    /**
     * getCount and getView read the list size and entries through this reference.
     */
    private List<PhotoBean> photos;
    /**
     * PhotoClickListener2 reads this field to start the viewer, and getView uses it to inflate
     * rows and load images.
     */
    Activity activity;

    /**
     * One transparent drawable serves as the first layer of every fade, so each image fades in
     * from a clear cell.
     */
    private ColorDrawable placeholder = new ColorDrawable(android.graphics.Color.TRANSPARENT);


    /**
     * Cross-fades from the shared placeholder to the loaded bitmap over 500 ms.
     */
    final void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                placeholder,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });

        imageView.setImageDrawable(td);
        // The two-layer drawable starts on the placeholder, so the bitmap appears gradually over
        // the 500 ms.
        td.startTransition(500);
    }

    /**
     * The activity is both the context for inflation and image loading and the starting point for
     * the viewer.
     */
    public PhotoGridAdapter2(Activity context, List<PhotoBean> photos) {
        super(context, photos);
        this.activity = context;
        this.photos = photos;
    }

    /**
     * The row count is the photo count rounded up to whole rows: 0 gives 0, 2 gives 1, 7 gives 3,
     * 9 gives 3.
     */
    @Override
    public int getCount() {
        int count = 0;
        if(photos.size() < 3){
            // fewer than three photos still fit in a single row
            count = photos.size() == 0 ? 0 : 1;
        }else{
            count = photos.size() / 3;
            if(photos.size() % 3 != 0){
                count = count + 1;
            }
        }

        return count;
    }


    /**
     * Builds a row or reuses a recycled one, then fills its three cells from the photos at indexes
     * 3·position to 3·position+2.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhotoGridViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.hm_item_photo_threelines, null);
            // Cells are square, a third of the screen width after 4dp of gaps. On a 1080 px screen
            // at density 3, that is (1080 − 12) / 3 = 356 px.
            int picWidth = (AppUtils.getScreenWidth(activity) - AppUtils.dip2px(activity, 4.0F)) / 3;

            viewHolder.layout1 = (RelativeLayout) convertView.findViewById(R.id.hm_layout);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.pic);
            // The width fills the cell and the height is fixed at picWidth. These new params
            // replace any layout rules the XML gave the image inside its RelativeLayout.
            viewHolder.image1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, picWidth));
            viewHolder.text1 = (TextView) convertView.findViewById(R.id.pic_tv);

            viewHolder.layout2 = (RelativeLayout) convertView.findViewById(R.id.hm_layout_2);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.pic_2);
            viewHolder.image2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, picWidth));
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.pic_tv_2);

            viewHolder.layout3 = (RelativeLayout) convertView.findViewById(R.id.hm_layout_3);
            viewHolder.image3 = (ImageView) convertView.findViewById(R.id.pic_3);
            viewHolder.image3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, picWidth));
            viewHolder.text3 = (TextView) convertView.findViewById(R.id.pic_tv_3);
            // picWidth is computed only when a row is inflated, so a recycled row keeps the height
            // it got when it was created.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoGridViewHolder) convertView.getTag();
        }

        // -1 marks a cell with no photo. Each rp value is an index into the whole photo list, not
        // into the row.
        PhotoBean item1 = null;
        int rp1 = -1;
        PhotoBean item2 = null;
        int rp2 = -1;
        PhotoBean item3 = null;
        int rp3 = -1;
        // A full row takes three photos. A short last row takes one or two, and its other cells
        // stay null. With 7 photos, row 2 gets only photo 6.
        if((position * 3 + 3) <= photos.size()){
            item1 = photos.get(position * 3);
            rp1 = position * 3;

            item2 = photos.get(position * 3 + 1);
            rp2 = position * 3 + 1;

            item3 = photos.get(position * 3 + 2);
            rp3 = position * 3 + 2;
        }else{
            if((position * 3 + 1) == photos.size()){
                item1 = photos.get(position * 3);
                rp1 = position * 3;
            }else if((position * 3 + 2) == photos.size()){
                // Two photos remain for this row. With 8 photos, row 2 gets photos 6 and 7, and
                // the third cell stays empty.
                item1 = photos.get(position * 3);
                rp1 = position * 3;

                item2 = photos.get(position * 3 + 1);
                rp2 = position * 3 + 1;
            }
        }

        // Empty cells are set INVISIBLE rather than GONE, so they still keep their space in the
        // row.
        if (item1 != null) {
            // A filled cell is made VISIBLE again, because a recycled row may have hidden this
            // cell while it showed a shorter row.
            viewHolder.layout1.setVisibility(View.VISIBLE);
            // Only a photo with a URL and Pass status shows its image. Vering and VerNotPass show
            // their label instead, and any other status shows nothing.
            if (StringUtils.isNotEmpty(item1.getPicUrl()) && StringUtils.isNotEmpty(item1.getStatus()) && AuditStatus.Pass.getKey().equals(item1.getStatus())) {
                // The first cell uses the loader's default display. Cells 2 and 3 fade in through
                // PhotoLoadCallback3.
                BitmapUtilsFactory.getDefault(activity).display(viewHolder.image1, item1.getPicUrl());
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.text1.setVisibility(View.GONE);
            } else {
                // The label is shown first and then hidden again below if the status matches
                // neither label.
                viewHolder.image1.setVisibility(View.GONE);
                viewHolder.text1.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(item1.getStatus()) && AuditStatus.Vering.getKey().equals(item1.getStatus())) {
                    viewHolder.text1.setText(AuditStatus.Vering.getLabel());
                } else if (StringUtils.isNotEmpty(item1.getStatus()) && AuditStatus.VerNotPass.getKey().equals(item1.getStatus())) {
                    viewHolder.text1.setText(AuditStatus.VerNotPass.getLabel());
                } else {
                    // With an unknown or empty status, both the image and the label are gone. The
                    // cell stays visible and tappable but shows nothing.
                    viewHolder.text1.setVisibility(View.GONE);
                }
            }

            // rp1 is set whenever item1 is, so a filled cell always gets a fresh listener for its
            // current photo.
            if(rp1 != -1){
                // The listener carries the photo's index in the whole list, not the row position.
                viewHolder.layout1.setOnClickListener(new PhotoClickListener2(this, rp1));
            }
        } else {
            // An INVISIBLE cell receives no taps, so a listener left on it from an earlier bind is
            // never reached.
            viewHolder.layout1.setVisibility(View.INVISIBLE);
        }


        if (item2 != null) {
            viewHolder.layout2.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(item2.getPicUrl()) && StringUtils.isNotEmpty(item2.getStatus()) && AuditStatus.Pass.getKey().equals(item2.getStatus())) {
                // PhotoLoadCallback3 hands the loaded bitmap to fadeInBitmap, so this cell
                // cross-fades from the placeholder.
                BitmapUtilsFactory.getDefault(activity).display(viewHolder.image2, item2.getPicUrl(), new PhotoLoadCallback3(this));
                viewHolder.image2.setVisibility(View.VISIBLE);
                viewHolder.text2.setVisibility(View.GONE);
            } else {
                viewHolder.image2.setVisibility(View.GONE);
                viewHolder.text2.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(item2.getStatus()) && AuditStatus.Vering.getKey().equals(item2.getStatus())) {
                    viewHolder.text2.setText(AuditStatus.Vering.getLabel());
                } else if (StringUtils.isNotEmpty(item2.getStatus()) && AuditStatus.VerNotPass.getKey().equals(item2.getStatus())) {
                    viewHolder.text2.setText(AuditStatus.VerNotPass.getLabel());
                } else {
                    viewHolder.text2.setVisibility(View.GONE);
                }
            }

            if(rp2 != -1){
                viewHolder.layout2.setOnClickListener(new PhotoClickListener2(this, rp2));
            }
        } else {
            viewHolder.layout2.setVisibility(View.INVISIBLE);
        }


        // The third cell is filled only in full rows, because a short row sets at most item1 and
        // item2.
        if (item3 != null) {
            viewHolder.layout3.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(item3.getPicUrl()) && StringUtils.isNotEmpty(item3.getStatus()) && AuditStatus.Pass.getKey().equals(item3.getStatus())) {
                BitmapUtilsFactory.getDefault(activity).display(viewHolder.image3, item3.getPicUrl(), new PhotoLoadCallback3(this));
                viewHolder.image3.setVisibility(View.VISIBLE);
                viewHolder.text3.setVisibility(View.GONE);
            } else {
                viewHolder.image3.setVisibility(View.GONE);
                viewHolder.text3.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(item3.getStatus()) && AuditStatus.Vering.getKey().equals(item3.getStatus())) {
                    viewHolder.text3.setText(AuditStatus.Vering.getLabel());
                } else if (StringUtils.isNotEmpty(item3.getStatus()) && AuditStatus.VerNotPass.getKey().equals(item3.getStatus())) {
                    viewHolder.text3.setText(AuditStatus.VerNotPass.getLabel());
                } else {
                    viewHolder.text3.setVisibility(View.GONE);
                }
            }

            if(rp3 != -1){
                viewHolder.layout3.setOnClickListener(new PhotoClickListener2(this, rp3));
            }
        } else {
            // Only the last row can reach here, when the photo count is not a multiple of three.
            viewHolder.layout3.setVisibility(View.INVISIBLE);
        }
        return convertView;

    }
}
