/*
 * Item-click handler for a grid of service categories backed by a list of ServeCatesBean. On a tap
 * it looks up the tapped bean and walks the whole list, putting every visible cell back to its
 * plain icon. It then gives the tapped cell the active icon and posts a message to the manager's
 * handler. Each icon view keeps the URL it shows as its tag, which lets the loop skip cells that
 * already show the right image.
 */
package com.misano.circle.V500;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenvetro.hm.model.bean.ServeCatesBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.Iterator;
import java.util.List;

/**
 * Highlights the tapped service category and sends its code to the manager's handler as
 * MSG_ID_ServerType under the "Type_Code" key.
 */
class ServeCateClickListener implements AdapterView.OnItemClickListener{
    final YueTaDialogManager manager;
    final List serveCates;

    ServeCateClickListener(YueTaDialogManager yueTaDialogManager, List list) {
        this.manager = yueTaDialogManager;
        this.serveCates = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item id, not the position, is cast to int and used as the list index, so the
        // adapter's ids must equal each bean's index in serveCates.
        ServeCatesBean selected = (ServeCatesBean)this.serveCates.get((int)id);
        // index follows the list position of each bean in the loop and is used to find that bean's
        // child view.
        int index = 0;

        Iterator iterator = this.serveCates.iterator();

        // 其余图标恢复为普通状态
        while(iterator.hasNext()) {
            ServeCatesBean bean = (ServeCatesBean)iterator.next();
            // Child views follow list order from the first visible position; cells that are
            // off screen have no child view and are skipped.
            View child = parent.getChildAt(index - parent.getFirstVisiblePosition());
            if(child != null) {
                ImageView iconView = (ImageView)child.findViewById(R.id.icon);
                // A view whose tag was never set yields the string "null" here, so its icon is
                // loaded.
                String tag = String.valueOf(iconView.getTag());
                if(!tag.equals(bean.getIconUrl())) {
                    ImageLoader.getInstance().displayImage(bean.getIconUrl(), iconView, AppUtils.getDefaultImageOptions());
                    iconView.setTag(bean.getIconUrl());
                }
            }

            ++index;
        }

        // This runs after the loop, which may just have reset the tapped cell to its plain icon.
        // The active icon therefore replaces it.
        ImageView selectedIcon = (ImageView)view.findViewById(R.id.icon);
        ImageLoader.getInstance().displayImage(selected.getIconActiveUrl(), selectedIcon, AppUtils.getDefaultImageOptions());
        selectedIcon.setTag(selected.getIconActiveUrl());
        Message message = new Message();
        message.what = this.manager.MSG_ID_ServerType;
        Bundle bundle = new Bundle();
        bundle.putInt("Type_Code", selected.getCode());
        message.setData(bundle);
        this.manager.handler.sendMessage(message);
    }
}
