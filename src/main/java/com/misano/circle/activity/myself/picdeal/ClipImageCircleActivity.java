/*
 * Shows a picked image, lets the user apply one filter or rotate it, and saves the result as a
 * JPEG whose path is broadcast back to the calling page. initView decodes a downsampled copy from
 * a file path or content URI and shows it through setdata, which also sizes and centres the
 * preview. A filter tap runs FilterPicker and effect_main off the original-sized bitmap, and
 * GetBitmapListeners shows the result. processImageTask writes a rotated copy to a temp file that
 * setdata reloads. The shared tag flag, set through mBaseHandler messages or the task callbacks,
 * keeps a second filter or rotation from starting while one is running.
 */
package com.misano.circle.activity.myself.picdeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zenvetro.hm.activity.myself.picdeal.BitmapCache;
import com.picfilter.filter.GPUImageView;
import com.picfilter.view.HorizontalListView;
import com.misano.circle.V500.StringUtils;
import com.misano.circle.V500.FileNameUtils;
import com.misano.circle.V500.EffectAdapter;
import com.misano.circle.V500.EffectItem;
import com.misano.circle.V500.ResponseListener;
import com.misano.circle.V500.ImageFilter;
import com.misano.circle.V500.FilterPicker;
import com.misano.circle.V500.FilterChosenListener;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.PicScaler;
import com.misano.circle.model.bean.ScalePicBean;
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

public class ClipImageCircleActivity extends CBaseActivity implements View.OnClickListener {

	private final String TAG = ClipImageCircleActivity.class.getSimpleName();
	/**
	 * Read from the launching intent; Submit compares it with three page codes to choose the
	 * broadcast action, and sends nothing if none match.
	 */
	int pageid = 0;

	/**
	 * Bounds passed to setBitmapOption as the target decode size.
	 */
	int osWidth = 720;
	int osHeight = 1080;
	int needCut_Width = 0;

	private LinearLayout ll_clipImageLayout;

	String imgPath;

	/**
	 * True when idle. It is cleared by MSG_SHOW_TIP, by the filter tap itself and by onPreExecute,
	 * and set again by MSG_SHOW_HIDE, by onPostExecute or by a failed applyFilters call.
	 */
	boolean tag = true;
	// 获取图片的几种方式 1：原图 2：旋转 3:滤镜
	Bitmap fianBitmap = null;
	/**
	 * Input to every filter run, so filters replace each other rather than stacking; after a
	 * rotation it holds the rotated image decoded from the temp file.
	 */
	Bitmap afterchangeBitmap = null;
	/**
	 * Source for each rotation; rotation results never replace it, so every angle is measured from
	 * this bitmap.
	 */
	Bitmap xunzhuanBitmap = null;
	/**
	 * Whatever setdata last showed; Submit saves exactly this bitmap.
	 */
	Bitmap finalBitmap = null;

	ImageView iv_photo_flow;
	TextView tipTV;

	/**
	 * A char constant, widened to int when compared with Message.what in handleBaseMessage.
	 */
	private final char MSG_SHOW_TIP = 0x01fb;

	private final char MSG_SHOW_HIDE = 0x01fc;
	public static final int MAX_WIDTH = 480;
	public static final int MAX_HEIGHT = 480;
	public static final int PICTURE = 0;
	/**
	 * Rotation step from 1 to 4; the task turns by -90 times this value, so step 4 is a full turn
	 * and setdata then shows the unrotated bitmap.
	 */
	int count = 0;
	public int RequestCode = 111;
	private int color_selected = -10182;
	private int color_unselected = -1184275;
	String strimgPath;
	protected final int GETSTICKER_SUCC = 0;
	int statusBarHeight;
	int titleBarHeight;
	int bottomBarHeight;

	/**
	 * outHeight is read into width and outWidth into height, so image height is checked against
	 * reqheight and image width against reqwidth. Example: a 4000x3000 image with req 720x1080
	 * gives width 3000 > 1080, and width is not greater than height, so the result is
	 * ceil(4000/720) = 6.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqwidth, int reqheight) {
		int width = options.outHeight;

		int height = options.outWidth;

		int inSampleSize = 1;
		if (width > reqheight || height > reqwidth) {
			if (width > height) {
				inSampleSize = (int) Math.ceil((double) width / (double) reqheight);
			}
			else {
				inSampleSize = (int) Math.ceil((double) height / (double) reqwidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Entry 0 is the unfiltered image; entry n maps to filter index n-1 in FilterPicker.
	 */
	private List<EffectItem> getEffects() {
		List<EffectItem> re = new ArrayList<EffectItem>();
		re.add(new EffectItem("原图", R.drawable.hm_effect_init));
		re.add(new EffectItem("自由", R.drawable.hm_effect_ziyou));
		re.add(new EffectItem("回忆", R.drawable.hm_effect_huiyi));
		re.add(new EffectItem("日落大道", R.drawable.hm_effect_riluodadao));
		re.add(new EffectItem("黑白故事", R.drawable.hm_effect_heibai));
		re.add(new EffectItem("罗曼蒂克", R.drawable.hm_effect_luomanke));
		re.add(new EffectItem("不羁", R.drawable.hm_effect_buji));
		re.add(new EffectItem("暗里着迷", R.drawable.hm_effect_anlzaomi));
		return re;
	}

