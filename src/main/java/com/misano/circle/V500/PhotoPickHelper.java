package com.misano.circle.V500;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.zenvetro.common.util.HmUseCameraActivity;
import com.zenvetro.common.widgets.CCustomToast;
import com.zenvetro.hm.activity.myself.picdeal.ClipImageActivity;
import com.misano.circle.activity.myself.picdeal.ClipImageNewNoCutActivity;
import com.misano.yuanquan.R;

import java.io.File;

/**
 * Shows a gallery-or-camera chooser and passes the chosen image path to a clip activity. Each
 * instance is bound to one Activity.
 */
public class PhotoPickHelper
{
  /**
   * These are the handler's message codes.
   */
  final char Msg_localfile = 20500, Msg_takepicture = 20501;

  private Activity activity;
  
  private int requestCode;
  
  private String picturePath = "";
  
  public PhotoPickHelper(Activity activity)
  {
    this.activity = activity;
    // Clicks post messages here instead of starting activities directly, so the launch runs on a
    // later looper pass, after the dialog has been dismissed.
    this.handler =new Handler(new PickerMessageHandler(this));
  }

  /**
   * The result code is always ImageSource.Photo. The caller's own requestCode travels only in the
   * Pageid extra.
   */
  private void startCameraActivity(Activity activity, int requestCode)
  {
	  Intent intent = new Intent(activity, HmUseCameraActivity.class);  
	  intent.putExtra(IntentKey.Pageid.getKey(), requestCode);
	  activity.startActivityForResult(intent,  ImageSource.Photo.getValue());
  }

  /**
   * Codes other than the two constants are ignored.
   */
  final  void dispatchMessage(Message msg)
  {
      switch (msg.what)
      {
        case Msg_localfile:
          this.getLocalFile(this.activity);
          break;
        case Msg_takepicture:
          // Uses the requestCode stored by the latest showDialog_selectPhoto call.
          startCameraActivity(this.activity, requestCode);
          break;
      }
  }

  /**
   * Turns a picked image into a path and opens ClipImageNewNoCutActivity. A null intent or a null
   * Uri does nothing.
   */
  public void cropNoCutFromGallery(Activity activity, CCustomToast customMsg, int requestCode, Intent data)
  {
    if (data != null)
    {
      Uri orgUri = data.getData();
      if (orgUri != null)
      {
        String uriStr = orgUri.toString();    //file:///sdcard/99.png
        String path = orgUri.getPath();
        System.out.println("--Local--uri.toString()---"+uriStr);
    	System.out.println("--Local--uri.getPath()---"+path);
		
	    // A Uri path containing an image extension is used as is, e.g.
	    // /storage/emulated/0/Pictures/99.png. lastIndexOf matches the extension anywhere in the
	    // path, not only at the end. .bmp is accepted only in lower case.
	    if(StringUtils.isNotEmpty(path) && (path.lastIndexOf(".png") != -1 || path.lastIndexOf(".PNG") != -1 || path.lastIndexOf(".jpg") != -1 || path.lastIndexOf(".JPG") != -1 || path.lastIndexOf(".bmp") != -1) )
	    {//--Local--uri.getPath()---/storage/emulated/0/Pictures/99.png
	    	System.out.println("--文件管理器打开的--imgPath---"+path);
	    }else
	    {
			// Otherwise the content resolver is asked, and the MediaStore data column of the first
			// row, when present, is taken as the file path.
			path = queryDataPath(orgUri, path);// 图片文件路径
			System.out.println("--图库打开--imgPath---"+path);
			
			if(!StringUtils.isNotEmpty(path) || !(path.lastIndexOf(".png") != -1 || path.lastIndexOf(".PNG") != -1 || path.lastIndexOf(".jpg") != -1 || path.lastIndexOf(".JPG") != -1 || path.lastIndexOf(".bmp") != -1) ){
				path = uriStr;
				System.out.println("--content路径打开的--imgPath---"+path);
			}
	    }
    	
    	
        if (StringUtils.isNotEmpty(path))
        {
        	Intent intent = new Intent(activity, ClipImageNewNoCutActivity.class);
        	intent.putExtra(IntentKey.ImgPath.getKey(), path);
        	intent.putExtra(IntentKey.Pageid.getKey(), requestCode);    				
	    	activity.startActivity(intent); 
        	
        } else
        {
          customMsg.show("图片文件打不开！");
          return;
        }
      }
    }   
  }
  
