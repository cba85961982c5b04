/*
 * Runs the first guide page's intro: a word image is placed just past the right screen edge, slid
 * left into view, then nudged right and back left. initView and setUserVisibleHint post
 * MSG_ID_ADD_VIEW to mBaseHandler. handleBaseMessage then rebuilds the image through addAnimView
 * and starts phase 0 of showAnimationsetTopStart 100 ms later. Each phase's end listener posts the
 * next phase, so a phase runs only after the previous one has finished. The static
 * ViewPagerActivity.selectedPage decides whether a visibility change replays or resets the page,
 * and broadcast actions can restart the slide.
 */
package com.zenvetro.hm.activity.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zenvetro.common.activity.CBaseFragment;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.yuanquan.R;

@SuppressLint("ValidFragment")
public class FragmentGuide1 extends CBaseFragment implements OnClickListener {

	private RelativeLayout rl_layout1;
	private View mParentView;
	private ViewPagerActivity mActivity;
	private ImageView  img_top_to_bottom;

	/**
	 * Handler codes for mBaseHandler; each char constant is compared with msg.what by its int
	 * value in handleBaseMessage.
	 */
	private final char MSG_ID_ANIM_TOP_ONE = 'f';
	private final char MSG_ID_ANIM_TOP_TWO = 'g';
	private final char MSG_ID_ANIM_TOP_THREE = 'h';
	private final char MSG_ID_ANIM_START = 'i';
	private final char MSG_ID_ANIM_CANCLE = 'j';
	private final char MSG_ID_ADD_VIEW = 'k';

	CBroadcastReceiver cBroadcastReceiver_startAnim = new CBroadcastReceiver();
	CBroadcastReceiver cBroadcastReceiver_cancleAnim = new CBroadcastReceiver();

	int picTopH,picW;//顶部图片的高度和宽度
	int with;
	
