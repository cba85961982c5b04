/*
 * Runs the second registration screen end to end in Robolectric. Each test first writes the
 * preferences step 1 would leave, then starts the activity and drives it by tapping views,
 * answering its picker requests and letting the looper run. Each picture slot goes through two
 * helpers. pickFromGallery answers the GET_CONTENT request with a PNG written to the cache
 * directory and returns the clip screen's intent. clipAndUpload confirms that screen and polls
 * preferences until the slot's key holds a value. The full test then reads the created account
 * back from the server store, and the other two cover a gallery address with no row and the order
 * of the field checks.
 */
package com.zenvetro.hm.activity.register;

import static com.zenvetro.hm.activity.Screens.click;
import static com.zenvetro.hm.activity.Screens.nextToast;
import static com.zenvetro.hm.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.misano.circle.V500.GenderFilter;
import com.misano.circle.V500.IntentKey;
import com.misano.circle.V500.PreferenceUtils;
import com.misano.circle.activity.myself.picdeal.ClipImageNewNoCutActivity;
import com.misano.yuanquan.R;
import com.zenvetro.hm.activity.Screens;
import com.zenvetro.hm.activity.main.MainFragmentActivity;
import com.zenvetro.hm.activity.myself.picdeal.ClipImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;
import server.TestServer;
import server.User;

