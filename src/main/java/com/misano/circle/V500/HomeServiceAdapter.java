/*
 * Binds HomeServiceBO items to list rows in one of two layouts, chosen on each getView call from
 * the sex cached under "user_use_sex" or, when set, from setSexFromLook. Each inflated row keeps
 * an ItemViewHolder as its tag. Whether that holder's serveNameText is null tells which layout a
 * recycled row holds. getView then fills the nickname, the avatar or picture, location, title,
 * detail line, VIP mark, income or report, and the enroll, mobile and wx buttons. It also attaches
 * new click listeners that capture the adapter and the current item.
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

import com.zenvetro.common.widgets.CCustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.circle.model.home.HomeServiceBO;
import com.misano.yuanquan.R;

import java.util.List;

/**
 * Rows for the boy key show an avatar, a date picture and a report count. Rows for other keys show
 * the user's icon in serveImage and an income text. Holder fields the current layout does not fill
 * stay null, so getView only touches them under the matching sex check.
 */
public class HomeServiceAdapter extends BaseListAdapter<HomeServiceBO> {

	Activity activity;
	CCustomToast toast;
	/**
	 * Empty by default, so the cached sex decides. Any non-empty value set through setSexFromLook
	 * overrides it for every later getView call.
	 */
	private String sexFromLook = "";

