/*
 * List adapter for the service messages shown in ServerDetailActivity. Each row shows the sender's
 * nickname and avatar, the message text and time, and a divider that is hidden on the last row. A
 * voice section appears only for messages with a sound URL. Views are looked up once per inflated
 * row and cached in a ServiceMessageViewHolder on its tag. Voice taps go through
 * VoicePlayClickListener to the activity's playVoice, and row taps go to a MessageClickListener.
 */
package com.misano.circle.V500;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.hm.activity.ServerDetail.ServerDetailActivity;
import com.zenvetro.hm.model.ServiceMessage.ServiceMsgBO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.misano.yuanquan.R;

import java.util.List;

public class ServiceMessageAdapter extends BaseListAdapter<ServiceMsgBO> {
    protected LayoutInflater inflater;
    ServerDetailActivity detailActivity;
    /**
     * The same list passed to the base adapter, kept here to find the last position for the
     * divider.
     */
    private List<ServiceMsgBO> messages;
    private ColorDrawable transparentBg = new ColorDrawable(
            android.R.color.transparent);

    public ServiceMessageAdapter(ServerDetailActivity detailActivity,
                                 List<ServiceMsgBO> messages) {
        super(detailActivity, messages);
        this.detailActivity = detailActivity;
        this.messages = messages;
        inflater = LayoutInflater.from(detailActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceMessageViewHolder holder;
        if (convertView == null) {
            holder = new ServiceMessageViewHolder(this);
            // Inflated with a null parent, so the root's layout attributes in the layout file are
            // ignored.
            convertView = inflater.inflate(R.layout.hm_item_message, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.voiceIcon = (ImageView) convertView
                    .findViewById(R.id.iv_voice);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.rl_item);
            holder.line = (TextView) convertView.findViewById(R.id.tv_line);
            holder.voiceLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_voice);
            convertView.setTag(holder);
        } else {
            holder = (ServiceMessageViewHolder) convertView.getTag();
        }
        ServiceMsgBO message = (ServiceMsgBO) getItem(position);
        if (null != message) {
            // Each text is cleared when its value is empty, so a recycled row never keeps the
            // earlier message's text. getUser() is called without a null check, so every message
            // must carry a user.
            if (StringUtils.isNotEmpty(message.getUser().getNickname())) {
                holder.title.setText(message.getUser().getNickname());
            } else {
                holder.title.setText("");
            }

            if (StringUtils.isNotEmpty(message.getContent())) {
                holder.detail.setText(message.getContent());
            } else {
                holder.detail.setText("");
            }

            if (StringUtils.isNotEmpty(message.getTime())) {
                holder.time.setText(message.getTime());
            } else {
                holder.time.setText("");
            }

            // Example: with 5 messages, only position 4 hides its divider line.
            if (position == messages.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on each bind, even when the section ends up hidden, so it
            // always refers to the message now in this row.
            holder.voiceLayout
                    .setOnClickListener(new VoicePlayClickListener(this,holder, message));
            if (StringUtils.isNotEmpty(message.getSoundContentUrl())) {
                holder.voiceLayout.setVisibility(View.VISIBLE);
            } else {
                holder.voiceLayout.setVisibility(View.GONE);
            }
            // The avatar is loaded with round options. When there is no icon URL, any pending load
            // is cancelled and the image view is cleared.
            if (StringUtils.isNotEmpty(message.getUser().getIcon())) {
                ImageLoader.getInstance().displayImage(
                        message.getUser().getIcon(), holder.photo,
                        AppUtils.getFbRoundAvatarOptions(detailActivity));
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.photo);
                holder.photo.setImageDrawable(null);
            }
            // A new row listener is likewise made on each bind, carrying the current message.
            convertView.setOnClickListener(new MessageClickListener(this,message));
        }
        return convertView;
    }
}
