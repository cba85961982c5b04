/*
 * Item click handler for a service-category adapter view. It resets each visible item's icon to
 * its normal URL, switches the clicked item to its active icon URL, then posts the chosen category
 * code to the YuetaController's handler. Icon views keep their loaded URL in their tag, so an icon
 * reloads only when the URL differs.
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

class ServeCatesItemClickListener implements AdapterView.OnItemClickListener {
    final List items;
    final YuetaController owner;


        ServeCatesItemClickListener(YuetaController controller, List list)
        {
            owner = controller;
            items = list;
        }

        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            int index;
            ImageView iconView;
            Message message;
            Bundle bundle;
            // The selected bean is fetched by id rather than position, so the adapter's ids must
            // equal list indexes.
            ServeCatesBean selected = (ServeCatesBean)items.get((int)id);
            index = 0;
            Iterator iterator = items.iterator();
        Label0:
            do
            {
                if(!iterator.hasNext())
                    break Label0;
                ServeCatesBean bean = (ServeCatesBean)iterator.next();
                // index counts list positions, and subtracting the first visible position turns it
                // into a child slot. Off-screen items get null from getChildAt and are skipped.
                View child = parent.getChildAt(index - parent.getFirstVisiblePosition());
                if(child == null)
                {
                    index++;
                    continue;
                }
                iconView = (ImageView)child.findViewById(R.id.icon);
                // String.valueOf turns a missing tag into "null", so an icon that was never tagged
                // gets loaded.
                if(!String.valueOf(iconView.getTag()).equals(bean.getIconUrl()))
                {
                    ImageLoader.getInstance().displayImage(bean.getIconUrl(), iconView, AppUtils.getDefaultImageOptions());
                    iconView.setTag(bean.getIconUrl());
                }
                index++;
            } while(true);
            // The clicked view is handled after the loop, so its active icon replaces the normal
            // one the loop may have just set on it.
            iconView = (ImageView)view.findViewById(R.id.icon);
            ImageLoader.getInstance().displayImage(selected.getIconActiveUrl(), iconView, AppUtils.getDefaultImageOptions());
            iconView.setTag(selected.getIconActiveUrl());
            // The handler gets MSG_ID_ServerType with the category code under "Type_Code".
            // sendMessage queues it instead of handling it inline.
            message = new Message();
            message.what = owner.MSG_ID_ServerType;
            bundle = new Bundle();
            bundle.putInt("Type_Code", selected.getCode());
            message.setData(bundle);
            owner.handler.sendMessage(message);



            return;
        }
    }