  /**
   *
   *文件管理器中定位图片路径
   */
  public void cropNoCutFromPath(Activity activity, CCustomToast customMsg, int requestCode, Intent data, String imgPath)
  {
    // Only the SD-card state is checked. imgPath is forwarded exactly as given.
    if (!AppUtils.isSdCardMounted())
    {
      customMsg.show("sd卡不可用！");
      return;
    }
    
    Intent intent = new Intent(activity, ClipImageNewNoCutActivity.class);
    intent.putExtra(IntentKey.ImgPath.getKey(), imgPath);
    intent.putExtra(IntentKey.Pageid.getKey(), requestCode);    				
    activity.startActivity(intent);
    
  }
  
  
  /**
   * Same path resolution as cropNoCutFromGallery, but it opens ClipImageActivity.
   */
  public void cropFromGallery(Activity activity, CCustomToast customMsg, int requestCode, Intent data)
  {
    if (data != null)
    {
      Uri orgUri = data.getData();
      if (orgUri != null)
      {
        String uriStr = orgUri.toString();    //file:///sdcard/99.png
        String path = orgUri.getPath();
        System.out.println("--Local--uri.toString()---"+uriStr);
    	System.out.println("--Local--uri.getPath()---"+path);
		
	    if(StringUtils.isNotEmpty(path) && (path.lastIndexOf(".png") != -1 || path.lastIndexOf(".PNG") != -1 || path.lastIndexOf(".jpg") != -1 || path.lastIndexOf(".JPG") != -1 || path.lastIndexOf(".bmp") != -1) )
	    {//--Local--uri.getPath()---/storage/emulated/0/Pictures/99.png
	    	System.out.println("--文件管理器打开的--imgPath---"+path);
	    }else
	    {
			path = queryDataPath(orgUri, path);// 图片文件路径
			System.out.println("--图库打开--imgPath---"+path);
			
			if(!StringUtils.isNotEmpty(path) || !(path.lastIndexOf(".png") != -1 || path.lastIndexOf(".PNG") != -1 || path.lastIndexOf(".jpg") != -1 || path.lastIndexOf(".JPG") != -1 || path.lastIndexOf(".bmp") != -1) ){
				path = uriStr;
				System.out.println("--content路径打开的--imgPath---"+path);
			}
	    }
    	
    	
        if (StringUtils.isNotEmpty(path))
        {
        	Intent intent = new Intent(activity, ClipImageActivity.class);
        	intent.putExtra(IntentKey.ImgPath.getKey(), path);
        	intent.putExtra(IntentKey.Pageid.getKey(), requestCode);    				
	    	activity.startActivity(intent); 
        	
        } else
        {
           customMsg.show("图片文件打不开！");
           return;
        }
      }
    }
    
  }
  
  /**
   *
   * 文件管理器中定位图片路径
   */
  public void cropFromPath(Activity activity, CCustomToast customMsg, int requestCode, Intent data, String imgPath)
  {
    // Same as cropNoCutFromPath, but it opens ClipImageActivity.
    if (!AppUtils.isSdCardMounted())
    {
      customMsg.show("sd卡不可用！");
      return;
    }
    
		Intent intent = new Intent(activity, ClipImageActivity.class);
    intent.putExtra(IntentKey.ImgPath.getKey(), imgPath);
    intent.putExtra(IntentKey.Pageid.getKey(), requestCode);    				
    activity.startActivity(intent);
    
  }
  