	private HorizontalListView effect_listview;

	private void initControlView() { // 初始化各个控件
		effect_listview = (HorizontalListView) findViewById(R.id.effect_listview);
		eAdapter = new EffectAdapter(ClipImageCircleActivity.this, getEffects());
		effect_listview.setAdapter(eAdapter);
		effect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				eAdapter.setSelectItem(position);

				new Handler().postDelayed(new Runnable() {
					public void run() {

					}
				}, 200);
				// Position 0 restores the original instead of picking a filter.
				if (position == 0) {
					setInitPic();
				}
				else {
					FilterPicker.pickFilter(ClipImageCircleActivity.this, new FilterChosenListener() {
						@Override
						public void onGpuImageFilterChosenListener(ImageFilter filter) {
							AppUtils.logByLevel("taggg", "i", "onGpuImageFilterChosenListener==");
							// Taps that arrive while a filter or rotation is running are ignored.
							if (tag) {

								Message tipmsg = new Message();
								tipmsg.what = MSG_SHOW_TIP;
								mBaseHandler.sendMessage(tipmsg);
								// Cleared here as well as in the handler, so a second tap before
								// the queued message is handled is already rejected.
								tag = false;
								List<ImageFilter> afterChangeFilter = new ArrayList<ImageFilter>();

								afterChangeFilter.clear();
								afterChangeFilter.add(filter);
								try {

									effect_main.applyFilters(afterchangeBitmap, afterChangeFilter, new GetBitmapListeners());
								}
								catch (Exception e) {
									tag = true;
									Message hidemsg = new Message();
									hidemsg.what = MSG_SHOW_HIDE;
									mBaseHandler.sendMessage(hidemsg);
								}

							}
						}
					}, position - 1);
				}
			}
		});

	}

	/**
	 * Callback for applyFilters. It hides the tip, which also re-enables processing, even when the
	 * result is null, and shows a non-null result as type 3.
	 */
	public class GetBitmapListeners implements ResponseListener<Bitmap> {

		public GetBitmapListeners() {
			super();
		}

		@Override
		public void response(Bitmap response) {
			AppUtils.logByLevel("taggg", "i", "得到的=" + response);

			Message tipmsg = new Message();
			tipmsg.what = MSG_SHOW_HIDE;
			mBaseHandler.sendMessage(tipmsg);

			if (response != null) {// 显示新的滤镜图片
				setdata("", 3, response);
			}
		}

	}

	/**
	 * Rotates the given bitmap off the UI thread, writes it as a quality-100 JPEG into the chat
	 * file directory under fileName_temp, and returns that path for onPostExecute to show.
	 */
	public class processImageTask extends AsyncTask<Void, Void, String> {

		private Bitmap bitmap;

		public processImageTask(Activity context, Bitmap bitmap) {
			super();
			this.bitmap = bitmap;
		}

		@Override
		public String doInBackground(Void... params) {
			String result = null;
			FileOutputStream fos = null;
			try {

				if (bitmap != null) {
					// 旋转图片 动作
					count++;
					// Wraps 5 back to 1, so the angle cycles through -90, -180, -270 and -360.
					if (count > 4) {
						count = 1;
					}
					// Stored in the field so onDestroy can delete this temp file later.
					strimgPath = AppUtils.getChatFileDir(ClipImageCircleActivity.this);
					File file = new File(strimgPath + fileName_temp);

					try {
						fos = new FileOutputStream(file);
						Matrix m = new Matrix();
						m.setRotate(-90 * count);
						Bitmap bitmap_compress = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
								m, true);

						// The JPEG is built in memory first and then written in one call.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap_compress.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						fos.write(baos.toByteArray());
					}
					catch (IOException e) {
						e.printStackTrace();
					}
					finally {
						if (fos != null) {
							try {
								fos.close();
							}
							catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					result = strimgPath + fileName_temp;
				}

			}
			catch (Exception e) {
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				super.onPostExecute(result);
				if (StringUtils.isNotEmpty(result)) {
					// 旋转
					setdata(result, 2, fianBitmap);
				}
			}
			tipTV.setVisibility(View.GONE);
			tag = true;
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tag = false;
		}

	}

	GPUImageView effect_main;
	EffectAdapter eAdapter;

	private void initView1() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.widthPixels;

		effect_main = (GPUImageView) findViewById(R.id.effect_main);

	}

	int size;

	BitmapFactory.Options opts;

	/**
	 * Decodes the image once with opts, which setInitPic reuses. fianBitmap, afterchangeBitmap and
	 * xunzhuanBitmap start as the same object. Any exception, such as a missing path, is swallowed
	 * and leaves them null.
	 */
	private void initView() {
		iv_photo_flow = (ImageView) findViewById(R.id.iv_photo_flow);
		tipTV = (TextView) findViewById(R.id.runtime);

		((Button) findViewById(R.id.submit_btn)).setOnClickListener(this);

		try {

			Intent intent = getIntent();
			if (intent != null) {

				imgPath = intent.getStringExtra(IntentKey.ImgPath.getKey());

				pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), 0);
				opts = setBitmapOption(imgPath, osWidth, osHeight);

				// Any path containing "content:" is read through the ContentResolver; everything
				// else is decoded as a file.
				if (imgPath.indexOf("content:") != -1) {
					Uri selectedImage = Uri.parse(imgPath);
					InputStream is = getContentResolver().openInputStream(selectedImage);
					afterchangeBitmap = BitmapFactory.decodeStream(is, null, opts);
					fianBitmap = afterchangeBitmap;
					is.close();
				}
				else {
					afterchangeBitmap = BitmapFactory.decodeFile(imgPath, opts);
					fianBitmap = afterchangeBitmap;
				}
				xunzhuanBitmap = afterchangeBitmap;

				// Names the temp rotation file after the source file.
				fileName_temp = FileNameUtils.getName(imgPath);
				setdata(imgPath, 1, fianBitmap);

			}

		}
		catch (Exception e) {

		}

	}

	private void switchFilterTo(final ImageFilter filter) {
		// Replaces the filter when none is set yet or when the new one is a different class; a
		// null filter never replaces an existing one.
		if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			effect_main.setFilter(mFilter);
		}
	}

	private ImageFilter mFilter;

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {

		case MSG_SHOW_TIP: {
			// Looks the view up here if initView has not assigned it yet.
			if (tipTV == null) {
				tipTV = (TextView) findViewById(R.id.runtime);
			}
			tipTV.setVisibility(View.VISIBLE);
			tag = false;
		}
			break;

		case MSG_SHOW_HIDE: {
			if (tipTV == null) {
				tipTV = (TextView) findViewById(R.id.runtime);
			}
			tipTV.setVisibility(View.GONE);
			tag = true;
		}
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == RequestCode) {
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps caught by isDoubleClick are dropped.
		if (AppUtils.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.submit_btn:
			Submit();
			break;

		}
	}

	/**
	 * Does nothing while finalBitmap is null. The file name has one-second resolution, so two
	 * saves in the same second write the same path. If the file cannot be opened, fos stays null,
	 * so nothing is broadcast and the activity stays open.
	 */
	private void Submit() {

		if (finalBitmap != null) {

			// A local variable that hides the field, so onDestroy never deletes the saved file.
			String strimgPath = AppUtils.getTempFileDir(this);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String string1 = formatter.format(curDate);
			string1 += ".jpg";

			String path = strimgPath + string1;
			FileOutputStream fos = null;
			File file = new File(path);
			try {
				fos = new FileOutputStream(file);

				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
						if (PageCode.Pic_Bigpic_Server.getCode() == pageid) {
							AppUtils.sendLocalBroadcast(this, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode(), path);
						}
						else if (PageCode.Pic_Bigpic_Photo.getCode() == pageid) {
							AppUtils.sendLocalBroadcast(this, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo.getCode(), path);
						}
						else if (PageCode.Pic_Logo_UserInfo.getCode() == pageid) {
							AppUtils.sendLocalBroadcast(this, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode(), path);
						}
						// Reached whether or not pageid matched a page code.
						finish();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppConfig.getInstance().addActivity(this);

		this.setContentView(R.layout.hm_clippicture_bigpic_new_circle);

		// initView must run first, because its setdata call needs iv_photo_flow; effect_main and
		// the filter list are wired up afterwards.
		initView();// 处理相关的业务
		initView1();
		initControlView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled checks matter because several of these fields can point at the same
		// bitmap.
		if (fianBitmap != null && !fianBitmap.isRecycled()) {
			fianBitmap.recycle();
			fianBitmap = null;
		}

		if (afterchangeBitmap != null && !afterchangeBitmap.isRecycled()) {
			afterchangeBitmap.recycle();
			afterchangeBitmap = null;
		}

		if (xunzhuanBitmap != null && !xunzhuanBitmap.isRecycled()) {
			xunzhuanBitmap.recycle();
			xunzhuanBitmap = null;
		}

		if (finalBitmap != null && !finalBitmap.isRecycled()) {
			finalBitmap.recycle();
			finalBitmap = null;
		}

		BitmapCache.getInstance().cleanCache();

		// 图片缓存清除
		if (StringUtils.isNotEmpty(strimgPath) && StringUtils.isNotEmpty(fileName_temp)) {
			AppUtils.deleteFile(ClipImageCircleActivity.this, strimgPath + fileName_temp);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Two-pass decode: the first pass reads only the bounds, then the options are switched to
	 * RGB_565 at the computed sample size for the real decode.
	 */
	private BitmapFactory.Options setBitmapOption(String file, int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;
		if (file.indexOf("content:") != -1) {
			try {
				InputStream in = getContentResolver().openInputStream(Uri.parse(file));
				BitmapFactory.decodeStream(in, null, opt);
				in.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			BitmapFactory.decodeFile(file, opt);
		}

		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = 1;

		size = calculateInSampleSize(opt, width, height);

		opt.inSampleSize = size;
		opt.inJustDecodeBounds = false;

		return opt;

	}

	public void setChangeXuanzhuan() {// 左右旋转(翻转)
		AppUtils.logByLevel("taggg", "i", "onclickAndLoadImage iv_pic_change");
		// 对图像旋转处理
		if (tag && xunzhuanBitmap != null) {// 处理线程如果没执行完其它的不能执行
			try {
				(new processImageTask(this, xunzhuanBitmap)).execute();
			}
			catch (Exception e) {
			}

		}

	}

	/**
	 * Shows the original again, falling back to BitmapCache when fianBitmap is null. It then
	 * re-decodes afterchangeBitmap and xunzhuanBitmap with the stored opts, so later filters and
	 * rotations start from the unmodified image. count is not reset.
	 */
	public void setInitPic() {

		if (fianBitmap == null) {
			fianBitmap = BitmapCache.getInstance().getBitmap(imgPath, mContext);
		}

		setdata(imgPath, 1, fianBitmap);

		try {

			if (imgPath.indexOf("content:") != -1) {
				Uri selectedImage = Uri.parse(imgPath);
				InputStream is = getContentResolver().openInputStream(selectedImage);
				afterchangeBitmap = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			}
			else {
				afterchangeBitmap = BitmapFactory.decodeFile(imgPath, opts);
			}
			xunzhuanBitmap = afterchangeBitmap;
		}
		catch (Exception e) {

		}
	}

	String fileName_temp;

	/**
	 * type 1 shows fianBitmap and only null-checks bitmap1. type 2 re-decodes afterPath at full
	 * size. type 3 shows bitmap1. The preview size is always computed from fianBitmap's
	 * dimensions, whichever type is shown.
	 */
	public void setdata(String afterPath, int type, Bitmap bitmap1) {

		try {
			if (type == 1 && bitmap1 != null) {
				iv_photo_flow.setImageBitmap(fianBitmap);
				finalBitmap = fianBitmap;
			}
			else if (type == 2) {

				afterchangeBitmap = BitmapFactory.decodeFile(afterPath, new BitmapFactory.Options());
				if (count != 4) {
					iv_photo_flow.setImageBitmap(afterchangeBitmap);
					finalBitmap = afterchangeBitmap;
				}
				if (count == 4 && bitmap1 != null) {
					iv_photo_flow.setImageBitmap(bitmap1);
					finalBitmap = bitmap1;
				}

			}
			else if (bitmap1 != null && type == 3) {
				iv_photo_flow.setImageBitmap(bitmap1);
				finalBitmap = bitmap1;

			}

			int beanWidth = fianBitmap.getWidth(); // 得到图片的宽，高
			int beanHeight = fianBitmap.getHeight();

			ScalePicBean scalePicBean = PicScaler.computeScaledPic(
					mContext, beanWidth, beanHeight);
			if (scalePicBean != null) {

				RelativeLayout.LayoutParams linearParams = null;
				linearParams = new RelativeLayout.LayoutParams(scalePicBean.width, scalePicBean.height);

				// 设置进距离原点边缘的距离 左右各0为针宽达到屏维度，上下居中显示

				int height = AppUtils.getScreenHeight(mContext) - scalePicBean.height - AppUtils.dipToPx(mContext, 133.0F);

				if (height > 0) {
					linearParams.setMargins(0, height / 2, 0, 0);
				}
				else {
					// With no free space the image sits at the top with no margin.
					linearParams.setMargins(0, AppUtils.dipToPx(mContext, 0.0F), 0, 0);
				}
				linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);// 顶部对齐，由上边距居中
				iv_photo_flow.setLayoutParams(linearParams);

			}

		}
		catch (Exception e) {
			System.out.println("");
		}
	}

}
