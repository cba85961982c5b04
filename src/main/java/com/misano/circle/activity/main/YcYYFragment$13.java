/*
 * Rating-bar listener for the scoring dialog. On each change it reads the bar's current value,
 * picks a background image for tv_good and a label for tv_good_info, and writes the whole-number
 * score plus a unit label into tv_mark. Ratings 1 and 2 share one image, 3 and 4 share another,
 * and 5 has a third. Each label comes from UserInfoFormatter.getScoreLabel with the rating passed
 * as a string. The text written into tv_mark is what the submit handler later parses back into a
 * score.
 */
package com.misano.circle.activity.main;

import android.app.Activity;
import android.widget.RatingBar;
import android.widget.TextView;

import com.misano.circle.V500.UnitLabel;
import com.misano.circle.V500.UserInfoFormatter;
import com.misano.yuanquan.R;

class YcYYFragment$13 implements RatingBar.OnRatingBarChangeListener {
    final YcYYFragment fragment;
    final TextView tv_good;
    final TextView tv_good_info;
    final Activity mContext;
    final TextView tv_mark;

    YcYYFragment$13(YcYYFragment fragment, TextView tv_good,
        TextView tv_good_info, Activity mContext, TextView tv_mark) {
        this.fragment = fragment;
        this.tv_good = tv_good;
        this.tv_good_info = tv_good_info;
        this.mContext = mContext;
        this.tv_mark = tv_mark;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        String good_mark_label = "";
        // Only the exact whole values 1 to 5 match. A fractional or zero rating leaves tv_good and
        // tv_good_info unchanged, while tv_mark is still updated below.
        if (ratingBar.getRating() == 1.0F) {
            this.tv_good.setBackgroundResource(R.drawable.hm_dialog_bad);
            good_mark_label = UserInfoFormatter.getScoreLabel(this.mContext, "1");
            this.tv_good_info.setText(good_mark_label);
        } else if (ratingBar.getRating() == 2.0F) {
            this.tv_good.setBackgroundResource(R.drawable.hm_dialog_bad);
            good_mark_label = UserInfoFormatter.getScoreLabel(this.mContext, "2");
            this.tv_good_info.setText(good_mark_label);
        } else if (ratingBar.getRating() == 3.0F) {
            this.tv_good.setBackgroundResource(R.drawable.hm_dialog_middle);
            good_mark_label = UserInfoFormatter.getScoreLabel(this.mContext, "3");
            this.tv_good_info.setText(good_mark_label);
        } else if (ratingBar.getRating() == 4.0F) {
            this.tv_good.setBackgroundResource(R.drawable.hm_dialog_middle);
            good_mark_label = UserInfoFormatter.getScoreLabel(this.mContext, "4");
            this.tv_good_info.setText(good_mark_label);
        } else if (ratingBar.getRating() == 5.0F) {
            this.tv_good.setBackgroundResource(R.drawable.hm_dialog_good);
            good_mark_label = UserInfoFormatter.getScoreLabel(this.mContext, "5");
            this.tv_good_info.setText(good_mark_label);
        }
        // The int cast truncates, so a rating of 3.5 is shown as 3 followed by the unit label. The
        // submit handler strips that label to recover the score string.
        this.tv_mark
                .setText(((int) ratingBar.getRating()) + UnitLabel.Score_fen.getValue());
    }
}
