package com.misano.circle.V500;

import android.content.Intent;
import android.view.View;

import com.zenvetro.hm.activity.myself.MyPhotoBigActivity;
import com.zenvetro.hm.model.bean.PhotoBean;
import com.misano.circle.model.home.HomeServiceBO;

import java.util.ArrayList;

/**
 * Shows the date picture of a home item full screen, the same way the shop page shows an avatar:
 * one PhotoBean in AppConfig.selectedPhotos at index 0.
 */
public class ServePicClickListener implements View.OnClickListener {

    final HomeServiceAdapter adapter;
    private HomeServiceBO item;

    public ServePicClickListener(HomeServiceAdapter adapter, HomeServiceBO item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isDoubleClick()) {
            return;
        }
        // The adapter loads a picture only when the item has one; an empty one shows nothing.
        if (item == null || !StringUtils.isNotEmpty(item.getServePic())) {
            return;
        }
        PhotoBean photo = new PhotoBean();
        photo.setPicUrl(item.getServePic());
        photo.setPicType(PrivacyLevel.Public.getValue());
        photo.setStatus(AuditStatus.Pass.getKey());
        AppConfig.getInstance().selectedPhotos = new ArrayList<PhotoBean>();
        AppConfig.getInstance().selectedPhotos.add(photo);
        AppConfig.getInstance().selectedPhotoIndex = 0;

        Intent intent = new Intent(adapter.activity, MyPhotoBigActivity.class);
        intent.putExtra(IntentKey.isLogo.getKey(), true);
        adapter.activity.startActivity(intent);
    }

}
