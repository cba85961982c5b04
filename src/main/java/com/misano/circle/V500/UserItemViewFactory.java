/*
 * Inflates the yc_item_shop_sinfo row layout and exposes its child views as public fields.
 * UserListAdapter calls inflateView once for each new row, then copies these fields into a
 * UserItemViewHolder. The fields stay null until inflateView runs. Each call replaces them, so a
 * factory instance only describes the last view it inflated.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.yuanquan.R;

public class UserItemViewFactory {

    public TextView infoTitle;
    public TextView serveTitle;
    public TextView serveContent;
    public LinearLayout voiceLayout;
    //语音播放状态
    public ImageView voiceImage;
    public LinearLayout serveLayout;
    //约他字样头像
    public TextView serveIcon;
    //约他
    public TextView serveText;
    public LinearLayout mobileLayout;
    public TextView mobileIcon;
    public TextView mobileText;
    public LinearLayout wxLayout;
    public TextView wxIcon;
    public TextView wxText;

    public View inflateView(Activity mAct) {
        // With a null root, layout params declared on the layout's root element are ignored; the
        // list supplies its own when it adds the row.
        View viewAnim = LayoutInflater.from(mAct).inflate(R.layout.yc_item_shop_sinfo, null);
        infoTitle = (TextView) viewAnim.findViewById(R.id.infoBase_th);
        serveTitle = (TextView) viewAnim.findViewById(R.id.yy_title_th);
        serveContent = (TextView) viewAnim.findViewById(R.id.yy_title_td);

        // The adapter puts the click listener on voiceLayout, while voiceImage is handed to the
        // voice player to show playback.
        voiceLayout = (LinearLayout) viewAnim.findViewById(R.id.RecordVoice_Listen_Layout);
        voiceImage = (ImageView) viewAnim.findViewById(R.id.RecordVoice_Listen_IV);

        // Each button is a layout plus an icon and a text view; the adapter sets listeners and
        // backgrounds on the layout and text on the text view.
        serveLayout = (LinearLayout) viewAnim.findViewById(R.id.yy_ll);
        serveIcon = (TextView) viewAnim.findViewById(R.id.yy_icon);
        serveText = (TextView) viewAnim.findViewById(R.id.yy_tv);

        mobileLayout = (LinearLayout) viewAnim.findViewById(R.id.mobile_ll);
        mobileIcon = (TextView) viewAnim.findViewById(R.id.mobile_icon);
        mobileText = (TextView) viewAnim.findViewById(R.id.mobile_tv);

        wxLayout = (LinearLayout) viewAnim.findViewById(R.id.wx_ll);
        wxIcon = (TextView) viewAnim.findViewById(R.id.wx_icon);
        wxText = (TextView) viewAnim.findViewById(R.id.wx_tv);
        return viewAnim;
    }
}
