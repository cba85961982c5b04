/*
 * Static helpers that size a view in proportion to the screen width, and that start or finish an
 * activity with fixed slide animations.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.misano.yuanquan.R;

public class ViewTransitionUtil {

    /**
     * 等比例调整view大小
     */
    public static LinearLayout.LayoutParams setProportionalSize(View view, int displayWidth, double percent, double whRatio) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Casts truncate: displayWidth 1080, percent 0.5 and whRatio 0.75 give width 540 and
        // height 405. The view's params must be LinearLayout.LayoutParams. They are changed in
        // place, and setLayoutParams is not called here.
        params.width = (int) (displayWidth * percent);
        params.height = (int) (params.width * whRatio);
        return params;
    }

    /*=========================================Activity View切换 动画=========================*/
    /**
     * 跳转动画
     */
    public static void startActivityWithAnim(Context context, Intent intent, boolean isFinish) {
        Activity activity = (Activity) context;
        activity.startActivity(intent);//打开新的Activity
        // context must be an Activity. The transition is set right after startActivity so that it
        // applies to this launch.
        activity.overridePendingTransition(R.anim.hm_right_to_current, R.anim.hm_curent_to_left);//切换动画
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 关闭当前Activity并向右退出
     */
    public static void toRightAnim(Context context) {
        Activity activity = (Activity) context;
        activity.finish();
        // The reverse slide is set right after finish so that it applies to this exit.
        activity.overridePendingTransition(R.anim.hm_left_to_current, R.anim.hm_curent_to_right);
    }
}
