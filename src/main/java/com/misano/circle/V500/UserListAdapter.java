/*
 * Binds UserBO items to list rows that show a profile summary, a serve title, a location, a voice
 * intro player and serve, mobile and wx buttons. getView reuses a tagged UserItemViewHolder, fills
 * each view, and attaches a fresh click listener for each button. Those listeners read back the
 * adapter's activity, toast and clipboard fields directly. Two stored preferences shape each row:
 * the viewer's sex decides whether mobile and wx entries can appear, and the viewer's uid hides
 * the serve button on the viewer's own row.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.model.YY.ServeBO;
import com.zenvetro.hm.model.user.UserBO;
import com.misano.yuanquan.R;

import java.util.List;

public class UserListAdapter extends BaseListAdapter<UserBO> {

    /**
     * Read by the click listeners in this package to start activities and look up strings.
     */
    Activity activity;
    CCustomToast toast;
    /**
     * Used only by CopyWxClickListener to set the copied text.
     */
    ClipboardManager clipboard;
    /**
     * Replaced each time a row with a voice intro is bound, so it refers to the last such row;
     * each row still plays its own URL through the listener set on its layout.
     */
    private VoicePlayer voicePlayer;

    public UserListAdapter(Activity activity, List<UserBO> dataList) {
        super(activity, dataList);
        this.activity = activity;
        toast = new CCustomToast(activity);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        UserItemViewHolder viewHolder = null;
        // Read once per getView call, falling back to the Boy key when nothing is stored.
        String sex = (String) PreferenceUtils.get(activity, "user_use_sex",GenderFilter.Boy.getKey());
        // A null convertView gets a newly inflated row and holder, which is tagged on the view; a
        // recycled view returns its holder from the tag. Because rows are reused, every view below
        // needs its text, visibility and listener set on each bind, or values from an earlier user
        // would remain.
        if(convertView == null) {
            viewHolder = new UserItemViewHolder(this);
            UserItemViewFactory itemViewFactory = new UserItemViewFactory();
            convertView = itemViewFactory.inflateView(activity);
            viewHolder.infoText = itemViewFactory.infoTitle;
            viewHolder.serveTitleText = itemViewFactory.serveTitle;
            viewHolder.locationText = itemViewFactory.serveContent;
            viewHolder.voiceLayout = itemViewFactory.voiceLayout;
            viewHolder.voiceImage = itemViewFactory.voiceImage;
            viewHolder.serveLayout = itemViewFactory.serveLayout;
            viewHolder.serveTag = itemViewFactory.serveIcon;
            viewHolder.serveStatusText = itemViewFactory.serveText;
            viewHolder.mobileLayout = itemViewFactory.mobileLayout;
            viewHolder.mobileIcon = itemViewFactory.mobileIcon;
            viewHolder.mobileText = itemViewFactory.mobileText;
            viewHolder.wxLayout = itemViewFactory.wxLayout;
            viewHolder.wxIcon = itemViewFactory.wxIcon;
            viewHolder.wxText = itemViewFactory.wxText;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserItemViewHolder) convertView.getTag();
        }
        UserBO model = (UserBO) getItem(position);
        // Collects the profile parts joined by "·", adding a separator only once the string is
        // non-empty. For example, age 25, height 170 and job "teacher" give "25", the age unit,
        // "·170", the height unit, then "·teacher".
        String age = "";
        // An age equal to the ALL filter key counts as unset and is skipped, as is an empty age.
        if(StringUtils.isNotEmpty(model.getAge()) && !model.getAge().equals(AgeFilterOption.ALL.getKey())
                && !AgeFilterOption.ALL.getKey().equals(model.getAge())) {
            if(StringUtils.isNotEmpty(age)) {
                age = age + "·" + model.getAge() + UnitLabel.Age_shui.getValue();
            } else {
                age = age + model.getAge() + UnitLabel.Age_shui.getValue();
            }
        }
        if(StringUtils.isNotEmpty(model.getHeight()) && !model.getHeight().equals(HeightFilterOption.ALL.getKey())
                && !HeightFilterOption.ALL.getKey().equals(model.getHeight())) {
            if(StringUtils.isNotEmpty(age)) {
                age = age + "·" + model.getHeight() + UnitLabel.Height_cm.getValue();
            } else {
                age = age + model.getHeight() + UnitLabel.Height_cm.getValue();
            }
        }
        if(StringUtils.isNotEmpty( model.getWeight())
                && !model.getWeight().equals(HeightFilterOption.ALL.getKey())
                && !String.valueOf(DurationRange.ALL.getValue()).equals(model.getHeight())) {
            if(StringUtils.isNotEmpty(age)) {
                age = age + "·" + model.getWeight() + UnitLabel.Weight_kg.getValue();
            } else {
                age = age + model.getWeight() + UnitLabel.Weight_kg.getValue();
            }
        }
        // Income and diploma go through UserInfoFormatter to get display labels before joining,
        // while the job text is joined as is.
        if(StringUtils.isNotEmpty(model.getIncome())) {
            String incomeLabel = UserInfoFormatter.getIncomeLabel(activity,model.getIncome());
            if(StringUtils.isNotEmpty(age)) {
                age = age + "·" + incomeLabel;
            } else {
                age = age + incomeLabel;
            }
        }

        if(StringUtils.isNotEmpty(model.getDiploma())) {
            String diplomaLabel = UserInfoFormatter.getDiplomaLabel(activity,model.getDiploma());
            if(StringUtils.isNotEmpty(age)) {
                age = age + "·" + diplomaLabel;
            } else {
                age = age + diplomaLabel;
            }
        }

        if(StringUtils.isNotEmpty(model.getJob())) {
            if(StringUtils.isNotEmpty(age)) {
                age = age + "·" + model.getJob();
            } else {
                age = age + model.getJob();
            }
        }

        // With no parts at all, a placeholder string replaces any text left from a recycled row.
        if(StringUtils.isNotEmpty(age)) {
            viewHolder.infoText.setText(age);
        }else {
            viewHolder.infoText.setText(activity.getString(R.string.hm_home_noAge));
        }

        // A missing serve and a serve with an empty title both fall back to the same no-title
        // string.
        if(model.getServe()!=null){
            if(StringUtils.isNotEmpty(model.getServe().getTitle()) ){
                viewHolder.serveTitleText.setText(model.getServe().getTitle());
            }else{
                viewHolder.serveTitleText.setText(activity.getString(R.string.hm_home_noServerTitle));
            }
        }else {
            viewHolder.serveTitleText.setText(activity.getString(R.string.hm_home_noServerTitle));
        }

        // The province label comes first and the city label is appended after one space, so labels
        // "A" and "B" give "A B".
        String adree = "";
        if(model.getProvince()!=null &&  StringUtils.isNotEmpty(model.getProvince().getCode())) {
            String provinceName = UserInfoFormatter.getRegionLabel(activity,model.getProvince().getCode());
            if(StringUtils.isNotEmpty(provinceName)) {
                adree = adree + provinceName;
            }
        }

        if(model.getCity()!=null &&  StringUtils.isNotEmpty(model.getCity().getCode())) {
            String cityName = UserInfoFormatter.getSubRegionLabel(activity,model.getCity().getCode());

            if(StringUtils.isNotEmpty(cityName)) {
                adree = adree + " " + cityName;
            }
        }

        // An empty location is set to GONE so it takes no space; it is not part of the button
        // collapse check at the end.
        if(StringUtils.isNotEmpty(adree)) {
            viewHolder.locationText.setText(adree);
            viewHolder.locationText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locationText.setVisibility(View.GONE);
        }




        // A new VoicePlayer is built for each bind with this row's URL, image view, drawable and
        // animation resources, and becomes the voice layout's click listener.
        if(StringUtils.isNotEmpty(model.getVoiceIntroUrl())){
            voicePlayer = new VoicePlayer(activity,viewHolder.voiceImage,model.getVoiceIntroUrl(), R.drawable.hm_record_voice_b3);
            voicePlayer.setPlayImageAnimResid(R.anim.hm_anim_play_voice_bigframe);
            viewHolder.voiceLayout.setOnClickListener(voicePlayer);
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.voiceLayout.setVisibility(View.GONE);
        }

        // The serve state picks the label, listener and background. A reserved serve shows the
        // 'has' text with a null listener, which also clears any listener left from a recycled
        // row. An auto-created serve uses the YueTa value, and any other serve uses BaoMing.
        if(model.getServe()!=null) {
            ServeBO serve = model.getServe();
            viewHolder.serveLayout.setVisibility(View.VISIBLE);
            if(serve.isReserve()) {
                viewHolder.serveStatusText.setText(activity.getString(R.string.yy_ta_has));
                viewHolder.serveLayout.setOnClickListener(null);
                viewHolder.serveLayout.setBackgroundResource(R.drawable.hm_edittext_yy_round_select_biground);
                viewHolder.serveLayout.setBackgroundResource(R.drawable.hm_bg_no_mobile_wx_select);
            } else if(serve.isAutoCreate()){
                viewHolder.serveStatusText.setText(activity.getString(R.string.yy_ta));
                viewHolder.serveLayout.setOnClickListener(new ServeClickListener(this,model, SignUpType.YueTa.getValue()));
                viewHolder.serveLayout.setBackgroundResource(R.drawable.hm_bg_yy_yueta_select);
            } else {
                viewHolder.serveStatusText.setText(activity.getString(R.string.yy_enroll));
                viewHolder.serveLayout.setOnClickListener(new ServeClickListener(this,model,SignUpType.BaoMing.getValue()));
                viewHolder.serveLayout.setBackgroundResource(R.drawable.hm_bg_yy_select);
            }
        } else {
            // INVISIBLE keeps the slot's space, and the collapse check below looks for INVISIBLE
            // to find rows without buttons.
            viewHolder.serveLayout.setVisibility(View.INVISIBLE);
        }

        //判断如果不是男生，那么手机号与wx不显示
        if(GenderFilter.Boy.getKey().equals(sex)){
            // Under the Boy setting, a known mobile is shown and dials on tap. A bound but unknown
            // number shows empty text and goes through ContactClickListener with the Mobile
            // channel. Otherwise the entry is INVISIBLE.
            if(StringUtils.isNotEmpty(model.getMobile())) {
                viewHolder.mobileLayout.setVisibility(View.VISIBLE);
                viewHolder.mobileText.setText(model.getMobile());
                viewHolder.mobileLayout.setBackgroundResource(R.drawable.hm_bg_no_mobile_wx_select);
                viewHolder.mobileLayout.setOnClickListener(new DialClickListener(this,model.getMobile()));
            } else if(model.isBindMobile()) {
                viewHolder.mobileLayout.setVisibility(View.VISIBLE);
                viewHolder.mobileText.setText("");
                viewHolder.mobileLayout.setOnClickListener(new ContactClickListener(this, model, BuyChannel.Mobile.getValue()));
                viewHolder.mobileLayout.setBackgroundResource(R.drawable.hm_bg_mobile_select);
            }  else {
                viewHolder.mobileLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.mobileLayout.setVisibility(View.INVISIBLE);
        }

        if(GenderFilter.Boy.getKey().equals(sex)){
            // Wx follows the same three cases as mobile: copy to the clipboard, contact through
            // the Wx channel, or INVISIBLE.
            if(StringUtils.isNotEmpty(model.getWx())) {
                viewHolder.wxLayout.setVisibility(View.VISIBLE);
                viewHolder.wxText.setText(model.getWx());
                viewHolder.wxLayout.setBackgroundResource(R.drawable.hm_bg_no_mobile_wx_select);
                viewHolder.wxLayout.setOnClickListener(new CopyWxClickListener(this,model.getWx()));
            } else if(model.isBindWx()) {
                viewHolder.wxLayout.setVisibility(View.VISIBLE);
                viewHolder.wxText.setText("");
                viewHolder.wxLayout.setOnClickListener(new ContactClickListener(this, model, BuyChannel.Wx.getValue()));
                viewHolder.wxLayout.setBackgroundResource(R.drawable.hm_bg_wx_select);
            } else {
                viewHolder.wxLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.wxLayout.setVisibility(View.INVISIBLE);
        }
        // 约定按钮是否显示
        if(((Long) PreferenceUtils.get(activity, "user_use_uid",Long.valueOf(DefaultValues.Default.getValue()))).longValue() ==(model.getUid())){
            // The stored uid defaults to DefaultValues.Default. When it matches this row's uid,
            // the serve button is hidden even if the serve block above showed it, which is why
            // this check runs after that block and before the collapse check.
            viewHolder.serveLayout.setVisibility(View.INVISIBLE);
        }

        // When all three buttons are INVISIBLE, the button row collapses by setting them GONE. If
        // at least one button is visible, the others stay INVISIBLE and keep their slots; the next
        // bind sets each visibility again.
        if(viewHolder.serveLayout.getVisibility() == View.INVISIBLE
                && viewHolder.mobileLayout.getVisibility() == View.INVISIBLE
                && viewHolder.wxLayout.getVisibility() == View.INVISIBLE) {

            viewHolder.serveLayout.setVisibility(View.GONE);
            viewHolder.mobileLayout.setVisibility(View.GONE);
            viewHolder.wxLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