/**
 * Register step 2 (avatar picked from the gallery and clipped, ID pictures, nickname, sex), as step 1 opens it,
 * against the replacement server. Native graphics, so the pictures are real images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterUserInfoTest {
    /**
     * Set in setUp before every test; open and the assertions read preferences and strings through
     * it.
     */
    private Application app;
    /**
     * Its store both issues the registration token in open and is read back to check the created
     * account.
     */
    private AppServer server;

    /**
     * Runs before each test, so open always has both fields set.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    /** The state step 1 leaves: the phone, the password and the server's token. */
    private RegisterUserInfoActivity open(String mobile) {
        // Stored under the same key that the server's registration was started with below, so the
        // phone and the token match.
        PreferenceUtils.put(app, "user_register_mobile_phone", mobile);
        PreferenceUtils.put(app, "user_register_pwd", "secret1");
        // The token comes from the store's own startRegistration, so the later create-account
        // request carries a token the store issued for this phone and password.
        PreferenceUtils.put(app, "verify_token", server.store.startRegistration(mobile, "secret1"));
        // Started only after the three preferences are written, so the screen is created with step
        // 1's state already in place.
        return Screens.start(RegisterUserInfoActivity.class, new Intent(app, RegisterUserInfoActivity.class));
    }

    /** Taps the picture, picks the gallery in the dialog, answers with a photo file and returns the clip screen's intent. */
    private Intent pickFromGallery(RegisterUserInfoActivity info, int pictureId) throws Exception {
        click(info, pictureId);
        // In the picture-source dialog, the gallery choice is the view with the id hm_user_sex_n;
        // clicking it starts the pick request.
        ShadowDialog.getLatestDialog().findViewById(R.id.hm_user_sex_n).performClick();
        // Lets queued work run so the started-for-result request is recorded before it is read.
        Screens.idleFor(10);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 300×200 bitmap in one solid colour; under native graphics this becomes a real PNG that
        // the clip screen can decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File photo = new File(app.getCacheDir(), "photo" + pictureId + ".png");
        FileOutputStream os = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        // Answers the very intent that was started for result, so the activity's result handler
        // treats it as its own request, with the file's URI as the picked item.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The answer is expected to start the clip screen directly, so the next started activity
        // is that screen's intent.
        return shadowOf(info).getNextStartedActivity();
    }

    /** Confirms the clip screen and waits until the picture's upload is stored under that key. */
    private String clipAndUpload(Class<? extends Activity> clipScreen, Intent clip, final String key) throws Exception {
        // Fails early if the slot opened the wrong clip screen: the avatar uses ClipImageActivity
        // and the two ID pictures use the no-cut screen.
        assertEquals(clipScreen.getName(), clip.getComponent().getClassName());
        Activity screen = Screens.start(clipScreen, clip);
        click(screen, R.id.submit_btn);
        // Submitting must close the clip screen; the upload itself finishes later, hence the wait
        // below.
        assertTrue(screen.isFinishing());
        // Polls until the key holds anything other than the default, which is what the key returns
        // while the upload is unfinished.
        Screens.waitUntil(key, () -> !"".equals(PreferenceUtils.get(app, key, "")));
        return (String) PreferenceUtils.get(app, key, "");
    }

    @Test
    public void picturesNicknameAndSexCreateTheAccount() throws Exception {
        RegisterUserInfoActivity info = open("13955550001");

        String icon = clipAndUpload(ClipImageActivity.class, pickFromGallery(info, R.id.user_icon), "user_register_icon");
        clipAndUpload(ClipImageNewNoCutActivity.class, pickFromGallery(info, R.id.IvHoldCard), "user_register_holdcard");
        // The ID-card slot is expected to be visible once the held-card picture is in.
        assertEquals(View.VISIBLE, info.findViewById(R.id.IvIdCard_LL).getVisibility());
        clipAndUpload(ClipImageNewNoCutActivity.class, pickFromGallery(info, R.id.IvIdCard), "user_register_idcard");
        type(info, R.id.user_nickname, "小红");
        click(info, R.id.user_sex_girl);
        click(info, R.id.submit_btn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.user_nick_sex_notmodif), shadowOf(confirm).getMessage().toString());
        // The positive button sends the account; idleFor gives the request time to finish before
        // the next screen is read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(10);

        Intent next = Screens.nextStarted(info);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        User user = server.store.userByMobile("13955550001");
        assertEquals("小红", user.nickname);
        assertEquals(GenderFilter.Girl.getKey(), user.sex);
        assertEquals(icon, user.icon);
        // The icon URL's part after "files/" is the store's file name: for ".../files/abc.png",
        // indexOf finds "files/" and +6 skips its six characters, leaving "abc.png".
        assertTrue(server.store.getFile(icon.substring(icon.indexOf("files/") + 6)).bytes.length > 0);
        // The new account's uid must be saved as the current user; -1 is only the default returned
        // when nothing is stored.
        assertEquals(user.uid, PreferenceUtils.get(app, "user_use_uid", -1L));
    }

    @Test
    public void aGalleryItemWithoutARowStillOpensTheClipScreen() throws Exception {
        RegisterUserInfoActivity info = open("13955550003");
        click(info, R.id.user_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.hm_user_sex_n).performClick();
        Screens.idleFor(10);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // the gallery answers a content address whose provider gives no row (here none answers at all)
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent clip = shadowOf(info).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        // With no row to read a path from, the clip screen gets the address's own string as its
        // image path.
        assertEquals(picked.toString(), clip.getStringExtra(IntentKey.ImgPath.getKey()));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        final RegisterUserInfoActivity info = open("13955550002");
        Screens.Step submit = () -> click(info, R.id.submit_btn);

        assertEquals(app.getString(R.string.hm_user_nickname_nodata), nextToast(submit));
        type(info, R.id.user_nickname, "a");
        // The string resource holds "#" where the minimum length goes, and the screen is expected
        // to fill it with 2.
        assertEquals(app.getString(R.string.hm_user_nickname_isless2).replace("#", "2"), nextToast(submit));
        type(info, R.id.user_nickname, "ab");
        assertEquals(app.getString(R.string.hm_user_sex_nodate), nextToast(submit));
        click(info, R.id.user_sex_boy);
        assertEquals(app.getString(R.string.hm_user_icon_nodata), nextToast(submit));
        // No request reached the server, since every submit stopped at a check.
        assertEquals(null, server.store.userByMobile("13955550002"));
    }
}
