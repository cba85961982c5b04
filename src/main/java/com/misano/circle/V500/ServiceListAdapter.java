/*
 * Binds each ServiceHomeBO of a shop page to a recycled row: picture, title, fee, modify time,
 * city, praise state and counts, and the taps on picture, praise, reply and share. Each view it
 * touches is set on every bind, in both branches, so a reused row keeps nothing from its previous
 * item. Praise and share taps rely on the fragment given after construction.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.Service.ServiceHomeBO;
import com.misano.circle.activity.shop.YcShopServerFragment;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Service rows of a user's shop page (YcShopServerFragment), built by ServerItemViewBuilder. The
 * builder itself is kept as the row's tag.
 */
public class ServiceListAdapter extends BaseListAdapter<ServiceHomeBO> {
    /**
     * Set through setShopServerFragment. While it is null, praise and share taps do nothing.
     */
    YcShopServerFragment fragment;

    /**
     * One shared transparent drawable is the first layer of every transition this adapter starts.
     */
    private ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    Activity activity;
    CCustomToast toast;

    public ServiceListAdapter(Activity context, List<ServiceHomeBO> list) {
        super(context, list);
        activity = context;
        toast = new CCustomToast(context);
    }

    /**
     * Fades from transparent to the loaded picture over 500 ms.
     */
    public void setImage(ImageView imageView, Bitmap bitmap) {
        // Layer 0 is the placeholder and layer 1 the bitmap. startTransition fades layer 1 in from
        // alpha 0, so the picture appears gradually instead of at once.
        final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                placeholder,
                new BitmapDrawable(imageView.getResources(), bitmap)
        });
        imageView.setImageDrawable(td);
        td.startTransition(500);
    }

    public void setShopServerFragment(YcShopServerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServerItemViewBuilder views;
        // A new row builds its views once and stores the builder as its tag. A recycled row gets
        // the builder back from the tag, which holds only while every row of this list is made
        // here.
        if (convertView == null) {
            views = new ServerItemViewBuilder();
            convertView = views.createView(activity);
            convertView.setTag(views);
        } else {
            views = (ServerItemViewBuilder) convertView.getTag();
        }

        // A null entry in the list would fail at the first getter below.
        final ServiceHomeBO item = (ServiceHomeBO) getItem(position);
        if (StringUtils.isNotEmpty(item.getPicUrl())) {
            BitmapUtilsFactory.getDefault(activity).display(views.pic, item.getPicUrl(), new ImageLoadCallback(this));
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's picture
            // when this item has none.
            views.pic.setImageDrawable(null);
        }
        // The picture tap and the reply tap below share ServerDetailClickListener2 and differ only
        // in its last flag: false here, true there.
        views.pic.setOnClickListener(new ServerDetailClickListener2(this, item, false));

        if (StringUtils.isNotEmpty(item.getTitle())) {
            // Every space is removed, not only the ends: "Yoga class 2" shows as "Yogaclass2".
            views.title.setText(item.getTitle().replace(" ", ""));
        } else {
            views.title.setText("");
        }
        if (StringUtils.isNotEmpty(item.getFee())) {
            views.fee.setText(item.getFee());
        } else {
            views.fee.setText("");
        }
        if (StringUtils.isNotEmpty(item.getModifyTime())) {
            views.time.setText(item.getModifyTime());
        } else {
            views.time.setText("");
        }
        String city = "";
        if (item.getCity() != null) {
            // The city code is turned into text and looked up as a sub-region label. With no city,
            // or an empty label, the row shows an empty string.
            city = UserInfoFormatter.getSubRegionLabel(activity, String.valueOf(item.getCity().getCode()));
        }
        views.city.setText(StringUtils.isNotEmpty(city) ? city : "");

        // A praised item only gets a toast; otherwise the fragment sends the praise request and
        // updates this row (setPraise) when it succeeds.
        views.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs when tapped, on the item bound to this row, not when the row was
                // bound.
                if (item.isPraise()) {
                    Toast.makeText(activity, "您已经点赞过了", Toast.LENGTH_SHORT).show();
                } else if (fragment != null) {
                    fragment.getPraise(item, position);
                }
            }
        });
        // The icon background follows isPraise on every bind, so a recycled row never keeps
        // another item's praised icon.
        if (item.isPraise()) {
            views.zanIcon.setBackgroundResource(R.drawable.hm_service_zan_select);
        } else {
            views.zanIcon.setBackgroundResource(R.drawable.hm_service_zan_normal);
        }
        if (item.getReport() != null) {
            // Prefixing an empty string turns the numbers into text; praiseNum 12 shows "12".
            // Without a report both counts are blank rather than 0.
            views.zanCount.setText("" + item.getReport().getPraiseNum());
            views.replyCount.setText("" + item.getReport().getAllMsgNum());
        } else {
            views.zanCount.setText("");
            views.replyCount.setText("");
        }
        views.replyLayout.setOnClickListener(new ServerDetailClickListener2(this, item, true));

        views.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share also needs the fragment. ShareManager is initialised with this activity
                // before it asks for the share info of the item id.
                if (fragment != null) {
                    ShareManager.getInstance().init(activity);
                    ShareManager.getInstance().getShareInfo(item.getId());
                }
            }
        });
        return convertView;
    }
}