	/**
	 * One transparent drawable, shared by every fade as the starting layer.
	 */
	private ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);

	/**
	 * 添加渐入效果
	 * @param imageView
	 * @param bitmap
	 */
	final void fadeInImage(ImageView imageView, Bitmap bitmap) {
		// 用TransitionDrawable从透明过渡到图片，并设置成 ImageView 的图片
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] { placeholderDrawable,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(td);
		// Layer 0 is the shared transparent drawable and layer 1 is the bitmap, so
		// startTransition(500) crossfades from nothing to the full image over 500 ms.
		td.startTransition(500);
	}

	/**
	 * The activity is kept for resources, strings and the cache lookup, and one CCustomToast is
	 * built from it per adapter.
	 */
	public HomeServiceAdapter(Activity context, List<HomeServiceBO> items) {
		super(context, items);
		this.activity = context;
		toast = new CCustomToast(activity);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The sex is read on every call, so a change to the cached value applies from the next row
		// bound. When nothing is cached, the boy key is used.
		String sex = (String) (OperDataCache.get(activity, "user_use_sex", GenderFilter.Boy.getKey()));

		// 如果是在具体友约的查询列表中，则看他性别
		if (StringUtils.isNotEmpty(this.sexFromLook)) {
			sex = this.sexFromLook;
		}

		ItemViewHolder holder = null;
		// The boy branch leaves serveNameText null and the girl branch copies it from
		// GirlItemViews, so a null test matches the boy layout. Example: sex is the boy key and
		// the recycled row is a girl row, so false == true gives false and a fresh boy row is
		// inflated. A null convertView always inflates.
		if (convertView != null
				&& (((ItemViewHolder) convertView.getTag()).serveNameText == null) == GenderFilter.Boy.getKey().equals(sex)) {
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			// The layout is chosen by sex when a new row is inflated. A recycled convertView is
			// reused only when its layout matches sex.
			holder = new ItemViewHolder(this);

			// Only the views a layout has are copied into the holder. This branch alone fills
			// nicknameFallbackText, spareView1, reportLayout and reportText, which the girl branch
			// leaves null.
			if (GenderFilter.Boy.getKey().equals(sex)) {
				BoyItemViews views = new BoyItemViews();
				convertView = views.inflate(activity);
				
				holder.clickArea = views.clickArea;
				holder.nicknameText = views.nicknameText;
				holder.avatarImage = views.avatarImage;
				holder.nicknameFallbackText = views.nicknameFallbackText;
				holder.locationContainer = views.locationContainer;
				holder.locationIcon = views.locationIcon;
				holder.locationText = views.locationText;
				holder.spareView1 = views.spareView1;
				holder.serveImage = views.serveImage;
				holder.titleText = views.titleText;
				holder.detailText = views.detailText;
				holder.vipIcon = views.vipIcon;
				holder.reportLayout = views.reportLayout;
				holder.reportText = views.reportText;
				holder.enrollButton = views.enrollButton;
				holder.spareButton = views.spareButton;
				holder.enrollButtonText = views.enrollButtonText;
				holder.mobileButton= views.mobileButton;
				holder.spareView2= views.spareView2;
				holder.spareView3= views.spareView3;
				holder.wxButton= views.wxButton;
				holder.spareView4= views.spareView4;
				holder.spareView5 = views.spareView5;
				
			} else {
				// This branch alone fills serveNameText, incomeText and spareText.
				GirlItemViews views = new GirlItemViews();
				convertView = views.inflate(activity);
				
				holder.clickArea = views.clickArea;
				holder.nicknameText = views.nicknameText;
				holder.avatarImage = views.avatarImage;
				holder.locationContainer = views.locationContainer;
				holder.locationIcon = views.locationIcon;
				holder.locationText = views.locationText;
				holder.serveImage = views.serveImage;
				holder.serveNameText= views.serveNameText;
				holder.titleText = views.titleText;
				holder.detailText = views.detailText;
				holder.vipIcon = views.vipIcon;
				holder.incomeText = views.incomeText;
				holder.enrollButton = views.enrollButton;
				holder.spareButton = views.spareButton;
				holder.enrollButtonText = views.enrollButtonText;
				holder.spareText= views.spareText;
				holder.mobileButton= views.mobileButton;
				holder.spareView2= views.spareView2;
				holder.spareView3= views.spareView3;
				holder.wxButton= views.wxButton;
				holder.spareView4= views.spareView4;
				holder.spareView5 = views.spareView5;
				
			}

			// The recycling test above reads this tag back, so every inflated row must carry its
			// holder.
			convertView.setTag(holder);
		}

		// 获取当前数据
		HomeServiceBO item = (HomeServiceBO) getItem(position);

		// 昵称
		if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getNickname())) {
			holder.nicknameText.setText(item.getUser().getNickname());
		} else {
			// The text is cleared rather than left alone, because a recycled row still shows the
			// previous item's values; the same holds for every reset below.
			holder.nicknameText.setText("");
		}

		/*** 只有男生才显示头像信息 **/
		if (GenderFilter.Boy.getKey().equals(sex)) {
			// The icon is shown only when its URL and status are both non-empty and the status
			// equals the Pass key. Any other case, including a missing user, falls back to the
			// nickname text.
			if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getIcon())
					&& StringUtils.isNotEmpty(item.getUser().getIconStatus())
					&& AuditStatus.Pass.getKey().equals(item.getUser().getIconStatus())) {
				ImageLoader.getInstance().displayImage(item.getUser().getIcon(), holder.avatarImage,
						AppUtils.getItemRoundAvatarOptions(activity));
				holder.avatarImage.setVisibility(View.VISIBLE);
				// Both views are toggled in each branch, so a recycled row always ends with
				// exactly one of them visible.
				holder.nicknameFallbackText.setVisibility(View.GONE);
			} else {
				if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getNickname())) {
					holder.nicknameFallbackText.setText(item.getUser().getNickname());
				} else {
					holder.nicknameFallbackText.setText("");
				}
				holder.avatarImage.setVisibility(View.GONE);
				holder.nicknameFallbackText.setVisibility(View.VISIBLE);
			}
		}

		// 国家省市转！！！
		if (null != item.getUser() && null != item.getUser().getCity()
				&& StringUtils.isNotEmpty(item.getUser().getCity().getCode())) {
			// Only the city code is used. The label comes from UserInfoFormatter, and an empty
			// label hides the whole location block, just as a missing user, city or code does.
			String city = UserInfoFormatter.getSubRegionLabel(activity, item.getUser().getCity().getCode());
			if (StringUtils.isNotEmpty(city)) {
				holder.locationText.setText(city);
				holder.locationIcon.setVisibility(View.VISIBLE);
				holder.locationContainer.setVisibility(View.VISIBLE);
			} else {
				holder.locationText.setText("");
				holder.locationIcon.setVisibility(View.GONE);
				holder.locationContainer.setVisibility(View.GONE);
			}
		} else {
			holder.locationText.setText("");
			holder.locationIcon.setVisibility(View.GONE);
			holder.locationContainer.setVisibility(View.GONE);
		}

		/*** 约会图片, 女生还是女生的头像信息 **/
		if (GenderFilter.Boy.getKey().equals(sex)) {
			// In the boy layout this is the date picture. With no picture, the view is cleared.
			if (StringUtils.isNotEmpty(item.getServePic())) {
				// getScaled(activity, 1) supplies the loader, and ServePicLoadListener receives
				// the adapter and this row's holder.
				BitmapUtilsFactory.getScaled(activity, 1).display(holder.serveImage, item.getServePic(),
						new ServePicLoadListener(this, holder));
			} else {
				// This matters because the view may still hold the previous item's picture.
				holder.serveImage.setImageDrawable(null);
			}
		} else {
			// In the girl layout serveImage holds the user's icon, passed a rounding argument of
			// 8, under the same audit rule as the boy avatar. Otherwise serveNameText shows the
			// nickname in its place.
			if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getIcon())
					&& StringUtils.isNotEmpty(item.getUser().getIconStatus())
					&& AuditStatus.Pass.getKey().equals(item.getUser().getIconStatus())) {
				ImageLoader.getInstance().displayImage(item.getUser().getIcon(), holder.serveImage,
						AppUtils.getRoundedOptions(activity, 8));
				holder.serveImage.setVisibility(View.VISIBLE);
				holder.serveNameText.setVisibility(View.GONE);
			} else {
				if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getNickname())) {
					holder.serveNameText.setText(item.getUser().getNickname());
				} else {
					holder.serveNameText.setText("");
				}
				holder.serveImage.setVisibility(View.GONE);
				holder.serveNameText.setVisibility(View.VISIBLE);
			}
		}

		// 标题
		if (StringUtils.isNotEmpty(item.getTitle())) {
			holder.titleText.setText(item.getTitle());
		} else {
			// A missing title shows the hm_home_noServerTitle string.
			holder.titleText.setText(activity.getString(R.string.hm_home_noServerTitle));
		}

		// 详细信息
		String detail = "";
		if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getAge())
				&& !AgeFilterOption.ALL.getKey().equals(item.getUser().getAge())) {
			if (StringUtils.isNotEmpty(detail)) {
				detail = "\u00b7" + item.getUser().getAge() + UnitLabel.Age_shui.getValue();
			} else {
				detail = item.getUser().getAge() + UnitLabel.Age_shui.getValue();
			}
		}
		if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getHeight())
				&& !HeightFilterOption.ALL.getKey().equals(item.getUser().getHeight())) {
			if (StringUtils.isNotEmpty(detail)) {
				detail += "\u00b7" + item.getUser().getHeight() + UnitLabel.Height_cm.getValue();
			} else {
				detail += item.getUser().getHeight() + UnitLabel.Height_cm.getValue();
			}
		}
		if (null != item.getUser() && StringUtils.isNotEmpty(item.getUser().getWeight())
				&& !HeightFilterOption.ALL.getKey().equals(item.getUser().getWeight())) {
			if (StringUtils.isNotEmpty(detail)) {
				detail += "\u00b7" + item.getUser().getWeight() + UnitLabel.Weight_kg.getValue();
			} else {
				detail += item.getUser().getWeight() + UnitLabel.Weight_kg.getValue();
			}
		}
		if (StringUtils.isNotEmpty(detail)) {
			holder.detailText.setText(detail);
		} else {
			// When all three values are skipped, the hm_home_noAge string is shown.
			holder.detailText.setText(activity.getString(R.string.hm_home_noAge));
		}

		// 是否显示vip
		if (null != item.getUser() && null != item.getUser().getVip()) {
			// Any non-null vip object shows the icon; its content is not read.
			holder.vipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.vipIcon.setVisibility(View.GONE);
		}

		// 只有是查看女生才显示收入（女生要求的收入）
		if (!GenderFilter.Boy.getKey().equals(sex)) {
			// incomeText is null in the boy layout, hence the null check. An empty income hides
			// the view.
			if (null != holder.incomeText && null != item.getUser()) {
				// With a non-empty income, the view is shown with its formatted label, or with
				// hm_home_noIncome when the formatter returns empty. An empty income hides the
				// view. A missing user leaves the view as it was.
				if (StringUtils.isNotEmpty(item.getUser().getIncome())) {
					String incomeLabel = UserInfoFormatter.getIncomeLabel(activity, item.getUser().getIncome());
					if (StringUtils.isNotEmpty(incomeLabel)) {
						holder.incomeText.setVisibility(View.VISIBLE);
						holder.incomeText.setText(incomeLabel);
					} else {
						holder.incomeText.setVisibility(View.VISIBLE);
						holder.incomeText.setText(activity.getString(R.string.hm_home_noIncome));
					}
				} else {
					holder.incomeText.setVisibility(View.GONE);
				}
			}

		}

		// 检查是否有报告，有就显示
		if (GenderFilter.Boy.getKey().equals(sex)) {
			// Boy rows only: the report block appears when picNum is non-zero. For example, 3
			// shows "3" followed by the Xinbi_zhang unit label.
			if (null != item.getUser() && null != item.getUser().getReport()
					&& item.getUser().getReport().getPicNum() != 0) {
				holder.reportLayout.setVisibility(View.VISIBLE);
				holder.reportText.setText(item.getUser().getReport().getPicNum() + UnitLabel.Xinbi_zhang.getValue());
			} else {
				holder.reportLayout.setVisibility(View.GONE);
			}
		}

		// 自动创建的约会显示约ta，否则显示报名
		if (null != item && item.isAutoCreate()) {
			// Auto-created items get the YueTa sign-up type and its background; all others get
			// BaoMing. The chosen type value goes to EnrollClickListener together with the item.
			holder.enrollButtonText.setText(activity.getString(R.string.yy_ta));
			holder.enrollButton.setOnClickListener(new EnrollClickListener(this, item, SignUpType.YueTa.getValue()));
			holder.enrollButton.setBackgroundResource(R.drawable.hm_bg_yy_yueta_select);
		} else {
			holder.enrollButtonText.setText(activity.getString(R.string.yy_enroll));
			holder.enrollButton.setOnClickListener(new EnrollClickListener(this, item, SignUpType.BaoMing.getValue()));
			holder.enrollButton.setBackgroundResource(R.drawable.hm_bg_yy_select);
		}
		// 如果有手机，显示手机图标
		if (null != item.getUser() && item.getUser().isBindMobile()) {
			// Both contact buttons stay visible in every case. Binding only changes the background
			// and whether a click does anything.
			holder.mobileButton.setVisibility(View.VISIBLE);
			holder.mobileButton.setOnClickListener(new BindClickListener(this, item, BuyChannel.Mobile.getValue()));
			holder.mobileButton.setBackgroundResource(R.drawable.hm_bg_mobile_select);
		}else{
			holder.mobileButton.setVisibility(View.VISIBLE);
			// Clearing the listener stops a recycled row from acting on the previous item's
			// contact.
			holder.mobileButton.setOnClickListener(null);
			holder.mobileButton.setBackgroundResource(R.drawable.hm_bg_no_mobile_wx_select);
		}
		// 如果有微信，显示微信图标
		if (null != item.getUser() && item.getUser().isBindWx()) {
			holder.wxButton.setVisibility(View.VISIBLE);
			holder.wxButton.setOnClickListener(new BindClickListener(this, item, BuyChannel.Wx.getValue()));
			holder.wxButton.setBackgroundResource(R.drawable.hm_bg_wx_select);
		}else{
			// The unbound wx button uses the same background as the unbound mobile button.
			holder.wxButton.setVisibility(View.VISIBLE);
			holder.wxButton.setOnClickListener(null);
			holder.wxButton.setBackgroundResource(R.drawable.hm_bg_no_mobile_wx_select);
		}
		
		// The row area always opens ItemClickListener. serveImage opens ServePicClickListener on
		// boy rows, where it shows the date picture, and ItemClickListener on girl rows, where it
		// shows the user's icon.
		if (GenderFilter.Boy.getKey().equals(sex)) {
			holder.clickArea.setOnClickListener(new ItemClickListener(this, item));
			holder.serveImage.setOnClickListener(new ServePicClickListener(this, item));
		} else {
			holder.clickArea.setOnClickListener(new ItemClickListener(this, item));
			holder.serveImage.setOnClickListener(new ItemClickListener(this, item));
		}

		// The reused or newly inflated row is returned, now tagged and filled.
		return convertView;
	}

	public void setSexFromLook(String sex) {
		// This affects only rows bound after the call; rows already shown keep their layout until
		// they are bound again.
		this.sexFromLook = sex;
	}

}
