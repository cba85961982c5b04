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
 * Resets every row to its normal icon, then marks the tapped row active and sends its code.
 */
class ServeCatesItemClickListener implements AdapterView.OnItemClickListener {
    final List items;
    final YuetaController owner;


        ServeCatesItemClickListener(YuetaController yuetacontroller, List list)
        {
            owner = yuetacontroller;
            items = list;
        }

        public void onItemClick(AdapterView adapterview, View view, int i, long l)
        {
            int j;
            ImageView imageview;
            Message message;
            Bundle bundle;
            // The row id, cast to int, serves as the index into items.
            ServeCatesBean servecatesbean = (ServeCatesBean)items.get((int)l);
            j = 0;
            Iterator iterator = items.iterator();
        Label0:
            do
            {
                if(!iterator.hasNext())
                    break Label0;
                ServeCatesBean servecatesbean1 = (ServeCatesBean)iterator.next();
                View child = adapterview.getChildAt(j - adapterview.getFirstVisiblePosition());
                if(child == null)
                {
                    j++;
                    continue;
                }
                imageview = (ImageView)child.findViewById(R.id.icon);
                // The tag holds the last URL shown, so a matching tag skips reloading the same
                // image.
                if(!String.valueOf(imageview.getTag()).equals(servecatesbean1.getIconUrl()))
                {
                    ImageLoader.getInstance().displayImage(servecatesbean1.getIconUrl(), imageview, AppUtils.getDefaultImageOptions());
                    imageview.setTag(servecatesbean1.getIconUrl());
                }
                j++;
            } while(true);
            // Runs after the reset loop so the tapped row keeps the active icon.
            imageview = (ImageView)view.findViewById(R.id.icon);
            ImageLoader.getInstance().displayImage(servecatesbean.getIconActiveUrl(), imageview, AppUtils.getDefaultImageOptions());
            imageview.setTag(servecatesbean.getIconActiveUrl());
            message = new Message();
            message.what = owner.MSG_ID_ServerType;
            bundle = new Bundle();
            // The category code reaches the owner's handler under "Type_Code".
            bundle.putInt("Type_Code", servecatesbean.getCode());
            message.setData(bundle);
            owner.handler.sendMessage(message);



            return;
        }
    }
