/*
 * Hosts the three-page guide: a ViewPager over FragmentGuide1, FragmentGuide2 and FragmentGuide3,
 * a bottom bar and arrow that advance pages on click, and a music icon. onCreate builds the views,
 * starts the entry animations and posts MSG_ID_START_MUSIC so playback begins after 200 ms.
 * SwitchPageChangeListener tracks the scroll state and selected page in static fields, which
 * FragmentGuide1 also reads. Dragging further on the last page, or clicking on it, opens
 * MainFragmentActivity when logged in or RegisterActivity otherwise, then finishes this activity.
 * onDestroy resets the static fields and stops the music.
 */
package com.zenvetro.hm.activity.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zenvetro.common.activity.CBaseFragmentActivity;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.register.RegisterActivity;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.VoicePlayer2;
import com.misano.yuanquan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class ViewPagerActivity extends CBaseFragmentActivity implements
		OnClickListener {

	public ViewPager viewPager;
	private PagerAdapter mPgAdapter;
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	private FragmentGuide1 mFragment1;
	private FragmentGuide2 mFragment2;
	private FragmentGuide3 mFragment3;

	private RelativeLayout rl_music;
	

	/**
	 * Static so FragmentGuide1 can read it. Because it outlives the activity, onDestroy sets it
	 * back to 0.
	 */
	public static int selectedPage = 0;// 显示的界面，0.1.2

	/**
	 * Pixel distances set in initView: bottomMoveH is the bottom bar's upward slide, bottomH its
	 * hidden offset in cancleAnimBottom, and ysetMusic the music bar's downward slide.
	 */
	int bottomMoveH,bottomH,yset, ysetMusic;

	private LinearLayout ll_bottom;
	private ImageView image_arrow;
	private ImageView img_music;
	
	/**
	 * Handler code for the delayed start of music playback.
	 */
	private final char MSG_ID_START_MUSIC = 1;
	private VoicePlayer2 musicPlayLocalClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hm_activity_guide_viewpager);
		initView();
	}

	private void initView() {

		viewPager = (ViewPager) findViewById(R.id.vp_activity);

		mFragment1 = new FragmentGuide1();
		mFragment2 = new FragmentGuide2();
		mFragment3 = new FragmentGuide3();

		mListFragment.add(mFragment1);
		mListFragment.add(mFragment2);
		mListFragment.add(mFragment3);

		mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
				mListFragment);
		viewPager.setAdapter(mPgAdapter);
		viewPager.setOnPageChangeListener(new SwitchPageChangeListener());
		

		rl_music = (RelativeLayout) findViewById(R.id.rl_music);
		img_music = (ImageView) findViewById(R.id.img_music);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		image_arrow = (ImageView) findViewById(R.id.img_botoom);
		
		bottomMoveH = AppUtils.dipToPx(mContext, 130);
		bottomH = AppUtils.dipToPx(mContext, 90);
		yset = AppUtils.dipToPx(mContext, 70);
		ysetMusic = AppUtils.dipToPx(mContext, 40);
		ll_bottom.setOnClickListener(this);
		image_arrow.setOnClickListener(this);
		// The music bar slides down 40 dp over 2.5 s while the bottom bar rises 130 dp over 0.8 s.
		// Music starts 200 ms after this setup.
		showAnimMusicStart(rl_music, ysetMusic, 2500);

		mBaseHandler.sendEmptyMessageDelayed(MSG_ID_START_MUSIC, 200);
		showAnimBottomStart(ll_bottom, -bottomMoveH, 800); 
				
		showDianAnim();
		
		// Returning false leaves every touch to the ViewPager's own paging.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});

	}

	/**
	 * Pins the bottom bar below its normal place, using a bottom margin of -bottomH (90 dp), with
	 * no animation.
	 */
	public void cancleAnimBottom() {
		if (ll_bottom != null) {
			ll_bottom.clearAnimation();
		}
		LayoutParams params = (LayoutParams) ll_bottom.getLayoutParams();
		params.setMargins(params.leftMargin, 0, params.rightMargin, -bottomH);
		ll_bottom.clearAnimation();
		ll_bottom.setLayoutParams(params);

	}

	
	@Override
	protected void handleBaseMessage(android.os.Message msg) {
		super.handleBaseMessage(msg);

		// Every message that reaches this handler also dismisses the progress dialog.
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_START_MUSIC:
			startMusic();
			break;

		default:
			break;
		}
	}
	

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		intent.getStringExtra(IntentKey.MSG.getKey());
		intent.getAction();
		Bundle data = new Bundle();
		Message msg = mBaseHandler.obtainMessage();
		
       
		msg.setData(data);
		mBaseHandler.sendMessage(msg);
	}
	
	/**
	 * Detects a drag past the last page. onPageScrolled reads scrollState and selectedPage, which
	 * onPageScrollStateChanged and onPageSelected keep up to date.
	 */
	public class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {
		int xd ;// 按下的点的x坐标
		int yd ;// 按下的点的y坐标
		int xm;
		int ym;
		@Override
		public void onPageScrollStateChanged(
				int arg0) {// 0:当viewPager不滑动，也就是停止状态,1，滑动状态，正在拖动,2,松手的时候
			AppUtils.logByLevel("state", "i", "ScrollState =====   " + 
					"arg0="+arg0+
					" selectedPage="+selectedPage+
					" preSelectedPage="+preSelectedPage+
					" currentPositionPix="+currentPositionPix);
			if(arg0 == 0 && selectedPage == 0 && currentPositionPix != 0){//位置在第一页，但是没有释放，又移动回来了
				
			}
			if (arg0 == 0 && selectedPage == 1 && preSelectedPage == 0 && isLeftCancle ==false) {//左滑释放后，回到第二个跳转页面
			}
			if(arg0 == 0 && selectedPage == 2 && preSelectedPage == 2 ){//第三个跳转页面
				
			}
			
			// Saved for onPageScrolled, which runs between state changes and needs to know whether
			// the finger is still down (1) or released (2).
			scrollState = arg0;
			// Records the page that was current at the latest scroll-state change.
			preSelectedPage = selectedPage;
		}
		
		@Override
		public void onPageScrolled(int position, float arg1,
				int arg2) {
			AppUtils.logByLevel("taggg", "i", " position=" + position
					+"  positionOffset= "+arg1+
					"  positionOffsetPixels=="+arg2);
			currentPositionPix = arg1;
			// arg2 is the offset in pixels; 0 means the pager sits exactly on position.
			if(arg2!=0){// 滑动的时候
				if(scrollState == 1){//正在拖动中
					// Dragging from the selected page more than 40% toward the next one sets
					// isLeftCancle; nothing in this class clears it again.
					if(selectedPage == position && arg1>0.4 && isLeftCancle ==false){
						isLeftCancle = true;
					}
				}else if(scrollState == 2){//松手的时候
					if(preSelectedPage == position){
						
					}
				}
			}else{
				if(scrollState == 1){//正在拖动中
					// On the last page there is no next page, so a drag there keeps the offset at
					// 0; this branch therefore catches a swipe past the end. isEnter stops the
					// repeated onPageScrolled calls from launching the next screen twice.
					if(selectedPage == position && selectedPage == 2 && isEnter == false){
						isEnter = true;
						if(AppUtils.isLoggedIn(mContext)){
							CStartActivity(mContext, MainFragmentActivity.class);
						}else{
							CStartActivity(mContext, RegisterActivity.class);
						}
						finish();
					}
					
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			AppUtils.logByLevel("onPageSelected", "i", "onPageSelected   position="
					+ position);
			// Kept in the static field so onClick and FragmentGuide1 see the page the pager
			// settled on.
			selectedPage = position;
		}
	}
	float currentPositionPix;
	boolean isEnter = false;
	boolean isStart = false;
	boolean isLeftCancle = false;
	private boolean isRightCancle = false;
	private static final int SCROLL_STATE_END  = 0;
	private static final int SCROLL_STATE_PRESS  = 1;
	private static final int SCROLL_STATE_UP  = 2;
	public static int scrollState = SCROLL_STATE_END;
	/**
	 * Starts at -1 so no page matches before the first scroll-state change.
	 */
	static int preSelectedPage = -1 ;  //上一个页面的索引号
	
    
    @Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Static fields survive the activity, so they are reset for the next launch of the guide.
        selectedPage = 0;
		preSelectedPage = -1;
		stopMusic();
    }  

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_botoom: 
		case R.id.ll_bottom:
			AppUtils.logByLevel("selectedPage", "i", "selectedPage==" + selectedPage);
			// selectedPage is set before setCurrentItem, so a quick second click already sees the
			// new page; onPageSelected also writes it.
			if(selectedPage == 0){
				selectedPage = 1;
				viewPager.setCurrentItem(1,true);
				
			}else if(selectedPage == 1){
				selectedPage = 2;
				viewPager.setCurrentItem(2,true);
			}else if(selectedPage == 2){//最后一个页面，点击进入主页或注册
				if(AppUtils.isLoggedIn(mContext)){
					CStartActivity(mContext, MainFragmentActivity.class);
				}else{
					CStartActivity(mContext, RegisterActivity.class);
				}
				finish();
			}
			break;
		default:
			break;
		} 

	}

	public void setCurrentPage(int currentPage) {
		if (viewPager != null) {
			viewPager.setCurrentItem(currentPage, true);
		}
	}

	


	AnimationSet animationSet_bottom;
	AnimationSet animationSet_top;

	/**
	 * Slides the view vertically by moveW px (negative is up) while fading from 20% to full
	 * opacity. At the end, the translation is replaced by a top margin of 0 and a 40-dp bottom
	 * margin, so the view stays put without an animation.
	 */
	public void showAnimBottomStart(final View imgView,int moveW, final int duration) {
		animationSet_bottom = new AnimationSet(true);
		imgView.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,moveW);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(true);
		animationSet_bottom.addAnimation(translateAnimation);
		

		AlphaAnimation alpha = new AlphaAnimation(0.2f, 1.0f);
		alpha.setDuration(duration);
		animationSet_bottom.addAnimation(alpha);
		

		imgView.startAnimation(animationSet_bottom);
		
		animationSet_bottom.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AppUtils.logByLevel("onAnimationEnd", "i", "onAnimationEnd  onAnimationEnd==");
				LayoutParams params = (LayoutParams) imgView.getLayoutParams();
				params.setMargins(params.leftMargin, 0, params.rightMargin, AppUtils.dipToPx(mContext, 40));
				imgView.clearAnimation();
				imgView.setLayoutParams(params);
			}
		});
		
		
	}

	/**
	 * Slides the view down by moveW px with fillAfter off. The end listener sets the top margin to
	 * ysetMusic, which matches the slide only when moveW equals ysetMusic, as it does in initView.
	 */
	public void showAnimMusicStart(final View imgView,int moveW, final int duration) {
		animationSet_top = new AnimationSet(true);
		imgView.setVisibility(View.VISIBLE);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,moveW);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(false);
		animationSet_top.addAnimation(translateAnimation);
		

		imgView.startAnimation(animationSet_top);

		animationSet_top.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AppUtils.logByLevel("onAnimationEnd", "i", "onAnimationEnd  onAnimationEnd==");
				LayoutParams params = (LayoutParams) imgView.getLayoutParams();
				params.setMargins(params.leftMargin, ysetMusic, params.rightMargin, params.bottomMargin);
				imgView.clearAnimation();
				animationSet_top.cancel();
				imgView.setLayoutParams(params);
			}
		});
		
		
	}		
	
	private AnimationDrawable dianAnimation = null;
	
	/**
	 * Loads the arrow's frame animation; the cast and start depend on the drawable being an
	 * AnimationDrawable.
	 */
	public void showDianAnim(){
		if(image_arrow != null){
			image_arrow.setImageResource(R.anim.hm_anim_guide_arrow);
			dianAnimation = (AnimationDrawable) image_arrow.getDrawable();
			dianAnimation.start();
		}
	}
	
	/**
	 * Stops any player held in VoicePlayer2.instance, then attaches a new VoicePlayer2 to the icon
	 * as its click listener. performClick runs that listener at once, the same path a tap on the
	 * icon takes.
	 */
	public void startMusic(){
		if(VoicePlayer2.instance != null){
			VoicePlayer2.instance.stop();
		}
		img_music.setVisibility(View.VISIBLE);
		musicPlayLocalClickListener = new VoicePlayer2(this, img_music, R.raw.hm_music_slide,R.drawable.hm_imsg_music_red_play);
		img_music.setOnClickListener(musicPlayLocalClickListener);
		img_music.performClick();
	}
	
	/**
	 * Called from onDestroy; does nothing when no player instance exists.
	 */
	public void stopMusic(){
		if(VoicePlayer2.instance != null){
			VoicePlayer2.instance.stop();
		}
	}
}
