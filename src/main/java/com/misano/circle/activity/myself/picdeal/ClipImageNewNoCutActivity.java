/*
 * Shows one picked image, lets the user apply a filter or rotate it, and saves the shown result as
 * a JPEG whose path is announced by local broadcast. onCreate decodes the image from the path or
 * content URI in the launching intent, downsampled through setBitmapOption, then binds the GPU
 * view and the filter strip. Each change ends in setdata, which picks the bitmap to display,
 * stores it in finalBitmap and resizes the ImageView; Submit later writes finalBitmap to disk. The
 * flag tag is shared by the filter callback, the rotation task and the message handler, so only
 * one filter run or rotation proceeds at a time.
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
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.V500.EffectAdapter;
import com.misano.circle.V500.EffectItem;
import com.misano.circle.V500.FileNameUtils;
import com.misano.circle.V500.FilterChosenListener;
import com.misano.circle.V500.FilterPicker;
import com.misano.circle.V500.ImageFilter;
import com.misano.circle.V500.PageCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PicScaler;
import com.misano.circle.V500.ResponseListener;
import com.misano.circle.V500.StringUtils;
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

public class ClipImageNewNoCutActivity extends CBaseActivity implements View.OnClickListener {
    private final String TAG = "ClipImageNewNoCutActivity";
    GPUImageView effect_main;
    public static final int PICTURE = 0;
    private LinearLayout ll_clipImageLayout;
    // 要裁剪的图片path
    String imgPath;
    //页面id
    int pageid = 0;
    // 所需图片最大宽度
    public static final int MAX_WIDTH = 480;
    // 所需图片最大高度
    public static final int MAX_HEIGHT = 480;
    /**
     * Target bounds passed to setBitmapOption at start-up; the sample size is chosen so the
     * image's shorter side comes near the matching bound.
     */
    int osWidth = 720;
    int osHeight = 1080;
    /**
     * size keeps the last inSampleSize computed by setBitmapOption; a value of 2 means each side
     * was decoded at half resolution.
     */
    int statusBarHeight, titleBarHeight, bottomBarHeight, size;
    // 需要剪切的宽度
    int needCut_Width = 0;
    BitmapFactory.Options opts;
    ImageView iv_photo_flow;
    /**
     * Busy flag where true means idle: it is cleared when a filter run or rotation starts and set
     * back when it ends or fails, so taps in between are ignored.
     */
    boolean tag = true;
    //选择的图片
    Bitmap fianBitmap = null;
    /**
     * Starts as the same object as fianBitmap; after a rotation it holds the image decoded from
     * the rotated file, and it is the input every filter is applied to, so filters act on the
     * current rotation.
     */
    Bitmap afterchangeBitmap = null;
    /**
     * Source for every rotation, holding the unrotated decode, so each turn rotates it by the
     * whole accumulated angle instead of turning an already turned image.
     */
    Bitmap xunzhuanBitmap = null;
    //最终展示的图片
    Bitmap finalBitmap = null;
    String fileName_temp;

    private HorizontalListView effect_listview;
    EffectAdapter eAdapter;
    private ImageFilter mFilter;
    String strimgPath;
    /**
     * Message codes for mBaseHandler: the first shows the busy tip and clears tag, the second
     * hides it and sets tag.
     */
    private final char MSG_SHOW_TIP = 0x01fb;
    private final char MSG_SHOW_HIDE = 0x01fc;
    TextView tipTV;
    /**
     * Quarter-turns applied so far, counted 1 to 4 and wrapping; 4 means a full turn back to the
     * starting orientation.
     */
    int count = 0;

    public int RequestCode = 0x6f;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().addActivity(this);
        setContentView(R.layout.hm_clippicture_bigpic_new_circle);

        //初始化界面
        initView();
        // Runs after initView has decoded the bitmaps and set opts; effect_main must be bound
        // before any filter tap, and initControlView below is what enables those taps.
        initView1();
        initControlView();
    }

    private void initControlView() {

        effect_listview = (HorizontalListView) findViewById(R.id.effect_listview);
        // Adapter positions follow the order of getEffects: position 0 is the original image,
        // positions 1 to 7 are filters.
        eAdapter = new EffectAdapter(this, getEffects());
        effect_listview.setAdapter(eAdapter);
        effect_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //选择相应的特效
                eAdapter.setSelectItem(position);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);

                // Position 0 drops filters and rotation by re-decoding the source; any other
                // position maps to filter index position - 1, so tapping the third entry asks
                // FilterPicker for filter 1.
                if (position == 0) {
                    setInitPic();
                } else {
                    FilterPicker.pickFilter(ClipImageNewNoCutActivity.this, new FilterChosenListener() {
                        @Override
                        public void onGpuImageFilterChosenListener(ImageFilter filter) {
                            AppUtils.logByLevel("taggg", "i", "onGpuImageFilterChosenListener==");
                            // tag false means a filter or rotation is still running, so this
                            // chosen filter is dropped rather than queued.
                            if (tag) {
                                Message msg = new Message();
                                msg.what = MSG_SHOW_TIP;
                                mBaseHandler.sendMessage(msg);
                                tag = false;

                                final List<ImageFilter> newFilterList = new ArrayList<ImageFilter>();
                                newFilterList.clear();
                                newFilterList.add(filter);
                                try {
                                    // The result arrives asynchronously in
                                    // GetBitmapListeners.response; tag stays false until that
                                    // callback posts MSG_SHOW_HIDE.
                                    effect_main.applyFilters(afterchangeBitmap, newFilterList, new GetBitmapListeners());
                                } catch (Exception e) {
                                    // If applyFilters throws, no callback will come, so the busy
                                    // state is undone here; otherwise the tip would stay visible
                                    // and every later tap would be ignored.
                                    tag = true;
                                    Message hideMsg = new Message();
                                    hideMsg.what = MSG_SHOW_HIDE;
                                    mBaseHandler.sendMessage(hideMsg);
                                }
                            }
                        }
                    }, position - 1);
                }
            }
        });
    }

    /**
     * Receives the filtered bitmap, hides the busy tip and resets tag through mBaseHandler, then
     * shows the result with setdata mode 3 only when it is non-null, so a failed filter leaves the
     * previous image on screen.
     */
    public class GetBitmapListeners implements ResponseListener<Bitmap> {
        @Override
        public void response(Bitmap t) {
            AppUtils.logByLevel("taggg", "i", "得到的=" + t);
            Message msg = new Message();
            msg.what = MSG_SHOW_HIDE;
            mBaseHandler.sendMessage(msg);
            if (t != null) {
                setdata("", 3, t);
            }
        }
    }

    /**
     * The list order is the position contract used in onItemClick: entry 0 is the original, and
     * entry n for n of 1 or more maps to filter n - 1.
     */
    private List<EffectItem> getEffects() {
        List<EffectItem> effects = new ArrayList<EffectItem>();
        effects.add(new EffectItem("原图", R.drawable.hm_effect_init));
        effects.add(new EffectItem("自由", R.drawable.hm_effect_ziyou));
        effects.add(new EffectItem("回忆", R.drawable.hm_effect_huiyi));
        effects.add(new EffectItem("日落大道", R.drawable.hm_effect_riluodadao));
        effects.add(new EffectItem("黑白故事", R.drawable.hm_effect_heibai));
        effects.add(new EffectItem("罗曼蒂克", R.drawable.hm_effect_luomanke));
        effects.add(new EffectItem("不羁", R.drawable.hm_effect_buji));
        effects.add(new EffectItem("暗里着迷", R.drawable.hm_effect_anlzaomi));
        return effects;
    }

    private void initView() {
        iv_photo_flow = (ImageView) findViewById(R.id.iv_photo_flow);

        //显示运行和转圈
        tipTV = (TextView) findViewById(R.id.runtime);
        //提交按钮
        Button submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        try {
            // 获取需要裁剪的图片路径
            Intent intent = getIntent();
            // Reads the image path and pageid; pageid later decides which broadcast Submit sends.
            // Any failure below, such as a missing path, is swallowed and leaves the screen with
            // no image.
            if (intent != null) {
                //得到地址
                imgPath = intent.getStringExtra(IntentKey.ImgPath.getKey());
                //从哪儿调过来的
                pageid = intent.getIntExtra(IntentKey.Pageid.getKey(), 0);


                // 按路径获取图片并获取其宽高
                opts = setBitmapOption(imgPath, osWidth, osHeight);

                // Strings containing "content:" are opened as content URIs through the
                // ContentResolver, anything else as a file path; both decode with the sampled
                // RGB_565 options from setBitmapOption.
                if (imgPath.indexOf("content:") != -1) {
                    Uri originalUri = Uri.parse(imgPath);
                    InputStream is = getContentResolver().openInputStream(originalUri);
                    afterchangeBitmap = BitmapFactory.decodeStream(is, null, opts);
                    fianBitmap = afterchangeBitmap;
                    is.close();
                } else {
                    afterchangeBitmap = BitmapFactory.decodeFile(imgPath, opts);
                    fianBitmap = afterchangeBitmap;
                }
                // All three bitmap fields now refer to the same object; the isRecycled checks in
                // onDestroy keep it from being recycled twice.
                xunzhuanBitmap = afterchangeBitmap;
                fileName_temp = FileNameUtils.getName(imgPath);

                // Mode 1 shows fianBitmap and makes it finalBitmap, so submitting without edits
                // saves the downsampled original.
                setdata(imgPath, 1, fianBitmap);
            }
        } catch (Exception e) {
        }
    }

    private void initView1() {
        effect_main = (GPUImageView) findViewById(R.id.effect_main);
        DisplayMetrics dmMetrics = this.getResources().getDisplayMetrics();
        int heig = dmMetrics.widthPixels;
        int wid = dmMetrics.widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.submit_btn:
                Submit();
                break;
        }
    }

    private void Submit() {
        // Nothing happens when no image is shown, for example when decoding failed at start-up.
        if (finalBitmap != null) {
            String path = AppUtils.getTempFileDir(this);
            // The name is the current time to the second plus .jpg inside the app temp directory,
            // so two saves within one second write the same file.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            String fileFullName = path + fileName;

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileFullName);
                // Quality 60 of 100 keeps the uploaded file small; the rotation intermediate uses
                // 100.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // If the stream could not be opened, returning from finally skips the broadcast
                // and keeps the activity open.
                if (fos == null) {
                    return;
                }
                // The broadcast goes out only after flush and close succeed, so receivers get a
                // complete file; its action follows pageid, and when pageid matches none of the
                // five codes no broadcast is sent but the activity still finishes. An IOException
                // here skips both.
                try {
                    fos.flush();
                    fos.close();
                    //裁剪图片成功，发送成功广播
                    if (PageCode.Pic_Bigpic_Server.getCode() == pageid) {
                        AppUtils.sendLocalBroadcast(ClipImageNewNoCutActivity.this, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Server.getCode(), fileFullName);
                    } else
                    if (PageCode.Pic_Bigpic_Photo.getCode() == pageid) {
                        AppUtils.sendLocalBroadcast(ClipImageNewNoCutActivity.this, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo.getCode(), fileFullName);
                    } else
                    //用户头像
                    if (PageCode.Pic_Logo_UserInfo.getCode() == pageid) {
                        AppUtils.sendLocalBroadcast(ClipImageNewNoCutActivity.this, ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode(), fileFullName);
                    } else
                    //用户手持身份证
                    if (PageCode.Pic_Bigpic_HoldCard.getCode() == pageid) {
                        AppUtils.sendLocalBroadcast(ClipImageNewNoCutActivity.this, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_HoldCard.getCode(), fileFullName);
                    } else
                    //用户身份证正面
                    if (PageCode.Pic_Bigpic_IdCard.getCode() == pageid) {
                        AppUtils.sendLocalBroadcast(ClipImageNewNoCutActivity.this, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_IdCard.getCode(), fileFullName);
                    }
                    this.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示的时候用的压缩效果
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // 源图片的高度和宽度
        final int height = options.outHeight;
        // Returns the integer downsampling factor for BitmapFactory, staying 1 when the image
        // already fits both bounds.
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The shorter side decides: a 3000x2000 landscape image against 720x1080 gives
        // ceil(2000/1080) = 2, while a 2000x3000 portrait gives ceil(2000/720) = 3.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            if (width > height) {
                int heightRatio = (int) Math.ceil((double) height
                        / (double) reqHeight);
                inSampleSize = heightRatio;
            } else {
                int widthRatio = (int) Math.ceil((double) width
                        / (double) reqWidth);
                inSampleSize = widthRatio;
            }

        }
        return inSampleSize;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default closing transition with a fade-in of the returning screen and a
        // slide-out to the right.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }


    // 以最省内存的方式读取本地资源的图片，获取图片的长宽像素
    private BitmapFactory.Options setBitmapOption(String file, int width, int height) {
        // Two-pass setup: the first pass fills outWidth and outHeight without allocating pixels,
        // then the same object is switched to a real decode with the computed sample size.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度和宽度
        opt.inJustDecodeBounds = true;
        // Uses the same "content:" test as initView so that both passes read the same source.
        if (file.indexOf("content:") != -1) {
            try {
                InputStream is = getContentResolver().openInputStream(Uri.parse(file));
                BitmapFactory.decodeStream(is, null, opt);
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(file, opt);
        }
        int widthRatio = opt.outWidth;
        int heightRatio = opt.outHeight;

        // RGB_565 stores two bytes per pixel instead of four and has no alpha, halving the memory
        // of the decoded photo.
        opt.inDither = false;
        // 使用内存更小的格式来保存本地图片
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inSampleSize = 1;
        // inSampleSize is reset to 1 before the factor is computed; the result is also kept in the
        // field size.
        size = calculateInSampleSize(opt, width, height);
        // 重新设置求取真实位图的宽高
        opt.inSampleSize = size;
        // Callers must decode with the returned options, which now yield pixels rather than only
        // bounds.
        opt.inJustDecodeBounds = false;

        return opt;
    }

    /**
     * 切换滤镜
     */
    private void switchFilterTo(final ImageFilter filter) {
        // The GPU view's filter changes only when none is set yet or the new one is of a different
        // class; a filter of the same class, or null once one is set, keeps the current filter.
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            effect_main.setFilter(mFilter);
        }
    }

    /**
     * 创建临时文件保存图片
     */
    public class processImageTask extends AsyncTask<Void, Void, String> {
        /**
         * Bitmap to rotate; setChangeXuanzhuan passes xunzhuanBitmap, the unrotated decode. The
         * context argument is not kept.
         */
        private Bitmap bitmap;

        public processImageTask(Activity context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(Void... params) {
            String imgPaths = null;
            try {
                if (bitmap == null) {
                    return null;
                }
                // 每次多转90度，转满一圈后重新计数
                count++;
                // Wraps 5 back to 1, so count cycles through 1, 2, 3, 4.
                if (count > 4) {
                    count = 1;
                }
                // The rotated file keeps the source file name inside the chat file directory and
                // is overwritten on each run; onDestroy deletes it through strimgPath, which is
                // assigned only here.
                strimgPath = AppUtils.getChatFileDir(ClipImageNewNoCutActivity.this);

                File f = new File(strimgPath + fileName_temp);
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(f);

                    Matrix matrix = new Matrix();
                    // The whole accumulated angle is applied to the unrotated bitmap each time, so
                    // quality does not degrade over repeated turns; with count 3 the rotation is
                    // -270 degrees.
                    matrix.setRotate(count * -90);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Highest JPEG quality, since setdata decodes this file back and it may be
                    // filtered and saved again by Submit.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    fOut.write(out.toByteArray());

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The path is returned even when writing threw an IOException, because that
                // exception is caught inside; only a null bitmap or an exception outside the inner
                // try yields null.
                imgPaths = strimgPath + fileName_temp;
            } catch (Exception e) {

            }
            return imgPaths;
        }

        @Override
        protected void onPostExecute(String imgPaths) {
            // Mode 2 decodes the written file; fianBitmap is passed so that a full turn can show
            // the original instead.
            if (imgPaths != null) {
                super.onPostExecute(imgPaths);
                if (StringUtils.isNotEmpty(imgPaths)) {
                    setdata(imgPaths, 2, fianBitmap);
                }
            }
            // Runs on success and failure alike, ending the busy state begun in onPreExecute.
            tipTV.setVisibility(View.GONE);
            tag = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks filter taps and further rotations until onPostExecute.
            tag = false;
        }
    }

    public void setChangeXuanzhuan() {
        AppUtils.logByLevel("taggg", "i", "onclickAndLoadImage iv_pic_change");

        // A rotation requested while a filter or rotation is running is dropped.
        if (tag) {
            if (xunzhuanBitmap != null) {
                try {
                    new processImageTask(ClipImageNewNoCutActivity.this, xunzhuanBitmap).execute();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 设置初始图片
     */
    public void setInitPic() {
        // When the start-up decode left no bitmap, a copy for the same path from BitmapCache is
        // tried.
        if (fianBitmap == null) {
            fianBitmap = BitmapCache.getInstance().getBitmap(imgPath, mContext);
        }
        // Shows the original before the reload below, so the screen updates even if re-decoding
        // fails.
        setdata(imgPath, 1, fianBitmap);
        try {
            // Re-decodes the source with the saved opts, discarding rotation and filter results,
            // so the next filter starts from the unrotated image.
            if (imgPath.indexOf("content:") != -1) {

                Uri originalUri = Uri.parse(imgPath);
                InputStream is = getContentResolver().openInputStream(originalUri);
                afterchangeBitmap = BitmapFactory.decodeStream(is, null, opts);
                is.close();
            } else {
                afterchangeBitmap = BitmapFactory.decodeFile(imgPath, opts);
            }
            xunzhuanBitmap = afterchangeBitmap;
        } catch (Exception e) {
        }
    }

    /**
     * 设置新的图片
     */
    public void setdata(String str, int flage, Bitmap newBitmap) {
        // The mode picks the source: 1 shows the original decode, 2 the rotated file at path str,
        // 3 a filter result passed in newBitmap, and each makes its image finalBitmap, the one
        // Submit saves. Any other mode changes only the layout.
        try {
            // 1 为原图
            if (flage == 1 && newBitmap != null) {
                // Mode 1 requires newBitmap to be non-null but displays the field fianBitmap
                // itself.
                iv_photo_flow.setImageBitmap(fianBitmap);
                finalBitmap = fianBitmap;

            } else if (flage == 2) {
                //这里做的旋转效果
                afterchangeBitmap = BitmapFactory.decodeFile(str, new BitmapFactory.Options());
                // For count 1 to 3 the rotated file is shown; at count 4 the full turn matches the
                // start orientation, so the passed-in original is shown instead, though
                // afterchangeBitmap still takes the decoded file.
                if (count != 4) {
                    iv_photo_flow.setImageBitmap(afterchangeBitmap);
                    finalBitmap = afterchangeBitmap;
                }
                if (count == 4 && newBitmap != null) {
                    iv_photo_flow.setImageBitmap(newBitmap);
                    finalBitmap = newBitmap;
                }

            } else if (newBitmap != null && flage == 3) {
                iv_photo_flow.setImageBitmap(newBitmap);
                finalBitmap = newBitmap;

            }
            // The view size is taken from the dimensions of fianBitmap whatever mode was shown; a
            // null fianBitmap throws here and is swallowed, leaving the layout unchanged.
            int Owidth = fianBitmap.getWidth();
            int Oheight = fianBitmap.getHeight();
            ScalePicBean jbean = PicScaler.computeScaledPic(mContext, Owidth, Oheight);
            if (jbean != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(jbean.width, jbean.height);
                // The top margin centres the image in the screen height minus 133dp of other UI:
                // with a 1920px screen, a 1080px scaled height and 399px for 133dp, (1920 - 1080 -
                // 399) / 2 = 220. When nothing is left over, the margin is 0.
                int hasheih = AppUtils.getScreenHeight(mContext) - jbean.height - AppUtils.dipToPx(mContext, 133.0F);
                if (hasheih > 0) {
                    lp.setMargins(0, hasheih / 2, 0, 0);
                } else {
                    lp.setMargins(0, AppUtils.dipToPx(mContext, 0.0F), 0, 0);
                }
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                iv_photo_flow.setLayoutParams(lp);
            }


        } catch (Exception e) {

            System.out.println("");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == RequestCode) {
        }
    }

    //消息处理
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Only the two tip codes are handled; each shows or hides the busy text and sets tag to
        // match, looking tipTV up again if it is still null.
        switch (msg.what) {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Several fields can refer to one Bitmap, as they all do after start-up, so each is
        // checked with isRecycled first to avoid recycling the same object twice.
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

        // strimgPath is set only by a rotation, so the rotated temp file is deleted only when one
        // was written.
        if (StringUtils.isNotEmpty(strimgPath) && StringUtils.isNotEmpty(fileName_temp)) {
            AppUtils.deleteFile(this, strimgPath + fileName_temp);
        }
    }

    private final int GETSTICKER_SUCC = 0x00;

    private int color_selected = 0xFFffd83a;
    private int color_unselected = 0xFFededed;
}
