/*
 * Tests the album screen against the server's per-user photo list. addPhotos appends JSON photo
 * entries to the store for the logged-in user, the activity is built, and awaitShown polls
 * AppConfig's shared photos list, which holds what the app has loaded, until it reaches the
 * expected count. Tests then page through the list, open a photo at full size, upload a picture
 * announced by a local broadcast, and delete one through a long press and its confirmation,
 * checking the store after each change.
 */
package com.zenvetro.hm.activity.myself;

import static com.misano.circle.activity.my.MeTestSupport.await;
import static com.misano.circle.activity.my.MeTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.ActionCode;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.AppUtils;
import com.misano.circle.activity.my.MeTestSupport;
import com.misano.yuanquan.R;
import com.zenvetro.hm.widgets.CListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.AppServer;
import server.User;

/** My album lists my photos page by page; a tapped photo loads at full size; an added picture is uploaded and saved; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {
    private AppServer server;
    private User me;

    @Before
    public void setUp() throws Exception {
        server = MeTestSupport.server();
        me = loggedIn(RuntimeEnvironment.getApplication(), server, null);
    }

    private void addPhotos(int n) {
        List<JSONObject> photos = server.store.photos(me.uid);
        // Each entry gets the store's next picture id, a public type, a passed status and a URL
        // named by its index, p0 up to p(n-1).
        for (int i = 0; i < n; i++) {
            JSONObject pic = new JSONObject();
            pic.put("picId", server.store.nextPicId());
            pic.put("picType", "public");
            pic.put("picUrl", "http://127.0.0.1/files/p" + i + ".png");
            pic.put("status", "pass");
            photos.add(pic);
        }
    }

    private void awaitShown(final int count) throws Exception {
        await(count + " photos", new Callable<Boolean>() {
            public Boolean call() {
                // Counts what the app holds, not the rows on screen; null means nothing has loaded
                // yet.
                return AppConfig.getInstance().photos != null && AppConfig.getInstance().photos.size() == count;
            }
        });
    }

    @Test
    public void listsMyPhotosThenLoadsTheNextPageToTheEnd() throws Exception {
        addPhotos(14);
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        // 14 photos are stored, but the first page brings 12.
        awaitShown(12);

        CListView list = (CListView) activity.findViewById(R.id.home_server_lv2);
        // The footer stays while more pages are left.
        assertEquals(1, list.getFooterViewsCount());

        Thread.sleep(510);
        list.onScroll(list, 0, list.getCount(), list.getCount()); // scrolled to the footer
        awaitShown(14);
        // With all 14 loaded, the footer is removed and the no-data view stays hidden.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(View.GONE, activity.findViewById(R.id.haoduo_no_data_view).getVisibility());
    }

    @Test
    public void tappingALoadedPhotoOpensItFullSize() throws Exception {
        // A real 40 by 30 PNG, so that the full-size page gets an image it can decode.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        addPhotos(1);
        server.store.photos(me.uid).get(0).put("picUrl",
                AppConfig.getInstance().baseUrl + "files/" + server.store.putFile("p.png", png.toByteArray(), "image/png"));
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        awaitShown(1);

        // findViewById returns the first row's layout, which belongs to the only photo here.
        MeTestSupport.tap(activity.findViewById(R.id.hm_layout));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        final MyPhotoBigActivity big = Robolectric.buildActivity(MyPhotoBigActivity.class, intent).setup().get();
        await("the photo at full size", new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup gallery = (ViewGroup) big.findViewById(android.R.id.content);
                // The page item is the first child of the first view in the content frame; its
                // loading image is hidden once the photo has loaded.
                View item = ((ViewGroup) gallery.getChildAt(0)).getChildAt(0);
                return item != null && item.findViewById(R.id.pic_loading_img).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aCroppedPictureIsUploadedAndSavedFirstInTheAlbum() throws Exception {
        addPhotos(1);
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        awaitShown(1);
        File picture = new File(activity.getCacheDir(), "cut.png");
        FileOutputStream out = new FileOutputStream(picture);
        // Only a few bytes are written, and they are what gets uploaded.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();

        // What ClipImageNewNoCutActivity sends when the picture is ready.
        AppUtils.sendLocalBroadcast(activity, ActionCode.HM_ACTION_PicCutFinish_Pic_Bigpic_Photo.getCode(),
                picture.getAbsolutePath());

        awaitShown(2);
        // The new photo is first in the store, and the app's first photo carries the same URL,
        // which lies under files/ as stored uploads do.
        String url = server.store.photos(me.uid).get(0).getString("picUrl");
        assertEquals(url, AppConfig.getInstance().photos.get(0).getPicUrl());
        assertTrue(url.contains("/files/"));
    }

    @Test
    public void aLongPressAndDeleteRemovesThePhoto() throws Exception {
        addPhotos(2);
        long firstId = server.store.photos(me.uid).get(0).getLongValue("picId");
        MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class).setup().get();
        awaitShown(2);
        CListView list = (CListView) activity.findViewById(R.id.home_server_lv2);

        // findViewById on the list returns the first row's layout, so it is the first photo that
        // gets pressed.
        list.findViewById(R.id.hm_layout).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper tasks so the deletion started by the confirm button goes
        // ahead.
        shadowOf(Looper.getMainLooper()).idle();

        awaitShown(1);
        assertEquals(1, server.store.photos(me.uid).size());
        // The remaining photo is not the first one, so the pressed row is the one that was
        // removed.
        assertTrue(server.store.photos(me.uid).get(0).getLongValue("picId") != firstId);
    }
}
