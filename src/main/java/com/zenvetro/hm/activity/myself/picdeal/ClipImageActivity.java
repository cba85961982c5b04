/*
 * Lets the user load an image from a file path or content URI passed in the launching intent, turn
 * it in quarter steps or run it through a GPU filter, then cut out a region and return it as a
 * JPEG file. initView reads the intent and decodes a subsampled copy. setdata rebuilds the
 * ClipImageLayout each time the shown bitmap changes, and the effect list sends taps to reload,
 * rotate or filter. The boolean tag is a busy flag shared by the rotate task, the filter callback
 * and handleBaseMessage, so taps during a running operation are ignored. Submit writes the clipped
 * bitmap to the temp directory, broadcasts its path with an action chosen by pageid, and finishes.
 */
package com.zenvetro.hm.activity.myself.picdeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.widgets.ClipImageLayout;
import com.picfilter.filter.GPUImageView;
import com.picfilter.view.HSuperImageView;
import com.picfilter.view.HorizontalListView;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.EffectAdapter;
import com.misano.circle.V500.EffectItem;
import com.misano.circle.V500.FileNameUtils;
import com.misano.circle.V500.FilterChosenListener;
import com.misano.circle.V500.FilterPicker;
import com.misano.circle.V500.ImageFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.PrefsUtil;
import com.misano.circle.V500.ResponseListener;
import com.misano.circle.V500.StringUtils;
import com.misano.yuanquan.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClipImageActivity extends CBaseActivity implements View.OnClickListener{

	public static final int MAX_HEIGHT = 480;
	public static final int MAX_WIDTH = 480;
	public static final int PICTURE = 0;

	private final String TAG = "ClipImageActivity";
	TextView tipTV;
	private LinearLayout ll_clipImageLayout;
	String imgPath;
	/**
	 * Stays 0 when the intent lacks the extra; it is compared with PageCode codes to pick the clip
	 * padding in setdata and the broadcast action in Submit.
	 */
	int pageid = 0;
	/**
	 * These defaults of 400x800 are what setBitmapOption receives in initView, because setdata
	 * only replaces them with the screen size after the first decode has been set up.
	 */
	int osWidth = 400;
	int osHeight = 800;
	int needCut_Width = 0;
	private ImageView iv_pic_change;
	private ImageFilter mFilter;
	// 字体的选中和取消
	private int color_selected = -10182, color_unselected = -1184275;
	private int sticknum = -1;
	boolean tag = true;// true 图片可点，false 图片不可点 ,用来避免处理图片或者是加载特效图片的时候用户再次操作
	Bitmap fianBitmap = null;// 最后给用户选择裁剪出来的Bitmap
	Bitmap afterchangeBitmap = null;// 特效处理过之后的Bitmap
	Bitmap xunzhuanBitmap = null;//旋转过后的Bitmap

	private final char MSG_SHOW_TIP = 0x1fb;
	private final char MSG_SHOW_HIDE = 0x1fc;
	Bitmap bmp = null;
	/**
	 * Number of quarter turns applied to the decoded image, cycling 1 to 4 in processImageTask;
	 * setInitPic resets it to 0 so the next rotation starts at one turn again.
	 */
	int count = 0;
	public static RelativeLayout edit_img;
	public static HSuperImageView imageView;
	public static Bitmap editbmp;

	public static ArrayList<HSuperImageView> sticklist;
	ClipImageLayout mClipImageLayout;
	public int RequestCode = 111;
	GPUImageView effect_main;
	BitmapFactory.Options opts;
	String strimgPath,fileName_temp;
	
	int statusBarHeight,titleBarHeight,bottomBarHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().addActivity(this);
		setContentView(R.layout.hm_clippicture_bigpic_new);
		// initView must run first because it finds ll_clipImageLayout and the tip view that its
		// own call to setdata needs; effect_main is only looked up later in initView1.
		initView();
		initView1();
		initControlView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each owned bitmap is recycled once; xunzhuanBitmap can be the same object as
		// afterchangeBitmap, and the isRecycled check stops it being recycled twice.
		if(bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}

		if(fianBitmap != null && !fianBitmap.isRecycled()) {
			fianBitmap.recycle();
			fianBitmap = null;
		}

		if(afterchangeBitmap != null && !afterchangeBitmap.isRecycled()) {
			afterchangeBitmap.recycle();
			afterchangeBitmap = null;
		}
		
		if(xunzhuanBitmap != null && !xunzhuanBitmap.isRecycled()) {
			xunzhuanBitmap.recycle();
			xunzhuanBitmap = null;
		}

		BitmapCache.getInstance().cleanCache();
		// strimgPath is only set once a rotation has run, so the rotated copy is deleted only if
		// one was written.
		if(StringUtils.isNotEmpty(strimgPath)&&StringUtils.isNotEmpty(fileName_temp)){
			AppUtils.deleteFile(this, strimgPath+fileName_temp);
		}
	}

	private void initControlView() {
		effect_listview = (HorizontalListView) this.findViewById(R.id.effect_listview);
		eAdapter = new EffectAdapter(ClipImageActivity.this, getEffects());
		effect_listview.setAdapter(eAdapter);
		effect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				eAdapter.setSelectItem(position);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}

				}, 200);
				// Positions follow the order built in getEffects: 0 reloads, 1 rotates, and each
				// later entry passes position-2 to FilterPicker, so position 3 gives index 1.
				switch (position) {
				case 0:
					setInitPic();// 重新加载原图
					break;
				case 1:
					setChangeXuanzhuan();// 处理图片
					break;
				default:
					FilterPicker.pickFilter(ClipImageActivity.this,
							new FilterChosenListener() {
								@Override
								public void onGpuImageFilterChosenListener(
										ImageFilter filter) {
									AppUtils.logByLevel("taggg", "i",
											"onGpuImageFilterChosenListener==");
									// tag is cleared here as well as in the message handler, so a
									// second filter chosen before MSG_SHOW_TIP is handled is
									// ignored.
									if (tag) {
										Message msg = new Message();
										msg.what = MSG_SHOW_TIP;
										mBaseHandler.sendMessage(msg);
										tag = false;
										//相当于清空操作
										List<ImageFilter> filters = new ArrayList<ImageFilter>();
										filters.clear();
										filters.add(filter);
										try {
											// The filter is always applied to afterchangeBitmap,
											// the latest reloaded or rotated image, never to a
											// previous filter result, so filters do not stack; the
											// output arrives through GetBitmapListeners.
											effect_main
													.applyFilters(afterchangeBitmap,
															filters,
															new GetBitmapListeners());
										} catch (Exception e) {
											// If applying fails, the busy flag is restored and the
											// tip hidden so the list works again.
											tag = true;
											Message hidemsg = new Message();
											hidemsg.what = MSG_SHOW_HIDE;
											mBaseHandler.sendMessage(hidemsg);
										}
									}

								}
							}, position - 2);
					break;
				}
			}

		});
	}

	public void setChangeXuanzhuan() {
		AppUtils.logByLevel("taggg", "i", "onclickAndLoadImage iv_pic_change");
		// The source is always xunzhuanBitmap, the unrotated decode, and the angle comes from
		// count, so each tap yields one more quarter turn measured from the original rather than
		// from the last result.
		if (tag && xunzhuanBitmap != null) {
			try {
				processImageTask async = new processImageTask(this,xunzhuanBitmap);
				async.execute();
			} catch (Exception e) {
			}
		}
	}

	//计算出来给布局用的
	public void setdata(String path, int mode, Bitmap bitmap) {
		try {
			osWidth = AppUtils.getScreenWidth(this);
			osHeight = AppUtils.getScreenHeight(this);

			// A new clip layout is created on every call, so padding and image start fresh each
			// time.
			ll_clipImageLayout.removeAllViews();
			mClipImageLayout = new ClipImageLayout(ClipImageActivity.this);
			ll_clipImageLayout.addView(mClipImageLayout,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

			int _mHorizontalPadding;
			int _verPadding;
			if (PageCode.Pic_Bigpic_Server.getCode() == pageid) {
				_mHorizontalPadding = 0;
				_verPadding = osWidth;
				// Centres a square of side osWidth vertically: for 1080x1920 with a 60 status bar
				// and 120 bottom bar, (1920-1080)/2 - (60+120)/2 = 330. Other page ids, such as
				// the card pages, get no padding set.
				_verPadding = (osHeight - _verPadding)/2-((statusBarHeight+bottomBarHeight)/2);
				mClipImageLayout.setHorizontalPadding(_mHorizontalPadding);
				mClipImageLayout.setver(_verPadding);
			} else if (PageCode.Pic_Bigpic_Photo.getCode() == pageid) {
				_mHorizontalPadding = 0;
				_verPadding = osWidth;
				_verPadding = (osHeight - _verPadding)/2-((statusBarHeight+bottomBarHeight)/2);
				mClipImageLayout.setHorizontalPadding(_mHorizontalPadding);
				mClipImageLayout.setver(_verPadding);
			} else if (PageCode.Pic_Logo_UserInfo.getCode() == pageid) {
				_mHorizontalPadding = 0;
				_verPadding = osWidth;
				_verPadding = (osHeight - _verPadding)/2-((statusBarHeight+bottomBarHeight)/2);
				mClipImageLayout.setHorizontalPadding(_mHorizontalPadding);
				mClipImageLayout.setver(_verPadding);
			}

			// Mode 1 shows the cached full image, mode 2 follows a rotation, mode 3 shows a filter
			// result.
			if (mode == 1 && bitmap != null) {
				//首次加载
				mClipImageLayout.setImageZoomBitmap(bitmap);
			} else if(mode ==2){
				//旋转
				afterchangeBitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
				if(count != 4){
					mClipImageLayout.setImageZoomBitmap(afterchangeBitmap);
				}
				if(count == 4 && bitmap != null){
					mClipImageLayout.setImageZoomBitmap(bitmap);
				}
			} else {
				if (bitmap != null && mode == 3) {
					mClipImageLayout.setImageZoomBitmap(bitmap);
				}
			}
		} catch (Exception e) {
			System.out.println("");
		}
	}

	// 处理要求的图片裁剪图
	private void Submit() {
		// Returns without writing anything when the layout was never built or clip gives no
		// bitmap.
		Bitmap fainbmp = mClipImageLayout == null ? null : mClipImageLayout.clip();
		if(fainbmp == null){
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date date = new Date();
		String curdate = format.format(date) + ".jpg";

		String filestoryDir = AppUtils.getTempFileDir(this);

		String oldfilePath = filestoryDir + curdate;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(oldfilePath);
			// Quality 60 is used for the returned crop, while rotation copies are written at 100.
			fainbmp.compress(CompressFormat.JPEG, 60, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// When the stream could not be opened, the method returns without broadcasting and
				// the activity stays open.
				if (fos == null) {
					return;
				}
				fos.flush();
				fos.close();
				// The file path is broadcast with the action matching pageid; any other pageid
				// sends nothing, but the activity still finishes.
				if (PageCode.Pic_Bigpic_Server.getCode() == pageid) {
					AppUtils.sendLocalBroadcast(
							this,
							ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server
									.getCode(), oldfilePath);
				} else if (PageCode.Pic_Bigpic_Photo.getCode() == pageid) {
					AppUtils.sendLocalBroadcast(
							this,
							ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo
									.getCode(), oldfilePath);
				} else if (PageCode.Pic_Logo_UserInfo.getCode() == pageid) {
					AppUtils.sendLocalBroadcast(
							this,
							ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo
									.getCode(), oldfilePath);
				} else if (PageCode.Pic_Bigpic_HoldCard.getCode() == pageid) {
					AppUtils.sendLocalBroadcast(
							this,
							ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard
									.getCode(), oldfilePath);
				} else if (PageCode.Pic_Bigpic_IdCard.getCode() == pageid) {
					AppUtils.sendLocalBroadcast(
							this,
							ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard
									.getCode(), oldfilePath);
				}
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView1() {
		edit_img = (RelativeLayout) findViewById(R.id.edit_img);
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int screenh = dm.widthPixels;// 这个代表的是屏幕的像素
		int screenw = dm.widthPixels;
		RelativeLayout.LayoutParams w = (RelativeLayout.LayoutParams) edit_img.getLayoutParams();// 取控件 edit_img 当前的布局参数
		w.height = screenw;// 高度设为屏幕的像素宽，使控件成正方形
		w.width = screenh;// 宽的话因为是让 手机屏幕 所以设为 屏幕的像素宽
		edit_img.setLayoutParams(w);

		imageView = new HSuperImageView(this);
		effect_main = (GPUImageView) findViewById(R.id.effect_main);
	}

	private void initView() {
		tipTV = (TextView) findViewById(R.id.runtime);
		Button bt_ok = (Button) findViewById(R.id.submit_btn);
		bt_ok.setOnClickListener(this);
		ll_clipImageLayout = (LinearLayout) findViewById(R.id.ll_clipImageLayout);
		iv_pic_change = (ImageView) findViewById(R.id.iv_pic_change);
		iv_pic_change.setOnClickListener(this);
		
		// Bar heights stored in preferences default to 0 and only feed the vertical padding in
		// setdata.
		titleBarHeight = (Integer) PrefsUtil.get(this, "ctitleBarHeight", 0);
		statusBarHeight =  (Integer) PrefsUtil.get(this, "cstatusBarHeight", 0);
		bottomBarHeight =  (Integer) PrefsUtil.get(this, "csbottomBarHeight", 0);
		
		String brand = AppUtils.getDeviceBrand();
		String model = AppUtils.getDeviceModel();
		if(StringUtils.isNotEmpty(model)){
			// Spaces are removed from the model before comparing, so a model string with spaces
			// still matches.
			if("Huawei".equals(brand)&&"HUAWEIP6-C00".equals(model.replace(" ", ""))){
				bottomBarHeight = 0;
			}
		}

		try {
			Intent intent = getIntent();
			if (intent != null) {
				imgPath = intent.getStringExtra(IntentKey.ImgPath.getKey());
				pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), 0);
				// Uses the 400x800 defaults here, since setdata has not yet read the screen size.
				opts = setBitmapOption(imgPath, osWidth, osHeight);
				// Any path containing "content:" is read through the content resolver; others are
				// decoded as plain files.
				if(imgPath.indexOf("content:") != -1){
					Uri uri = Uri.parse(imgPath);
					InputStream imageStream = getContentResolver().openInputStream(uri);
					afterchangeBitmap = BitmapFactory.decodeStream(imageStream, null, opts);
					imageStream.close();
				}else{
					afterchangeBitmap = BitmapFactory.decodeFile(imgPath, opts);
				}
				// Both fields point at one subsampled decode, kept for rotation and filters, while
				// fianBitmap from BitmapCache is what the clip layout shows first.
				xunzhuanBitmap = afterchangeBitmap;
				fianBitmap = BitmapCache.getInstance().getBitmap( imgPath, mContext);
				// The source file name is reused as the name of the rotated copy written by
				// processImageTask.
				fileName_temp = FileNameUtils.getName(imgPath);
				setdata(imgPath,1,fianBitmap);
			}
		} catch (Exception e) {
		}
	}

	// 设置图片缩放选项
	private android.graphics.BitmapFactory.Options setBitmapOption(
			String file, int width_bitmap, int height_bitmap) {

		// A bounds-only pass fills outWidth and outHeight without allocating pixels; the flag is
		// cleared at the end so the same options object can then decode with the computed sample
		// size.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		if (file.indexOf("content:") != -1) {
			try {
				InputStream boundsStream = getContentResolver().openInputStream(Uri.parse(file));
				BitmapFactory.decodeStream(boundsStream, null, opts);
				boundsStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			BitmapFactory.decodeFile(file, opts);
		}

		int bitmap_with = opts.outWidth;
		int bitmap_height = opts.outHeight;

		opts.inDither = false;// Disable Dithering mode
		opts.inPreferredConfig = Bitmap.Config.RGB_565;// Set to use decode
														// “pure” image

		// 判断图片大小，大图，使用系统缩放比例
		opts.inSampleSize = ClipImageActivity.calculateInSampleSize(opts,
				width_bitmap, height_bitmap);
		opts.inJustDecodeBounds = false;// a flag of the image whether
										// loaded into the memory

		return opts;
	}

	/**
	 * Picks the ratio of the shorter side, then raises it until the decoded pixel count fits under
	 * twice the requested area. Example 4000x3000 into 400x800: heightRatio round(3.75)=4 is
	 * chosen; 12,000,000/16 = 750,000 exceeds 640,000, so it rises to 5, giving 480,000. Images
	 * within both limits return 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 宽图取高度的比率，否则取宽度的比率作为inSampleSize的值
			if (width > height) {
				// This can round to 0, as with 500x100 into 400x800; the loop below then divides
				// by zero, gets infinity, and raises the value to 1 before stopping.
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}

			final float totalPixels = width * height;

			// 完整解码后占用内存允许的最多像素个数。
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	@Override
	public void onClick(final View v) {
		// Rapid repeated taps are dropped before any action runs.
		if(AppUtils.isDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.submit_btn:
			Submit();
			break;
		case R.id.iv_pic_change:
			setChangeXuanzhuan();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Showing the tip also marks the screen busy; hiding it clears the flag, so these messages
		// drive the tag state used by the filter path.
		case MSG_SHOW_TIP:
			if (tipTV == null) {
				tipTV = (TextView) findViewById(R.id.runtime);
			}
			tipTV.setVisibility(View.VISIBLE);
			tag = false;
			break;
		case MSG_SHOW_HIDE:
			if (tipTV == null) {
				tipTV = (TextView) findViewById(R.id.runtime);
			}
			tipTV.setVisibility(View.GONE);
			tag = true;
			break;
		default:
			break;
		}
	}

	/**
	 * ****************************** EFFECT PICTURE ********************
	 */
	private HorizontalListView effect_listview;
	EffectAdapter eAdapter;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The order of this list fixes the switch in initControlView: the first two entries are
	 * actions and the rest map to filter indexes 0 to 6.
	 */
	private List<EffectItem> getEffects() {
		List<EffectItem> ll = new ArrayList<EffectItem>();
		ll.add(new EffectItem("原图", R.drawable.hm_effect_init));
		ll.add(new EffectItem("旋转", R.drawable.hm_effect_xunzhuan));
		ll.add(new EffectItem("自由", R.drawable.hm_effect_ziyou));
		ll.add(new EffectItem("回忆", R.drawable.hm_effect_huiyi));
		ll.add(new EffectItem("日落大道", R.drawable.hm_effect_riluodadao));
		ll.add(new EffectItem("黑白故事", R.drawable.hm_effect_heibai));
		ll.add(new EffectItem("罗曼蒂克", R.drawable.hm_effect_luomanke));
		ll.add(new EffectItem("不羁", R.drawable.hm_effect_buji));
		ll.add(new EffectItem("暗里着迷", R.drawable.hm_effect_anlzaomi));
		return ll;
	}

	// 特效处理
	private void switchFilterTo(final ImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			effect_main.setFilter(mFilter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// 重新加载初始图片
	public void setInitPic() {
		// The cached full image is fetched again only if it is missing.
		if (fianBitmap == null) {
			fianBitmap = BitmapCache.getInstance().getBitmap(imgPath, mContext);// 初始
		}
		setdata(imgPath, 1, fianBitmap);
		// Redecodes with the options computed in initView, so the sample size matches the first
		// load; afterward both working fields again share one bitmap and count restarts.
		try {
			if(imgPath.indexOf("content:") != -1){
				Uri uri = Uri.parse(imgPath);
				InputStream imageStream = getContentResolver().openInputStream(uri);
				afterchangeBitmap = BitmapFactory.decodeStream(imageStream, null, opts);
				imageStream.close();
			}else{
				afterchangeBitmap = BitmapFactory.decodeFile(imgPath, opts);
			}
			xunzhuanBitmap = afterchangeBitmap;
			count = 0;
		} catch (Exception e) {
		}
	}

	//旋转图片所需的线程
	public class processImageTask extends AsyncTask<Void, Void, String> {

		private Bitmap bitmap;

		public processImageTask(Activity mContext, Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marks the screen busy so further rotate or filter taps are ignored until
			// onPostExecute.
			tag = false;
		}

		@Override
		public String doInBackground(Void... params) {
			String path = null;
			try {
				if (bitmap == null) {
					return null;
				}
				// Advances the turn count on the background thread; after 4 it wraps to 1.
				count++;
				if (count > 4) {
					count = 1;
				}
				strimgPath = AppUtils.getChatFileDir( ClipImageActivity.this);
				File file = new File(strimgPath + fileName_temp);
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);

					Matrix matrix = new Matrix();
					// Counterclockwise quarter turns from the original, for example count 3 gives
					// -270 degrees.
					int angle = count * (-90);
					matrix.setRotate(angle);
					Bitmap rotateBtm = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					rotateBtm.compress(CompressFormat.JPEG, 100, baos);
					byte[] byteArray = baos.toByteArray();
					// Each rotation overwrites the same file in the chat directory, named after
					// the source image.
					out.write(byteArray);

				} catch (IOException e) {
					e.printStackTrace();
					return null;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The path is set only when the write succeeded; any failure returns null.
				path = strimgPath + fileName_temp;
			} catch (Exception e) {
			}
			return path;
		}

		@Override
		protected void onPostExecute(String path) {
			if(path!=null){
				super.onPostExecute(path);
				if (StringUtils.isNotEmpty(path)) {
					// A non-empty path reloads the layout in mode 2, passing fianBitmap for the
					// full-turn case.
					setdata(path,2,fianBitmap);
				}
			}
			// The tip is hidden and the busy flag cleared whether or not the rotation was written.
			tipTV.setVisibility(View.GONE);
			tag = true;
		}
	}

	public class GetBitmapListeners implements ResponseListener<Bitmap> {
		@Override
		public void response(Bitmap t) {
			// MSG_SHOW_HIDE clears the busy flag even when no bitmap came back; only a non-null
			// result replaces the shown image, using mode 3 with an empty path.
			AppUtils.logByLevel("taggg", "i", "得到的="+t);
			Message msg = new Message();
			msg.what = MSG_SHOW_HIDE;
			mBaseHandler.sendMessage(msg);
			if (t != null) {
				setdata("", 3, t);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		if (requestCode == RequestCode) {
		}
	}
}
