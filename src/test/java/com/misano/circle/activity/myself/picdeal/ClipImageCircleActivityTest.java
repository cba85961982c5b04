/*
 * Tests the clip screen on a real 60×60 red picture. Selecting filter position 4 must turn the
 * shown bitmap grey. Submitting must finish the screen and broadcast the action tied to the avatar
 * page code, with the saved file's path in the MSG extra. The saved picture is then decoded and
 * checked for size and near-grey colour.
 */
package com.misano.circle.activity.myself.picdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PageCode;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;

import server.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A picture given a filter (黑白故事) on the old clip screen, then saved and handed back to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageCircleActivityTest {

    /**
     * A pixel counts as grey only when all three channels are exactly equal.
     */
    private static boolean grey(int pixel) {
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
    }

    @Test
    public void aFilteredPictureIsSavedForTheAvatar() throws Exception {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // A solid red so that grey() fails before the filter and passes after it.
        red.eraseColor(Color.rgb(200, 30, 30));
        FileOutputStream out = new FileOutputStream(picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(app, ClipImageCircleActivity.class);
        intent.putExtra(IntentKey.ImgPath.getKey(), picture.getAbsolutePath());
        // The avatar page code decides which finish action is broadcast; the loop below looks for
        // exactly that action.
        intent.putExtra(IntentKey.Pageid.getKey(), PageCode.Pic_Logo_UserInfo.getCode());
        final ClipImageCircleActivity clip = Screens.start(ClipImageCircleActivity.class, intent);
        final ImageView shown = (ImageView) clip.findViewById(R.id.iv_photo_flow);
        // Sampled at the centre pixel (30, 30) both before and after filtering.
        assertTrue(!grey(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(30, 30)));

        AdapterView<?> effects = (AdapterView<?>) clip.findViewById(R.id.effect_listview);
        // Clicks item 4 with no row view; the screen must still apply that filter.
        effects.performItemClick(null, 4, 4);
        Screens.waitUntil("the filtered picture",
                () -> grey(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(30, 30)));

        Screens.click(clip, R.id.submit_btn);
        assertTrue(clip.isFinishing());
        Intent done = null;
        // Keeps the last matching broadcast, so an earlier one with the same action is ignored.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (ActionCode.HM_ACTION_PicCutFinish_Pic_Logo_UserInfo.getCode().equals(i.getAction())) {
                done = i;
            }
        }
        // The MSG extra carries the saved file's path. If no matching broadcast was found, done is
        // null and this throws.
        Bitmap saved = BitmapFactory.decodeFile(done.getStringExtra(IntentKey.MSG.getKey()));
        assertEquals(60, saved.getWidth());
        int p = saved.getPixel(30, 30);
        // Unlike grey(), red and blue may differ by up to 7 here rather than having to be exactly
        // equal.
        assertTrue(Math.abs(Color.red(p) - Color.blue(p)) < 8);
    }
}