	/**
	 * Set after the first initView. setUserVisibleHint can be called before the views exist, so it
	 * acts only once this is true and rl_layout1 has been found.
	 */
	private boolean mHasLoadedOnce =  false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.hm_fragment_guide1, container,
				false);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParentView = getView();
		mActivity = (ViewPagerActivity) getActivity();
		initView();

	}


	private void initView() {
		rl_layout1 = (RelativeLayout) mParentView.findViewById(R.id.rl_layout1);

		with = AppUtils.getScreenWidth(mContext);
		xset = AppUtils.dipToPx(mContext, 20);
		picW = AppUtils.dipToPx(mContext, 40);
		// x1 is the leftward slide distance for phase 0. With a 1080 px screen, picW 120 and a
		// 15-dp term of 45, x1 = 540+120+45 = 705, so an image starting at left 1200 lands at 495.
		x1 = with/2+picW+AppUtils.dipToPx(mContext, 15);
		picTopH = AppUtils.dipToPx(mContext, 45);
		
		AppUtils.logByLevel("initView", "i", " oncreate = mHasLoadedOnce="+mHasLoadedOnce);
		// On the first load only, the layout is emptied and the build-and-animate chain is queued;
		// later showings go through setUserVisibleHint.
		if(!mHasLoadedOnce){
				backPosition();
				mBaseHandler.sendEmptyMessage(MSG_ID_ADD_VIEW);
				mHasLoadedOnce = true;
		}
		
		
	}

	@Override
	public void onResume() {
		super.onResume();

		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible while page 0 is selected, or with an emptied layout, replays the intro
		// from scratch.
		if(isVisibleToUser && mHasLoadedOnce){
			if(ViewPagerActivity.selectedPage == 0 || rl_layout1.getChildCount() == 0){
				mBaseHandler.sendEmptyMessageAtTime(MSG_ID_ADD_VIEW, 200);
			}
		}
		// Being hidden while page 1 is selected drops any queued rebuild and empties the layout,
		// so the next showing starts over.
		if(!isVisibleToUser && mHasLoadedOnce){
			if(ViewPagerActivity.selectedPage == 1){
				mBaseHandler.removeMessages(MSG_ID_ADD_VIEW);
				backPosition();
			}
		}
	}

	/**
	 * Stops any running animation on the old image and replaces the layout's content with a fresh
	 * ImageView parked off-screen, ready for phase 0.
	 */
	public void addAnimView(){
		if(img_top_to_bottom!=null){
			img_top_to_bottom.clearAnimation();
		}

		img_top_to_bottom = new ImageView(mActivity);
		
		rl_layout1.removeAllViews();
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A left margin of with+picW puts the image fully past the right edge, e.g. 1080+120 =
		// 1200.
		params.setMargins(with+picW, picTopH, 0, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);   //确保那个距离生效
		img_top_to_bottom.clearAnimation();
		img_top_to_bottom.setLayoutParams(params);
		img_top_to_bottom.setVisibility(View.VISIBLE);
		img_top_to_bottom.setBackgroundResource(R.drawable.hm_guide_word1);	
		rl_layout1.addView(img_top_to_bottom);
	}
	
	/**
	 * Stops the old image's animation and leaves rl_layout1 empty; the new ImageView is not added
	 * to the layout until addAnimView runs.
	 */
	public void backPosition(){
		if(img_top_to_bottom!=null){
			img_top_to_bottom.clearAnimation();
		}

		img_top_to_bottom = new ImageView(mActivity);
		rl_layout1.removeAllViews();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	AnimationSet animationSet_top;
	AnimationSet animationSet_top_cancle;
	int xset;
	int x1;
	int height;

	
 
	
	@Override
	protected void handleBaseMessage(android.os.Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// The view is rebuilt first, and phase 0 starts 100 ms later so the new view is laid out
		// before it animates.
		case MSG_ID_ADD_VIEW:
			addAnimView();
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_ANIM_START, 100);
			break;
		case MSG_ID_ANIM_START:
			showAnimationsetTopStart( img_top_to_bottom, -x1, 0, 800);
			break;
		case MSG_ID_ANIM_TOP_TWO:
			showAnimationsetTopStart( img_top_to_bottom, xset, 1, 400);
			break;
		case MSG_ID_ANIM_TOP_THREE:
			showAnimationsetTopStart( img_top_to_bottom, -xset, 2, 400);
			break;

		default:
			break;
		}
	}
	

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		intent.getStringExtra(IntentKey.MSG.getKey());
		String actionName = intent.getAction();
		Bundle data = new Bundle();
		Message msg = mBaseHandler.obtainMessage();
		
		AppUtils.logByLevel("action", "i", " actionName   ="+actionName);
		// Maps the cancel and start actions to handler codes; with any other action, msg.what is
		// not assigned here.
		if(ActionCode.HM_ACTION_guide1_cancle.getCode().equals(actionName)){
			msg.what = MSG_ID_ANIM_CANCLE;
		}else if(ActionCode.HM_ACTION_guide1_start.getCode().equals(actionName)){
			msg.what = MSG_ID_ANIM_START;
		}
		
		msg.setData(data);
		mBaseHandler.sendMessage(msg);
	}
	
	
	/**
	 * direction 动画阶段：0 首次左移，1 右移，2 左移
	 * @param imgView
	 * @param moveW
	 * @param direction
	 * @param duration
	 */
	boolean isStart = false;
	/**
	 * The end listener turns the visual offset into real margins and posts the next phase,
	 * chaining phase 0 to 1 to 2.
	 */
	public void showAnimationsetTopStart(final ImageView imgView,final int moveW,final int direction,final int duration) {
		animationSet_top = new AnimationSet(true);
		imgView.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, moveW, 0, 0); // 水平移动
		
		translateAnimation.setDuration(duration);
		// FillAfter holds the image at the slid position until the end listener replaces the
		// translation with margins, so it does not jump back.
		translateAnimation.setFillAfter(true);
		animationSet_top.addAnimation(translateAnimation);
		imgView.startAnimation(animationSet_top);

		animationSet_top.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				isStart = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is moved only after onAnimationStart has run and set isStart.
				if(isStart == false){
					isStart = false;
				}else{
					AppUtils.logByLevel("onAnimationEnd", "i", "onAnimationEnd  onAnimationEnd==");
					int margin = 0;
					// Each margin equals the start margin plus the slide. With width 1080, x1 705,
					// picW 120 and xset 60, phase 0 gives 495, phase 1 gives 555 and phase 2
					// returns to 495.
					if(direction == 0){
						margin = with-x1+picW;
						mBaseHandler.sendEmptyMessage(MSG_ID_ANIM_TOP_TWO);
					}
					if(direction == 1){
						margin = with-x1+picW+xset;
						mBaseHandler.sendEmptyMessage(MSG_ID_ANIM_TOP_THREE);
					}
					if(direction == 2){
						margin = with-x1+picW;
					}
					LayoutParams params = (LayoutParams) imgView.getLayoutParams();   
					params.setMargins(margin, picTopH, 0, params.bottomMargin);
					// Clearing the animation before applying the new margin keeps the translation
					// from being added on top of the margin.
					imgView.clearAnimation();
					imgView.setLayoutParams(params);
				}
			}
		});
		
	}	
}
