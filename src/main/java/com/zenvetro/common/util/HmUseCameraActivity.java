package com.zenvetro.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.misano.circle.V500.IntentKey;
import com.misano.circle.activity.myself.picdeal.ClipImageNewNoCutActivity;

/**
 * Takes a photo with the device's camera app and hands it on to ClipImageNewNoCutActivity with
 * the caller's page id (extra Pageid), as PhotoPickHelper's camera choice expects. The clip
 * screen then sends the page its HM_ACTION_PicCutFinish_* broadcast. Nothing is returned.
 */
public class HmUseCameraActivity extends Activity {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PERMISSION = 2;
	private static final String KEY_URI = "photo_uri";

	private int pageid;
	/** Where the camera app writes the photo (a row of the media store). */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageid = getIntent().getIntExtra(IntentKey.Pageid.getKey(), 0);
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable(KEY_URI);
			return;
		}
		// The app declares the camera permission, so the camera app may only be asked once it is
		// granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION);
		} else {
			startCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			Toast.makeText(this, "没有相机权限！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void startCamera() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "hm_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (photoUri == null) {
			Toast.makeText(this, "sd卡不可用！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			getContentResolver().delete(photoUri, null, null);
			Toast.makeText(this, "没有可用的相机！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_URI, photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA || photoUri == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			Intent clip = new Intent(this, ClipImageNewNoCutActivity.class);
			clip.putExtra(IntentKey.ImgPath.getKey(), photoUri.toString());
			clip.putExtra(IntentKey.Pageid.getKey(), pageid);
			startActivity(clip);
		} else {
			getContentResolver().delete(photoUri, null, null);
		}
		finish();
	}
}