  /**
   * Picks the photo path after the camera returns. Every branch opens ClipImageNewNoCutActivity.
   */
  public void handleCameraResult(Activity activity, CCustomToast customMsg, int requestCode, Intent data)
  {
    String picPath = "";
    
    if (!AppUtils.isSdCardMounted())
    {
      customMsg.show("sd卡不可用！");
      return;
    }     
    
    ///判断data是否存在
   		String _strimgPath = this.picturePath;
    System.out.println("------拍照下来的地址-----"+this.picturePath);
   		AppUtils.logByLevel("aggg", "i", "------拍照下来的地址----_strimgPath=="+this.picturePath);
   		if (data != null)
   		{
   			if (StringUtils.isNotEmpty(_strimgPath))
   			{
   				//剪切
				Intent inten = new Intent(activity, ClipImageNewNoCutActivity.class);      				
		    	inten.putExtra(IntentKey.ImgPath.getKey(), _strimgPath);
				inten.putExtra(IntentKey.Pageid.getKey(), requestCode);
				activity.startActivity(inten); 
    		
   			} else
   			{
       		//剪切
       		String tempNameKey = "CKey_pic_temp_name"; 
			// The file name comes from the "CKey_pic_temp_name" preference, so it has to be saved
			// before the camera starts. The directory and name are joined by plain concatenation,
			// so the root needs its own trailing separator, e.g. "/dir/" + "a.jpg".
			String picTempName = (String) PreferenceUtils.get(activity, tempNameKey, "");//图片名
       		String picDirRoot = AppUtils.getChatFileDir(activity);//文件夹根目录
			picDirRoot = picDirRoot + picTempName;        					
			Intent inten = new Intent(activity, ClipImageNewNoCutActivity.class);      				
    		inten.putExtra(IntentKey.ImgPath.getKey(), picDirRoot);
			inten.putExtra(IntentKey.Pageid.getKey(), requestCode);    				
			activity.startActivity(inten); 
   			}
   		} else
   		{
   			String tempNameKey = "CKey_pic_temp_name"; 
   			String picTempName = (String) PreferenceUtils.get(activity, tempNameKey, "");//图片名
    		
   			String picDirRoot = AppUtils.getChatFileDir(activity);//文件夹根目录
   			// Without an intent, File joins directory and name and supplies the separator itself.
   			picPath = Uri.fromFile(new File(picDirRoot, picTempName)).getPath();     				
   			System.out.println("------拍照下来的地址----picPath=="+picPath);
       		AppUtils.logByLevel("aggg", "i", "------拍照下来的地址----picPath=="+picPath);
       		// Only .png and .jpg, in those two casings, are accepted here; .bmp is not.
       		if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG")))
       		{       				
				Intent inten = new Intent(activity, ClipImageNewNoCutActivity.class);      				
        		inten.putExtra(IntentKey.ImgPath.getKey(), picPath);
    			inten.putExtra(IntentKey.Pageid.getKey(), requestCode);    				
        		activity.startActivity(inten); 
    		
       		} else
       		{
       			customMsg.show("图片文件打不开！");
       			return;
           	}  
       		
   		 }
    
  }
  
  /**
   * The result comes back with ImageSource.Local's value as the request code.
   */
  public void getLocalFile(Activity activity)
  {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    activity.startActivityForResult(intent, ImageSource.Local.getValue());
  }  
  
  Handler handler;

  /**
   * Stores requestCode for the camera path, then shows the chooser dialog.
   */
  public void showDialog_selectPhoto(int requestCode)
  {
	  this.requestCode =requestCode;
	  // Any failure from ProcessKiller is swallowed so the dialog still appears.
	  try
	  {
		  ProcessKiller pk =new ProcessKiller(activity);
		  pk.killAppsAsync();
	  }catch(Exception ex)
	  {
		  
	  }
	  
	 final Dialog dialog = new Dialog(activity, R.style.CommonDialogStyle);
	 View viewDialog = View.inflate(activity, R.layout.hm_dialog_userinfo_sex, null);
	 dialog.setContentView(viewDialog);
	 dialog.setCanceledOnTouchOutside(true);
	 dialog.setCancelable(true);
	 dialog.show();
	 // Back key and outside touch are enabled, so this listener also closes the dialog in those
	 // cases.
	 dialog.setOnCancelListener(new DismissOnCancelListener(this, dialog));
	 		   
	 // The layout's hm_user_sex_n button becomes the gallery choice and hm_user_sex_v the camera
	 // choice. Labels come from PhotoSource.
	 Button photoBtn = (Button) viewDialog.findViewById(R.id.hm_user_sex_n);
	 photoBtn.setText(PhotoSource.LocalFile.getLabel());

	 Button cameraBtn = (Button) viewDialog.findViewById(R.id.hm_user_sex_v);
	 cameraBtn.setText(PhotoSource.TakePicture.getLabel());

      Button cancleBtn = (Button) viewDialog.findViewById(R.id.vs_cannel_btn);

      photoBtn.setOnClickListener(new LocalFileClickListener(this, dialog));
      cameraBtn.setOnClickListener(new TakePhotoClickListener(this, dialog));
      cancleBtn.setOnClickListener(new CancelClickListener(this, dialog));
  }
  

  /** The MediaStore data column of the uri's first row, or path when there is none. */
  private String queryDataPath(Uri uri, String path)
  {
	Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
	if (cursor != null)
	{
		try
		{
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (dataIndex != -1 && cursor.moveToFirst())
			{
				path = cursor.getString(dataIndex);
			}
		} finally
		{
			cursor.close();
		}
	}
	return path;
  }
}
