/*
 * Binds UserBO entries to list rows using the holder pattern. A new row is built by
 * UserInfoViewBuilder and its views are saved in a UserItemHolder tag, while a recycled row reuses
 * that tag. Every text field is then set on each call, with an empty string whenever the user
 * value is missing or unusable.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.hm.model.user.UserBO;

import java.util.List;

public class UserListAdapter2 extends BaseListAdapter<UserBO> {
	private Activity context;

	public UserListAdapter2(Activity context, List<UserBO> entities) {
		super(context, entities);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItemHolder holder;

		if (convertView == null) {
			holder = new UserItemHolder(this);
			UserInfoViewBuilder builder = new UserInfoViewBuilder();
			convertView = builder.createView(context);

			holder.account = builder.account;
			holder.age = builder.age;
			holder.height = builder.height;
			holder.emotion = builder.emotion;
			holder.province = builder.province;
			holder.city = builder.city;

			convertView.setTag(holder);
		} else {
			holder = (UserItemHolder) convertView.getTag();
		}

		UserBO user = (UserBO) getItem(position);

		if (StringUtils.isNotEmpty(user.getAccount())) {
			holder.account.setText(user.getAccount());
		} else {
			// The empty text must be set explicitly, because a recycled row still shows the
			// previous user's values.
			holder.account.setText("");
		}

		// Age is shown only when it is present and is not the ALL filter key; for example, age
		// "25" becomes "25" followed by the age unit label.
		if (StringUtils.isNotEmpty(user.getAge()) && !user.getAge().equals(AgeFilterOption.ALL.getKey())) {
			holder.age.setText(user.getAge() + UnitLabel.Age_shui.getValue());
		} else {
			holder.age.setText("");
		}

		if (StringUtils.isNotEmpty(user.getHeight()) && !user.getHeight().equals(HeightFilterOption.ALL.getKey())) {
			holder.height.setText(user.getHeight() + UnitLabel.Height_cm.getValue());
		} else {
			holder.height.setText("");
		}

		if (StringUtils.isNotEmpty(user.getEmotion())) {
			holder.emotion.setText(UserInfoFormatter.getEmotionLabel(context, user.getEmotion()));
		} else {
			holder.emotion.setText("");
		}

		// The ternary avoids dereferencing a null province, and a code whose label lookup comes
		// back empty also clears the field.
		if (StringUtils.isNotEmpty(user.getProvince() != null ? user.getProvince().getCode() : null)) {
			String label = UserInfoFormatter.getRegionLabel(context, user.getProvince().getCode());
			if (StringUtils.isNotEmpty(label)) {
				holder.province.setText(label);
			} else {
				holder.province.setText("");
			}
		} else {
			holder.province.setText("");
		}

		if (StringUtils.isNotEmpty(user.getCity() != null ? user.getCity().getCode() : null)) {
			String label = UserInfoFormatter.getSubRegionLabel(context, user.getCity().getCode());
			if (StringUtils.isNotEmpty(label)) {
				holder.city.setText(label);
			} else {
				holder.city.setText("");
			}
		} else {
			holder.city.setText("");
		}

		return convertView;
	}
}
